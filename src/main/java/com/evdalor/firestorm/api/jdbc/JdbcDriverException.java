/*
 * Checked exception with only a message; JdbcDriverHelper throws it for configuration problems,
 * while errors from the driver itself stay SQLException.
 */
package com.evdalor.firestorm.api.jdbc;

/**
 * A JDBC data source or driver that is not configured properly: unknown data source, driver class
 * that can't be loaded from the driver jars, or a driver that does not accept the URL.
 */
public class JdbcDriverException extends Exception
{
	public JdbcDriverException(String message)
	{
		super(message);
	}
}
