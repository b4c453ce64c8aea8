/*
 * Keeps every message given to error() in arrival order, duplicates included.
 */
package com.evdalor.firestorm.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the messages of a validation.
 */
public class DefaultValidationListener implements ValidationListener
{
	protected List messages = new ArrayList();

	public void error(String message)
	{
		messages.add(message);
	}

	/** @return the messages (String) in the order found, empty when the project is valid */
	public List getErrorMessagesAsList()
	{
		// Returns the list itself, not a copy, so errors reported later also appear in it.
		return messages;
	}
}
