/*
 * Tests import of a database model from SQL scripts. parse reads a script from the /ddl resources,
 * parses it with the vendor plugin that best matches the platform name, sets that vendor as the
 * target and adds default finders. describe flattens a table to one line so a whole table is
 * compared in one assertion, and split exposes the statement splitter. The tests cover the
 * splitter on quotes and comments, a MySQL script that is merged, validated, filtered and retyped
 * by import settings, and a PostgreSQL script with sequences and quoted names.
 */
package com.evdalor.firestorm.dbimport.ddl;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

import com.evdalor.firestorm.api.database.DDLParserFactory;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.dbimport.DbImportListFilter;
import com.evdalor.firestorm.dbimport.DefaultDbImportFilter;
import com.evdalor.firestorm.dbimport.sync.DbImportHelper;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.metawizard.CreateFinderWizard;
import com.evdalor.firestorm.validation.DefaultValidationListener;
import com.evdalor.firestorm.validation.ProjectValidator;

/**
 * Import from SQL/DDL as RevEngSqlAction runs it behind the licence check: the statement splitter,
 * a MySQL and a PostgreSQL script (the merge by the sync settings is JdbcImportTest's: the same code).
 */
public class DDLParserImplTest
{
	static Database parse(String script, String platform, DbImportFilter filter, DbImportConfig config) throws Exception
	{
		// Scripts are classpath resources under /ddl.
		File file = new File(DDLParserImplTest.class.getResource("/ddl/" + script).toURI());
		Database db = DDLParserFactory.create().parseDDL(filter, config,
			DbVendorCatalog.findBestPluginForDatabase(platform), file);
		db.setTargetDbVendor(platform);
		// Default finders such as findByPrimaryKey exist only after this call, and the tests read
		// them.
		CreateFinderWizard.createDefaultFinders(db);
		return db;
	}

	/** The table in one line: columns (name, Java name, SQL type, JDBC type, Java type, size, flags), key, foreign keys. */
	static String describe(TableDao t)
	{
		// Starts with SQL name = Java name, for example customer=Customer.
		StringBuffer b = new StringBuffer(t.getSqlName() + "=" + t.getJavaName());
		TableDaoColumn[] c = t.getColumnList();
		for (int i = 0; i < c.length; i++)
		{
			// For example "id id INT UNSIGNED INTEGER int 0,0 notnull auto". Each flag appears
			// only when set, and a sequence name is appended only when there is one.
			b.append(" | " + c[i].getSqlName() + " " + c[i].getJavaName() + " " + c[i].getSqlType() + " "
				+ JdbcTypeHelper.getTypeName(c[i].getJdbcType()) + " " + c[i].getJavaType() + " " + c[i].getPrecision()
				+ "," + c[i].getScale() + (c[i].isNullable() ? "" : " notnull") + (c[i].isAutoIncrement() ? " auto" : "")
				+ (c[i].isUnique() ? " unique" : "") + (c[i].getSequenceName() == null ? "" : " " + c[i].getSequenceName()));
		}
		// Key columns in key order, for example pk[order_no, customer_id]; a view with no key
		// gives pk[].
		b.append(" | pk" + Arrays.asList(t.getPrimaryKeyColumnSqlNames()));
		ForeignKey[] fk = t.getForeignKeyList();
		for (int i = 0; i < fk.length; i++)
		{
			// Each foreign key gives the referenced table and then local>referenced pairs in the
			// key's column order.
			b.append(" | fk " + fk[i].getReferencedTable());
			for (int j = 0; j < fk[i].getColumnList().length; j++)
				b.append(" " + fk[i].getColumnList()[j].getSqlName() + ">" + fk[i].getColumnList()[j].getRefSqlName());
		}
		return b.toString();
	}

	static String[] split(String sql) throws Exception
	{
		// Returns only the statements, without their semicolons.
		return DDLParserImpl.extractCommands(new BufferedReader(new StringReader(sql)));
	}

