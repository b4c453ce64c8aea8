// Stand-in for the maker's XML wrapper library (com.evdalor.common.xmlparser), backed by JDOM 2.
package com.evdalor.common.xmlparser;

/**
 * Creates XML parsers.
 */
public class XmlParserFactory
{
	public static XmlParser createUsingJdom()
	{
		return new JdomXmlParser();
	}
}
