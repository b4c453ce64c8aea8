/*
 * Tests rules of the project model that other code relies on. These cover how sanitizing removes
 * keys and relationships that point at missing tables or columns, and how primary key columns keep
 * the order they were added in. They also cover how parameters and result columns are moved and
 * removed, and how provider option maps are kept only when asked for. Each test builds its model
 * in memory through the two helpers, so no files are involved.
 */
package com.evdalor.firestorm.project.dom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * The rules of the project model: sanitizing relationships, key order, moves, provider options.
 */
public class ModelRulesTest
{
	/**
	 * Builds a table with the given columns. A null key leaves the table without a primary key,
	 * while an empty array gives it a key with no columns. Key names are added as given, even when
	 * no column of that name exists.
	 */
	private static TableDao table(String name, String[] columns, String[] key)
	{
		TableDao table = new TableDao(name);
		for (int i = 0; i < columns.length; i++)
		{
			table.addColumn(new TableDaoColumn(columns[i]));
		}
		if (key != null)
		{
			table.setPrimaryKey(table.createPrimaryKey());
			for (int i = 0; i < key.length; i++)
			{
				table.getPrimaryKey().addColumn(key[i]);
			}
		}
		return table;
	}

	/**
	 * Builds a one-column foreign key from the child column to the referenced column of the parent
	 * table.
	 */
	private static ForeignKey fk(String parent, String column, String refColumn)
	{
		ForeignKey fk = new ForeignKey();
		fk.setReferencedTable(parent);
		fk.addColumn(new ForeignKeyColumn(column, refColumn));
		return fk;
	}

	@Test
	public void sanitizeDropsWhatPointsAtNothing()
	{
		Database db = new Database();
		// The key names GONE, which is not a column, so sanitizing is expected to strip it and
		// leave only ID.
		TableDao customer = table("CUSTOMER", new String[] {"ID"}, new String[] {"ID", "GONE"});
		// GONE is this key's only column, so sanitizing leaves the key empty.
		TableDao orders = table("ORDERS", new String[] {"ID", "CUSTOMER_ID"}, new String[] {"GONE"});
		db.addTable(customer);
		db.addTable(orders);
		// A key that starts with no columns, used to show that only keys emptied by sanitizing are
		// removed.
		TableDao added = table("ADDED", new String[] {"ID"}, new String[0]);
		db.addTable(added);
		ForeignKey good = fk("CUSTOMER", "CUSTOMER_ID", "ID");
		// A second pair whose referenced column does not exist on CUSTOMER; it should be dropped
		// while the key itself survives with its first pair.
		good.addColumn(new ForeignKeyColumn("CUSTOMER_ID", "NO_SUCH_COLUMN"));
		orders.addForeignKey(good);
		// The referenced table does not exist, so this whole key should be dropped.
		orders.addForeignKey(fk("NO_SUCH_TABLE", "CUSTOMER_ID", "ID"));
		// The child column does not exist on ORDERS, so this key should be dropped as well.
		orders.addForeignKey(fk("CUSTOMER", "NO_SUCH_COLUMN", "ID"));

		db.sanitizeRelationships();

		assertArrayEquals(new String[] {"ID"}, customer.getPrimaryKey().getColumnList());
		assertNull("a key left without columns is removed", orders.getPrimaryKey());
		assertFalse(orders.hasPrimaryKey());
		assertNotNull("a key added without columns is kept", added.getPrimaryKey());
		assertEquals(1, orders.getForeignKeyList().length);
		assertSame(good, orders.getForeignKeyList()[0]);
		assertEquals(1, good.getColumnList().length);
		assertEquals("ID", good.getColumnList()[0].getRefSqlName());
	}

	@Test
	public void primaryKeyKeepsKeyOrderAndRemovesByName()
	{
		// The key lists C before A, which is the reverse of the column order, to show that key
		// order is kept rather than column order.
		TableDao table = table("LINE", new String[] {"A", "B", "C"}, new String[] {"C", "A"});
		assertTrue(table.isPrimaryKeyColumn("A"));
		assertArrayEquals(new String[] {"C", "A"}, table.getPrimaryKeyColumnSqlNames());
		assertEquals("B", table.getNonPrimaryKeyColumnList()[0].getSqlName());

		// Removal goes by column name, after which C counts as a non-key column again, so there
		// are now two of them.
		table.getPrimaryKey().removeColumn("C");
		assertArrayEquals(new String[] {"A"}, table.getPrimaryKey().getColumnList());
		assertEquals(2, table.getNonPrimaryKeyColumnList().length);
	}

	@Test
	public void parametersAndColumnsMove()
	{
		SqlParameterSet params = new SqlParameterSet();
		SqlParameter[] p = new SqlParameter[3];
		for (int i = 0; i < p.length; i++)
		{
			p[i] = new SqlParameter();
			params.addParameter(p[i]);
		}
		// Moving index 0 to index 2 in [p0, p1, p2] takes p0 out and puts it at the end, giving
		// [p1, p2, p0].
		params.moveParameter(0, 2);
		assertArrayEquals(new SqlParameter[] {p[1], p[2], p[0]}, params.getParameterList());
		// The reverse move restores the original order.
		params.moveParameter(2, 0);
		assertArrayEquals(p, params.getParameterList());

		SqlResultSet rs = new SqlResultSet();
		SqlColumn a = new SqlColumn();
		a.setJavaName("a");
		SqlColumn b = new SqlColumn();
		b.setJavaName("b");
		rs.addColumn(a);
		rs.addColumn(b);
		// Swaps the two columns so that b comes first, before b is removed by its Java name.
		rs.moveColumn(1, 0);
		assertArrayEquals(new SqlColumn[] {b, a}, rs.getColumnList());
		rs.removeColumnWithJavaName("b");
		assertEquals(1, rs.getColumnCount());
		assertSame(a, rs.getColumns().get(0));
	}

	@Test
	public void providerOptionsAreStoredOnlyWhenCreated()
	{
		Project project = new Project();
		// With create set to false, an unknown provider yields an empty map and nothing is stored,
		// so no provider names are listed.
		Map options = project.getProviderOptions("j2se", false);
		assertTrue(options.isEmpty());
		assertEquals(0, project.getProviderNames().length);

		project.getProviderOptions("spring", true).put("outputDir", "out");
		project.getProviderOptions("j2se", true);
		// spring was created before j2se, yet the names are expected in sorted order rather than
		// creation order.
		assertArrayEquals(new String[] {"j2se", "spring"}, project.getProviderNames());
		assertEquals("out", project.getProviderOptions("spring", false).get("outputDir"));
	}
}
