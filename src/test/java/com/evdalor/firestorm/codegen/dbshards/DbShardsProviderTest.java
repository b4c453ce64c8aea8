/*
 * Generates the shop project with the dbshards provider and checks the shard configuration for
 * each table.
 */
package com.evdalor.firestorm.codegen.dbshards;

import static org.junit.Assert.assertEquals;

import com.evdalor.firestorm.codegen.GeneratorProject;

import org.junit.Rule;
import org.junit.Test;

/** Every table with its key columns as shard key, and the parent it follows. */
public class DbShardsProviderTest
{
	@Rule
	public GeneratorProject shop = new GeneratorProject();

	@Test
	public void writesShardConfiguration() throws Exception
	{
		shop.generate("dbshards");
		// Two table elements means ORDERS and ORDER_LINE only, with no entry for the view.
		assertEquals(2, shop.parse("dbshards-config.xml").getElementsByTagName("table").getLength());
		// A composite key gives one shard-key per key column in key order, and the parent element
		// maps ORDER_ID to ORDERS.ID.
		shop.holds("dbshards-config.xml", "<table name=\"ORDERS\">\n\t\t<shard-key column=\"ID\"/>\n\t</table>",
			"<table name=\"ORDER_LINE\">\n\t\t<shard-key column=\"ORDER_ID\"/>\n\t\t<shard-key column=\"LINE_NO\"/>\n"
			+ "\t\t<parent table=\"ORDERS\">\n\t\t\t<column name=\"ORDER_ID\" parent-column=\"ID\"/>");
	}
}
