/*
 * Keeps the project's tables, views, procedures and custom DAOs in insertion-ordered lists, with
 * lookups and removals by name. sanitizeRelationships prunes keys whose columns or parent tables
 * are gone. The list getters return array copies, so the remove methods below can remove entries
 * while looping over them. Foreign-key parents are looked up among tables only, through getTable.
 */
package com.evdalor.firestorm.project.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The database model of a project: its tables, views, procedures and custom DAOs, plus the
 * target vendor, catalog and schema. Tables, views and procedures are found by SQL name, custom
 * DAOs by Java name.
 */
public class Database
{
	protected String targetDbVendor;
	protected String catalogName;
	protected String schemaName;
	protected List tables = new ArrayList();
	protected List views = new ArrayList();
	protected List procedures = new ArrayList();
	protected List customs = new ArrayList();

	/** @return the vendor plugin name, or null. */
	public String getTargetDbVendor()
	{
		return targetDbVendor;
	}

	public void setTargetDbVendor(String targetDbVendor)
	{
		this.targetDbVendor = targetDbVendor;
	}

	public String getCatalogName()
	{
		return catalogName;
	}

	public void setCatalogName(String catalogName)
	{
		this.catalogName = catalogName;
	}

	public String getSchemaName()
	{
		return schemaName;
	}

	public void setSchemaName(String schemaName)
	{
		this.schemaName = schemaName;
	}

	public TableDao[] getTableList()
	{
		return (TableDao[]) tables.toArray(new TableDao[tables.size()]);
	}

	/** @return the table with that SQL name, or null. */
	public TableDao getTable(String sqlName)
	{
		// Linear scan that returns the first match; tables with a null SQL name are skipped, and a
		// null argument matches nothing.
		for (int i = 0; i < tables.size(); i++)
		{
			TableDao table = (TableDao) tables.get(i);
			if (table.getSqlName() != null && table.getSqlName().equals(sqlName))
			{
				return table;
			}
		}
		return null;
	}

	public void addTable(TableDao table)
	{
		tables.add(table);
	}

	public void removeTable(String sqlName)
	{
		// Removes only the first table with that name, whereas removeView removes every match.
		tables.remove(getTable(sqlName));
	}

	public ViewDao[] getViewList()
	{
		return (ViewDao[]) views.toArray(new ViewDao[views.size()]);
	}

	public void addView(ViewDao view)
	{
		views.add(view);
	}

	public void removeView(String sqlName)
	{
		// Loops over an array copy so that removals don't shift the loop. Every view with that
		// name is removed, and sqlName must not be null because equals is called on it.
		ViewDao[] view = getViewList();
		for (int i = 0; i < view.length; i++)
		{
			if (sqlName.equals(view[i].getSqlName()))
			{
				views.remove(view[i]);
			}
		}
	}

	public ProcedureDao[] getProcedureList()
	{
		return (ProcedureDao[]) procedures.toArray(new ProcedureDao[procedures.size()]);
	}

	public void addProcedure(ProcedureDao procedure)
	{
		procedures.add(procedure);
	}

	public void removeProcedure(String sqlName)
	{
		ProcedureDao[] procedure = getProcedureList();
		for (int i = 0; i < procedure.length; i++)
		{
			if (sqlName.equals(procedure[i].getSqlName()))
			{
				procedures.remove(procedure[i]);
			}
		}
	}

	public CustomDao[] getCustomList()
	{
		return (CustomDao[]) customs.toArray(new CustomDao[customs.size()]);
	}

	public void addCustomSql(CustomDao custom)
	{
		customs.add(custom);
	}

	public void removeCustom(String javaName)
	{
		CustomDao[] custom = getCustomList();
		for (int i = 0; i < custom.length; i++)
		{
			if (javaName.equals(custom[i].getJavaName()))
			{
				customs.remove(custom[i]);
			}
		}
	}

	/**
	 * Drops what points at nothing: in every table and view, primary-key column names that are
	 * not columns of it, foreign keys whose parent table is not in the database, and foreign-key
	 * columns whose child or parent column does not exist. A key that loses all its columns that
	 * way is dropped too; a key that had none (as Add Primary Key makes it) is kept.
	 */
	public void sanitizeRelationships()
	{
		// Views go through the same TableDao calls as tables. getTable below finds parents among
		// tables only, so a foreign key that refers to a view is dropped as having no parent.
		List all = new ArrayList(tables);
		all.addAll(views);
		for (int i = 0; i < all.size(); i++)
		{
			TableDao table = (TableDao) all.get(i);
			PrimaryKey pk = table.getPrimaryKey();
			if (pk != null)
			{
				String[] name = pk.getColumnList();
				for (int j = 0; j < name.length; j++)
				{
					if (table.getColumn(name[j]) == null)
					{
						pk.removeColumn(name[j]);
					}
				}
				// Example: key [id, code] on a table with only id keeps [id]. If neither column
				// exists, the key becomes empty and, since it had two columns, is dropped. A key
				// that was empty from the start stays.
				if (name.length > 0 && pk.getColumnList().length == 0)
				{
					table.setPrimaryKey(null);
				}
			}
			ForeignKey[] fk = table.getForeignKeyList();
			for (int j = 0; j < fk.length; j++)
			{
				TableDao parent = getTable(fk[j].getReferencedTable());
				ForeignKeyColumn[] column = fk[j].getColumnList();
				// Goes backwards because removeColumn(k) shifts later entries of the live list
				// while k indexes the copied array. With no parent the loop is skipped, and the
				// key is dropped below.
				for (int k = column.length - 1; k >= 0 && parent != null; k--)
				{
					if (table.getColumn(column[k].getSqlName()) == null || parent.getColumn(column[k].getRefSqlName()) == null)
					{
						fk[j].removeColumn(k);
					}
				}
				if (parent == null || (column.length > 0 && fk[j].getColumnList().length == 0))
				{
					table.removeForeignKey(fk[j]);
				}
			}
		}
	}
}
