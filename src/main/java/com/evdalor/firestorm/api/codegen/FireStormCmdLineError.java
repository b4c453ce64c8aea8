/*
 * Checked exception for a bad command line, holding only the message text.
 */
package com.evdalor.firestorm.api.codegen;

/**
 * A bad command line; the message says what is wrong and the usage is shown after it.
 */
public class FireStormCmdLineError extends Exception
{
	public FireStormCmdLineError(String message)
	{
		super(message);
	}
}
