/*
 * Holds all import settings as plain fields behind getters and setters, plus two methods that turn
 * those settings into Java types and columns. The JDBC fields choose a data source, catalog and
 * schema, and the SQL fields choose a script file and its platform; all of them start null.
 * createColumn combines naming from JavaNaming with typing from getJavaType, so any importer that
 * builds its columns through it gets the same names and types for the same settings.
 */
package com.evdalor.firestorm.api.database;

import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.TableDaoColumn;

/**
 * Settings of a schema import (JDBC or SQL/DDL), kept on the project and edited by the import wizards.
 * New objects are imported, existing ones kept; tables, views and procedures are all taken.
 * Both imports map SQL types and names to Java by these settings.
 */
public class DbImportConfig
{
	private String jdbcDatasourceName;
	private String jdbcCatalogName;
	private String jdbcSchemaName;
	private String sqlImportFile;
	private String sqlImportPlatform;
	private boolean importTables = true;
	private boolean importViews = true;
	private boolean importProcedures = true;
	/**
	 * Both flags go straight to JdbcTypeHelper.getJavaType in getJavaType; this class applies no
	 * mapping of its own.
	 */
	private boolean preferObjects = false;
	private boolean mapToBigObjectTypes = false;
	/**
	 * Stored only; nothing in this class reads it.
	 */
	private boolean verbose = false;
	/**
	 * These defaults make a re-import add new objects and leave existing and deleted ones alone;
	 * this class only stores the flags.
	 */
	private boolean importNew = true;
	private boolean overwriteExisting = false;
	private boolean removeDeleted = false;
	/**
	 * Starts false and is only stored here.
	 */
	private boolean treatUniqueIndexAsPk = false;
	/**
	 * Null until set; the setter keeps the caller's array itself, so later changes to that array
	 * show through getImportedObjects.
	 */
	private String[] importedObjects;

	public String getJdbcDatasourceName()
	{
		return jdbcDatasourceName;
	}

	public void setJdbcDatasourceName(String jdbcDatasourceName)
	{
		this.jdbcDatasourceName = jdbcDatasourceName;
	}

	public String getJdbcCatalogName()
	{
		return jdbcCatalogName;
	}

	public void setJdbcCatalogName(String jdbcCatalogName)
	{
		this.jdbcCatalogName = jdbcCatalogName;
	}

	public String getJdbcSchemaName()
	{
		return jdbcSchemaName;
	}

	public void setJdbcSchemaName(String jdbcSchemaName)
	{
		this.jdbcSchemaName = jdbcSchemaName;
	}

	public String getSqlImportFile()
	{
		return sqlImportFile;
	}

	public void setSqlImportFile(String sqlImportFile)
	{
		this.sqlImportFile = sqlImportFile;
	}

	public String getSqlImportPlatform()
	{
		return sqlImportPlatform;
	}

	public void setSqlImportPlatform(String sqlImportPlatform)
	{
		this.sqlImportPlatform = sqlImportPlatform;
	}

	public boolean isImportTables()
	{
		return importTables;
	}

	public void setImportTables(boolean importTables)
	{
		this.importTables = importTables;
	}

	public boolean isImportViews()
	{
		return importViews;
	}

	public void setImportViews(boolean importViews)
	{
		this.importViews = importViews;
	}

	public boolean isImportProcedures()
	{
		return importProcedures;
	}

	public void setImportProcedures(boolean importProcedures)
	{
		this.importProcedures = importProcedures;
	}

	public boolean isPreferObjects()
	{
		return preferObjects;
	}

	public void setPreferObjects(boolean preferObjects)
	{
		this.preferObjects = preferObjects;
	}

	public boolean isMapToBigObjectTypes()
	{
		return mapToBigObjectTypes;
	}

	public void setMapToBigObjectTypes(boolean mapToBigObjectTypes)
	{
		this.mapToBigObjectTypes = mapToBigObjectTypes;
	}

	public boolean isVerbose()
	{
		return verbose;
	}

	public void setVerbose(boolean verbose)
	{
		this.verbose = verbose;
	}

	public boolean isImportNew()
	{
		return importNew;
	}

	public void setImportNew(boolean importNew)
	{
		this.importNew = importNew;
	}

	public boolean isOverwriteExisting()
	{
		return overwriteExisting;
	}

	public void setOverwriteExisting(boolean overwriteExisting)
	{
		this.overwriteExisting = overwriteExisting;
	}

	public boolean isRemoveDeleted()
	{
		return removeDeleted;
	}

	public void setRemoveDeleted(boolean removeDeleted)
	{
		this.removeDeleted = removeDeleted;
	}

	public boolean isTreatUniqueIndexAsPk()
	{
		return treatUniqueIndexAsPk;
	}

	public void setTreatUniqueIndexAsPk(boolean treatUniqueIndexAsPk)
	{
		this.treatUniqueIndexAsPk = treatUniqueIndexAsPk;
	}

	public String[] getImportedObjects()
	{
		return importedObjects;
	}

	public void setImportedObjects(String[] importedObjects)
	{
		this.importedObjects = importedObjects;
	}

	/** @return the Java type a java.sql.Types id maps to by preferObjects and mapToBigObjectTypes */
	public String getJavaType(int jdbcType)
	{
		// The result depends only on jdbcType and the two flags, so columns made earlier keep
		// their type if a flag changes later.
		return JdbcTypeHelper.getJavaType(jdbcType, preferObjects, mapToBigObjectTypes);
	}

	/** @return an imported column: the SQL name and type as read, the Java name and type derived from them */
	public TableDaoColumn createColumn(String sqlName, String sqlType, int jdbcType, int precision, int scale)
	{
		TableDaoColumn column = new TableDaoColumn(sqlName);
		column.setSqlType(sqlType);
		column.setJdbcType(jdbcType);
		column.setPrecision(precision);
		column.setScale(scale);
		// The Java name is derived from the SQL name, so "ORDER_ITEM" gives "orderItem".
		column.setJavaName(JavaNaming.createJavaFieldName(sqlName));
		// The Java type is fixed now from the current flags; precision and scale are stored as
		// given and play no part in it.
		column.setJavaType(getJavaType(jdbcType));
		return column;
	}
}
