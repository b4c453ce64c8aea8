package com.evdalor.firestorm.dbimport.vendor;

import java.sql.Connection;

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

	public String[] getSchemaNames(Connection conn)
	{
		return new String[0];
	}
}
