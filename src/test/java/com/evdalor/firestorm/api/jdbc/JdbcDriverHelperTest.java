/*
 * Each test builds a config with the h2Config helper and connects through
 * JdbcDriverHelper.getConnection. The first test shows that the driver class is loaded by a loader
 * other than the test's, and that a second connection reaches the same in-memory database. The
 * second test runs each bad setup and checks for the text of its own JdbcDriverException.
 */
package com.evdalor.firestorm.api.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.evdalor.firestorm.dbimport.vendor.JdbcImportTest.addH2DataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

import com.evdalor.firestorm.config.dom.FireStormConfig;

/**
 * Connections through the settings: the H2 driver comes from the jar named there, and each kind
 * of mistake gives its own error (a wrong password: see JdbcDatasourceEntryEditorTest).
 */
public class JdbcDriverHelperTest
{
	/** A config with the H2 jar as driver jar and a data source "h2" of the given driver and URL. */
	static FireStormConfig h2Config(String driver, String url) throws Exception
	{
		FireStormConfig config = new FireStormConfig();
		addH2DataSource(config, "h2", url);
		// The driver class is replaced after the data source is added, so one helper can build
		// both the good setups and the bad ones.
		config.getJdbcDataSourcesConfig().getDataSource("h2").setDriverClass(driver);
		return config;
	}

	@Test
	public void connectsThroughTheDriverJarOfTheSettings() throws Exception
	{
		FireStormConfig config = h2Config("org.h2.Driver", "jdbc:h2:mem:helper;DB_CLOSE_DELAY=-1");
		Connection conn = JdbcDriverHelper.getConnection(config, "h2");
		try
		{
			// the driver is not the one on the test class path
			assertNotSame(org.h2.Driver.class.getClassLoader(), conn.getClass().getClassLoader());
			conn.createStatement().execute("CREATE TABLE T (ID INT)");
		}
		finally
		{
			conn.close();
		}
		// a second connection reaches the same in-memory database
		conn = JdbcDriverHelper.getConnection(config, "h2");
		ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM T");
		rs.next();
		assertEquals(0, rs.getInt(1));
		conn.close();
	}

	@Test
	public void eachMistakeHasItsOwnError() throws Exception
	{
		assertDriverError(h2Config("org.h2.Driver", "jdbc:h2:mem:x"), "nothere", "no JDBC data source named 'nothere'");
		assertDriverError(h2Config("org.h2.NoDriver", "jdbc:h2:mem:x"), "h2",
			"Failed to load the JDBC driver class 'org.h2.NoDriver'");
		// String loads but is not a JDBC driver, and it gets the same message as a class that
		// cannot be found.
		assertDriverError(h2Config("java.lang.String", "jdbc:h2:mem:x"), "h2",
			"Failed to load the JDBC driver class 'java.lang.String'");
		// The H2 driver loads but rejects a URL that is not jdbc:h2.
		assertDriverError(h2Config("org.h2.Driver", "jdbc:other:x"), "h2", "does not accept the URL 'jdbc:other:x'");
	}

	static void assertDriverError(FireStormConfig config, String name, String message) throws SQLException
	{
		try
		{
			// On success the connection is closed and fail then ends the test.
			JdbcDriverHelper.getConnection(config, name).close();
			fail();
		}
		catch (JdbcDriverException e)
		{
			// Only containment is checked, so the message may carry more text around the expected
			// part.
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}
}
