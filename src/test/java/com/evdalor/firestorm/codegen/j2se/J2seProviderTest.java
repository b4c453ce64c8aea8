/*
 * Tests the j2se provider's DAO tier by running it, and tests one failure case. The first test
 * generates DAO sources and the H2 SQL schema into two temporary folders, compiles the sources
 * into the SQL folder and loads them through a class loader over that folder. It then drives the
 * generated DAOs by reflection against an in-memory database built from schema.sql. The helpers
 * dao, bean and call all work through loader, which only the first test sets. The second test
 * gives a finder SQL that names a parameter it lacks and expects generation to throw.
 */
package com.evdalor.firestorm.codegen.j2se;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdalor.common.progress.LogProgressListener;
import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.codegen.ProviderChain;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The DAO tier of the test project compiles with javac alone and works on the tables the SQL
 * provider creates in H2; a finder naming an unknown parameter stops generation.
 */
public class J2seProviderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by the first test after compiling, and null until then; dao and bean fail if used before
	 * that.
	 */
	ClassLoader loader;

	@Test
	public void generatedDaosCompileAndWorkOnH2() throws Exception
	{
		File src = tmp.newFolder("j2se");
		File sql = tmp.newFolder("sql");
		ProviderChain.generate("j2se", src, "H2");
		ProviderChain.generate("sql", sql, "H2");
		String[] files = Files.walk(src.toPath()).map(Object::toString).filter(f -> f.endsWith(".java")).toArray(String[]::new);
		// -d sends the class files into the sql folder, so one class loader root serves the
		// generated classes.
		String[] args = Stream.concat(Stream.of("-d", sql.getPath()), Stream.of(files)).toArray(String[]::new);
		// With null streams the compiler uses the standard console streams, and 0 means every
		// source compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
		loader = new URLClassLoader(new URL[] {sql.toURI().toURL()}, getClass().getClassLoader());
		// Closing the connection at the end of the try drops the in-memory database.
		try (Connection conn = ProviderChain.h2("j2se", new File(sql, "schema.sql")))
		{
			// The CustomerNames DAO used at the end reads this view, so it must exist before that
			// call.
			conn.createStatement().execute("CREATE VIEW CUSTOMER_NAMES AS SELECT ID, NAME FROM CUSTOMER");
			// bean takes name and value pairs, so this calls setName("Ann").
			Object ann = bean("Customer", "Name", "Ann");
			call(dao("Customer", conn), "insert", ann);
			// insert writes the generated key back into the bean, and the first customer gets 1.
			assertEquals(1, call(ann, "getId"));
			Object lines = dao("OrderLine", conn);
			// Creates three lines for order 7, with line numbers 1 to 3 and quantities 10, 20 and
			// 30.
			for (int i = 1; i <= 3; i++)
				call(lines, "insert", bean("OrderLine", "OrderNo", 7, "LineNo", i, "CustomerId", 1, "Qty", i * 10));
			// The key arguments are in the order order number, line number, so 7 and 2 select the
			// line with quantity 20.
			Object line = call(lines, "findByPrimaryKey", 7, 2);
			assertEquals(20, call(line, "getQty"));
			assertEquals(3, call(((Object[]) call(lines, "findByCustomer", 1))[0], "getLineNo"));
			assertEquals(2, call(call(lines, "findFirstAbove", 1, 15), "getLineNo"));
			// The cast passes null as one argument; a bare null would be taken as the varargs
			// array itself.
			call(line, "setQty", (Object) null);
			call(lines, "update", line);
			// The null quantity survives the update, so getQty returns a boxed null.
			assertNull(call(call(lines, "findByPrimaryKey", 7, 2), "getQty"));
			call(lines, "delete", 7, 2);
			// Looking up a deleted key returns null, not an exception.
			assertNull(call(lines, "findByPrimaryKey", 7, 2));
			assertEquals("Ann", call(((Object[]) call(dao("CustomerNames", conn), "findAll"))[0], "getName"));
			assertEquals(2L, call(call(dao("CountLines", conn), "execute", 1), "getCount"));
			// The update count is 2, the same two remaining lines.
			assertEquals(2, call(dao("ClearQty", conn), "execute", 1));
		}
	}

	@Test(expected = CodeGenException.class)
	public void finderWithAnUnknownParameterFails() throws Exception
	{
		// The project is read as it is, with no vendor set.
		Project project = new ProjectParser(new FireStormConfig()).readProject(
			new File("src/test/resources/com/evdalor/firestorm/codegen/shop.xml"));
		TableDaoFinder finder = new TableDaoFinder("findByName");
		// :name refers to a parameter the finder never declares.
		finder.setSql("NAME = :name");
		project.getDatabase().getTable("CUSTOMER").addFinder(finder);
		// Bare options with only an output folder set are enough to reach the check.
		ProviderOptions options = new ProviderOptions();
		options.setOutputDir(tmp.getRoot().getPath());
		new J2seProvider().generateCode(project, options, new LogProgressListener());
	}

	Object dao(String name, Connection conn) throws Exception
	{
		// The factory methods are static, so they are invoked with a null target.
		return loader.loadClass("com.acme.shop.dao.DaoFactory").getMethod("create" + name + "Dao", Connection.class)
			.invoke(null, conn);
	}

	Object bean(String name, Object... properties) throws Exception
	{
		// The DTO needs a public no-argument constructor; properties alternate setter suffix and
		// value, so an odd count fails on the missing value.
		Object bean = loader.loadClass("com.acme.shop.dto." + name).getDeclaredConstructor().newInstance();
		for (int i = 0; i < properties.length; i += 2)
			call(bean, "set" + properties[i], properties[i + 1]);
		return bean;
	}

	static Object call(Object target, String name, Object... args) throws Exception
	{
		// getMethods includes inherited public methods. Only the name and the argument count are
		// compared, so among overloads of the same arity the first one listed is used. Primitive
		// results come back boxed, and void gives null.
		for (Method m : target.getClass().getMethods())
		{
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				return m.invoke(target, args);
		}
		throw new NoSuchMethodException(name);
	}
}
