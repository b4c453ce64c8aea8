/*
 * createProject builds a fixed Shop project in memory. The table and finder helpers derive Java
 * names, types, nullability and keys from SQL names. generate runs a provider on that project into
 * this temporary folder, applying options in the same order a command line would. holds,
 * holdsNames, parse and compile then let a test check the written files as text, as XML and as
 * compiled Java.
 */
package com.evdalor.firestorm.codegen;

import static org.junit.Assert.assertTrue;

import com.evdalor.common.progress.LogProgressListener;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;

import java.io.File;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Test rule of the generators: a project with ORDERS and ORDER_LINE (composite key, foreign key to
 * ORDERS), the view ORDER_TOTAL, finders with parameters and a custom query; runs a provider on it
 * as CmdLineCodeGen does behind its licence check into a temporary folder, and reads, parses and
 * compiles what it wrote.
 */
public class GeneratorProject extends TemporaryFolder
{
	public static Project createProject()
	{
		Project project = new Project();
		project.setName("Shop");
		Database db = new Database();
		project.setDatabase(db);
		TableDao orders = table(new TableDao("ORDERS"), "ID CUSTOMER CREATED", new int[] {Types.INTEGER, Types.VARCHAR,
			Types.TIMESTAMP}, 1);
		orders.getColumn("ID").setAutoIncrement(true);
		// The finder's parameters are the CUSTOMER and CREATED columns, matching :customer and
		// :created in that order.
		orders.addFinder(finder("findByCustomer", "CUSTOMER = :customer AND CREATED > :created", orders, "CUSTOMER CREATED"));
		orders.getFinder("findByCustomer").setOrderBy("CREATED");
		TableDao lines = table(new TableDao("ORDER_LINE"), "ORDER_ID LINE_NO PRODUCT PRICE", new int[] {Types.INTEGER,
			Types.INTEGER, Types.VARCHAR, Types.DECIMAL}, 2);
		ForeignKey fk = new ForeignKey();
		fk.setReferencedTable("ORDERS");
		// The local column ORDER_ID refers to ORDERS.ID.
		fk.addColumn(new ForeignKeyColumn("ORDER_ID", "ID"));
		lines.addForeignKey(fk);
		// Unlike findByCustomer, this finder holds a whole SELECT, is marked QUERY_SELECT, and
		// returns a single row.
		TableDaoFinder cheaper = finder("findCheaper", "SELECT * FROM ORDER_LINE WHERE ORDER_ID = :orderId AND PRICE < "
			+ ":price", lines, "ORDER_ID PRICE");
		cheaper.setQueryType(TableDaoFinder.QUERY_SELECT);
		cheaper.setMultiFinder(false);
		lines.addFinder(cheaper);
		db.addTable(orders);
		db.addTable(lines);
		// With 0 keys the view gets no primary key. The cast holds because table returns the
		// object it was given.
		db.addView((ViewDao) table(new ViewDao("ORDER_TOTAL"), "ORDER_ID TOTAL", new int[] {Types.INTEGER, Types.DECIMAL},
			0));
		CustomDao count = new CustomDao("CountLines");
		count.setType(CustomDao.QUERY);
		count.setSql("SELECT COUNT(*) FROM ORDER_LINE WHERE ORDER_ID = :orderId");
		// The :orderId parameter takes its name and types from the ORDER_LINE column ORDER_ID.
		count.getParameterSet().addParameter(new SqlParameter(lines.getColumn("ORDER_ID")));
		// The single result column is a long read as BIGINT.
		SqlColumn result = new SqlColumn();
		result.setJavaName("count");
		result.setJavaType("long");
		result.setJdbcType(Types.BIGINT);
		count.getResultSet().addColumn(result);
		db.addCustomSql(count);
		return project;
	}

