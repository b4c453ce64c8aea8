package com.evdalor.firestorm.api.codegen;

import com.evdalor.common.progress.ProgressListener;
import com.evdalor.firestorm.api.studio.Studio;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.swing.Wizard;

import java.io.IOException;
import java.util.Map;

/**
 * A code generator. The studio and the command line find it by id and call it in this order:
 * getDefaultOptions, readOptions (saved project options), readCmdLineOptions or the studio's
 * validateSetup and getWizard, then generateCode; the studio then calls writeOptions and
 * completedAction.
 */
public interface Provider
{
	/** @return the id, such as "j2se", stored as the project's default provider */
	String getProviderId();

	/** @return the text shown in the list of generators */
	String getDescription();

	/** @return new options with this provider's defaults for the project */
	ProviderOptions getDefaultOptions(Project project);

	/** Copies the project's saved option map (String to String) into the options. */
	void readOptions(Map map, ProviderOptions options);

	/** Copies the options into the project's option map. */
	void writeOptions(Map map, ProviderOptions options);

	/** Applies the command line arguments this provider knows (-output, -package). */
	void readCmdLineOptions(String[] args, ProviderOptions options) throws FireStormCmdLineError;

	/** Tells the user what is missing and returns false, or returns true when generation can run. */
	boolean validateSetup(Studio studio, Project project, ProviderOptions options);

	/** @return a wizard editing the options, or null when there is nothing to ask */
	Wizard getWizard(Studio studio, Project project, ProviderOptions options);

	/** Generates the files, reporting each object and the completion to the listener. */
	void generateCode(Project project, ProviderOptions options, ProgressListener listener)
		throws CodeGenException, IOException;

	/** Tells the user where the files were written, after a studio run that took millis. */
	void completedAction(Studio studio, Project project, ProviderOptions options, long millis);
}