	@Test
	public void splitsAtSemicolonsOutsideQuotesAndComments() throws Exception
	{
		// Line and block comments are dropped, and semicolons inside '...', "...", `...` or a
		// doubled '' do not split. The empty statements from ;; and " ;" yield nothing. In the
		// second check the text of the versioned comment is kept, and the unclosed quote runs to
		// the end, so 'open; stays one statement with its semicolon.
		assertEquals(Arrays.asList("CREATE TABLE t (a VARCHAR(5) DEFAULT 'x;y')", "INSERT INTO \"t;\" VALUES ('it''s;')",
			"SELECT `a;b` FROM t"), Arrays.asList(split("-- a; comment\nCREATE TABLE t (a VARCHAR(5) DEFAULT 'x;y');\n"
			+ "/* b; */ INSERT INTO \"t;\" VALUES ('it''s;');;\n  ;SELECT `a;b` FROM t -- end;")));
		// MySQL runs the text of /*!version ... */ comments
		assertEquals(Arrays.asList("CREATE VIEW v AS SELECT 1", "SELECT 'open;"),
			Arrays.asList(split("/*!50001 CREATE VIEW v AS SELECT 1 */; SELECT 'open;")));
		// Whitespace, semicolons and comments alone yield no statements.
		assertEquals(0, split(" ; -- only ;\n /* a comment */ ").length);
	}

	@Test
	public void readsMySqlScript() throws Exception
	{
		// merged into a project and validated, as the action goes on
		Project project = new Project();
		// One config is shared by parse and merge, and later changes to it carry over to the next
		// parses.
		DbImportConfig config = new DbImportConfig();
		// Merging into the empty database of a new project, then validating, follows the import
		// from start to end.
		DbImportHelper.merge(project.getDatabase(), parse("mysql.sql", "MySQL", new DefaultDbImportFilter(), config), config);
		DefaultValidationListener vl = new DefaultValidationListener();
		new ProjectValidator(vl).validateProject(project);
		// The error list prints as [] when validation finds nothing.
		assertEquals("[]", vl.getErrorMessagesAsList().toString());
		Database db = project.getDatabase();
		TableDao[] t = db.getTableList();
		// Tables come back in script order, so t[0] is customer.
		assertEquals(4, t.length);
		// INT UNSIGNED maps to JDBC INTEGER and int, and DECIMAL(10,2) to double with precision 10
		// and scale 2.
		assertEquals("customer=Customer | id id INT UNSIGNED INTEGER int 0,0 notnull auto"
			+ " | name name VARCHAR(80) VARCHAR java.lang.String 80,0 notnull | email email VARCHAR(120) VARCHAR java.lang.String 120,0 unique"
			+ " | balance balance DECIMAL(10,2) DECIMAL double 10,2 notnull | pk[id]", describe(t[0]));
		// TEXT maps to LONGVARCHAR and DATETIME to TIMESTAMP.
		assertEquals("product=Product | sku sku CHAR(8) CHAR java.lang.String 8,0 notnull | title title VARCHAR(200) VARCHAR java.lang.String 200,0 notnull"
			+ " | notes notes TEXT LONGVARCHAR java.lang.String 0,0 | created created DATETIME TIMESTAMP java.sql.Timestamp 0,0 | pk[sku]", describe(t[1]));
		// The key lists order_no before customer_id, following the key declaration rather than the
		// column order.
		assertEquals("orders=Orders | customer_id customerId INT UNSIGNED INTEGER int 0,0 notnull | order_no orderNo INT INTEGER int 0,0 notnull auto"
			+ " | placed placed DATE DATE java.sql.Date 0,0 | pk[order_no, customer_id] | fk customer customer_id>id", describe(t[2]));
		assertEquals("order_line=OrderLine | customer_id customerId INT UNSIGNED INTEGER int 0,0 notnull | order_no orderNo INT INTEGER int 0,0 notnull"
			+ " | line_no lineNo SMALLINT SMALLINT short 0,0 notnull | sku sku CHAR(8) CHAR java.lang.String 8,0 notnull"
			+ " | qty qty INT INTEGER int 0,0 notnull | pk[customer_id, order_no, line_no] | fk product sku>sku"
			+ " | fk orders order_no>order_no customer_id>customer_id", describe(t[3]));
		// View columns are typed from the table columns they select, and a view has no key.
		assertEquals("order_total=OrderTotal | customer_id customerId INT UNSIGNED INTEGER int 0,0 notnull"
			+ " | order_no orderNo INT INTEGER int 0,0 notnull | placed placed DATE DATE java.sql.Date 0,0 | items items VARCHAR VARCHAR java.lang.String 0,0 | pk[]",
			describe(db.getViewList()[0]));
		// the primary key finder follows the key's order
		assertEquals("order_no = :orderNo AND customer_id = :customerId", t[2].getFinder("findByPrimaryKey").getSql());

		// preferObjects turns primitives into wrappers, so int becomes java.lang.Integer.
		config.setPreferObjects(true);
		// ORDERS matches the script's orders, so the list filter ignores case.
		db = parse("mysql.sql", "MySQL", new DbImportListFilter(DbImportFilter.TABLE, Arrays.asList("ORDERS", "order_line")), config);
		assertEquals(2, db.getTableList().length);
		// The next check keeps only the text after the last "| ", which is the last foreign key of
		// order_line.
		assertEquals(0, db.getViewList().length);
		// keys to tables left out are dropped
		assertEquals("fk orders order_no>order_no customer_id>customer_id", describe(db.getTableList()[1]).replaceAll(".*\\| ", ""));
		assertEquals("java.lang.Integer", db.getTableList()[1].getColumn("qty").getJavaType());
		// views alone: their columns still typed from the tables left out
		config.setImportTables(false);
		// The config still prefers objects, and with tables off the view's customer_id is Integer
		// even though its table was not imported.
		db = parse("mysql.sql", "MySQL", new DefaultDbImportFilter(), config);
		assertEquals("0 java.lang.Integer", db.getTableList().length + " " + db.getViewList()[0].getColumn("customer_id").getJavaType());
	}

