/*
 * Tests reading and writing project files with ProjectParser. A project that uses every part of
 * the model is written to a temporary file and read back. The result is compared as XML against
 * both the file and the original, and a few values that are easy to lose are spot-checked. Cloning
 * is checked to be deep and to honour a per-list limit. Unreadable, malformed and wrong-root files
 * must fail with a ProjectParserException whose message names the file.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.sql.Types;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evdalor.common.xmlparser.XmlParserFactory;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.DaoField;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.ProcedureDaoResultSet;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.firestorm.project.parser.ProjectParserException;
import com.evdalor.firestorm.studio.util.XmlDiff;

/**
 * Project files: round trip of a rich project, restricted copies, broken and missing files.
 */
public class ProjectParserTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Built with a null configuration; every test here goes through this one instance.
	 */
	ProjectParser pp = new ProjectParser(null);

	/** A project using every part of the model: two tables, a view, a procedure, a custom DAO. */
	public static Project richProject()
	{
		Project p = new Project();
		p.setName("Shop");
		// Holds a newline so the round trip must keep line breaks in text.
		p.setDescription("Orders\nand customers");
		p.setDefaultProvider("j2se");
		p.getProviderOptions("j2se", true).put("packageName", "com.example");
		// An empty value must come back as an empty string, as checked after reading.
		p.getProviderOptions("j2se", true).put("outputDir", "");
		// An empty provider name with an empty key and value, which also has to survive the round
		// trip.
		p.getProviderOptions("", true).put("", "");
		Database db = p.getDatabase();
		db.setTargetDbVendor("H2");
		db.setSchemaName("PUBLIC");
		TableDao customer = table("CUSTOMER", "Customer");
		TableDao order = table("ORDERS", "Orders");
		order.addColumn(column("CUSTOMER_ID", "customerId"));
		ForeignKey fk = new ForeignKey();
		fk.setReferencedTable("CUSTOMER");
		fk.setCardinality(ForeignKey.ONE_TO_MANY);
		fk.setNavChildToParent(true);
		fk.setNavParentToChild(false);
		fk.setNavToParentTerm("customer");
		fk.addColumn(new ForeignKeyColumn("CUSTOMER_ID", "ID"));
		order.addForeignKey(fk);
		TableDaoFinder finder = new TableDaoFinder("findByCustomer");
		finder.setSql("CUSTOMER_ID = :customerId");
		finder.setOrderBy("ID");
		finder.setMultiFinder(true);
		// The finder parameter is built from the ORDERS column so it carries that column's name
		// and types.
		finder.addParameter(new SqlParameter(order.getColumn("CUSTOMER_ID")));
		order.addFinder(finder);
		db.addTable(customer);
		db.addTable(order);
		ViewDao view = new ViewDao("BIG_ORDERS");
		view.setJavaName("BigOrders");
		view.addColumn(column("ID", "id"));
		db.addView(view);
		ProcedureDao proc = new ProcedureDao("LIST_ORDERS");
		proc.setJavaName("ListOrders");
		proc.setSqlPackage("SALES");
		// Newlines and a tab in the procedure body must survive the round trip.
		proc.setImplementationText("BEGIN\n\tOPEN c FOR SELECT * FROM ORDERS;\nEND;");
		proc.setReturnType(ProcedureDao.RETURN_NONE);
		// The OUT parameter carries its own result set, so reading must rebuild a nested list of
		// columns.
		SqlParameter cursor = field(new SqlParameter(), "orders", Types.OTHER);
		cursor.setDirection(SqlParameter.OUT);
		cursor.setRefcursor(new ProcedureDaoResultSet());
		cursor.getRefcursor().addColumn(field(new SqlColumn(), "id", Types.INTEGER));
		proc.getParameterSet().addParameter(cursor);
		db.addProcedure(proc);
		CustomDao custom = new CustomDao("OrderCount");
		// The ampersand and less-than sign must be escaped when written and restored when read.
		custom.setSql("SELECT COUNT(*) FROM ORDERS WHERE CUSTOMER_ID = ? & 1 < 2");
		custom.getParameterSet().addParameter(field(new SqlParameter(), "customerId", Types.INTEGER));
		custom.getResultSet().addColumn(field(new SqlColumn(), "total", Types.BIGINT));
		db.addCustomSql(custom);
		DbImportConfig dbImport = new DbImportConfig();
		dbImport.setJdbcDatasourceName("shop");
		dbImport.setImportViews(true);
		dbImport.setImportedObjects(new String[] {"CUSTOMER", "ORDERS"});
		p.setDbImportConfig(dbImport);
		return p;
	}

	/**
	 * Gives each table a single ID column that is also its whole primary key.
	 */
	static TableDao table(String sqlName, String javaName)
	{
		TableDao t = new TableDao(sqlName);
		t.setJavaName(javaName);
		t.addColumn(column("ID", "id"));
		PrimaryKey pk = t.createPrimaryKey();
		pk.addColumn("ID");
		t.setPrimaryKey(pk);
		return t;
	}

	/**
	 * Fills in every column attribute, so the written XML has values to compare for each of them.
	 */
	static TableDaoColumn column(String sqlName, String javaName)
	{
		TableDaoColumn c = new TableDaoColumn(sqlName);
		c.setJavaName(javaName);
		c.setJavaType("int");
		c.setSqlType("INTEGER");
		c.setJdbcType(Types.INTEGER);
		c.setPrecision(10);
		c.setAutoIncrement(true);
		return c;
	}

	/**
	 * Works for both parameters and result columns through their shared DaoField type, and returns
	 * the same object for chaining.
	 */
	static <T extends DaoField> T field(T f, String javaName, int jdbcType)
	{
		f.setJavaName(javaName);
		f.setJavaType("int");
		f.setJdbcType(jdbcType);
		return f;
	}

	@Test
	public void writtenProjectReadsBackEqual() throws Exception
	{
		Project p = richProject();
		File file = tmp.newFile("shop.xml");
		pp.writeProject(p, file);
		Project read = pp.readProject(file);
		// The read project remembers the file it came from.
		assertEquals(file, read.getProjectFile());
		// The freshly parsed file must match what the parser would write for the read project.
		XmlDiff.diff(XmlParserFactory.createUsingJdom().parse(file), pp.toXml(read));
		// Original and read-back projects must serialize to the same XML.
		XmlDiff.diff(pp.toXml(p), pp.toXml(read));
		Database db = read.getDatabase();
		assertEquals(2, db.getTableList().length);
		assertEquals("Orders\nand customers", read.getDescription());
		assertEquals("BEGIN\n\tOPEN c FOR SELECT * FROM ORDERS;\nEND;", db.getProcedureList()[0].getImplementationText());
		assertEquals("ID", db.getTable("ORDERS").getForeignKeyList()[0].getColumnList()[0].getRefSqlName());
		assertEquals(1, db.getProcedureList()[0].getParameterSet().getParameterList()[0].getRefcursor().getColumnCount());
		// The catalog was never set, so it must read back as null and not as an empty string.
		assertNull(db.getCatalogName());
		Map options = read.getProviderOptions("j2se", false);
		assertEquals("", options.get("outputDir"));
		assertEquals("com.example", options.get("packageName"));
	}

	@Test
	public void cloneIsDeepAndKeepsAtMostTheRestriction() throws Exception
	{
		Project p = richProject();
		p.getDatabase().addView(new ViewDao("V2"));
		// A limit of 0 keeps everything, so the copy's XML equals the original's.
		Project all = pp.cloneProject(p, 0);
		XmlDiff.diff(pp.toXml(p), pp.toXml(all));
		// Renaming a table in the copy must leave the original untouched, which shows the tables
		// were copied and not shared.
		all.getDatabase().getTableList()[0].setJavaName("Changed");
		assertEquals("Customer", p.getDatabase().getTableList()[0].getJavaName());
		// A limit of 1 keeps at most one entry in each of the tables, views, procedures and custom
		// lists.
		Project one = pp.cloneProject(p, 1);
		assertEquals(1, one.getDatabase().getTableList().length);
		assertEquals(1, one.getDatabase().getViewList().length);
		assertEquals(1, one.getDatabase().getProcedureList().length);
		assertEquals(1, one.getDatabase().getCustomList().length);
		// A limit of 5 with two views keeps both, so the limit caps the count and does not pad it.
		assertEquals(2, pp.cloneProject(p, 5).getDatabase().getViewList().length);
	}

	@Test
	public void brokenOrMissingFileNamesTheFile() throws Exception
	{
		// Not created, so reading it fails because the file is absent.
		File missing = new File(tmp.getRoot(), "missing.xml");
		File broken = tmp.newFile("broken.xml");
		// Unterminated XML.
		write(broken, "<project><database>");
		File other = tmp.newFile("other.xml");
		// Well-formed XML whose root is not a project.
		write(other, "<settings/>");
		File badNumber = tmp.newFile("bad.xml");
		// A well-formed project whose custom element is expected to be refused.
		write(badNumber, "<project><database><custom javaName='X' type='query'/></database></project>");
		File[] file = {missing, broken, other, badNumber};
		for (int i = 0; i < file.length; i++)
		{
			try
			{
				pp.readProject(file[i]);
				// Reached only if reading wrongly succeeded.
				fail(file[i].getName());
			}
			catch (ProjectParserException e)
			{
				// Each failure must name its file so the user can tell which file was bad.
				assertTrue(e.getMessage(), e.getMessage().contains(file[i].getName()));
			}
		}
	}

	static void write(File file, String text) throws Exception
	{
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}
}
