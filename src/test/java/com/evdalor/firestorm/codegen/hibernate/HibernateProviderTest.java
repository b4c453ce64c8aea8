/*
 * Generates the shop project with the hibernate provider, checks that the configuration lists one
 * mapping per table and view, and checks that each mapping file is well-formed XML naming its
 * table, columns and finders. It then compiles the generated classes.
 */
package com.evdalor.firestorm.codegen.hibernate;

import static org.junit.Assert.assertEquals;

import com.evdalor.firestorm.codegen.GeneratorProject;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;

import org.junit.Rule;
import org.junit.Test;

/** Well-formed mappings naming every table, column and finder; classes that compile. */
public class HibernateProviderTest
{
	@Rule
	public GeneratorProject shop = new GeneratorProject();

	@Test
	public void writesMappingsAndClasses() throws Exception
	{
		Database db = shop.generate("hibernate").getDatabase();
		// Covers both tables and the first view, because the view gets a mapping file too.
		TableDao[] table = {db.getTable("ORDERS"), db.getTable("ORDER_LINE"), db.getViewList()[0]};
		// Three mapping entries, one for each element of table.
		assertEquals(3, shop.parse("hibernate.cfg.xml").getElementsByTagName("mapping").getLength());
		for (int i = 0; i < table.length; i++)
		{
			// Parsing first makes a malformed file fail before the name checks.
			shop.parse("shop/" + table[i].getJavaName() + ".hbm.xml");
			shop.holdsNames("shop/" + table[i].getJavaName() + ".hbm.xml", table[i]);
		}
		// ORDER_LINE has a composite key, and its many-to-one to Orders has insert and update off
		// because ORDER_ID is also a key property.
		shop.holds("shop/OrderLine.hbm.xml", "<key-property name=\"lineNo\" column=\"LINE_NO\"/>",
			"<many-to-one name=\"orders\" class=\"Orders\" insert=\"false\" update=\"false\">\n\t\t\t<column name=\"ORDER_ID\"",
			"<sql-query name=\"OrderLine.findCheaper\">");
		shop.holds("shop/Orders.hbm.xml", "<generator class=\"identity\"/>");
		// The view is mapped as immutable.
		shop.holds("shop/OrderTotal.hbm.xml", "mutable=\"false\"");
		assertEquals(0, shop.compile());
	}
}
