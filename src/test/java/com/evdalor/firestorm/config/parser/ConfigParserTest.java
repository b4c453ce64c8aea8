/*
 * Round-trips the settings file. The shipped settings are copied from the home folder into a
 * temporary one, the home system property is pointed there for the load and then restored, and a
 * few defaults are checked. The test then changes every kind of setting, writes the settings and
 * reads them again from the file to compare. Recent files are checked for order, duplicates and
 * the size limit.
 */
package com.evdalor.firestorm.config.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;

/**
 * The settings file: the shipped one loads from the home folder, and every setting survives a
 * write and a new load.
 */
public class ConfigParserTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void settingsSurviveWriteAndLoad() throws Exception
	{
		File file = tmp.newFile(ConfigParser.CONFIG_FILE_NAME);
		// The shipped file is read from the home folder under the working directory.
		Files.copy(new File("home", ConfigParser.CONFIG_FILE_NAME).toPath(), file.toPath(),
			StandardCopyOption.REPLACE_EXISTING);
		String home = System.getProperty("home");
		// loadFireStormConfig without a file reads from the folder named by the home property.
		System.setProperty("home", tmp.getRoot().getPath());
		FireStormConfig config;
		try
		{
			config = ConfigParser.loadFireStormConfig();
		}
		finally
		{
			// setProperty rejects null, so a property that was unset is cleared instead; restoring
			// it keeps other tests unaffected.
			if (home == null)
				System.clearProperty("home");
			else
				System.setProperty("home", home);
		}
		assertSame(config, ConfigParser.getLastLoadedConfig());
		assertFalse(config.isCheckForNewVersion());
		assertEquals(0, config.getRecentFiles().length);
		assertNull(config.getLog4jJar());
		assertTrue(config.getSupportedJavaTypes().length > 10);

		// Newest first, capped at MAX_RECENT_FILES, with a repeated file moved to the front. After
		// a, b, a the list is [a, b]; the ten p files push both out; b again gives [b, p9, ...,
		// p1]. p9 is second only when the limit is 10.
		File a = new File(tmp.getRoot(), "a.xml"), b = new File(tmp.getRoot(), "b.xml");
		config.addRecentFile(a);
		config.addRecentFile(b);
		config.addRecentFile(a);
		for (int i = 0; i < FireStormConfig.MAX_RECENT_FILES; i++)
			config.addRecentFile(new File(tmp.getRoot(), "p" + i + ".xml"));
		config.addRecentFile(b);
		config.setCheckForNewVersion(true);
		config.setLog4jJar(new File("/opt/log4j.jar"));
		config.setApacheAxisHome(new File("/opt/axis"));
		config.setJdbcDriverClasspath(new String[] {"/opt/h2.jar", "/opt/pg.jar"});
		JdbcDataSourceConfig ds = new JdbcDataSourceConfig("local");
		ds.setDriverClass("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:x");
		ds.setUser("sa");
		// The spaces and XML special characters check that the password is escaped and never
		// trimmed.
		ds.setPassword(" <secret>& ");
		config.getJdbcDataSourcesConfig().addDataSource(ds);
		// A data source with nothing set, which reads back with an empty URL rather than null.
		config.getJdbcDataSourcesConfig().addDataSource(new JdbcDataSourceConfig("empty"));
		config.getCustomProviders().put("mine", "org.example.MyProvider");
		// Writes to the file it was loaded from, since the reload of file below sees the changes.
		ConfigParser.writeFireStormConfig(config);

		FireStormConfig read = ConfigParser.loadFireStormConfig(file);
		assertArrayEquals(config.getRecentFiles(), read.getRecentFiles());
		assertEquals(FireStormConfig.MAX_RECENT_FILES, read.getRecentFiles().length);
		// Entries are stored as absolute files.
		assertEquals(b.getAbsoluteFile(), read.getRecentFiles()[0]);
		assertEquals(new File(tmp.getRoot(), "p9.xml").getAbsoluteFile(), read.getRecentFiles()[1]);
		assertTrue(read.isCheckForNewVersion());
		assertEquals(new File("/opt/log4j.jar"), read.getLog4jJar());
		assertEquals(new File("/opt/axis"), read.getApacheAxisHome());
		// A setting never set stays null after the round trip.
		assertNull(read.getJ2eeJar());
		assertArrayEquals(config.getSupportedJavaTypes(), read.getSupportedJavaTypes());
		assertArrayEquals(config.getJdbcDriverClasspath(), read.getJdbcDriverClasspath());
		JdbcDataSourceConfig[] list = read.getJdbcDataSourcesConfig().getDataSourceList();
		assertEquals(2, list.length);
		assertEquals("local", list[0].getName());
		assertEquals("org.h2.Driver", list[0].getDriverClass());
		assertEquals("jdbc:h2:mem:x", list[0].getUrl());
		assertEquals("sa", list[0].getUser());
		assertEquals(" <secret>& ", list[0].getPassword());
		assertEquals("", list[1].getUrl());
		assertEquals(config.getCustomProviders(), read.getCustomProviders());
	}
}
