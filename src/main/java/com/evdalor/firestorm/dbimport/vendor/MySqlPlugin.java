/*
 * Adapts the generic JDBC import to MySQL and MariaDB, where a database is the JDBC catalog: the
 * schema list is empty, and a listing without a catalog is narrowed to the connection's current
 * database.
 */
package com.evdalor.firestorm.dbimport.vendor;

import com.evdalor.firestorm.api.database.DatabaseObjectId;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Vendor plugin for MySQL and MariaDB: a database is a JDBC catalog, there are no schemas and no
 * sequences, keys come from AUTO_INCREMENT.
 */
public class MySqlPlugin extends GenericJdbcPlugin
{
	public MySqlPlugin()
	{
		super("MySQL/MariaDB", true, false, false,
				new String[] {"information_schema", "mysql", "performance_schema", "sys"});
	}

	/**
	 * Always empty, and the connection is never queried, because objects are addressed by catalog
	 * alone.
	 */
	public String[] getSchemaNames(Connection conn)
	{
		return new String[0];
	}

	/** No catalog means the connection's own database, not every database on the server. */
	protected DatabaseObjectId[] list(Connection conn, int type, String catalog, String schema) throws SQLException
	{
		return super.list(conn, type, catalog == null ? conn.getCatalog() : catalog, schema);
	}
}
