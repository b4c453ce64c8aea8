/*
 * Generates the shop project with the ruby provider and checks the row classes and the DAOs.
 */
package com.evdalor.firestorm.codegen.ruby;

import com.evdalor.firestorm.codegen.GeneratorProject;

import org.junit.Rule;
import org.junit.Test;

/** Row classes and DAOs binding the values to ? in the order of the finder's :names. */
public class RubyProviderTest
{
	@Rule
	public GeneratorProject shop = new GeneratorProject();

	@Test
	public void writesRowClassesAndDaos() throws Exception
	{
		shop.generate("ruby");
		// The base DAO prepares each statement and spreads the bound values into execute.
		shop.holds("base_dao.rb", "statement = @client.prepare(sql)\n    result = statement.execute(*values)");
		shop.holds("order_line.rb", "attr_accessor :order_id, :line_no, :product, :price");
		// Each :name becomes ? and its argument is passed in the same order: ORDER_ID then
		// LINE_NO, order_id then price.
		shop.holds("order_line_dao.rb", "def delete(order_id, line_no)\n    execute('DELETE FROM ORDER_LINE WHERE "
			+ "ORDER_ID = ? AND LINE_NO = ?', order_id, line_no)", "def find_cheaper(order_id, price)\n    execute("
			+ "'SELECT * FROM ORDER_LINE WHERE ORDER_ID = ? AND PRICE < ?', order_id, price).first");
		// The insert leaves out the auto-increment ID and then copies the new key into the row
		// from @last_id.
		shop.holds("orders_dao.rb", "'INSERT INTO ORDERS (CUSTOMER, CREATED) VALUES (?, ?)', dto.customer, dto.created)"
			+ "\n    dto.id = @last_id", "def find_by_customer(customer, created)", "def find_all");
	}
}
