/*
 * Builds a small valid project with two tables joined by a foreign key, a finder, a view, a
 * procedure and a custom SQL DAO. It validates the project with a DefaultValidationListener that
 * collects the messages, then compares the list. The second test adds one fault of each kind on
 * top of the clean project. It expects the messages in the validator's order: tables, then views,
 * procedures and custom DAOs, and within a table its columns, key, foreign keys and finders.
 */
package com.evdalor.firestorm.validation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;

/**
 * The rules of project validation, as Validate and Generate Code run them: a clean project gives
 * no message, and each kind of fault gives one message naming the object.
 */
public class ProjectValidatorTest
{
	/** The table with columns of lower case Java names, keyed by the column named key (if any). */
	static TableDao table(TableDao t, String javaName, String key, String... columns)
	{
		// Column i's Java name is set through getColumnList()[i]. This relies on t having no
		// columns before and on addColumn appending, so "CUSTOMER_ID" gets "customer_id".
		t.setJavaName(javaName);
		for (int i = 0; i < columns.length; i++)
		{
			t.addColumn(new TableDaoColumn(columns[i]));
			t.getColumnList()[i].setJavaName(columns[i].toLowerCase());
		}
		if (key != null)
		{
			// A null key leaves the table without a primary key. CLIENT uses this so that a
			// foreign key pointing at it is reported.
			t.setPrimaryKey(t.createPrimaryKey());
			t.getPrimaryKey().addColumn(key);
		}
		return t;
	}

	static void fk(TableDao child, String parent, String column, String refColumn)
	{
		ForeignKey fk = new ForeignKey();
		fk.setReferencedTable(parent);
		// One column pair per key: the child's column and the column it references in parent.
		fk.addColumn(new ForeignKeyColumn(column, refColumn));
		child.addForeignKey(fk);
	}

	static void finder(TableDao t, String sql, String... params)
	{
		// The name comes from the parameter count, so a finder with no parameters is findBy0, as
		// in the BROKEN message.
		TableDaoFinder f = new TableDaoFinder("findBy" + params.length);
		f.setSql(sql);
		for (int i = 0; i < params.length; i++)
			f.addParameter(new SqlParameter(t.getColumn(params[i])));
		t.addFinder(f);
	}

	static Project clean()
	{
		Project p = new Project();
		Database db = p.getDatabase();
		db.addTable(table(new TableDao("CUSTOMER"), "Customer", "ID", "ID", "NAME"));
		TableDao orders = table(new TableDao("ORDERS"), "Orders", "ID", "ID", "CUSTOMER_ID");
		fk(orders, "CUSTOMER", "CUSTOMER_ID", "ID");
		// Only :customer_id is meant as a parameter. The clean project gives no message, which
		// shows that the :: cast, the quoted ':none' and the double-quoted ":y" are not read as
		// parameter names.
		finder(orders, "CUSTOMER_ID = :customer_id AND x::text <> ':none' AND \":y\" = 1", "CUSTOMER_ID");
		db.addTable(orders);
		// Views go through the same helper and are cast back to ViewDao; a view gets no key.
		db.addView((ViewDao) table(new ViewDao("V_ORDERS"), "VOrders", null, "ID"));
		ProcedureDao proc = new ProcedureDao("P_RUN");
		proc.setJavaName("PRun");
		db.addProcedure(proc);
		CustomDao custom = new CustomDao("CountOrders");
		custom.setSql("SELECT COUNT(*) FROM ORDERS WHERE ID = :id");
		custom.getParameterSet().addParameter(new SqlParameter(orders.getColumn("ID")));
		db.addCustomSql(custom);
		return p;
	}

	static List validate(Project p)
	{
		DefaultValidationListener vl = new DefaultValidationListener();
		new ProjectValidator(vl).validateProject(p);
		return vl.getErrorMessagesAsList();
	}

	@Test
	public void cleanProjectHasNoMessages()
	{
		assertEquals("[]", validate(clean()).toString());
	}

	@Test
	public void eachFaultGivesOneMessage()
	{
		Project p = clean();
		Database db = p.getDatabase();
		// CLIENT reuses the Java name Customer, which gives the duplicate-name message. Having no
		// key, it also becomes the target of the "no primary key" foreign key below.
		db.addTable(table(new TableDao("CLIENT"), "Customer", null, "ID"));
		db.getViewList()[0].setJavaName("class");
		db.getProcedureList()[0].setJavaName("P Run");
		// X is not among the columns. The first column has an empty SQL name, so messages call it
		// "column 1", counting from one.
		TableDao t = table(new TableDao("BROKEN"), "Broken", "X", "", "B", "C", "D");
		t.getColumnList()[0].setJavaName("a");
		t.getColumn("B").setJavaName("b-c");
		// C takes "a", which column 1 already uses. C is the one reported, so the later of two
		// duplicates is flagged.
		t.getColumn("C").setJavaName("a");
		t.getColumnList()[0].setJavaType(null);
		// Four foreign keys with one fault each: an unknown table, a target without a key, an
		// unknown child column Z and an unknown referenced column W.
		fk(t, "NOPE", "D", "ID");
		fk(t, "CLIENT", "D", "ID");
		fk(t, "CUSTOMER", "Z", "ID");
		fk(t, "CUSTOMER", "D", "W");
		// A finder that uses :b but has no parameters.
		finder(t, "B = :b");
		db.addTable(t);
		CustomDao custom = new CustomDao("Bad");
		// :x appears twice but gives one message, so a missing name is reported once, not once per
		// use; :näme shows non-ASCII letters are read as part of a name.
		custom.setSql("DELETE FROM ORDERS WHERE ID = :x OR ID = :x OR NAME=:näme");
		db.addCustomSql(custom);
		assertEquals(Arrays.asList(
			"Table CLIENT: Java name 'Customer' is used by another table",
			"Table BROKEN: column 1 has no SQL name",
			"Table BROKEN, column 1: no Java type",
			"Table BROKEN, column B: Java name 'b-c' is not a valid Java identifier",
			"Table BROKEN, column C: Java name 'a' is used by another column",
			"Table BROKEN: primary key column X does not exist",
			"Table BROKEN, foreign key to NOPE: no such table",
			"Table BROKEN, foreign key to CLIENT: the table has no primary key",
			"Table BROKEN, foreign key to CUSTOMER: column Z does not exist",
			"Table BROKEN, foreign key to CUSTOMER: referenced column W does not exist",
			"Table BROKEN, finder findBy0: no parameter for :b",
			"View V_ORDERS: Java name 'class' is not a valid Java identifier",
			"Procedure P_RUN: Java name 'P Run' is not a valid Java identifier",
			"Custom DAO Bad: no parameter for :x",
			"Custom DAO Bad: no parameter for :näme"), validate(p));
	}
}
