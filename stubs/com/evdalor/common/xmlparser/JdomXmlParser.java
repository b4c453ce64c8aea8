// Stand-in for the maker's XML wrapper library (com.evdalor.common.xmlparser), backed by JDOM 2.
package com.evdalor.common.xmlparser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Attribute;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * The JDOM 2 parser with its Document and Element views.
 */
class JdomXmlParser implements XmlParser
{
	public Document parse(File file) throws XmlParserException
	{
		try
		{
			return new JdomDocument(new SAXBuilder().build(file));
		}
		catch (JDOMException e)
		{
			throw new XmlParserException("Failed to parse " + file.getAbsolutePath() + ": "
				+ e.getMessage());
		}
		catch (IOException e)
		{
			throw new XmlParserException("Failed to read " + file.getAbsolutePath() + ": " + e.getMessage());
		}
	}

	public Document createDocument(String rootName)
	{
		return new JdomDocument(new org.jdom2.Document(new org.jdom2.Element(rootName)));
	}

	static class JdomDocument implements Document
	{
		org.jdom2.Document doc;

		JdomDocument(org.jdom2.Document doc)
		{
			this.doc = doc;
		}

		public Element getRootElement()
		{
			return new JdomElement(doc.getRootElement());
		}

		public void write(File file) throws IOException
		{
			OutputStream out = new FileOutputStream(file);
			try
			{
				new XMLOutputter(Format.getPrettyFormat()).output(doc, out);
			}
			finally
			{
				out.close();
			}
		}
	}

	static class JdomElement implements Element
	{
		org.jdom2.Element e;

		JdomElement(org.jdom2.Element e)
		{
			this.e = e;
		}

		public String getName()
		{
			return e.getName();
		}

		public String getTextContent()
		{
			return e.getText();
		}

		public Map getAttributeMap()
		{
			Map map = new HashMap();
			List attr = e.getAttributes();
			for (int i = 0; i < attr.size(); i++)
				map.put(((Attribute) attr.get(i)).getName(), ((Attribute) attr.get(i)).getValue());
			return map;
		}

		public Element[] getElements()
		{
			List child = e.getChildren();
			Element[] ret = new Element[child.size()];
			for (int i = 0; i < ret.length; i++)
				ret[i] = new JdomElement((org.jdom2.Element) child.get(i));
			return ret;
		}

		public Element addElement(String name)
		{
			org.jdom2.Element child = new org.jdom2.Element(name);
			e.addContent(child);
			return new JdomElement(child);
		}

		public void setAttribute(String name, String value)
		{
			e.setAttribute(name, value);
		}
	}
}
