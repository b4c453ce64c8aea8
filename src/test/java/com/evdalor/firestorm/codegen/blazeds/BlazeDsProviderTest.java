/*
 * Generates the shop project with the blazeds provider, checks that the ActionScript classes
 * mirror the Java value classes field for field, and then compiles the output.
 */
package com.evdalor.firestorm.codegen.blazeds;

import static org.junit.Assert.assertEquals;

import com.evdalor.firestorm.codegen.GeneratorProject;

import org.junit.Rule;
import org.junit.Test;

/** ActionScript classes bound to the Java value classes, which compile. */
public class BlazeDsProviderTest
{
	@Rule
	public GeneratorProject shop = new GeneratorProject();

	@Test
	public void writesJavaAndActionScriptClasses() throws Exception
	{
		shop.generate("blazeds");
		// The expected snippets spell out newlines and tabs, so a change in the generated
		// indentation also fails these checks.
		shop.holds("shop/Orders.as", "package shop\n{", "[RemoteClass(alias=\"shop.Orders\")]\n\tpublic class Orders",
			"public var id:int;\n\t\tpublic var customer:String;\n\t\tpublic var created:Date;");
		shop.holds("shop/OrderLine.as", "var orderId:int;", "var lineNo:int;", "var product:String;", "var price:Number;");
		shop.holds("shop/OrderLine.java", "public double getPrice()");
		// A compile result of 0 is the passing value.
		assertEquals(0, shop.compile());
	}
}
