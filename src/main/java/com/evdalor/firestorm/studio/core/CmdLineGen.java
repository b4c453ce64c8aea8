package com.evdalor.firestorm.studio.core;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.logging.LogHelper;
import com.evdalor.common.progress.LogProgressListener;
import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.parser.ProjectParserException;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;

import java.io.IOException;

/**
 * Helper class to generate source code from a project
 */
public class CmdLineGen
{
	/**
	 * Primary public method to generate source code from a project
	 *
	 * @param pp the project parser
	 * @param project the project object
	 * @param provider the code generation provider to use
	 * @param options the options object for the specific provider
	 *
	 * @throws LicenseException in the event of a license problem
	 * @throws ProjectParserException if a problem occurs generating the code
	 * @throws CodeGenException if a problem occurs generating the code
	 * @throws IOException if a problem occurs generating the code
	 */
	public static void generate(ProjectParser pp, Project project,
		Provider provider, ProviderOptions options) throws LicenseException,
		ProjectParserException, CodeGenException, IOException
	{
		// A positive restriction only adds the warning. The value is passed to cloneProject
		// whatever it is, and generation always uses that clone, never the project passed in.
		int restriction = LicenseHelperFactory.getLicenseHelper().getRestriction();
		if(restriction > 0)
			LogHelper.getDefaultLogger().warn(
				"Evaluation license restricted to " + restriction
				+ " items");
		// clone the project, limited to the licensed number of items
		Project projectRestricted = pp.cloneProject(project, restriction);
		// generate the code
		provider.generateCode(projectRestricted, options,
			new LogProgressListener());
	}
}
