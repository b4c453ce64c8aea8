/*
 * Tests reverse engineering through JDBC against an in-memory H2 database named shop. createSchema
 * builds it once before all tests and registers it in a static settings object that every test
 * shares. importInto connects through those settings, picks a vendor plugin from the connection,
 * reverse engineers, adds default finders and merges into the given project database. The tests
 * check types and keys, import filters and type mapping choices, merge by sync settings, and
 * plugin and JDBC type name lookups.
 */
package com.evdalor.firestorm.dbimport.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdalor.common.progress.LogProgressListener;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.dbimport.sync.DbImportHelper;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.metawizard.CreateFinderWizard;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Imports a small shop schema from H2, loaded as a configured driver, the way the studio's import
 * action does: plugin, reverse engineering, default finders, merge.
 */
public class JdbcImportTest
{
	/**
	 * Filled by createSchema and read by importInto, so every test depends on that setup.
	 */
	static FireStormConfig config = new FireStormConfig();

	@BeforeClass
	public static void createSchema() throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after its last connection closes, so it
		// outlives this setup connection and each import.
		addH2DataSource(config, "shop", "jdbc:h2:mem:shop;DB_CLOSE_DELAY=-1");
		Connection conn = JdbcDriverHelper.getConnection(config, "shop");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE CUSTOMER(ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(50) NOT NULL,"
				+ " CREDIT DECIMAL(10,2))");
		// PRODUCT has no primary key, only a unique CODE, which becomes the key when unique
		// indexes count as keys.
		st.execute("CREATE TABLE PRODUCT(CODE CHAR(8) NOT NULL UNIQUE, PRICE DECIMAL(9,2))");
		// A composite key plus two foreign keys, one to CUSTOMER and one to PRODUCT.
		st.execute("CREATE TABLE ORDER_ITEM(ORDER_ID INT, LINE_NO SMALLINT, CUSTOMER_ID INT REFERENCES CUSTOMER(ID),"
				+ " PRODUCT_CODE CHAR(8) REFERENCES PRODUCT(CODE), PRIMARY KEY(ORDER_ID, LINE_NO))");
		st.execute("CREATE VIEW RICH_CUSTOMER AS SELECT ID, NAME FROM CUSTOMER WHERE CREDIT > 1000");
		// The alias is imported as a procedure with two int parameters and a return value.
		st.execute("CREATE ALIAS ADD_EXACT FOR \"java.lang.Math.addExact(int, int)\"");
		conn.close();
	}

	/** Adds an H2 data source to the settings, with the H2 jar as the driver jar. */
	public static void addH2DataSource(FireStormConfig config, String name, String url) throws Exception
	{
		File h2 = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Replaces the whole driver classpath, so each call leaves only the H2 jar.
		config.setJdbcDriverClasspath(new String[] {h2.getPath()});
		JdbcDataSourceConfig ds = new JdbcDataSourceConfig(name);
		ds.setDriverClass("org.h2.Driver");
		ds.setUrl(url);
		ds.setUser("sa");
		ds.setPassword("");
		config.getJdbcDataSourcesConfig().addDataSource(ds);
	}

	/** Reverse engineers as RevEngJdbcAction does and merges into the project database. */
	static Database importInto(Database projectDb, DbImportConfig dbConf) throws Exception
	{
		Connection conn = JdbcDriverHelper.getConnection(config, "shop");
		DbVendorPlugin plugin = DbVendorCatalog.findBestPluginForDatabase(conn);
		Database newDb = plugin.reverseEngineer(conn, dbConf.getJdbcCatalogName(), dbConf.getJdbcSchemaName(), null,
				dbConf, new LogProgressListener());
		// The connection is closed before the merge, which needs only the imported model.
		conn.close();
		CreateFinderWizard.createDefaultFinders(newDb);
		DbImportHelper.merge(projectDb, newDb, dbConf);
		return projectDb;
	}

	@Test
	public void importsTheWholeSchema() throws Exception
	{
		DbImportConfig dbConf = new DbImportConfig();
		dbConf.setTreatUniqueIndexAsPk(true);
		Database db = importInto(new Database(), dbConf); // catalog and schema [All]
		// The plugin chosen for H2 sets the target vendor to Generic JDBC.
		assertEquals("Generic JDBC", db.getTargetDbVendor());
		assertEquals(3, db.getTableList().length);

		TableDao customer = db.getTable("CUSTOMER");
		TableDaoColumn id = customer.getColumn("ID");
		assertTrue(id.isAutoIncrement() && !id.isNullable() && id.getJavaType().equals("int"));
		// H2 reports VARCHAR(50) as CHARACTER VARYING(50).
		assertEquals("CHARACTER VARYING(50)", customer.getColumn("NAME").getSqlType());
		TableDaoColumn credit = customer.getColumn("CREDIT");
		assertEquals("DECIMAL(10,2)", credit.getSqlType());
		assertTrue(credit.getJdbcType() == Types.DECIMAL && credit.getPrecision() == 10 && credit.getScale() == 2
				&& credit.isNullable() && credit.getJavaType().equals("double"));
		// CODE becomes the key only because of setTreatUniqueIndexAsPk.
		assertEquals("[CODE]", Arrays.asList(db.getTable("PRODUCT").getPrimaryKey().getColumnList()).toString());

		TableDao item = db.getTable("ORDER_ITEM");
		assertEquals("productCode", item.getColumn("PRODUCT_CODE").getJavaName());
		assertEquals("[ORDER_ID, LINE_NO]", Arrays.asList(item.getPrimaryKey().getColumnList()).toString());
		TableDaoFinder pkFinder = item.getFinder("findByPrimaryKey");
		// The primary key finder follows the key's column order.
		assertEquals("ORDER_ID = :orderId AND LINE_NO = :lineNo", pkFinder.getSql());
		// findAll returns many rows and has no SQL.
		assertTrue(!pkFinder.isMultiFinder() && item.getFinder("findAll").isMultiFinder()
				&& item.getFinder("findAll").getSql() == null);
		String pairs = "";
		for(ForeignKey fk : item.getForeignKeyList())
			pairs += fk.getReferencedTable() + ":" + fk.getColumnList()[0].getSqlName() + "->"
					+ fk.getColumnList()[0].getRefSqlName() + " ";
		// The foreign keys come in the order CUSTOMER, PRODUCT, so this string depends on that
		// order.
		assertEquals("CUSTOMER:CUSTOMER_ID->ID PRODUCT:PRODUCT_CODE->CODE ", pairs);

		assertEquals("[ID, NAME]", Arrays.asList(db.getViewList()[0].getColumnSqlNames()).toString());
		ProcedureDao proc = db.getProcedureList()[0];
		assertTrue(proc.getJavaName().equals("AddExact") && proc.getReturnType() == ProcedureDao.RETURN_VALUE);
		SqlParameter[] param = proc.getParameterSet().getParameterList();
		// The first parameter's direction is IN, and the second has the Java type int.
		assertTrue(param.length == 2 && param[0].getDirection() == SqlParameter.IN && "int".equals(param[1].getJavaType()));
	}

	@Test
	public void importsOnlyTheChosenObjectsAndTypes() throws Exception
	{
		DbImportConfig dbConf = new DbImportConfig();
		dbConf.setJdbcSchemaName("PUBLIC");
		// ADD_EXACT is named, but procedures are switched off on the next line, so no procedure
		// comes.
		dbConf.setImportedObjects(new String[] {"CUSTOMER", "RICH_CUSTOMER", "ADD_EXACT"});
		dbConf.setImportProcedures(false);
		dbConf.setPreferObjects(true);
		dbConf.setMapToBigObjectTypes(true);
		Database db = importInto(new Database(), dbConf);
		assertTrue(db.getTableList().length == 1 && db.getViewList().length == 1 && db.getProcedureList().length == 0);
		// preferObjects gives Integer for ID, and mapping to big object types gives BigDecimal for
		// CREDIT.
		assertEquals("java.lang.Integer", db.getTable("CUSTOMER").getColumn("ID").getJavaType());
		assertEquals("java.math.BigDecimal", db.getTable("CUSTOMER").getColumn("CREDIT").getJavaType());
	}

	@Test
	public void mergesBySyncSettings() throws Exception
	{
		DbImportConfig dbConf = new DbImportConfig();
		Database db = importInto(new Database(), dbConf);
		// Local edits that a later import either keeps or overwrites: a Java name, a finder, a
		// removed column, an extra table and a removed view.
		db.getTable("CUSTOMER").setJavaName("Client");
		db.getTable("CUSTOMER").addFinder(new TableDaoFinder("findRich"));
		db.getTable("PRODUCT").removeColumn("PRICE");
		db.addTable(new TableDao("DROPPED"));
		db.removeView("RICH_CUSTOMER");

		// With importNew off, the removed view and column are not brought back.
		dbConf.setImportNew(false);
		importInto(db, dbConf);
		assertTrue(db.getViewList().length == 0 && db.getTable("PRODUCT").getColumn("PRICE") == null);

		dbConf.setImportNew(true); // new objects and columns come, the project's own stay
		importInto(db, dbConf);
		assertTrue(db.getViewList().length == 1 && db.getTable("PRODUCT").getColumn("PRICE") != null);
		assertEquals("Client", db.getTable("CUSTOMER").getJavaName());
		assertTrue(db.getTable("CUSTOMER").getFinder("findRich") != null);
		// Four tables: the three imported plus DROPPED, which the project keeps.
		assertEquals(4, db.getTableList().length);

		// Overwriting restores the Java name Customer and drops findRich, and removing deleted
		// objects drops DROPPED, leaving 3 tables.
		dbConf.setOverwriteExisting(true);
		dbConf.setRemoveDeleted(true);
		importInto(db, dbConf);
		assertEquals("Customer", db.getTable("CUSTOMER").getJavaName());
		assertNull(db.getTable("CUSTOMER").getFinder("findRich"));
		assertNull(db.getTable("DROPPED"));
		assertEquals(3, db.getTableList().length);
	}

	@Test
	public void pluginsByDatabaseNameAndTypeNames()
	{
		// The name of REF_CURSOR maps back to the same type id.
		assertEquals(Types.REF_CURSOR, JdbcTypeHelper.getTypeId(JdbcTypeHelper.getTypeName(Types.REF_CURSOR)));
		assertEquals("REFCURSOR", JdbcTypeHelper.getTypeName(Types.REF_CURSOR));
		assertEquals("java.math.BigInteger", JdbcTypeHelper.getJavaType(Types.BIGINT, false, true));
		DbVendorPlugin my = DbVendorCatalog.findBestPluginForDatabase("MariaDB");
		assertTrue(my.isCatalogRelevant() && !my.isSchemaRelevant() && !my.supportsSequences());
		// getPlugin returns null for Oracle, so no plugin is registered under that id.
		assertTrue(!DbVendorCatalog.getPlugin("PostgreSQL").isCatalogRelevant() && DbVendorCatalog.getPlugin("Oracle") == null);
	}
}
