/*
 * Converts between the settings XML file and FireStormConfig. loadFireStormConfig parses the whole
 * file with JDOM and copies each section into a new config. Only then does it store that config as
 * the last loaded one. writeFireStormConfig rebuilds the document from scratch in the same element
 * order and overwrites the file the config came from. Missing sections read as empty lists or null
 * files, and null files are left out on writing.
 */
package com.evdalor.firestorm.config.parser;

import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.LineSeparator;
import org.jdom2.output.XMLOutputter;

/**
 * Reads and writes the settings file (XML, through JDOM 2). The config loaded last is kept, so
 * that FireStormConfigHelper can find the custom providers it lists.
 */
public class ConfigParser
{
	/** Name of the settings file in the home folder. */
	public static final String CONFIG_FILE_NAME = "firestorm-config.xml";

	/**
	 * Static, so one value is shared by the whole process; each successful load replaces it.
	 */
	protected static FireStormConfig lastLoadedConfig;

	/** @return the config loaded last, null before the first load */
	public static FireStormConfig getLastLoadedConfig()
	{
		return lastLoadedConfig;
	}

	/** Reads the settings file in the home folder. */
	public static FireStormConfig loadFireStormConfig() throws IOException, XmlParserException
	{
		// The home folder comes from FireStormConfigHelper, so the "home" system property decides
		// which file is read.
		return loadFireStormConfig(new File(FireStormConfigHelper.getFireStormHome(), CONFIG_FILE_NAME));
	}

	public static FireStormConfig loadFireStormConfig(File file) throws IOException, XmlParserException
	{
		Element root;
		try
		{
			// An unreadable file surfaces as IOException. Malformed XML becomes an
			// XmlParserException carrying the path and message but not the JDOM exception.
			root = new SAXBuilder().build(file).getRootElement();
		}
		catch (JDOMException e)
		{
			throw new XmlParserException("Failed to parse " + file.getAbsolutePath() + ": " + e.getMessage());
		}

		FireStormConfig config = new FireStormConfig();
		// Storing the file here is what later tells writeFireStormConfig where to write.
		config.setConfigFile(file.getAbsoluteFile());
		// Only the exact text true, after trimming, turns the check on; TRUE or a missing element
		// leave it off.
		config.setCheckForNewVersion("true".equals(root.getChildTextTrim("check-for-new-version")));

		// the list is written newest first, so adding from the end keeps the order
		String[] recent = texts(root.getChild("recent-files"), "file");
		for (int i = recent.length - 1; i >= 0; i--)
		{
			config.addRecentFile(new File(recent[i]));
		}

		Element paths = root.getChild("paths");
		// Without a paths element every path setting stays null, as it does for an empty entry.
		if (paths != null)
		{
			config.setJ2eeJar(file(paths, "j2ee-jar"));
			config.setHibernateJar(file(paths, "hibernate-jar"));
			config.setApacheAxisHome(file(paths, "axis-home"));
			config.setOracleJdbcJar(file(paths, "oracle-jdbc-jar"));
			config.setLog4jJar(file(paths, "log4j-jar"));
			config.setJpaJar(file(paths, "jpa-jar"));
		}

		config.setSupportedJavaTypes(texts(root.getChild("java-types"), "type"));
		config.setJdbcDriverClasspath(texts(root.getChild("jdbc-drivers"), "jar"));

		Element sources = root.getChild("data-sources");
		if (sources != null)
		{
			for (Iterator it = sources.getChildren("data-source").iterator(); it.hasNext();)
			{
				Element e = (Element) it.next();
				// A data-source without a name attribute gets a null name.
				JdbcDataSourceConfig ds = new JdbcDataSourceConfig(e.getAttributeValue("name"));
				// Driver and URL are trimmed, but user and password keep their exact text, spaces
				// included.
				ds.setDriverClass(text(e, "driver").trim());
				ds.setUrl(text(e, "url").trim());
				ds.setUser(text(e, "user"));
				ds.setPassword(text(e, "password"));
				config.getJdbcDataSourcesConfig().addDataSource(ds);
			}
		}

		Element providers = root.getChild("providers");
		if (providers != null)
		{
			for (Iterator it = providers.getChildren("provider").iterator(); it.hasNext();)
			{
				Element e = (Element) it.next();
				// A repeated id overwrites the class but keeps the map position of its first
				// appearance, as LinkedHashMap does.
				config.getCustomProviders().put(e.getAttributeValue("id"), e.getAttributeValue("class"));
			}
		}

		// Set only after everything was read, so a failing load leaves the previous config in
		// place.
		lastLoadedConfig = config;
		return config;
	}

