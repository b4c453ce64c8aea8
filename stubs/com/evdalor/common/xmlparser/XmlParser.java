// Stand-in for the maker's XML wrapper library (com.evdalor.common.xmlparser), backed by JDOM 2.
package com.evdalor.common.xmlparser;

import java.io.File;

/**
 * Reads XML files into Documents and makes new, empty Documents.
 */
public interface XmlParser
{
	Document parse(File file) throws XmlParserException;

	Document createDocument(String rootName);
}
