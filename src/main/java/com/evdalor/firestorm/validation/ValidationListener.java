package com.evdalor.firestorm.validation;

/**
 * Receives the problems a ProjectValidator finds.
 */
public interface ValidationListener
{
	/** @param message names the object and what is wrong with it */
	void error(String message);
}
