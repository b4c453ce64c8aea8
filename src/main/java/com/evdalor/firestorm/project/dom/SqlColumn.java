package com.evdalor.firestorm.project.dom;

/**
 * A result column of a custom or procedure DAO.
 */
public class SqlColumn extends DaoField
{
}
