package com.evdalor.firestorm.studio.cmdline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FireStorm's command line in a JVM of its own: a bad command line gives its message, the usage
 * and exit status 1; a good one loads everything and stops at the licence check.
 */
public class CmdLineCodeGenTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void badCommandLinesShowTheUsageAndAGoodOneStopsAtTheLicenceCheck() throws Exception
	{
		String project = new File("home/projects/example.xml").getAbsolutePath();
		String out = run(1, "-project", project, "-target", "NOPE", "-output", "out");
		assertTrue(out, out.contains("Failed to load provider for target 'NOPE'") && out.contains("Usage: FireStorm"));
		out = run(1, "-target", "J2SE", "-output", "out");
		assertTrue(out, out.contains("No project file given (-project)") && out.contains("Usage: FireStorm"));
		out = run(255, "-project", project, "-target", "J2SE", "-output", "out");
		assertTrue(out, out.contains("licence is installed, so this function is not available"));
		assertTrue(!new File(tmp.getRoot(), "out").exists());
	}

	/** Runs FireStorm with the shipped home folder in the temporary folder; returns its output. */
	String run(int exitStatus, String... args) throws Exception
	{
		String[] cmd = new String[5 + args.length];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-Dhome=" + new File("home").getAbsolutePath();
		cmd[2] = "-cp";
		cmd[3] = System.getProperty("java.class.path");
		cmd[4] = "com.evdalor.firestorm.FireStorm";
		System.arraycopy(args, 0, cmd, 5, args.length);
		File log = tmp.newFile();
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(log).start();
		assertEquals(exitStatus, p.waitFor());
		return new String(Files.readAllBytes(log.toPath()), "UTF-8");
	}
}
