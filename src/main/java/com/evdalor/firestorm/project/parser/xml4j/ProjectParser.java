/*
 * Converts a whole Project to and from an XML tree built through the JDOM-backed XmlParserFactory.
 * It clones a project by writing that tree and reading it straight back. Writing walks the
 * project, database, tables, views, procedures, custom DAOs and import settings in model order,
 * turning every value into an attribute through set. Reading mirrors this with str, num, flag and
 * get, keyed on element and attribute names that must match on both sides. The parser holds no
 * state between calls.
 */
package com.evdalor.firestorm.project.parser.xml4j;

import com.evdalor.common.xmlparser.Document;
import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.common.xmlparser.XmlParserFactory;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.DaoField;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.ProcedureDaoResultSet;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.SqlParameterSet;
import com.evdalor.firestorm.project.dom.SqlResultSet;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.firestorm.project.parser.ProjectParserException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads and writes project files. Each model object is one XML element with its properties as
 * attributes (left out when null or empty, except provider and option names: the editors take ""
 * as a name) and its parts as child elements in model order;
 * providers and their option names come sorted, so the same project always gives the same XML.
 */
public class ProjectParser
{
	/** The settings are not needed to read or write a project. */
	public ProjectParser(FireStormConfig config)
	{
	}

	public Project readProject(File file) throws IOException, ProjectParserException
	{
		Document doc;
		try
		{
			// Only XmlParserException is translated here; its message is kept and its stack trace
			// dropped.
			doc = XmlParserFactory.createUsingJdom().parse(file);
		}
		catch (XmlParserException e)
		{
			throw new ProjectParserException(e.getMessage());
		}
		// read checks the root element, so well-formed XML of another kind fails there with "is
		// not a project file".
		return read(doc.getRootElement(), file);
	}

	public void writeProject(Project project, File file) throws IOException
	{
		// Limit 0 writes every table, view, procedure and custom DAO.
		toXml(project, 0).write(file);
	}

	/**
	 * A deep copy made through the XML form. A restriction above 0 keeps at most that many
	 * tables, views, procedures and custom DAOs each.
	 */
	public Project cloneProject(Project project, int restriction) throws ProjectParserException
	{
		// Example: restriction 2 on five tables and one view keeps the first two tables and the
		// view, each kind capped on its own; columns, keys and finders inside a kept table are
		// never cut. The copy shares the original's project file, and values the XML normalises,
		// such as "" becoming null, change in the copy too.
		return read(toXml(project, restriction).getRootElement(), project.getProjectFile());
	}

	public Document toXml(Project project)
	{
		return toXml(project, 0);
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//  writing
	////////////////////////////////////////////////////////////////////////////////////////////

	protected Document toXml(Project project, int limit)
	{
		// The root is named "project", the name read requires.
		Document doc = XmlParserFactory.createUsingJdom().createDocument("project");
		Element e = doc.getRootElement();
		set(e, "name", project.getName());
		set(e, "description", project.getDescription());
		set(e, "defaultProvider", project.getDefaultProvider());
		// A project without a database or import settings gets no such child, and read then leaves
		// those properties unset.
		if (project.getDatabase() != null)
			writeDatabase(e.addElement("database"), project.getDatabase(), limit);
		if (project.getDbImportConfig() != null)
			writeImportConfig(e.addElement("dbImport"), project.getDbImportConfig());
		String[] provider = project.getProviderNames();
		for (int i = 0; i < provider.length; i++)
		{
			Element p = e.addElement("provider");
			p.setAttribute("name", provider[i]);
			// The TreeMap copy sorts the options by name without changing the project's own map.
			Iterator it = new TreeMap(project.getProviderOptions(provider[i], false)).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				Element o = p.addElement("option");
				o.setAttribute("name", (String) entry.getKey());
				// A null value gets no value attribute and reads back as null; other values are
				// written as toString text, so they come back as Strings.
				if (entry.getValue() != null)
					o.setAttribute("value", entry.getValue().toString());
			}
		}
		return doc;
	}

