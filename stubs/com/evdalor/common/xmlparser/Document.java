// Stand-in for the maker's XML wrapper library (com.evdalor.common.xmlparser), backed by JDOM 2.
package com.evdalor.common.xmlparser;

import java.io.File;
import java.io.IOException;

/**
 * An XML document: read by XmlParser.parse or built from XmlParser.createDocument.
 */
public interface Document
{
	Element getRootElement();

	/** Writes the document to the file as indented UTF-8 XML. */
	void write(File file) throws IOException;
}
