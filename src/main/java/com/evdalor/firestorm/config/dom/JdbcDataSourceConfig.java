/*
 * Serializable holder of one data source's connection settings, created by ConfigParser from a
 * data-source element and written back by it.
 */
package com.evdalor.firestorm.config.dom;

import java.io.Serializable;

/**
 * One named JDBC data source of the settings: driver class, URL, user and password. Values are
 * never null; a new data source starts with empty ones.
 */
public class JdbcDataSourceConfig implements Serializable
{
	/**
	 * Has no setter, so the name fixed at construction is the key JdbcDataSourcesConfig uses for
	 * lookup and removal.
	 */
	protected String name;
	protected String driverClass = "";
	protected String url = "";
	protected String user = "";
	protected String password = "";

	public JdbcDataSourceConfig(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String getDriverClass()
	{
		return driverClass;
	}

	public void setDriverClass(String driverClass)
	{
		this.driverClass = driverClass;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUser()
	{
		return user;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}
}
