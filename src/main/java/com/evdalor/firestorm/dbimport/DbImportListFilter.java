/*
 * Accepts an object only when its type equals the one given and its name matches a list entry,
 * ignoring case. The list is kept by reference, so later changes to it take effect, and an empty
 * list rejects everything.
 */
package com.evdalor.firestorm.dbimport;

import java.util.List;

/**
 * Filter that accepts the listed names of one object type, ignoring case.
 */
public class DbImportListFilter implements DbImportFilter
{
	private int objectType;
	private List names;

	/**
	 * @param objectType DbImportFilter.TABLE or VIEW
	 * @param names List of object names (String)
	 */
	public DbImportListFilter(int objectType, List names)
	{
		this.objectType = objectType;
		this.names = names;
	}

	public boolean accept(int objectType, String name)
	{
		if(objectType != this.objectType)
			return false;
		for(int i = 0; i < names.size(); i++)
		{
			if(((String) names.get(i)).equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
}
