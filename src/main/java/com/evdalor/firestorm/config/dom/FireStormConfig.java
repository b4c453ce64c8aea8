/*
 * Holds the tool's settings in memory between ConfigParser's load and its write. Fields stay null
 * or empty until set, and the parser fills them in the same order it later writes them.
 * addRecentFile keeps the recent files list newest first and caps its length, and the custom
 * providers map is filled in place through its getter.
 */
package com.evdalor.firestorm.config.dom;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of the tool, read and written by ConfigParser: recent project files, the
 * new-version check, the library paths of Configure Paths, the Java types offered in the editors,
 * the JDBC driver jars, the data sources and the custom providers (id -> class name).
 */
public class FireStormConfig
{
	/** Length of the recent files list. */
	public static final int MAX_RECENT_FILES = 10;

	/** The settings file this config was read from and is written back to. */
	protected File configFile;
	/**
	 * Absolute Files, newest first, never more than MAX_RECENT_FILES.
	 */
	protected List recentFiles = new ArrayList();
	protected boolean checkForNewVersion;
	protected File j2eeJar;
	protected File hibernateJar;
	protected File apacheAxisHome;
	protected File oracleJdbcJar;
	protected File log4jJar;
	protected File jpaJar;
	/**
	 * Arrays are stored and returned as given, not copied; they start empty rather than null.
	 */
	protected String[] supportedJavaTypes = new String[0];
	protected String[] jdbcDriverClasspath = new String[0];
	protected JdbcDataSourcesConfig jdbcDataSourcesConfig = new JdbcDataSourcesConfig();
	/**
	 * LinkedHashMap keeps the settings order, both for writing back and for getCustomProviderList.
	 */
	protected Map customProviders = new LinkedHashMap();

	public File getConfigFile()
	{
		return configFile;
	}

	public void setConfigFile(File configFile)
	{
		this.configFile = configFile;
	}

	/** Puts the file first in the recent list, dropping an older entry for it and the oldest past the limit. */
	public void addRecentFile(File file)
	{
		// Making the path absolute lets a relative and an absolute name of the same file match in
		// remove.
		File f = file.getAbsoluteFile();
		recentFiles.remove(f);
		recentFiles.add(0, f);
		// One add can push the list at most one entry over the limit, so removing index 10 drops
		// the oldest. Re-adding a listed file just moves it to the front.
		if (recentFiles.size() > MAX_RECENT_FILES)
		{
			recentFiles.remove(MAX_RECENT_FILES);
		}
	}

	/** @return the recent files, newest first */
	public File[] getRecentFiles()
	{
		return (File[]) recentFiles.toArray(new File[recentFiles.size()]);
	}

	public boolean isCheckForNewVersion()
	{
		return checkForNewVersion;
	}

	public void setCheckForNewVersion(boolean checkForNewVersion)
	{
		this.checkForNewVersion = checkForNewVersion;
	}

	public JdbcDataSourcesConfig getJdbcDataSourcesConfig()
	{
		return jdbcDataSourcesConfig;
	}

	public void setJdbcDataSourcesConfig(JdbcDataSourcesConfig jdbcDataSourcesConfig)
	{
		this.jdbcDataSourcesConfig = jdbcDataSourcesConfig;
	}

	/** @return the Java type names offered in the field editors */
	public String[] getSupportedJavaTypes()
	{
		return supportedJavaTypes;
	}

	public void setSupportedJavaTypes(String[] supportedJavaTypes)
	{
		this.supportedJavaTypes = supportedJavaTypes;
	}

	/** @return the paths of the JDBC driver jars */
	public String[] getJdbcDriverClasspath()
	{
		return jdbcDriverClasspath;
	}

	public void setJdbcDriverClasspath(String[] jdbcDriverClasspath)
	{
		this.jdbcDriverClasspath = jdbcDriverClasspath;
	}

	/** @return the custom providers, id -> class name, in the order of the settings */
	public Map getCustomProviders()
	{
		// The map itself is returned, and ConfigParser adds entries to it directly.
		return customProviders;
	}

	public File getJ2eeJar()
	{
		return j2eeJar;
	}

	public void setJ2eeJar(File j2eeJar)
	{
		this.j2eeJar = j2eeJar;
	}

	public File getHibernateJar()
	{
		return hibernateJar;
	}

	public void setHibernateJar(File hibernateJar)
	{
		this.hibernateJar = hibernateJar;
	}

	public File getApacheAxisHome()
	{
		return apacheAxisHome;
	}

	public void setApacheAxisHome(File apacheAxisHome)
	{
		this.apacheAxisHome = apacheAxisHome;
	}

	public File getOracleJdbcJar()
	{
		return oracleJdbcJar;
	}

	public void setOracleJdbcJar(File oracleJdbcJar)
	{
		this.oracleJdbcJar = oracleJdbcJar;
	}

	public File getLog4jJar()
	{
		return log4jJar;
	}

	public void setLog4jJar(File log4jJar)
	{
		this.log4jJar = log4jJar;
	}

	public File getJpaJar()
	{
		return jpaJar;
	}

	public void setJpaJar(File jpaJar)
	{
		this.jpaJar = jpaJar;
	}
}