	@Test
	public void readsPostgreSqlScript() throws Exception
	{
		// Parsed without a merge, so the tables are checked exactly as parsed.
		Database db = parse("postgres.sql", "PostgreSQL", new DefaultDbImportFilter(), new DbImportConfig());
		TableDao[] t = db.getTableList();
		assertEquals(4, t.length);
		// SERIAL makes an auto-increment int with the sequence author_id_seq, and the quoted "Full
		// Name" keeps its space while the Java name becomes fullName.
		assertEquals("author=Author | id id SERIAL INTEGER int 0,0 notnull auto author_id_seq"
			+ " | Full Name fullName character varying(100) VARCHAR java.lang.String 100,0 notnull | born born date DATE java.sql.Date 0,0 | pk[id]",
			describe(t[0]));
		// Here text maps to VARCHAR, unlike MySQL TEXT, which maps to LONGVARCHAR.
		assertEquals("book=Book | isbn isbn varchar(13) VARCHAR java.lang.String 13,0 notnull | title title text VARCHAR java.lang.String 0,0 notnull"
			+ " | price price numeric(8,2) NUMERIC double 8,2 | pk[isbn]", describe(t[1]));
		assertEquals("book_author=BookAuthor | isbn isbn varchar(13) VARCHAR java.lang.String 13,0 notnull | author_id authorId integer INTEGER int 0,0 notnull"
			+ " | position position smallint SMALLINT short 0,0 | pk[isbn, author_id] | fk book isbn>isbn | fk author author_id>id", describe(t[2]));
		// The foreign key of review uses both columns of book_author's composite key.
		assertEquals("review=Review | id id bigint BIGINT long 0,0 notnull auto review_id_seq | isbn isbn varchar(13) VARCHAR java.lang.String 13,0"
			+ " | author_id authorId integer INTEGER int 0,0 | body body text VARCHAR java.lang.String 0,0"
			+ " | created created timestamp with time zone TIMESTAMP java.sql.Timestamp 0,0 | pk[id] | fk book_author isbn>isbn author_id>author_id",
			describe(t[3]));
		assertEquals("author_books=AuthorBooks | author author character varying(100) VARCHAR java.lang.String 100,0 notnull"
			+ " | title title text VARCHAR java.lang.String 0,0 notnull | pk[]", describe(db.getViewList()[0]));
	}
}
