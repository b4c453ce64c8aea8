/*
 * Calls execute() on one CodeGenTask again and again, setting one more attribute before each call.
 * The sequence therefore fixes the order in which the task checks its attributes.
 */
package com.evdalor.firestorm.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Test;

/**
 * The code generation task rejects each missing or bad attribute with its message, in order, and
 * a failed run fails the build.
 */
public class CodeGenTaskTest
{
	@Test
	public void eachMissingAttributeIsRejected() throws Exception
	{
		CodeGenTask task = new CodeGenTask();
		// The task is given an Ant Project before it runs.
		task.setProject(new Project());
		expect(task, "You must specify the home attribute");
		task.setHome(new File("home"));
		expect(task, "No src project file specified");
		task.setSrc(new File("none.xml"));
		expect(task, "Invalid src project file specified: " + new File("none.xml").getAbsolutePath());
		task.setSrc(new File("home/projects/example.xml"));
		// Having no target at all gives the same message as the unknown target "RUBY" below.
		expect(task, "Invalid target specified - must be JPA, J2SE, J2EE, SPRING or HIBERNATE");
		task.setTarget("RUBY");
		expect(task, "Invalid target specified - must be JPA, J2SE, J2EE, SPRING or HIBERNATE");
		// A lower-case "j2se" is accepted, since the next failure is about the output directory.
		task.setTarget("j2se");
		expect(task, "You must specifiy an output directory");
		// a run that fails (here a file that is no project) fails the build instead of ending Ant's JVM
		task.setOutput(new File("target/codegen-task"));
		task.setSrc(new File("README.md"));
		expect(task, "Failed to generateDatabaseMatrix ant task due to - Permission (\"java.lang.RuntimePermission\" \"exitVM\") was not granted.");
	}

	static void expect(CodeGenTask task, String message)
	{
		try
		{
			task.execute();
			// Reached only when execute returns normally. The AssertionError from fail is not a
			// BuildException, so the catch below does not swallow it.
			fail(message);
		}
		catch (BuildException e)
		{
			assertEquals(message, e.getMessage());
		}
	}
}
