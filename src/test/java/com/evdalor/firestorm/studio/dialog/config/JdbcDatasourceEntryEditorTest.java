/*
 * Tests the settings editors against a temporary copy of the settings file. This covers a driver
 * jar and JPA path that are saved and read back, a declined Remove that keeps pending data source
 * edits out of the settings, and connection validation. Home is pointed at the copy and the studio
 * reloads its configuration from there. The finally block restores both, so a studio shared with
 * other tests in the JVM gets the shipped settings back.
 */
package com.evdalor.firestorm.studio.dialog.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.config.parser.ConfigParser;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.GuiTestHelper;

/**
 * Settings > Configure JDBC Drivers, Configure Paths and Configure JDBC Data Sources with its entry
 * editor: the H2 jar added as a driver and as the JPA path is kept in the settings file, a declined
 * Remove keeps pending data source edits out of the settings, and Validate tells a working
 * connection, a wrong driver class and a wrong password apart.
 */
public class JdbcDatasourceEntryEditorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void driverJarsAreSavedAndValidateConnects() throws Exception
	{
		// Editors save into the studio's home, so the copy keeps the shipped file unchanged.
		Files.copy(new File("home", ConfigParser.CONFIG_FILE_NAME).toPath(),
			new File(tmp.getRoot(), ConfigParser.CONFIG_FILE_NAME).toPath());
		// Kept so the property can be restored, including clearing it when it was unset.
		String home = System.getProperty("home");
		// A non-null config means the studio was loaded before and must be reloaded afterwards.
		FireStormConfig before = StudioImpl.getInstance().getFireStormConfig();
		System.setProperty("home", tmp.getRoot().getPath());
		StudioImpl.getInstance().loadConfig();
		try
		{
			driversAndValidate();
		}
		finally
		{
			// a studio loaded by another test in this JVM gets the shipped settings back
			System.setProperty("home", new File("home").getAbsolutePath());
			if (before != null)
				StudioImpl.getInstance().loadConfig();
			if (home == null)
				System.clearProperty("home");
			else
				System.setProperty("home", home);
		}
	}

	void driversAndValidate() throws Exception
	{
		// Finds the file of the H2 jar on the test class path, to serve as a real driver jar.
		String jar = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		JdbcDriversEditor drivers = new JdbcDriversEditor();
		drivers.jars.add(jar);
		drivers.save();
		// Reads the file directly instead of the studio's copy in memory, to prove the jar was
		// saved to disk.
		FireStormConfig restarted = ConfigParser.loadFireStormConfig(new File(tmp.getRoot(), ConfigParser.CONFIG_FILE_NAME));
		assertArrayEquals(new String[] {jar}, restarted.getJdbcDriverClasspath());

		// Configure Paths keeps the JPA jar like the other paths
		DaoConfigPropertySheet paths = new DaoConfigPropertySheet(StudioImpl.getInstance().getFireStormConfig());
		paths.display();
		paths.txtJpaJar.setText(jar);
		paths.save();
		// A new sheet built from the reloaded file shows whether the JPA jar was saved.
		paths = new DaoConfigPropertySheet(ConfigParser.loadFireStormConfig(new File(tmp.getRoot(), ConfigParser.CONFIG_FILE_NAME)));
		paths.display();
		assertEquals(jar, paths.txtJpaJar.getText());

		// a data source added in the editor and a declined Remove leave the settings as they were
		JdbcDatasourceEditor sources = new JdbcDatasourceEditor();
		// Added only to the editor's own list, not to the studio's settings.
		sources.dataSources.addDataSource(new JdbcDataSourceConfig("pending"));
		sources.display();
		sources.lstDatasource.setSelectedValue("pending", false);
		// Answers No to the Remove confirmation.
		GuiTestHelper.press("No", d -> {});
		sources.removeDS();
		// The pending data source must not have reached the studio's settings.
		assertNull(StudioImpl.getInstance().getFireStormConfig().getJdbcDataSourcesConfig().getDataSource("pending"));

		JdbcDataSourceConfig ds = new JdbcDataSourceConfig("h2");
		JdbcDatasourceEntryEditor editor = new JdbcDatasourceEntryEditor(ds);
		editor.txtDriver.setText("org.h2.Driver");
		editor.txtUrl.setText("jdbc:h2:mem:entry;DB_CLOSE_DELAY=-1");
		editor.txtUser.setText("sa");
		editor.txtPassword.setText("pw");
		// A null result means the connection worked. The entered values are not stored in the data
		// source until save, so its URL is still empty.
		assertNull(editor.validateConnection());
		assertEquals("", ds.getUrl());
		editor.save();
		assertEquals("jdbc:h2:mem:entry;DB_CLOSE_DELAY=-1", ds.getUrl());

		editor.txtPassword.setText("wrong");
		String error = editor.validateConnection();
		// The wrong password must be reported with its SQL state, which is distinct from a driver
		// problem.
		assertTrue(error, error.contains("Wrong user name or password") && error.contains("SQL state 28000"));
		editor.txtDriver.setText("org.h2.Nothing");
		error = editor.validateConnection();
		// An unknown driver class must be reported by its name.
		assertTrue(error, error.contains("Failed to load the JDBC driver class 'org.h2.Nothing'"));
	}
}
