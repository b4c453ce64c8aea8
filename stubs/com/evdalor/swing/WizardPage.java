// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

/**
 * A wizard step: a property sheet with a description shown above it.
 */
public interface WizardPage extends PropertySheet
{
	String getDescription();
}