	/** Writes the config back to the file it was read from. */
	public static void writeFireStormConfig(FireStormConfig config) throws IOException
	{
		Element root = new Element("firestorm-config");
		add(root, "check-for-new-version", String.valueOf(config.isCheckForNewVersion()));

		File[] recent = config.getRecentFiles();
		// Elements are appended in call order, so the written file lists sections in the order the
		// loader reads them.
		Element list = child(root, "recent-files");
		for (int i = 0; i < recent.length; i++)
		{
			add(list, "file", recent[i].getPath());
		}

		// The paths element is always written, even when every path is null and it ends up empty.
		Element paths = child(root, "paths");
		add(paths, "j2ee-jar", config.getJ2eeJar());
		add(paths, "hibernate-jar", config.getHibernateJar());
		add(paths, "axis-home", config.getApacheAxisHome());
		add(paths, "oracle-jdbc-jar", config.getOracleJdbcJar());
		add(paths, "log4j-jar", config.getLog4jJar());
		add(paths, "jpa-jar", config.getJpaJar());

		addAll(child(root, "java-types"), "type", config.getSupportedJavaTypes());
		addAll(child(root, "jdbc-drivers"), "jar", config.getJdbcDriverClasspath());

		JdbcDataSourceConfig[] ds = config.getJdbcDataSourcesConfig().getDataSourceList();
		list = child(root, "data-sources");
		for (int i = 0; i < ds.length; i++)
		{
			Element e = child(list, "data-source").setAttribute("name", ds[i].getName());
			add(e, "driver", ds[i].getDriverClass());
			add(e, "url", ds[i].getUrl());
			add(e, "user", ds[i].getUser());
			add(e, "password", ds[i].getPassword());
		}

		list = child(root, "providers");
		for (Iterator it = config.getCustomProviders().entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			child(list, "provider").setAttribute("id", (String) entry.getKey())
				.setAttribute("class", (String) entry.getValue());
		}

		// The config must carry a file, as one from loadFireStormConfig does. Opening the stream
		// truncates the existing settings before the new document is written.
		OutputStream out = new FileOutputStream(config.getConfigFile());
		try
		{
			Format format = Format.getPrettyFormat().setLineSeparator(LineSeparator.UNIX);
			// whitespace-only text is dropped for the indentation, other text (a password) kept as it is
			new XMLOutputter(format.setTextMode(Format.TextMode.TRIM_FULL_WHITE)).output(new Document(root), out);
		}
		finally
		{
			// Closing in finally releases the file even when output fails.
			out.close();
		}
	}

	/** @return the texts of the named children, empty when the parent is missing */
	protected static String[] texts(Element parent, String name)
	{
		if (parent == null)
		{
			return new String[0];
		}
		List children = parent.getChildren(name);
		String[] ret = new String[children.size()];
		for (int i = 0; i < ret.length; i++)
		{
			// Each entry is trimmed, so surrounding whitespace of paths and type names is lost.
			ret[i] = ((Element) children.get(i)).getTextTrim();
		}
		return ret;
	}

	/** @return the text of the named child, empty when it is missing */
	protected static String text(Element parent, String name)
	{
		String text = parent.getChildText(name);
		// Unlike texts, this text is not trimmed; callers trim where they need to.
		return text == null ? "" : text;
	}

	/** @return the named child as a file, null when it is missing or empty */
	protected static File file(Element parent, String name)
	{
		String path = text(parent, name).trim();
		// A blank path counts as unset, matching the null that add(Element, String, File) skips on
		// writing.
		return path.length() == 0 ? null : new File(path);
	}

	protected static Element child(Element parent, String name)
	{
		Element e = new Element(name);
		parent.addContent(e);
		return e;
	}

	protected static void add(Element parent, String name, String text)
	{
		child(parent, name).setText(text);
	}

	/** Adds the file's path; nothing for null. */
	protected static void add(Element parent, String name, File file)
	{
		if (file != null)
		{
			add(parent, name, file.getPath());
		}
	}

	protected static void addAll(Element parent, String name, String[] values)
	{
		for (int i = 0; i < values.length; i++)
		{
			add(parent, name, values[i]);
		}
	}
}
