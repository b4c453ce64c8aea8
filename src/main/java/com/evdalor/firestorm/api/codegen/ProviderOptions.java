/*
 * Mutable holder of two strings. Both start null until defaults, saved options or the command line
 * fill them, and the output folder is checked before generation writes anything.
 */
package com.evdalor.firestorm.api.codegen;

/**
 * Options of one code generation run: where the files go and the Java package they are in.
 * Providers with more options extend it.
 */
public class ProviderOptions
{
	private String outputDir;
	private String packageName;

	public String getOutputDir()
	{
		return outputDir;
	}

	public void setOutputDir(String outputDir)
	{
		this.outputDir = outputDir;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
}
