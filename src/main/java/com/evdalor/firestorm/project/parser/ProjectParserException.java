/*
 * Carries only a message; the parser turns XML errors and runtime read failures into it.
 */
package com.evdalor.firestorm.project.parser;

/**
 * A project file could not be read: not a project file, or broken.
 */
public class ProjectParserException extends Exception
{
	public ProjectParserException(String message)
	{
		super(message);
	}
}
