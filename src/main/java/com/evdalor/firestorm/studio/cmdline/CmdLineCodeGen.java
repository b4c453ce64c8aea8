/*
 * Runs code generation from command-line arguments. It loads the configuration, parses the
 * arguments, reads the project file they name, maps the target name to a provider, builds that
 * provider's options and then generates code. Options are applied to one options object in order:
 * the provider defaults for the project, then the project's stored options for that provider, then
 * the command-line arguments. The license check runs after options are read and just before
 * generation.
 */
package com.evdalor.firestorm.studio.cmdline;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.progress.LogProgressListener;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.FireStormCmdLine;
import com.evdalor.firestorm.api.codegen.FireStormCmdLineError;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.config.parser.ConfigParser;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.parser.ProjectParserException;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;
import com.evdalor.firestorm.studio.core.FireStormLicenseCheck;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class CmdLineCodeGen
{
	public static void generate(String[] args) throws CodeGenException,
		FireStormCmdLineError, ProjectParserException, IOException,
		XmlParserException, LicenseException
	{
		// Configuration is loaded first because the project parser is built from it.
		FireStormConfig config = ConfigParser.loadFireStormConfig();
		FireStormCmdLine cmd = FireStormCmdLine.parse(args);
		ProjectParser pp = new ProjectParser(config);
		Project project = pp.readProject(new File(cmd.getProjectFile()));
		Provider provider = null;
		// Target names match case-insensitively. J2SE and JDBC both map to the j2se provider, and
		// J2EE, CMP and EJB map to j2ee. Any other target, e.g. 'hibernate', is passed unchanged
		// as the provider id.
		if(cmd.getTarget().equalsIgnoreCase("J2SE") ||
			cmd.getTarget().equalsIgnoreCase(
			"JDBC"))
			provider = FireStormConfigHelper.getProvider("j2se");
		else if(cmd.getTarget().equalsIgnoreCase("J2EE")
			|| cmd.getTarget().equalsIgnoreCase("CMP")
			|| cmd.getTarget().equalsIgnoreCase("EJB"))
			provider = FireStormConfigHelper.getProvider("j2ee");
		else if(cmd.getTarget().equalsIgnoreCase("JPA"))
			provider = FireStormConfigHelper.getProvider(
				"jpa");
		else if(cmd.getTarget().equalsIgnoreCase("SPRING"))
			provider = FireStormConfigHelper.getProvider(
				"spring");
		else
			provider = FireStormConfigHelper.getProvider(cmd.getTarget());
		// When no provider is found for the target, it is reported as a command-line error naming
		// the target, before any options are read.
		if(provider == null)
			throw new FireStormCmdLineError("Failed to load provider for "
				+ "target '" + cmd.getTarget() + "'");
		Map optionsMap = project.getProviderOptions(provider.getProviderId(),
			true);
		ProviderOptions options = provider.getDefaultOptions(project);
		provider.readOptions(optionsMap, options);
		// Command-line options are read last, into the same options object already filled from the
		// defaults and the project.
		provider.readCmdLineOptions(args, options);
		// On an invalid license the check logs the message and exits the process, so generateCode
		// is not reached.
		FireStormLicenseCheck.check();
		provider.generateCode(project, options, new LogProgressListener());
	}
}
