package com.evdalor.firestorm.project.dom;

/**
 * The result set returned through a REFCURSOR parameter of a procedure.
 */
public class ProcedureDaoResultSet extends SqlResultSet
{
}
