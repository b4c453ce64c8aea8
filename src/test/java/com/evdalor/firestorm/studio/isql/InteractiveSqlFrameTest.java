/*
 * Adds an in-memory H2 data source to the shared studio config and puts the H2 jar on its driver
 * classpath. It then runs scripts through the frame and checks the text output. The local home is
 * loaded only when no earlier test has already loaded a config. The finally block restores the
 * original classpath array and removes the data source, so later tests see the shared config as it
 * was.
 */
package com.evdalor.firestorm.studio.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.studio.StudioImpl;

/**
 * Interactive SQL from just behind the licence check: the frame lists the data sources of the
 * settings and runs a script against H2 loaded from the driver jar named there.
 */
public class InteractiveSqlFrameTest
{
	@Test(timeout = 60000)
	public void runsEachStatementAndShowsCountsRowsAndErrors() throws Exception
	{
		StudioImpl studio = StudioImpl.getInstance();
		if (studio.getFireStormConfig() == null)
		{
			System.setProperty("home", new File("home").getAbsolutePath());
			studio.loadConfig();
		}
		FireStormConfig config = studio.getFireStormConfig();
		String[] jars = config.getJdbcDriverClasspath();
		// Locates the jar that holds org.h2.Driver on the test classpath from its code source, so
		// the config names the same driver the test runs with.
		File h2 = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// A new array with the existing entries followed by H2, which leaves jars untouched for
		// the restore in finally.
		String[] withH2 = new String[jars.length + 1];
		System.arraycopy(jars, 0, withH2, 0, jars.length);
		withH2[jars.length] = h2.getPath();
		JdbcDataSourceConfig ds = new JdbcDataSourceConfig("isql-h2");
		ds.setDriverClass("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:isql");
		ds.setUser("sa");
		ds.setPassword("");
		config.setJdbcDriverClasspath(withH2);
		config.getJdbcDataSourcesConfig().addDataSource(ds);
		try
		{
			InteractiveSqlFrame frame = new InteractiveSqlFrame();
			int count = frame.cmbDatasource.getItemCount();
			assertEquals(config.getJdbcDataSourcesConfig().getDataSourceList().length, count);
			// The source was added last, so it is the combo's last item; the count matching the
			// config shows the frame reads the list when it is built.
			assertEquals("isql-h2", frame.cmbDatasource.getItemAt(count - 1));
			frame.cmbDatasource.setSelectedIndex(count - 1);
			frame.txtQuery.setText("CREATE TABLE t(a INT);\nINSERT INTO t VALUES(1);\nSELECT * FROM nowhere;\nSELECT * FROM t");
			frame.runQuery();
			String out = frame.txtResults.getText();
			// each statement in order: counts, the failing one's message in place, then the rows
			assertTrue(out, out.matches("0 row\\(s\\) affected\n\n1 row\\(s\\) affected\n\n"
				+ "Table \"NOWHERE\" not found(?s).*\n\nA +\n1 +\n"));
			// a column whose driver reports no real width (a CLOB) is shown at a bounded width
			frame.txtQuery.setText("SELECT 'hello' AS GREETING, CAST(NULL AS CLOB) AS NOTE");
			frame.runQuery();
			out = frame.txtResults.getText();
			// The header line ends at the first newline, so its length fixes the total width the
			// two columns take.
			assertEquals("GREETING NOTE".length() + 996, out.indexOf('\n'));
		}
		finally
		{
			// Puts back the original array object that was saved before the change.
			config.setJdbcDriverClasspath(jars);
			config.getJdbcDataSourcesConfig().removeDataSource("isql-h2");
		}
	}
}
