package com.evdalor.firestorm.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The code generation task rejects each missing or bad attribute with its message; with all of
 * them, run by Ant in a JVM of its own, it reaches FireStorm's licence check.
 */
public class CodeGenTaskTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachMissingAttributeIsRejected() throws Exception
	{
		CodeGenTask task = new CodeGenTask();
		task.setProject(new Project());
		expect(task, "You must specify the home attribute");
		task.setHome(new File("home"));
		expect(task, "No src project file specified");
		task.setSrc(new File(tmp.getRoot(), "none.xml"));
		expect(task, "Invalid src project file specified: " + new File(tmp.getRoot(), "none.xml").getAbsolutePath());
		task.setSrc(new File("home/projects/example.xml"));
		expect(task, "Invalid target specified - must be JPA, J2SE, J2EE, SPRING or HIBERNATE");
		task.setTarget("RUBY");
		expect(task, "Invalid target specified - must be JPA, J2SE, J2EE, SPRING or HIBERNATE");
		task.setTarget("j2se");
		expect(task, "You must specifiy an output directory");
	}

	@Test
	public void antRunsFireStormUpToTheLicenceCheck() throws Exception
	{
		File build = tmp.newFile("build.xml");
		Files.write(build.toPath(), ("<project default='gen'><taskdef name='codegen' classname='"
			+ CodeGenTask.class.getName() + "'/><target name='gen'><codegen home='" + new File("home").getAbsolutePath()
			+ "' src='" + new File("home/projects/example.xml").getAbsolutePath() + "' target='J2SE' output='out'"
			+ " packagename='com.acme'/></target></project>").getBytes());
		File log = tmp.newFile("log.txt");
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
			System.getProperty("java.class.path"), "org.apache.tools.ant.Main", "-f", build.getPath())
			.directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(log).start();
		assertEquals(255, p.waitFor());
		String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(out, out.contains("licence is installed, so this function is not available"));
	}

	static void expect(CodeGenTask task, String message)
	{
		try
		{
			task.execute();
			fail(message);
		}
		catch (BuildException e)
		{
			assertEquals(message, e.getMessage());
		}
	}
}
