/*
 * Defines what a vendor plugin offers: capability flags, listing of tables, views and procedures
 * on an open connection, and reading a chosen catalog and schema into a new project Database.
 * DbVendorCatalog holds the implementations and picks one for each database, by product name or by
 * the plugin's own name.
 */
package com.evdalor.firestorm.api.database;

import com.evdalor.common.progress.ProgressListener;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.project.dom.Database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Knowledge of one kind of database: what it supports, how its objects are listed, and how its
 * schema is read into a project Database.
 */
public interface DbVendorPlugin
{
	/** @return the plugin's name, as DbVendorCatalog registers it */
	String getProductName();

	boolean isCatalogRelevant();

	boolean isSchemaRelevant();

	boolean supportsSequences();

	boolean supportsAutoIncrement();

	/** @return true when the plugin is offered for import from a SQL/DDL file */
	boolean canReverseEngineerFromSql();

	/**
	 * Each listing method works on the caller's open connection and reports database errors as
	 * SQLException.
	 */
	String[] getCatalogNames(Connection conn) throws SQLException;

	String[] getSchemaNames(Connection conn) throws SQLException;

	/** Catalog and schema may be null (any). */
	DatabaseObjectId[] getTableList(Connection conn, String catalog, String schema) throws SQLException;

	DatabaseObjectId[] getViewList(Connection conn, String catalog, String schema) throws SQLException;

	DatabaseObjectId[] getProcedureList(Connection conn, String catalog, String schema) throws SQLException;

	/**
	 * Reads the chosen object types of a catalog/schema into a new Database.
	 * @param filter null takes the names of config.getImportedObjects(), or everything when there are none
	 */
	Database reverseEngineer(Connection conn, String catalog, String schema, DbImportFilter filter,
			DbImportConfig config, ProgressListener listener) throws SQLException;
}
