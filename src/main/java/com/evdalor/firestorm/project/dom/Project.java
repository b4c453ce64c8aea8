/*
 * Bundles a project's name, description, file, database model, import settings and per-provider
 * option maps. The option maps sit in a sorted map keyed by provider name. That map gives
 * getProviderNames its order, and getProviderOptions returns either a stored map or a new one that
 * is not stored.
 */
package com.evdalor.firestorm.project.dom;

import com.evdalor.firestorm.api.database.DbImportConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A project: name and description, the file it was read from or saved to, its database model,
 * its import settings and, per code generator, the option map (name to value) last used.
 */
public class Project
{
	protected String name;
	protected String description;
	protected File projectFile;
	/**
	 * The database model starts empty rather than null.
	 */
	protected Database database = new Database();
	protected DbImportConfig dbImportConfig;
	protected String defaultProvider;
	/**
	 * A TreeMap, so provider names come back in natural string order, and a null provider name
	 * throws NullPointerException on get or put.
	 */
	protected Map providerOptions = new TreeMap();

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/** @return the project file, or null. */
	public File getProjectFile()
	{
		return projectFile;
	}

	public void setProjectFile(File projectFile)
	{
		this.projectFile = projectFile;
	}

	public Database getDatabase()
	{
		return database;
	}

	public void setDatabase(Database database)
	{
		this.database = database;
	}

	/** @return the import settings, null until the first import. */
	public DbImportConfig getDbImportConfig()
	{
		return dbImportConfig;
	}

	public void setDbImportConfig(DbImportConfig dbImportConfig)
	{
		this.dbImportConfig = dbImportConfig;
	}

	/** @return the id of the provider used last, or null. */
	public String getDefaultProvider()
	{
		return defaultProvider;
	}

	public void setDefaultProvider(String defaultProvider)
	{
		this.defaultProvider = defaultProvider;
	}

	/** @return the names of the providers that have options, sorted. */
	public String[] getProviderNames()
	{
		return (String[]) providerOptions.keySet().toArray(new String[providerOptions.size()]);
	}

	/**
	 * @return the provider's option map; when there is none, a new empty map that is stored for
	 *         the provider if create is true, and not stored otherwise.
	 */
	public Map getProviderOptions(String provider, boolean create)
	{
		Map options = (Map) providerOptions.get(provider);
		if (options == null)
		{
			// With create false the new map is not stored, so changes to it are lost unless it is
			// passed to setProviderOptions. Example: getProviderOptions("x", false) called twice
			// gives two different empty maps.
			options = new HashMap();
			if (create)
			{
				providerOptions.put(provider, options);
			}
		}
		return options;
	}

	public void setProviderOptions(String provider, Map options)
	{
		// Replaces any map stored for the provider; no copy is made here.
		providerOptions.put(provider, options);
	}
}
