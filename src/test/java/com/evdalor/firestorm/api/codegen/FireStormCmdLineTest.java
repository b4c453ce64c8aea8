package com.evdalor.firestorm.api.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.codegen.sql.SqlProvider;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.apache.log4j.Level;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Parsing the command line: the errors for a missing -project, -target or value, and the effects of
 * -home, -logging and -config; the usage text.
 */
public class FireStormCmdLineTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void missingProjectTargetOrValueIsAnError() throws Exception
	{
		expectError("No project file given (-project)", "-target", "J2SE", "-output", "out");
		expectError("No target given (-target)", "-project", "p.xml");
		expectError("Missing value for -output", "-project", "p.xml", "-target", "J2SE", "-output");
		expectError("Missing value for -project", "-project", "-target", "J2SE");
	}

	@Test
	public void parseAppliesHomeLoggingAndConfig() throws Exception
	{
		File config = tmp.newFile("settings.xml");
		Files.write(config.toPath(), ("<firestorm-config><providers><provider id='mine' class='"
			+ SqlProvider.class.getName() + "'/></providers></firestorm-config>").getBytes());
		String home = System.getProperty("home");
		Level level = LogHelper.getDefaultLogger().getLevel();
		try
		{
			FireStormCmdLine cmd = FireStormCmdLine.parse(new String[] {"-home", tmp.getRoot().getPath(), "-project",
				"p.xml", "-custom", "-target", "mine", "-logging", "WARN", "-config", config.getPath()});
			assertEquals("p.xml", cmd.getProjectFile());
			assertEquals("mine", cmd.getTarget());
			assertEquals(tmp.getRoot(), FireStormConfigHelper.getFireStormHome());
			assertEquals(Level.WARN, LogHelper.getDefaultLogger().getLevel());
			assertTrue(FireStormConfigHelper.getProvider("mine") instanceof SqlProvider);
		}
		finally
		{
			if (home == null)
				System.clearProperty("home");
			else
				System.setProperty("home", home);
			LogHelper.getDefaultLogger().setLevel(level);
		}
	}

	@Test
	public void usageNamesEveryOption() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text));
		try
		{
			FireStormCmdLine.showUsage();
		}
		finally
		{
			System.setOut(out);
		}
		String[] option = {"-home", "-project", "-target", "-output", "-package", "-config", "-logging"};
		for (int i = 0; i < option.length; i++)
			assertTrue(option[i], text.toString().contains(option[i] + " <"));
	}

	static void expectError(String message, String... args) throws Exception
	{
		try
		{
			FireStormCmdLine.parse(args);
			fail(message);
		}
		catch (FireStormCmdLineError e)
		{
			assertEquals(message, e.getMessage());
		}
	}
}
