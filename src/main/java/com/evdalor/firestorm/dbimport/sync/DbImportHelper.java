/*
 * Runs one shared merge loop for tables, then views, then procedures. The helpers add, remove,
 * find and name switch on the kind, so one code path serves all three. Views go through the table
 * paths as TableDao, which is what lets addNewColumns top them up as well.
 */
package com.evdalor.firestorm.dbimport.sync;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.ViewDao;

/**
 * Merges an imported database into the project's by the sync settings of the import: importNew
 * adds the tables, views, procedures and table columns the project lacks; overwriteExisting
 * replaces the project's objects by the imported ones; removeDeleted drops the project's objects
 * the import does not hold. Objects are matched by SQL name, ignoring case.
 */
public class DbImportHelper
{
	public static void merge(Database projectDb, Database newDb, DbImportConfig config)
	{
		// The project's vendor changes only when the import names one.
		if(newDb.getTargetDbVendor() != null)
			projectDb.setTargetDbVendor(newDb.getTargetDbVendor());
		merge(projectDb, DbImportFilter.TABLE, projectDb.getTableList(), newDb.getTableList(), config);
		merge(projectDb, DbImportFilter.VIEW, projectDb.getViewList(), newDb.getViewList(), config);
		merge(projectDb, DbImportFilter.PROCEDURE, projectDb.getProcedureList(), newDb.getProcedureList(), config);
	}

	private static void merge(Database db, int type, Object[] project, Object[] imported, DbImportConfig config)
	{
		// No match adds the imported object under importNew. A match is replaced under
		// overwriteExisting, with the old object removed by its own name first. Otherwise
		// importNew only adds the missing columns, for tables and views.
		for(int i = 0; i < imported.length; i++)
		{
			Object old = find(project, name(imported[i]));
			if(old == null)
			{
				if(config.isImportNew())
					add(db, type, imported[i]);
			}
			else if(config.isOverwriteExisting())
			{
				remove(db, type, name(old));
				add(db, type, imported[i]);
			}
			else if(config.isImportNew() && type != DbImportFilter.PROCEDURE)
				addNewColumns((TableDao) old, (TableDao) imported[i]);
		}
		// Removal checks the project objects passed in against the import and works apart from
		// importNew. With project A, B and import B, C, importNew and removeDeleted leave B and C.
		if(config.isRemoveDeleted())
		{
			for(int i = 0; i < project.length; i++)
			{
				if(find(imported, name(project[i])) == null)
					remove(db, type, name(project[i]));
			}
		}
	}

	/** Adds the columns the project's table lacks, and the imported primary key when it has none. */
	private static void addNewColumns(TableDao table, TableDao imported)
	{
		TableDaoColumn[] col = imported.getColumnList();
		for(int i = 0; i < col.length; i++)
		{
			// Columns match by name ignoring case; the imported column object is handed to the
			// project's table.
			if(find(table.getColumnList(), col[i].getSqlName()) == null)
				table.addColumn(col[i]);
		}
		if(!table.hasPrimaryKey() && imported.hasPrimaryKey())
		{
			PrimaryKey pk = table.createPrimaryKey();
			// Each name of the imported key is looked up in the project's table, so the key uses
			// the project's case.
			String[] name = imported.getPrimaryKey().getColumnList();
			for(int i = 0; i < name.length; i++)
				pk.addColumn(((TableDaoColumn) find(table.getColumnList(), name[i])).getSqlName());
			table.setPrimaryKey(pk);
		}
	}

	private static Object find(Object[] object, String name)
	{
		for(int i = 0; i < object.length; i++)
		{
			if(name(object[i]).equalsIgnoreCase(name))
				return object[i];
		}
		return null;
	}

	/**
	 * Views take the TableDao branch; anything that is not a table or a column is cast as a
	 * procedure.
	 */
	private static String name(Object object)
	{
		if(object instanceof TableDao)
			return ((TableDao) object).getSqlName();
		if(object instanceof TableDaoColumn)
			return ((TableDaoColumn) object).getSqlName();
		return ((ProcedureDao) object).getSqlName();
	}

	private static void add(Database db, int type, Object object)
	{
		if(type == DbImportFilter.TABLE)
			db.addTable((TableDao) object);
		else if(type == DbImportFilter.VIEW)
			db.addView((ViewDao) object);
		else
			db.addProcedure((ProcedureDao) object);
	}

	private static void remove(Database db, int type, String name)
	{
		if(type == DbImportFilter.TABLE)
			db.removeTable(name);
		else if(type == DbImportFilter.VIEW)
			db.removeView(name);
		else
			db.removeProcedure(name);
	}
}
