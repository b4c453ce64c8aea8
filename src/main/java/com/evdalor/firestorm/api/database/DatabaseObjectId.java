/*
 * Value of three strings set once in the constructor, with no setters. It defines no equals or
 * hashCode, so two ids with the same names are different keys in collections.
 */
package com.evdalor.firestorm.api.database;

/**
 * Catalog, schema and name of a table, view or procedure listed by a DbVendorPlugin.
 */
public class DatabaseObjectId
{
	private String catalog;
	private String schema;
	private String name;

	public DatabaseObjectId(String catalog, String schema, String name)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	/** @return the catalog, null when the database has none */
	public String getCatalog()
	{
		return catalog;
	}

	/** @return the schema, null when the database has none */
	public String getSchema()
	{
		return schema;
	}

	public String getName()
	{
		return name;
	}
}
