/*
 * Parses the code generation command line into a project file and a target, applying the global
 * flags as side effects. Each recognized flag takes the next argument as its value. Arguments that
 * are not flags are skipped, so provider-specific options pass through for readCmdLineOptions. The
 * home property, the log level and the settings file are applied in that order, and only after the
 * required flags have been checked.
 */
package com.evdalor.firestorm.api.codegen;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.config.parser.ConfigParser;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Level;

/**
 * The code generation command line: -home, -project, -target, -output, -package, -config and
 * -logging, each followed by its value. Parsing applies -home (the home system property), -logging
 * (the log level) and -config (the settings file loaded instead of the home one).
 */
public class FireStormCmdLine
{
	/**
	 * Order matters: parse reads values by their index here, so 0 is -home, 1 -project, 2 -target,
	 * 5 -config and 6 -logging.
	 */
	private static final List FLAGS = Arrays.asList(new String[] {"-home", "-project", "-target", "-output",
		"-package", "-config", "-logging"});

	private String projectFile;
	private String target;

	/**
	 * @throws FireStormCmdLineError when -project or -target is missing or a flag has no value
	 */
	public static FireStormCmdLine parse(String[] args) throws FireStormCmdLineError, IOException,
		XmlParserException
	{
		// One slot per flag at its index in FLAGS; a slot left null means the flag was absent.
		String[] value = new String[FLAGS.size()];
		for (int i = 0; i < args.length; i++)
		{
			int flag = FLAGS.indexOf(args[i]);
			if (flag < 0)
				continue;
			// A value that is itself a flag counts as missing, so "-project -target x" fails
			// instead of taking "-target" as the project path.
			if (i + 1 >= args.length || FLAGS.contains(args[i + 1]))
				throw new FireStormCmdLineError("Missing value for " + args[i]);
			// Consumes the value; a repeated flag overwrites its earlier value.
			value[flag] = args[++i];
		}
		FireStormCmdLine cmd = new FireStormCmdLine();
		cmd.projectFile = value[1];
		cmd.target = value[2];
		if (cmd.projectFile == null)
			throw new FireStormCmdLineError("No project file given (-project)");
		if (cmd.target == null)
			throw new FireStormCmdLineError("No target given (-target)");
		// Runs only after both required flags are present, so a rejected command line changes no
		// global state.
		if (value[0] != null)
			System.setProperty("home", value[0]);
		if (value[6] != null)
			LogHelper.getDefaultLogger().setLevel(Level.toLevel(value[6]));
		if (value[5] != null)
			ConfigParser.loadFireStormConfig(new File(value[5]));
		return cmd;
	}

	public static void showUsage()
	{
		System.out.println("Usage: FireStorm -home <folder> -project <project file> -target <target>"
			+ " -output <folder> [-package <java package>] [-config <settings file>] [-logging <level>]\n"
			+ "  -home     the home folder; the settings are read before the command line, so give it\n"
			+ "            to java as -Dhome=<folder> too\n"
			+ "  -target   J2SE (or JDBC), J2EE (or CMP, EJB), JPA, SPRING, or a provider id such as\n"
			+ "            sql, hibernate, ruby, dbshards, blazeds or a custom provider of the settings\n"
			+ "  -config   settings file to use instead of the one in the home folder\n"
			+ "  -logging  log level: DEBUG, INFO, WARN or ERROR");
	}

	/** @return the path of the project file */
	public String getProjectFile()
	{
		return projectFile;
	}

	/** @return the target as given, such as J2SE or a provider id */
	public String getTarget()
	{
		return target;
	}
}
