package com.evdalor.firestorm.codegen.spring;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdalor.firestorm.codegen.GeneratorProject;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Spring JDBC tier: DTO, DAO and NamedParameterJdbcTemplate implementation per table, the finders'
 * :name SQL kept, the view read-only, the custom query as a method.
 */
public class SpringProviderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesDaoTier() throws Exception
	{
		File out = tmp.getRoot();
		GeneratorProject.generate("spring", out);
		String dir = "com/acme/shop/";
		assertTrue(GeneratorProject.read(out, dir + "dto/OrderLine.java").contains("private java.lang.String product;"));
		assertTrue(GeneratorProject.read(out, dir + "dao/OrderLineDao.java").contains("void delete(int orderId, int lineNo);"));
		String orders = GeneratorProject.read(out, dir + "jdbc/OrdersDaoImpl.java");
		assertTrue(orders.contains("public List<Orders> findByCustomer(java.lang.String customer, java.sql.Timestamp since)"));
		assertTrue(orders.contains("WHERE CUSTOMER = :customer AND CREATED > :since ORDER BY CREATED\", new MapSqlParameterSource()"
			+ ".addValue(\"customer\", customer).addValue(\"since\", since), mapper)"));
		assertTrue(orders.contains("keys.getKey().intValue()"));
		String view = GeneratorProject.read(out, dir + "jdbc/OrderTotalDaoImpl.java");
		assertTrue(view.contains("NamedParameterJdbcTemplate") && view.contains("findAll()"));
		assertFalse(view.contains("insert") || view.contains("delete"));
		assertTrue(GeneratorProject.read(out, dir + "dao/CustomSqlDao.java").contains("CountLinesResult countLines(int orderId);"));
	}
}
