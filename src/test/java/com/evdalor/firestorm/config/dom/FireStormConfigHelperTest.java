/*
 * Loads a settings file with two custom providers and checks how providers are looked up by id:
 * built-in ids ignore case, a custom id gives its class, and unknown ids or classes that cannot
 * load give null.
 */
package com.evdalor.firestorm.config.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evdalor.firestorm.codegen.sql.SqlProvider;
import com.evdalor.firestorm.config.parser.ConfigParser;

/**
 * Providers by id: built-in ones ignoring case, custom ones from the settings, null when unknown.
 */
public class FireStormConfigHelperTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void providersByIdFromBuiltInsAndSettings() throws Exception
	{
		File file = tmp.newFile("settings.xml");
		FileWriter out = new FileWriter(file);
		// One entry points at a real provider class, the other at a class that does not exist.
		out.write("<firestorm-config><providers>"
			+ "<provider id='mine' class='" + SqlProvider.class.getName() + "'/>"
			+ "<provider id='broken' class='org.example.NoProvider'/>"
			+ "</providers></firestorm-config>");
		out.close();
		// The lookups below depend on this load, so it must come first.
		ConfigParser.loadFireStormConfig(file);

		// "SqL" still finds the built-in sql provider.
		assertEquals(SqlProvider.class, FireStormConfigHelper.getProvider("SqL").getClass());
		assertNull(FireStormConfigHelper.getProvider("nothing"));
		assertNotNull(FireStormConfigHelper.getProvider("mine"));
		// A class that cannot be loaded gives null rather than an exception.
		assertNull(FireStormConfigHelper.getProvider("broken"));
		// Only the loadable custom provider counts.
		assertEquals(1, FireStormConfigHelper.getCustomProviderList().length);
	}
}
