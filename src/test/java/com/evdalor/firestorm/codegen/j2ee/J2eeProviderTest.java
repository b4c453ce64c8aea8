/*
 * Generates the shop project with the j2ee provider and checks ejb-jar.xml, the local home
 * interfaces, the key class and the abstract bean accessors.
 */
package com.evdalor.firestorm.codegen.j2ee;

import static org.junit.Assert.assertEquals;

import com.evdalor.firestorm.codegen.GeneratorProject;
import com.evdalor.firestorm.project.dom.TableDao;

import org.junit.Rule;
import org.junit.Test;

/** CMP beans, their interfaces and key class; ejb-jar.xml naming every table, column and finder. */
public class J2eeProviderTest
{
	@Rule
	public GeneratorProject shop = new GeneratorProject();

	@Test
	public void writesEntityBeans() throws Exception
	{
		// Only tables are taken, since the view gets no entity.
		TableDao[] table = shop.generate("j2ee").getDatabase().getTableList();
		assertEquals(2, shop.parse("META-INF/ejb-jar.xml").getElementsByTagName("entity").getLength());
		// ORDERS has a single int key, so its key class is Integer. In the finder, > is escaped as
		// &gt; in XML, and the :names become ?1, ?2 in parameter order.
		shop.holds("META-INF/ejb-jar.xml", "<prim-key-class>java.lang.Integer</prim-key-class>",
			"<ejb-ql>SELECT OBJECT(o) FROM Orders o WHERE o.customer = ?1 AND o.created &gt; ?2 ORDER BY o.created</ejb-ql>");
		for (int i = 0; i < table.length; i++)
			shop.holdsNames("META-INF/ejb-jar.xml", table[i]);
		// The composite key of ORDER_LINE gets its own OrderLineKey class, which findByPrimaryKey
		// takes.
		shop.holds("shop/OrderLineLocalHome.java", "OrderLineLocal findByPrimaryKey(OrderLineKey key) throws FinderException;",
			"OrderLineLocal findCheaper(int orderId, double price) throws FinderException;");
		// A finder that returns many rows returns a Collection.
		shop.holds("shop/OrdersLocalHome.java", "Collection findByCustomer(java.lang.String customer, java.sql.Timestamp");
		shop.holds("shop/OrderLineKey.java", "public int lineNo;");
		shop.holds("shop/OrdersBean.java", "public abstract void setCustomer(java.lang.String value);");
	}
}