	protected void writeDatabase(Element e, Database db, int limit)
	{
		set(e, "targetDbVendor", db.getTargetDbVendor());
		set(e, "catalogName", db.getCatalogName());
		set(e, "schemaName", db.getSchemaName());
		TableDao[] table = db.getTableList();
		for (int i = 0; i < count(table.length, limit); i++)
			writeTable(e.addElement("table"), table[i]);
		ViewDao[] view = db.getViewList();
		for (int i = 0; i < count(view.length, limit); i++)
			writeTable(e.addElement("view"), view[i]);
		ProcedureDao[] proc = db.getProcedureList();
		for (int i = 0; i < count(proc.length, limit); i++)
		{
			Element p = e.addElement("procedure");
			set(p, "sqlName", proc[i].getSqlName());
			set(p, "javaName", proc[i].getJavaName());
			set(p, "sqlPackage", proc[i].getSqlPackageName());
			set(p, "implementationText", proc[i].getImplementationText());
			set(p, "multiRow", proc[i].isMultiRow());
			set(p, "returnType", proc[i].getReturnType());
			writeParameters(p, proc[i].getParameterSet());
			// The resultSet element is written even when empty. readColumns takes its first
			// resultSet child, so procedure columns never mix with a refcursor's columns, which
			// sit one level deeper under a parameter.
			writeColumns(p.addElement("resultSet"), proc[i].getResultSet());
		}
		CustomDao[] custom = db.getCustomList();
		for (int i = 0; i < count(custom.length, limit); i++)
		{
			Element c = e.addElement("custom");
			set(c, "javaName", custom[i].getJavaName());
			set(c, "sql", custom[i].getSql());
			set(c, "type", custom[i].getType());
			set(c, "multiRow", custom[i].isMultiRow());
			writeParameters(c, custom[i].getParameterSet());
			writeColumns(c.addElement("resultSet"), custom[i].getResultSet());
		}
	}

	protected void writeTable(Element e, TableDao table)
	{
		set(e, "sqlName", table.getSqlName());
		set(e, "javaName", table.getJavaName());
		TableDaoColumn[] col = table.getColumnList();
		for (int i = 0; i < col.length; i++)
		{
			Element c = e.addElement("column");
			set(c, "sqlName", col[i].getSqlName());
			set(c, "sqlType", col[i].getSqlType());
			set(c, "javaName", col[i].getJavaName());
			set(c, "javaType", col[i].getJavaType());
			set(c, "jdbcType", col[i].getJdbcType());
			set(c, "precision", col[i].getPrecision());
			set(c, "scale", col[i].getScale());
			set(c, "nullable", col[i].isNullable());
			set(c, "unique", col[i].isUnique());
			set(c, "autoIncrement", col[i].isAutoIncrement());
			set(c, "sequenceName", col[i].getSequenceName());
			set(c, "defaultJavaValue", col[i].getDefaultJavaValue());
		}
		// A key with no columns still writes an empty primaryKey element; after reading,
		// getPrimaryKey is non-null and hasPrimaryKey false, as before writing.
		if (table.getPrimaryKey() != null)
		{
			Element pk = e.addElement("primaryKey");
			String[] key = table.getPrimaryKey().getColumnList();
			for (int i = 0; i < key.length; i++)
				set(pk.addElement("keyColumn"), "sqlName", key[i]);
		}
		ForeignKey[] fk = table.getForeignKeyList();
		for (int i = 0; i < fk.length; i++)
		{
			Element f = e.addElement("foreignKey");
			set(f, "referencedTable", fk[i].getReferencedTable());
			set(f, "cardinality", fk[i].getCardinality());
			set(f, "navChildToParent", fk[i].isNavChildToParent());
			set(f, "navParentToChild", fk[i].isNavParentToChild());
			set(f, "navToParentTerm", fk[i].getNavToParentTerm());
			set(f, "navToChildTerm", fk[i].getNavToChildTerm());
			ForeignKeyColumn[] pair = fk[i].getColumnList();
			for (int j = 0; j < pair.length; j++)
			{
				Element p = f.addElement("fkColumn");
				set(p, "sqlName", pair[j].getSqlName());
				set(p, "refSqlName", pair[j].getRefSqlName());
			}
		}
		TableDaoFinder[] finder = table.getFinderList();
		for (int i = 0; i < finder.length; i++)
		{
			Element f = e.addElement("finder");
			set(f, "name", finder[i].getName());
			set(f, "sql", finder[i].getSql());
			set(f, "orderBy", finder[i].getOrderBy());
			set(f, "queryType", finder[i].getQueryType());
			set(f, "multiFinder", finder[i].isMultiFinder());
			set(f, "primaryKeyFinder", finder[i].isPrimaryKeyFinder());
			writeParameters(f, finder[i].getParameterSet());
		}
	}

