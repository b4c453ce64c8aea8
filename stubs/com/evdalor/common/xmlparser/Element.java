// Stand-in for the maker's XML wrapper library (com.evdalor.common.xmlparser), backed by JDOM 2.
package com.evdalor.common.xmlparser;

import java.util.Map;

/**
 * An XML element: name, text, attributes and child elements in document order.
 */
public interface Element
{
	String getName();

	/** The text directly inside this element (whitespace between children included). */
	String getTextContent();

	/** Attribute name (String) to value (String). */
	Map getAttributeMap();

	Element[] getElements();

	/** Appends a new child element and returns it. */
	Element addElement(String name);

	void setAttribute(String name, String value);
}