	/** Adds the columns (field names and types from the SQL names and JDBC types), the first keys the key. */
	private static TableDao table(TableDao table, String names, int[] type, int keys)
	{
		String[] name = names.split(" ");
		for (int i = 0; i < name.length; i++)
		{
			TableDaoColumn col = new TableDaoColumn(name[i]);
			col.setJavaName(JavaNaming.createJavaFieldName(name[i]));
			col.setJavaType(JdbcTypeHelper.getJavaType(type[i], false, false));
			col.setJdbcType(type[i]);
			// Key columns are not nullable and the rest are. For ORDER_LINE with keys 2, ORDER_ID
			// and LINE_NO are NOT NULL, and PRODUCT and PRICE are nullable.
			col.setNullable(i >= keys);
			table.addColumn(col);
		}
		table.setJavaName(JavaNaming.createJavaClassName(table.getSqlName()));
		// With keys 0, pk stays null and the loop below does not run, so the table ends with a
		// null primary key.
		PrimaryKey pk = keys > 0 ? table.createPrimaryKey() : null;
		for (int i = 0; i < keys; i++)
			pk.addColumn(name[i]);
		table.setPrimaryKey(pk);
		return table;
	}

	private static TableDaoFinder finder(String name, String sql, TableDao table, String columns)
	{
		TableDaoFinder finder = new TableDaoFinder(name);
		finder.setSql(sql);
		finder.setMultiFinder(true);
		String[] column = columns.split(" ");
		for (int i = 0; i < column.length; i++)
			finder.addParameter(new SqlParameter(table.getColumn(column[i])));
		return finder;
	}

	/** Runs the provider of the id on the project into the folder, package shop. */
	public Project generate(String id) throws Exception
	{
		return generate(id, createProject());
	}

	public Project generate(String id, Project project) throws Exception
	{
		// The same arguments a command line would pass. Only -target, -output and -package are
		// meant to affect the output.
		String[] args = {"-project", "shop.xml", "-target", id, "-output", getRoot().getPath(), "-package", "shop"};
		Provider provider = FireStormConfigHelper.getProvider(id);
		// The options start from the provider's defaults, then take the project's stored options,
		// then the command-line arguments.
		ProviderOptions options = provider.getDefaultOptions(project);
		provider.readOptions(project.getProviderOptions(provider.getProviderId(), true), options);
		provider.readCmdLineOptions(args, options);
		provider.generateCode(project, options, new LogProgressListener());
		return project;
	}

	/** Asserts that the file holds each text; @return its text */
	public String holds(String path, String... texts) throws Exception
	{
		// Files are read as UTF-8, and a missing file fails with an IOException.
		String text = new String(Files.readAllBytes(new File(getRoot(), path).toPath()), "UTF-8");
		for (int i = 0; i < texts.length; i++)
			assertTrue(path + " holds " + texts[i], text.contains(texts[i]));
		return text;
	}

	/** Asserts that the file names the table, each of its columns and each of its finders. */
	public void holdsNames(String path, TableDao table) throws Exception
	{
		// Collects the table's SQL name, every column SQL name and every finder name, so one holds
		// call checks them all.
		List<String> names = new ArrayList<String>(List.of(table.getColumnSqlNames()));
		names.add(table.getSqlName());
		for (TableDaoFinder finder : table.getFinderList())
			names.add(finder.getName());
		holds(path, names.toArray(new String[0]));
	}

	/** Parses a file as XML (well-formed, DTDs not fetched). */
	public Document parse(String path) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// This parser feature stops the DTD named in a DOCTYPE from being fetched, so parsing
		// needs no network.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder().parse(new File(getRoot(), path));
	}

	/** @return javac's exit code on the Java sources written, classes written beside them */
	public int compile() throws Exception
	{
		List<String> args = new ArrayList<String>(List.of("-d", getRoot().getPath()));
		// Files.walk also visits the package subfolders, so every .java file under the root is
		// compiled in one run.
		args.addAll(Files.walk(getRoot().toPath()).map(Object::toString).filter(f -> f.endsWith(".java"))
			.collect(Collectors.toList()));
		// Null streams send javac's input and output to the standard streams. A result of 0 means
		// every source compiled.
		return ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0]));
	}
}
