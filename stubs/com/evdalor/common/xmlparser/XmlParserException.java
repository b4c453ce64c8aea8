// Stand-in for the maker's XML wrapper library (com.evdalor.common.xmlparser), backed by JDOM 2.
package com.evdalor.common.xmlparser;

/**
 * A file could not be read or is not well-formed XML.
 */
public class XmlParserException extends Exception
{
	public XmlParserException(String message)
	{
		super(message);
	}
}