	protected void writeParameters(Element e, SqlParameterSet set)
	{
		SqlParameter[] param = set.getParameterList();
		for (int i = 0; i < param.length; i++)
		{
			Element p = writeField(e.addElement("parameter"), param[i]);
			set(p, "direction", param[i].getDirection());
			// A parameter without a refcursor writes no refcursor element, and readParameters then
			// leaves it null.
			if (param[i].getRefcursor() != null)
				writeColumns(p.addElement("refcursor"), param[i].getRefcursor());
		}
	}

	protected void writeColumns(Element e, SqlResultSet rs)
	{
		SqlColumn[] col = rs.getColumnList();
		for (int i = 0; i < col.length; i++)
			writeField(e.addElement("column"), col[i]);
	}

	protected Element writeField(Element e, DaoField field)
	{
		set(e, "javaName", field.getJavaName());
		set(e, "javaType", field.getJavaType());
		set(e, "jdbcType", field.getJdbcType());
		// Returned so that writeParameters can add direction and refcursor to the same parameter
		// element.
		return e;
	}

	protected void writeImportConfig(Element e, DbImportConfig c)
	{
		set(e, "jdbcDatasourceName", c.getJdbcDatasourceName());
		set(e, "jdbcCatalogName", c.getJdbcCatalogName());
		set(e, "jdbcSchemaName", c.getJdbcSchemaName());
		set(e, "sqlImportFile", c.getSqlImportFile());
		set(e, "sqlImportPlatform", c.getSqlImportPlatform());
		set(e, "importTables", c.isImportTables());
		set(e, "importViews", c.isImportViews());
		set(e, "importProcedures", c.isImportProcedures());
		set(e, "preferObjects", c.isPreferObjects());
		set(e, "mapToBigObjectTypes", c.isMapToBigObjectTypes());
		set(e, "verbose", c.isVerbose());
		set(e, "importNew", c.isImportNew());
		set(e, "overwriteExisting", c.isOverwriteExisting());
		set(e, "removeDeleted", c.isRemoveDeleted());
		set(e, "treatUniqueIndexAsPk", c.isTreatUniqueIndexAsPk());
		String[] name = c.getImportedObjects();
		// A null list writes nothing and reads back as an empty array.
		for (int i = 0; name != null && i < name.length; i++)
			set(e.addElement("importedObject"), "name", name[i]);
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//  reading
	////////////////////////////////////////////////////////////////////////////////////////////

	protected Project read(Element root, File file) throws ProjectParserException
	{
		// Checked before the try, so this message is not wrapped in the "Invalid project file"
		// text.
		if (!root.getName().equals("project"))
			throw new ProjectParserException(file + " is not a project file");
		try
		{
			Project project = new Project();
			project.setProjectFile(file);
			project.setName(str(root, "name"));
			project.setDescription(str(root, "description"));
			project.setDefaultProvider(str(root, "defaultProvider"));
			Element[] db = get(root, "database");
			// Only the first database element is read and later ones are ignored; the same holds
			// for dbImport, primaryKey, resultSet and refcursor.
			if (db.length > 0)
				project.setDatabase(readDatabase(db[0]));
			Element[] imp = get(root, "dbImport");
			if (imp.length > 0)
				project.setDbImportConfig(readImportConfig(imp[0]));
			Element[] provider = get(root, "provider");
			for (int i = 0; i < provider.length; i++)
			{
				// A HashMap drops the sorted order; a repeated option name keeps its last value.
				Map option = new HashMap();
				Element[] o = get(provider[i], "option");
				for (int j = 0; j < o.length; j++)
					option.put(str(o[j], "name"), str(o[j], "value"));
				project.setProviderOptions(str(provider[i], "name"), option);
			}
			return project;
		}
		catch (RuntimeException e)
		{
			// Wraps failures raised while building the model, such as the NumberFormatException
			// from num, with the file name and the exception text.
			throw new ProjectParserException("Invalid project file " + file + ": " + e);
		}
	}

	protected Database readDatabase(Element e)
	{
		Database db = new Database();
		db.setTargetDbVendor(str(e, "targetDbVendor"));
		db.setCatalogName(str(e, "catalogName"));
		db.setSchemaName(str(e, "schemaName"));
		Element[] t = get(e, "table");
		for (int i = 0; i < t.length; i++)
			db.addTable(readTable(t[i], new TableDao(str(t[i], "sqlName"))));
		Element[] v = get(e, "view");
		for (int i = 0; i < v.length; i++)
			db.addView((ViewDao) readTable(v[i], new ViewDao(str(v[i], "sqlName"))));
		Element[] p = get(e, "procedure");
		for (int i = 0; i < p.length; i++)
		{
			ProcedureDao proc = new ProcedureDao(str(p[i], "sqlName"));
			proc.setJavaName(str(p[i], "javaName"));
			proc.setSqlPackage(str(p[i], "sqlPackage"));
			proc.setImplementationText(str(p[i], "implementationText"));
			proc.setMultiRow(flag(p[i], "multiRow"));
			proc.setReturnType(num(p[i], "returnType"));
			readParameters(p[i], proc.getParameterSet());
			readColumns(p[i], proc.getResultSet());
			db.addProcedure(proc);
		}
		Element[] c = get(e, "custom");
		for (int i = 0; i < c.length; i++)
		{
			// Custom DAOs are keyed by Java name, since they carry no sqlName attribute.
			CustomDao custom = new CustomDao(str(c[i], "javaName"));
			custom.setSql(str(c[i], "sql"));
			custom.setType(num(c[i], "type"));
			custom.setMultiRow(flag(c[i], "multiRow"));
			readParameters(c[i], custom.getParameterSet());
			readColumns(c[i], custom.getResultSet());
			db.addCustomSql(custom);
		}
		return db;
	}

	protected TableDao readTable(Element e, TableDao table)
	{
		table.setJavaName(str(e, "javaName"));
		Element[] c = get(e, "column");
		for (int i = 0; i < c.length; i++)
		{
			TableDaoColumn col = new TableDaoColumn(str(c[i], "sqlName"));
			col.setSqlType(str(c[i], "sqlType"));
			col.setJavaName(str(c[i], "javaName"));
			col.setJavaType(str(c[i], "javaType"));
			col.setJdbcType(num(c[i], "jdbcType"));
			col.setPrecision(num(c[i], "precision"));
			col.setScale(num(c[i], "scale"));
			// A column element without nullable reads as not nullable, although a new
			// TableDaoColumn starts nullable.
			col.setNullable(flag(c[i], "nullable"));
			col.setUnique(flag(c[i], "unique"));
			col.setAutoIncrement(flag(c[i], "autoIncrement"));
			col.setSequenceName(str(c[i], "sequenceName"));
			col.setDefaultJavaValue(str(c[i], "defaultJavaValue"));
			table.addColumn(col);
		}
		Element[] pk = get(e, "primaryKey");
		if (pk.length > 0)
		{
			PrimaryKey key = table.createPrimaryKey();
			Element[] k = get(pk[0], "keyColumn");
			for (int i = 0; i < k.length; i++)
				key.addColumn(str(k[i], "sqlName"));
			// Set even when there are no keyColumn elements, matching what writeTable produced.
			table.setPrimaryKey(key);
		}
		Element[] f = get(e, "foreignKey");
		for (int i = 0; i < f.length; i++)
		{
			ForeignKey fk = new ForeignKey();
			fk.setReferencedTable(str(f[i], "referencedTable"));
			fk.setCardinality(num(f[i], "cardinality"));
			fk.setNavChildToParent(flag(f[i], "navChildToParent"));
			fk.setNavParentToChild(flag(f[i], "navParentToChild"));
			fk.setNavToParentTerm(str(f[i], "navToParentTerm"));
			fk.setNavToChildTerm(str(f[i], "navToChildTerm"));
			Element[] p = get(f[i], "fkColumn");
			for (int j = 0; j < p.length; j++)
				fk.addColumn(new ForeignKeyColumn(str(p[j], "sqlName"), str(p[j], "refSqlName")));
			table.addForeignKey(fk);
		}
		Element[] q = get(e, "finder");
		for (int i = 0; i < q.length; i++)
		{
			TableDaoFinder finder = new TableDaoFinder(str(q[i], "name"));
			finder.setSql(str(q[i], "sql"));
			finder.setOrderBy(str(q[i], "orderBy"));
			// A finder element without queryType fails in num instead of falling back to
			// QUERY_WHERE.
			finder.setQueryType(num(q[i], "queryType"));
			finder.setMultiFinder(flag(q[i], "multiFinder"));
			finder.setPrimaryKeyFinder(flag(q[i], "primaryKeyFinder"));
			readParameters(q[i], finder.getParameterSet());
			table.addFinder(finder);
		}
		return table;
	}

	protected void readParameters(Element e, SqlParameterSet set)
	{
		Element[] p = get(e, "parameter");
		for (int i = 0; i < p.length; i++)
		{
			// readField returns the object it was given, so the cast restores the SqlParameter
			// type.
			SqlParameter param = (SqlParameter) readField(p[i], new SqlParameter());
			param.setDirection(num(p[i], "direction"));
			Element[] ref = get(p[i], "refcursor");
			if (ref.length > 0)
			{
				param.setRefcursor(new ProcedureDaoResultSet());
				readColumns(ref[0], param.getRefcursor());
			}
			set.addParameter(param);
		}
	}

	/** Reads the columns of e's resultSet child or, for a refcursor, of e itself. */
	protected void readColumns(Element e, SqlResultSet rs)
	{
		Element[] r = get(e, "resultSet");
		// get looks only at direct children, so the columns of a procedure's parameter refcursors
		// are never taken as its result set columns.
		Element[] c = get(r.length > 0 ? r[0] : e, "column");
		for (int i = 0; i < c.length; i++)
			rs.addColumn((SqlColumn) readField(c[i], new SqlColumn()));
	}

	protected DaoField readField(Element e, DaoField field)
	{
		field.setJavaName(str(e, "javaName"));
		field.setJavaType(str(e, "javaType"));
		field.setJdbcType(num(e, "jdbcType"));
		return field;
	}

	protected DbImportConfig readImportConfig(Element e)
	{
		DbImportConfig c = new DbImportConfig();
		c.setJdbcDatasourceName(str(e, "jdbcDatasourceName"));
		c.setJdbcCatalogName(str(e, "jdbcCatalogName"));
		c.setJdbcSchemaName(str(e, "jdbcSchemaName"));
		c.setSqlImportFile(str(e, "sqlImportFile"));
		c.setSqlImportPlatform(str(e, "sqlImportPlatform"));
		c.setImportTables(flag(e, "importTables"));
		c.setImportViews(flag(e, "importViews"));
		c.setImportProcedures(flag(e, "importProcedures"));
		c.setPreferObjects(flag(e, "preferObjects"));
		c.setMapToBigObjectTypes(flag(e, "mapToBigObjectTypes"));
		c.setVerbose(flag(e, "verbose"));
		c.setImportNew(flag(e, "importNew"));
		c.setOverwriteExisting(flag(e, "overwriteExisting"));
		c.setRemoveDeleted(flag(e, "removeDeleted"));
		c.setTreatUniqueIndexAsPk(flag(e, "treatUniqueIndexAsPk"));
		Element[] o = get(e, "importedObject");
		String[] name = new String[o.length];
		for (int i = 0; i < o.length; i++)
			name[i] = str(o[i], "name");
		// Always an array, empty when there are no importedObject elements, even if the written
		// config held null.
		c.setImportedObjects(name);
		return c;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//  utility methods
	////////////////////////////////////////////////////////////////////////////////////////////

	protected static int count(int length, int limit)
	{
		// Example: count(5, 2) is 2, count(1, 3) is 1, and count(5, 0), or any limit below 1, is
		// 5.
		return limit > 0 ? Math.min(length, limit) : length;
	}

	/** Sets the attribute, or leaves it out for null or "", which the editors give for null. */
	protected static void set(Element e, String name, Object value)
	{
		// A Boolean becomes "true" or "false" and an int always has digits, so only string
		// properties can go missing; since str gives null for a missing attribute, both "" and
		// null read back as null.
		if (value != null && value.toString().length() > 0)
			e.setAttribute(name, value.toString());
	}

	protected static String str(Element e, String name)
	{
		// A missing attribute gives null; the map value is cast, so attribute values must be
		// Strings.
		return (String) e.getAttributeMap().get(name);
	}

	protected static int num(Element e, String name)
	{
		// parseInt rejects null and non-numeric text with NumberFormatException, so every int
		// attribute is required on reading.
		return Integer.parseInt(str(e, name));
	}

	protected static boolean flag(Element e, String name)
	{
		// Constant first, so a missing attribute gives false rather than a NullPointerException.
		return "true".equals(str(e, name));
	}

	/** The child elements with the given name, in document order. */
	protected static Element[] get(Element e, String name)
	{
		List ret = new ArrayList();
		Element[] child = e.getElements();
		for (int i = 0; i < child.length; i++)
			if (child[i].getName().equals(name))
				ret.add(child[i]);
		// Never null; an element with no matching children gives an empty array, which callers
		// check by length.
		return (Element[]) ret.toArray(new Element[ret.size()]);
	}
}
