/*
 * Checked exception that carries only a message, with no cause, for a failed generation run.
 */
package com.evdalor.firestorm.api.codegen;

/**
 * Thrown by a provider when code generation fails; the message says why.
 */
public class CodeGenException extends Exception
{
	public CodeGenException(String message)
	{
		super(message);
	}
}
