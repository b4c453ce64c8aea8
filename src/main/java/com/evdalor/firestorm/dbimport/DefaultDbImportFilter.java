/*
 * Returns true for any type and name, so nothing is filtered out.
 */
package com.evdalor.firestorm.dbimport;

/**
 * Filter that accepts every database object.
 */
public class DefaultDbImportFilter implements DbImportFilter
{
	public boolean accept(int objectType, String name)
	{
		return true;
	}
}
