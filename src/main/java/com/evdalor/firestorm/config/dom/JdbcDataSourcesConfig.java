/*
 * Serializable list of data sources, kept in insertion order, which is also the order ConfigParser
 * writes them.
 */
package com.evdalor.firestorm.config.dom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The configured JDBC data sources in the order they were added, looked up by name.
 */
public class JdbcDataSourcesConfig implements Serializable
{
	protected List dataSources = new ArrayList();

	public JdbcDataSourceConfig[] getDataSourceList()
	{
		// Returns a new array on each call.
		return (JdbcDataSourceConfig[]) dataSources.toArray(new JdbcDataSourceConfig[dataSources.size()]);
	}

	/** Returns null when there is no data source of that name. */
	public JdbcDataSourceConfig getDataSource(String name)
	{
		// Linear scan by exact name; with duplicate names the first one added wins.
		for (int i = 0; i < dataSources.size(); i++)
		{
			JdbcDataSourceConfig ds = (JdbcDataSourceConfig) dataSources.get(i);
			if (ds.getName().equals(name))
			{
				return ds;
			}
		}
		return null;
	}

	public void addDataSource(JdbcDataSourceConfig ds)
	{
		dataSources.add(ds);
	}

	public void removeDataSource(String name)
	{
		// Only the first source of that name is removed.
		dataSources.remove(getDataSource(name));
	}
}
