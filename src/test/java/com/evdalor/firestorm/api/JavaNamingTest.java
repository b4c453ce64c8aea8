/*
 * Pins down the naming rules by example: underscores, hyphens and spaces split words, class names
 * start upper case and field names lower case, and a name that starts with a digit gets a leading
 * underscore.
 */
package com.evdalor.firestorm.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * SQL names to Java class and field names.
 */
public class JavaNamingTest
{
	@Test
	public void sqlNamesBecomeJavaNames()
	{
		assertEquals("OrderItem", JavaNaming.createJavaClassName("ORDER_ITEM"));
		assertEquals("orderItem", JavaNaming.createJavaFieldName("ORDER_ITEM"));
		assertEquals("Customer", JavaNaming.createJavaClassName("customer"));
		assertEquals("OrderItemLine", JavaNaming.createJavaClassName("orderItem-line"));
		assertEquals("lastName", JavaNaming.createJavaFieldName("Last Name"));
		assertEquals("_2ndAddress", JavaNaming.createJavaFieldName("2ND_ADDRESS"));
	}
}
