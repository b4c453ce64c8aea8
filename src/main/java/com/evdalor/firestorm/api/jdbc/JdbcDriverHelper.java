/*
 * Turns a data source name into its configuration entry, then into a driver created by reflection
 * through a cached class loader built from the configured jars, and opens the connection on that
 * driver. DriverManager is not involved, so drivers need not register themselves or be visible on
 * the program's class path. The class loader cache is shared static state, guarded by
 * synchronization.
 */
package com.evdalor.firestorm.api.jdbc;

import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Opens connections for the configured data sources. Drivers are not on the program's class path:
 * they are loaded from the driver jars of the settings, through one class loader per list of jars
 * (kept, so that a driver's state, an in-memory database for example, lasts between connections).
 */
public class JdbcDriverHelper
{
	/**
	 * Keyed by the jar list as a List, whose equals compares elements in order, so the same jars
	 * in another order get a separate loader; this class never removes entries.
	 */
	protected static Map classLoaders = new HashMap();

	/** @return a new connection to the named data source; the caller closes it */
	public static Connection getConnection(FireStormConfig config, String dataSourceName)
		throws JdbcDriverException, SQLException
	{
		JdbcDataSourceConfig ds = config.getJdbcDataSourcesConfig().getDataSource(dataSourceName);
		if (ds == null)
		{
			throw new JdbcDriverException("There is no JDBC data source named '" + dataSourceName + "'");
		}
		return getConnection(config, ds);
	}

	/** @return a new connection with the data source's driver class, URL, user and password */
	public static Connection getConnection(FireStormConfig config, JdbcDataSourceConfig ds)
		throws JdbcDriverException, SQLException
	{
		String[] jars = config.getJdbcDriverClasspath();
		Driver driver;
		try
		{
			// Creates a new driver instance for each connection; passing true initializes the
			// class, so its static setup runs on first load.
			driver = (Driver) Class.forName(ds.getDriverClass(), true, getClassLoader(jars))
				.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | ClassCastException | LinkageError e)
		{
			throw new JdbcDriverException("Failed to load the JDBC driver class '" + ds.getDriverClass()
				+ "' from the JDBC driver jars " + Arrays.asList(jars) + ": " + e);
		}
		Properties info = new Properties();
		info.setProperty("user", ds.getUser());
		info.setProperty("password", ds.getPassword());
		Connection conn = driver.connect(ds.getUrl(), info);
		// Driver.connect returns null rather than throwing when the URL is not meant for that
		// driver, and this turns that into a readable error.
		if (conn == null)
		{
			throw new JdbcDriverException("The JDBC driver " + ds.getDriverClass() + " does not accept the URL '"
				+ ds.getUrl() + "'");
		}
		return conn;
	}

	/**
	 * Synchronized because the map is a plain HashMap shared by all callers.
	 */
	protected static synchronized ClassLoader getClassLoader(String[] jars) throws JdbcDriverException
	{
		List key = Arrays.asList(jars);
		ClassLoader loader = (ClassLoader) classLoaders.get(key);
		if (loader == null)
		{
			URL[] urls = new URL[jars.length];
			try
			{
				for (int i = 0; i < jars.length; i++)
				{
					// Each path becomes a file URL, and a relative path is resolved against the
					// working directory.
					urls[i] = new File(jars[i]).toURI().toURL();
				}
			}
			catch (MalformedURLException e)
			{
				throw new JdbcDriverException("Invalid JDBC driver jar: " + e.getMessage());
			}
			// the platform class loader as parent keeps the program's own libraries out of the drivers' way
			loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
			// Cached only after every URL was built, so a jar list that fails leaves no entry and
			// is tried again on the next call.
			classLoaders.put(key, loader);
		}
		return loader;
	}
}
