/*
 * Generates the shop project with the jpa provider and checks the annotations on the entities, the
 * id class and the view. It also checks that a finder using an unknown parameter stops generation
 * with a message naming the finder, the table and the parameter.
 */
package com.evdalor.firestorm.codegen.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evdalor.firestorm.codegen.GeneratorProject;
import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.project.dom.Project;

import org.junit.Rule;
import org.junit.Test;

/** Entities, id class, join column, numbered native queries, read-only view; a bad finder fails. */
public class JpaProviderTest
{
	@Rule
	public GeneratorProject shop = new GeneratorProject();

	@Test
	public void writesEntities() throws Exception
	{
		shop.generate("jpa");
		// Three class entries: the two tables and the view.
		assertEquals(3, shop.parse("META-INF/persistence.xml").getElementsByTagName("class").getLength());
		// The :customer and :created names become the positional ?1 and ?2.
		shop.holds("shop/Orders.java", "@GeneratedValue(strategy = GenerationType.IDENTITY)", "@NamedNativeQuery(name = "
			+ "\"Orders.findByCustomer\", query = \"SELECT ID, CUSTOMER, CREATED FROM ORDERS WHERE CUSTOMER = ?1 AND CREATED"
			+ " > ?2 ORDER BY CREATED\", resultClass = Orders.class)");
		// The composite key of OrderLine uses an id class, and the join to Orders names both
		// columns.
		shop.holds("shop/OrderLine.java", "@IdClass(OrderLineKey.class)", "@JoinColumn(name = \"ORDER_ID\", "
			+ "referencedColumnName = \"ID\"");
		// A JPA id class needs equals and hashCode.
		shop.holds("shop/OrderLineKey.java", "public int hashCode()");
		// The view's columns are neither insertable nor updatable.
		shop.holds("shop/OrderTotal.java", "insertable = false, updatable = false");
	}

	@Test
	public void unknownFinderParameterFails() throws Exception
	{
		// A fresh project, so the change below does not touch the one other tests generate from.
		Project project = GeneratorProject.createProject();
		project.getDatabase().getTable("ORDERS").getFinder("findByCustomer").setSql("CUSTOMER = :who");
		try
		{
			shop.generate("jpa", project);
			// Reached only if generation did not throw.
			fail();
		}
		catch (CodeGenException e)
		{
			assertEquals("The SQL of finder findByCustomer of ORDERS uses :who, which is not one of its parameters",
				e.getMessage());
		}
	}
}
