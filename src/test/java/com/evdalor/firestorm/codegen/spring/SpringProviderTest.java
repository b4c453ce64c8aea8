/*
 * Generates the shop project with the spring provider and checks the DTO, the DAO interface and
 * the NamedParameterJdbcTemplate implementation for each table and the view, plus the custom query
 * DAO.
 */
package com.evdalor.firestorm.codegen.spring;

import static org.junit.Assert.assertFalse;

import com.evdalor.firestorm.codegen.GeneratorProject;

import org.junit.Rule;
import org.junit.Test;

/** DTO, DAO and NamedParameterJdbcTemplate DAO per table, read-only view, custom query. */
public class SpringProviderTest
{
	@Rule
	public GeneratorProject shop = new GeneratorProject();

	@Test
	public void writesDaoTier() throws Exception
	{
		shop.generate("spring");
		shop.holds("shop/dto/OrderLine.java", "private java.lang.String product;");
		shop.holds("shop/dao/OrderLineDao.java", "void delete(int orderId, int lineNo);");
		// The new key is read from the key holder after insert, and the finder keeps its :names,
		// binding each one through MapSqlParameterSource.
		shop.holds("shop/jdbc/OrdersDaoImpl.java", "keys.getKey().intValue()", "List<Orders> findByCustomer("
			+ "java.lang.String customer, java.sql.Timestamp created)", "WHERE CUSTOMER = :customer AND CREATED > :created "
			+ "ORDER BY CREATED\", new MapSqlParameterSource().addValue(\"customer\", customer).addValue(\"created\", "
			+ "created), mapper)");
		// holds also returns the file's text, which the next check reads.
		String view = shop.holds("shop/jdbc/OrderTotalDaoImpl.java", "NamedParameterJdbcTemplate", "findAll()");
		// Checks the whole text, so any occurrence of insert or delete fails, not only a method.
		assertFalse(view.contains("insert") || view.contains("delete"));
		shop.holds("shop/dao/CustomSqlDao.java", "CountLinesResult countLines(int orderId);");
	}
}
