/*
 * Combines filters with a logical OR, asking them in the order added and stopping at the first
 * that accepts. With no filters added, every object is rejected.
 */
package com.evdalor.firestorm.dbimport;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter made of several filters: an object is accepted when one of them accepts it.
 */
public class AggregateDbImportFilter implements DbImportFilter
{
	private List filters = new ArrayList();

	public void addFilter(DbImportFilter filter)
	{
		filters.add(filter);
	}

	public boolean accept(int objectType, String name)
	{
		for(int i = 0; i < filters.size(); i++)
		{
			if(((DbImportFilter) filters.get(i)).accept(objectType, name))
				return true;
		}
		return false;
	}
}
