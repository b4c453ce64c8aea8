package com.evdalor.firestorm.codegen.j2se;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The JDBC DAO tier of the test project compiles with javac alone and, on the tables the SQL
 * provider creates in H2, inserts, finds by key, runs finders, updates and deletes; the view and
 * custom DAOs read and update.
 */
public class J2seProviderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	ClassLoader loader;

	@Test
	public void generatedDaosCompileAndWorkOnH2() throws Exception
	{
		File src = tmp.newFolder("j2se");
		File classes = tmp.newFolder("classes");
		ProviderChain.generate("j2se", src, null);
		List<String> args = new ArrayList<String>(List.of("-d", classes.getPath()));
		args.addAll(Files.walk(src.toPath()).map(Object::toString).filter(f -> f.endsWith(".java"))
			.collect(Collectors.toList()));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
		loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, getClass().getClassLoader());
		File sql = tmp.newFolder("sql");
		ProviderChain.generate("sql", sql, null);
		try (Connection conn = ProviderChain.h2("j2se"))
		{
			ProviderChain.runScript(conn, new File(sql, "schema.sql"));
			conn.createStatement().execute("CREATE VIEW CUSTOMER_NAMES AS SELECT ID, NAME FROM CUSTOMER");
			Object customers = dao("Customer", conn);
			Object ann = bean("Customer", "name", "Ann");
			call(customers, "insert", ann);
			assertEquals(1, call(ann, "getId"));
			Object lines = dao("OrderLine", conn);
			for (int i = 1; i <= 3; i++)
				call(lines, "insert", bean("OrderLine", "orderNo", 7, "lineNo", i, "customerId", 1, "qty", i * 10));
			Object line = call(lines, "findByPrimaryKey", 7, 2);
			assertEquals(20, call(line, "getQty"));
			Object[] found = (Object[]) call(lines, "findByCustomer", 1);
			assertEquals(3, found.length);
			assertEquals(3, call(found[0], "getLineNo"));
			assertEquals(2, call(call(lines, "findFirstAbove", 1, 15), "getLineNo"));
			call(line, "setQty", (Object) null);
			call(lines, "update", line);
			assertNull(call(call(lines, "findByPrimaryKey", 7, 2), "getQty"));
			call(lines, "delete", 7, 2);
			assertNull(call(lines, "findByPrimaryKey", 7, 2));
			assertEquals("Ann", call(((Object[]) call(dao("CustomerNames", conn), "findAll"))[0], "getName"));
			assertEquals(2L, call(call(dao("CountLines", conn), "execute", 1), "getCount"));
			assertEquals(2, call(dao("ClearQty", conn), "execute", 1));
		}
	}

	@Test
	public void finderWithAnUnknownParameterFails() throws Exception
	{
		Project project = new ProjectParser(new FireStormConfig()).readProject(
			new File("src/test/resources/com/evdalor/firestorm/codegen/shop.xml"));
		TableDaoFinder finder = new TableDaoFinder("findByName");
		finder.setSql("NAME = :name");
		project.getDatabase().getTable("CUSTOMER").addFinder(finder);
		J2seProvider provider = new J2seProvider();
		ProviderOptions options = provider.getDefaultOptions(project);
		options.setOutputDir(tmp.getRoot().getPath());
		try
		{
			provider.generateCode(project, options, new LogProgressListener());
			fail();
		}
		catch (CodeGenException e)
		{
			assertEquals("The SQL of finder findByName of CUSTOMER uses :name, which is not one of its parameters",
				e.getMessage());
		}
	}

	Object dao(String name, Connection conn) throws Exception
	{
		return loader.loadClass("com.acme.shop.dao.DaoFactory").getMethod("create" + name + "Dao", Connection.class)
			.invoke(null, conn);
	}

	Object bean(String name, Object... properties) throws Exception
	{
		Object bean = loader.loadClass("com.acme.shop.dto." + name).getDeclaredConstructor().newInstance();
		for (int i = 0; i < properties.length; i += 2)
			call(bean, "set" + Character.toUpperCase(((String) properties[i]).charAt(0))
				+ ((String) properties[i]).substring(1), properties[i + 1]);
		return bean;
	}

	static Object call(Object target, String name, Object... args) throws Exception
	{
		for (Method m : target.getClass().getMethods())
		{
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				return m.invoke(target, args);
		}
		throw new NoSuchMethodException(name);
	}
}
