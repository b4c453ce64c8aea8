package com.evdalor.firestorm.api.database;

import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.project.dom.Database;

import java.io.File;

/**
 * Reads a SQL/DDL script into a new project Database.
 */
public interface DDLParser
{
	/**
	 * Reads the tables and views of the script that the config's object types and the filter take.
	 * @param plugin the vendor the script is written for
	 */
	Database parseDDL(DbImportFilter filter, DbImportConfig config, DbVendorPlugin plugin, File file) throws Exception;
}
