/*
 * validateProject walks tables, views, procedures and custom DAOs in that order. It checks each
 * Java name with javaName against a set of names that is cleared between kinds. Tables and views
 * also go through validateTable for columns, keys and finders, and finder and custom SQL go
 * through parameters. The validator keeps no state of its own beyond the listener, so one instance
 * can check several projects.
 */
package com.evdalor.firestorm.validation;

import com.evdalor.firestorm.codegen.BaseProvider;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.SqlParameterSet;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.lang.model.SourceVersion;

/**
 * Checks what the project file and code generation rely on: valid and unique Java names, complete
 * columns, keys over existing columns and tables, and a parameter for every :name in finder and
 * custom DAO SQL. Each problem goes to the listener as one message.
 */
public class ProjectValidator
{
	protected ValidationListener listener;

	public ProjectValidator(ValidationListener listener)
	{
		this.listener = listener;
	}

	public void validateProject(Project project)
	{
		Database db = project.getDatabase();
		TableDao[] table = db.getTableList();
		// Cleared before each kind, so a table and a view may share a Java name; only two of the
		// same kind clash.
		Set names = new HashSet();
		for (int i = 0; i < table.length; i++)
		{
			javaName("Table " + table[i].getSqlName(), table[i].getJavaName(), names, "table");
			validateTable(db, "Table " + table[i].getSqlName(), table[i]);
		}
		table = db.getViewList();
		names.clear();
		for (int i = 0; i < table.length; i++)
		{
			javaName("View " + table[i].getSqlName(), table[i].getJavaName(), names, "view");
			validateTable(db, "View " + table[i].getSqlName(), table[i]);
		}
		ProcedureDao[] procedure = db.getProcedureList();
		names.clear();
		for (int i = 0; i < procedure.length; i++)
		{
			javaName("Procedure " + procedure[i].getSqlName(), procedure[i].getJavaName(), names, "procedure");
		}
		CustomDao[] custom = db.getCustomList();
		names.clear();
		for (int i = 0; i < custom.length; i++)
		{
			// The label uses the Java name, so a custom DAO without one is reported as "Custom DAO
			// null".
			javaName("Custom DAO " + custom[i].getJavaName(), custom[i].getJavaName(), names, "custom DAO");
			parameters("Custom DAO " + custom[i].getJavaName(), custom[i].getSql(), custom[i].getParameterSet());
		}
	}

	protected void validateTable(Database db, String what, TableDao table)
	{
		TableDaoColumn[] column = table.getColumnList();
		// Column Java names must be unique only within their table.
		Set names = new HashSet();
		for (int i = 0; i < column.length; i++)
		{
			String name = column[i].getSqlName();
			if (name == null || name.trim().length() == 0)
			{
				// A column without an SQL name is labelled by its 1-based position, so the third
				// one gives "column 3 has no SQL name". Its Java name and type are still checked
				// under that label.
				name = String.valueOf(i + 1);
				listener.error(what + ": column " + name + " has no SQL name");
			}
			javaName(what + ", column " + name, column[i].getJavaName(), names, "column");
			if (column[i].getJavaType() == null || column[i].getJavaType().trim().length() == 0)
			{
				listener.error(what + ", column " + name + ": no Java type");
			}
		}
		// A table without a primary key gets an empty array, so the key loop does not run.
		String[] key = table.getPrimaryKey() == null ? new String[0] : table.getPrimaryKey().getColumnList();
		for (int i = 0; i < key.length; i++)
		{
			if (table.getColumn(key[i]) == null)
			{
				listener.error(what + ": primary key column " + key[i] + " does not exist");
			}
		}
		ForeignKey[] fk = table.getForeignKeyList();
		for (int i = 0; i < fk.length; i++)
		{
			TableDao parent = db.getTable(fk[i].getReferencedTable());
			String fkWhat = what + ", foreign key to " + fk[i].getReferencedTable() + ": ";
			if (parent == null)
			{
				listener.error(fkWhat + "no such table");
				// Without the parent table there is nothing to check the referenced columns
				// against, so this key gets only the one message.
				continue;
			}
			if (!parent.hasPrimaryKey())
			{
				// A parent without a primary key is reported, but the columns are still checked.
				listener.error(fkWhat + "the table has no primary key");
			}
			ForeignKeyColumn[] fkColumn = fk[i].getColumnList();
			for (int j = 0; j < fkColumn.length; j++)
			{
				if (table.getColumn(fkColumn[j].getSqlName()) == null)
				{
					listener.error(fkWhat + "column " + fkColumn[j].getSqlName() + " does not exist");
				}
				if (parent.getColumn(fkColumn[j].getRefSqlName()) == null)
				{
					listener.error(fkWhat + "referenced column " + fkColumn[j].getRefSqlName() + " does not exist");
				}
			}
		}
		TableDaoFinder[] finder = table.getFinderList();
		for (int i = 0; i < finder.length; i++)
		{
			parameters(what + ", finder " + finder[i].getName(), finder[i].getSql(), finder[i].getParameterSet());
		}
	}

	/** Reports a Java name that is no Java identifier or is already in names (then adds it). */
	protected void javaName(String what, String javaName, Set names, String kind)
	{
		// isIdentifier alone accepts keywords such as "class", so isKeyword is checked as well. A
		// name that fails is not added to names, so it never causes a second, duplicate-name
		// error.
		if (javaName == null || !SourceVersion.isIdentifier(javaName) || SourceVersion.isKeyword(javaName))
		{
			listener.error(what + ": Java name '" + javaName + "' is not a valid Java identifier");
		}
		else if (!names.add(javaName))
		{
			listener.error(what + ": Java name '" + javaName + "' is used by another " + kind);
		}
	}

	/** Reports each :name of the SQL that has no parameter of that Java name. */
	protected void parameters(String what, String sql, SqlParameterSet parameterSet)
	{
		Set names = new HashSet();
		// The set starts with the declared parameters' Java names and then records each :name
		// reported, so a missing name is reported once. For example, with parameter orderId and
		// SQL ":orderId AND :price OR :price", only :price is reported, once.
		SqlParameter[] parameter = parameterSet.getParameterList();
		for (int i = 0; i < parameter.length; i++)
		{
			names.add(parameter[i].getJavaName());
		}
		// the :names as the generators read them, each missing one once
		Iterator it = BaseProvider.getSqlParameterNames(sql).iterator();
		while (it.hasNext())
		{
			String name = (String) it.next();
			if (names.add(name))
			{
				listener.error(what + ": no parameter for :" + name);
			}
		}
	}
}
