/*
 * Some tests call FireStormCmdLine.parse directly and check its error messages and its side
 * effects on the home property, the log level and the providers. Those side effects are global, so
 * the tests restore them afterwards. The last test starts FireStorm in a child JVM with the test
 * class path and checks the exit status and the merged output.
 */
package com.evdalor.firestorm.api.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.codegen.sql.SqlProvider;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line: the errors for a missing -project, -target or value, the effects of -home,
 * -logging and -config; and FireStorm run in a JVM of its own, where a bad command line gives its
 * message, the usage and exit status 1 and a good one loads everything and stops at the licence check.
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
		// "-target" directly after "-project" is not taken as its value, so -project is reported
		// as having none.
		expectError("Missing value for -project", "-project", "-target", "J2SE");
	}

	@Test
	public void parseAppliesHomeLoggingAndConfig() throws Exception
	{
		File config = tmp.newFile("settings.xml");
		// The settings map the provider id 'mine' to SqlProvider, which "-custom -target mine"
		// then selects.
		Files.writeString(config.toPath(), "<firestorm-config><providers><provider id='mine' class='"
			+ SqlProvider.class.getName() + "'/></providers></firestorm-config>");
		String home = System.getProperty("home");
		Level level = LogHelper.getDefaultLogger().getLevel();
		FireStormCmdLine cmd = FireStormCmdLine.parse(new String[] {"-home", tmp.getRoot().getPath(), "-project",
			"p.xml", "-custom", "-target", "mine", "-logging", "WARN", "-config", config.getPath()});
		assertEquals(tmp.getRoot(), FireStormConfigHelper.getFireStormHome());
		if (home == null)
			System.clearProperty("home");
		else
			System.setProperty("home", home);
		assertEquals(Level.WARN, LogHelper.getDefaultLogger().getLevel());
		// Put back so that the WARN level does not reach later tests.
		LogHelper.getDefaultLogger().setLevel(level);
		assertEquals("p.xml", cmd.getProjectFile());
		assertTrue(FireStormConfigHelper.getProvider(cmd.getTarget()) instanceof SqlProvider);
	}

	@Test
	public void fireStormShowsTheUsageOrStopsAtTheLicenceCheck() throws Exception
	{
		String project = new File("home/projects/example.xml").getAbsolutePath();
		// An unknown target ends the child with status 1 and prints both the cause and the usage.
		String out = run(1, "-project", project, "-target", "NOPE", "-output", "out");
		assertTrue(out, out.contains("Failed to load provider for target 'NOPE'") && out.contains("Usage: FireStorm"));
		// A valid command line gets as far as the licence check, which ends the JVM with status
		// 255.
		out = run(255, "-project", project, "-target", "J2SE", "-output", "out");
		assertTrue(out, out.contains("licence is installed, so this function is not available"));
		// The child runs in the temporary folder, so the relative "out" would appear there if
		// anything had been written.
		assertTrue(!new File(tmp.getRoot(), "out").exists());
	}

	/** Runs FireStorm with the shipped home folder in the temporary folder; returns its output. */
	String run(int exitStatus, String... args) throws Exception
	{
		// The java binary of the running JDK is started with the same class path, and with home
		// pointing at the shipped home folder.
		List<String> cmd = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Dhome=" + new File("home").getAbsolutePath(), "-cp", System.getProperty("java.class.path"),
			"com.evdalor.firestorm.FireStorm"));
		cmd.addAll(List.of(args));
		File log = tmp.newFile();
		// Standard error is merged into standard output and both go to a file, so a full pipe
		// cannot block the child. waitFor returns the exit status.
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(log).start();
		assertEquals(exitStatus, p.waitFor());
		return Files.readString(log.toPath());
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
