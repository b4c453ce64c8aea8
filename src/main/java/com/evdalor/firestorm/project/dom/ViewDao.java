/*
 * Builds a view DAO through TableDao, so views share all table handling.
 */
package com.evdalor.firestorm.project.dom;

/**
 * The DAO of a database view; it holds what a table DAO holds.
 */
public class ViewDao extends TableDao
{
	public ViewDao(String sqlName)
	{
		super(sqlName);
	}
}
