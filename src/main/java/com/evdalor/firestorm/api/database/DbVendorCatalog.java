/*
 * Keeps a fixed array of vendor plugins and picks one from a JDBC connection's product name or
 * from a name given directly. The generic plugin is the fallback for any name that does not match.
 */
package com.evdalor.firestorm.api.database;

import com.evdalor.firestorm.dbimport.vendor.GenericJdbcPlugin;
import com.evdalor.firestorm.dbimport.vendor.MySqlPlugin;
import com.evdalor.firestorm.dbimport.vendor.PostgreSqlPlugin;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The registered DbVendorPlugins by name: a generic JDBC one, MySQL/MariaDB and PostgreSQL.
 */
public class DbVendorCatalog
{
	private static final DbVendorPlugin GENERIC = new GenericJdbcPlugin();
	/**
	 * Entries are read by index below (1 is MySQL, 2 is PostgreSQL), so reordering the array
	 * changes which plugin a product gets.
	 */
	private static final DbVendorPlugin[] PLUGINS = {GENERIC, new MySqlPlugin(), new PostgreSqlPlugin()};

	/** @return the plugin for the connection's database product, else the generic one */
	public static DbVendorPlugin findBestPluginForDatabase(Connection conn) throws SQLException
	{
		return findBestPluginForDatabase(conn.getMetaData().getDatabaseProductName());
	}

	/**
	 * @param name a plugin name or a database product name, may be null
	 * @return the plugin for it, else the generic one
	 */
	public static DbVendorPlugin findBestPluginForDatabase(String name)
	{
		// Matching is a case-insensitive substring test, so "MariaDB Server" and "PostgreSQL" both
		// match, and null or unknown names get the generic plugin.
		String lower = name == null ? "" : name.toLowerCase();
		if(lower.contains("mysql") || lower.contains("mariadb"))
			return PLUGINS[1];
		if(lower.contains("postgres"))
			return PLUGINS[2];
		return GENERIC;
	}

	/** @return the plugin of that name, null when there is none */
	public static DbVendorPlugin getPlugin(String name)
	{
		for(int i = 0; i < PLUGINS.length; i++)
		{
			// Unlike findBestPluginForDatabase, this needs the exact, case-sensitive plugin name;
			// a null name finds nothing.
			if(PLUGINS[i].getProductName().equals(name))
				return PLUGINS[i];
		}
		return null;
	}

	public static String[] getPluginList()
	{
		String[] names = new String[PLUGINS.length];
		for(int i = 0; i < PLUGINS.length; i++)
			names[i] = PLUGINS[i].getProductName();
		return names;
	}
}
