/*
 * Generates for each table the bean class, its local and local home interfaces, and a key class
 * when the key spans several columns. It returns the entity element that finish collects into
 * ejb-jar.xml. One pass over the column pairs drives accessors, create arguments and cmp-field
 * entries, so all share the same order and types. Finders are translated from their SQL into EJB
 * QL against the abstract schema named after the class.
 */
package com.evdalor.firestorm.codegen.j2ee;

import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.codegen.TableProvider;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.jingo.source.helper.SourceHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J2EE application: per table an EJB 2 container-managed entity bean (abstract bean class with
 * abstract accessors, local and local home interfaces with findByPrimaryKey and one finder per
 * finder in EJB QL, a primary key class for composite keys) and the ejb-jar.xml declaring them.
 */
public class J2eeProvider extends TableProvider
{
	private static final String IMPORTS = "import javax.ejb.*;\n\n";

	public String getProviderId()
	{
		return "j2ee";
	}

	public String getDescription()
	{
		return "Generate J2EE Application";
	}

	protected String start(Project project, ProviderOptions options)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\" xmlns:xsi="
			+ "\"http://www.w3.org/2001/XMLSchema-instance\"\n\txsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee "
			+ "http://java.sun.com/xml/ns/j2ee/ejb-jar_2_1.xsd\" version=\"2.1\">\n\t<enterprise-beans>\n";
	}

	/**
	 * Writes META-INF/ejb-jar.xml declaring the beans.
	 */
	protected void finish(Project project, ProviderOptions options, String list) throws CodeGenException
	{
		writeFile(options, "META-INF/ejb-jar.xml", list + "\t</enterprise-beans>\n</ejb-jar>\n");
	}

	/**
	 * Writes the bean class, its interfaces and key class.
	 *
	 * @return its entity element of ejb-jar.xml
	 */
	protected String generateTable(ProviderOptions options, Database db, TableDao table) throws CodeGenException
	{
		String name = getClassName(table);
		TableDaoColumn[] col = table.getColumnList();
		TableDaoColumn[] key = keyColumns(table);
		String[][] field = fields(col);
		// Starts as the generated key class name; a single-column key replaces it with that
		// column's boxed Java type.
		String keyClass = name + "Key";
		if (key.length == 1)
		{
			for (int i = 0; i < col.length; i++)
			{
				// Boxing also rewrites the field pair, so an int id becomes java.lang.Integer in
				// the accessors, the create arguments and the key class alike.
				if (col[i] == key[0])
					keyClass = field[i][0] = box(field[i][0]);
			}
		}
		String qualified = joinPackage(options.getPackageName(), name);
		StringBuffer entity = new StringBuffer("\t\t<entity>\n\t\t\t<description>" + xml(label(table))
			+ "</description>\n\t\t\t<ejb-name>" + name + "</ejb-name>\n\t\t\t<local-home>" + qualified + "LocalHome</local-home>\n\t\t\t<local>" + qualified
			+ "Local</local>\n\t\t\t<ejb-class>" + qualified + "Bean</ejb-class>\n\t\t\t<persistence-type>Container"
			+ "</persistence-type>\n\t\t\t<prim-key-class>" + (key.length == 1 ? keyClass : qualified + "Key")
			+ "</prim-key-class>\n\t\t\t<reentrant>false</reentrant>\n\t\t\t<cmp-version>2.x</cmp-version>\n"
			+ "\t\t\t<abstract-schema-name>" + name + "</abstract-schema-name>\n");
		StringBuffer bean = new StringBuffer(IMPORTS + "/** CMP entity bean of " + label(table) + ". */\n"
			+ "public abstract class " + name + "Bean implements EntityBean\n{\n\tprotected EntityContext context;\n");
		StringBuffer local = new StringBuffer(IMPORTS + "/** Local interface of the " + name + " bean. */\n"
			+ "public interface " + name + "Local extends EJBLocalObject\n{\n");
		StringBuffer create = new StringBuffer();
		for (int i = 0; i < col.length; i++)
		{
			String cap = SourceHelper.capitalize(field[i][1]);
			String getter = field[i][0] + " get" + cap + "()";
			String setter = "void set" + cap + "(" + field[i][0] + " value)";
			bean.append("\n\tpublic abstract " + getter + ";\n\n\tpublic abstract " + setter + ";\n");
			// The local interface exposes setters only for columns outside the primary key, while
			// the bean keeps abstract setters for every column, which ejbCreate uses.
			local.append((i > 0 ? "\n\t" : "\t") + getter + ";\n" + (table.isPrimaryKeyColumn(col[i].getSqlName()) ? ""
				: "\n\t" + setter + ";\n"));
			create.append("\t\tset" + cap + "(" + field[i][1] + ");\n");
			entity.append("\t\t\t<cmp-field>\n\t\t\t\t<description>" + xml(col[i].getSqlName())
				+ "</description>\n\t\t\t\t<field-name>" + field[i][1] + "</field-name>\n\t\t\t</cmp-field>\n");
		}
		if (key.length == 1)
			entity.append("\t\t\t<primkey-field>" + getFieldName(key[0]) + "</primkey-field>\n");
		String args = join(field, true);
		// ejbCreate sets every field through the abstract setters and returns null, as EJB 2
		// container-managed persistence expects; create therefore takes one argument per column.
		bean.append("\n\tpublic " + keyClass + " ejbCreate(" + args + ") throws CreateException\n\t{\n" + create
			+ "\t\treturn null;\n\t}\n\n\tpublic void ejbPostCreate(" + args + ")\n\t{\n\t}\n\n"
			+ "\tpublic void setEntityContext(EntityContext context)\n\t{\n\t\tthis.context = context;\n\t}\n\n"
			+ "\tpublic void unsetEntityContext()\n\t{\n\t\tcontext = null;\n\t}\n");
		String[] callback = {"ejbActivate", "ejbPassivate", "ejbLoad", "ejbStore", "ejbRemove"};
		for (int i = 0; i < callback.length; i++)
			bean.append("\n\tpublic void " + callback[i] + "()\n\t{\n\t}\n");
		StringBuffer home = new StringBuffer(IMPORTS + "/** Local home interface of the " + name + " bean. */\n"
			+ "public interface " + name + "LocalHome extends EJBLocalHome\n{\n\t" + name + "Local create(" + args
			+ ") throws CreateException;\n\n\t" + name + "Local findByPrimaryKey(" + keyClass
			+ " key) throws FinderException;\n");
		TableDaoFinder[] finder = table.getFinderList();
		for (int i = 0; i < finder.length; i++)
		{
			// Primary key finders are skipped because findByPrimaryKey is always declared in the
			// home interface above.
			if (finder[i].isPrimaryKeyFinder() || finder[i].getName().equals("findByPrimaryKey"))
				continue;
			SqlParameter[] param = finder[i].getParameterSet().getParameterList();
			// Multi finders return java.util.Collection and the others the local interface, with
			// parameters in the finder's declared order.
			home.append("\n\t" + (finder[i].isMultiFinder() ? "java.util.Collection " : name + "Local ")
				+ finder[i].getName() + "(" + join(fields(param), true)
				+ ") throws FinderException;\n");
			entity.append("\t\t\t<query>\n\t\t\t\t<description>" + xml(finder[i].getSql()) + "</description>\n"
				+ "\t\t\t\t<query-method>\n\t\t\t\t\t<method-name>" + finder[i].getName() + "</method-name>\n"
				+ "\t\t\t\t\t<method-params>\n");
			// The method-param entries list the Java types in the same order as the home method's
			// parameters, which is how the query is matched to that method.
			for (int p = 0; p < param.length; p++)
				entity.append("\t\t\t\t\t\t<method-param>" + param[p].getJavaType() + "</method-param>\n");
			entity.append("\t\t\t\t\t</method-params>\n\t\t\t\t</query-method>\n\t\t\t\t<ejb-ql>"
				+ xml(ejbQl(table, name, finder[i], param)) + "</ejb-ql>\n\t\t\t</query>\n");
		}
		entity.append("\t\t</entity>\n");
		writeJavaFile(options, null, name + "Bean", bean.append("}\n").toString());
		writeJavaFile(options, null, name + "Local", local.append("}\n").toString());
		writeJavaFile(options, null, name + "LocalHome", home.append("}\n").toString());
		// Only a composite key gets its own class; with a single key, keyClass already names a
		// boxed type.
		if (key.length > 1)
			writeKey(options, keyClass, fields(key));
		return entity.toString();
	}

	/**
	 * Writes the primary key class: public fields named as the key's CMP fields, equals, hashCode.
	 */
	private void writeKey(ProviderOptions options, String name, String[][] field) throws CodeGenException
	{
		// The name ends with Key, so dropping its last three characters recovers the bean name, as
		// PersonKey gives Person.
		StringBuffer sb = new StringBuffer("/** Primary key of the " + name.substring(0, name.length() - 3)
			+ " bean. */\npublic class " + name + " implements java.io.Serializable\n{\n");
		StringBuffer set = new StringBuffer();
		for (int i = 0; i < field.length; i++)
		{
			sb.append("\tpublic " + field[i][0] + " " + field[i][1] + ";\n");
			set.append("\t\tthis." + field[i][1] + " = " + field[i][1] + ";\n");
		}
		sb.append("\n\tpublic " + name + "()\n\t{\n\t}\n\n\tpublic " + name + "(" + join(field, true)
			+ ")\n\t{\n" + set + "\t}\n" + equalsHashCode(name, field));
		writeJavaFile(options, null, name, sb.append("}\n").toString());
	}

	/**
	 * @return the finder in EJB QL: its WHERE clause (of its SELECT) and order by with the column
	 * names as CMP fields of o and the :name parameters as ?n
	 */
	private String ejbQl(TableDao table, String schema, TableDaoFinder finder, SqlParameter[] param)
		throws CodeGenException
	{
		String sql = finder.getSql() == null ? "" : finder.getSql();
		if (finder.getQueryType() == TableDaoFinder.QUERY_SELECT)
		{
			// Case-insensitive, with the dot matching newlines; the lazy prefix stops at the first
			// whole word WHERE, so SELECT * FROM T WHERE A = :a ORDER BY B leaves the condition A
			// = :a ORDER BY B.
			Matcher where = Pattern.compile("(?is).*?\\bWHERE\\b(.*)").matcher(sql);
			// A SELECT without WHERE yields no condition; for other query types the whole SQL is
			// kept as the condition.
			sql = where.matches() ? where.group(1).trim() : "";
		}
		// Parameters become ?1, ?2 and so on by their position in the finder's parameter list,
		// matching the method-param order.
		sql = (isEmpty(sql) ? "" : " WHERE " + numberedSql(sql, param, "finder " + finder.getName() + " of "
			+ table.getSqlName())) + (isEmpty(finder.getOrderBy()) ? "" : " ORDER BY " + finder.getOrderBy());
		// Quoted literals are matched whole so words inside them are never rewritten; every other
		// identifier is compared with the column names.
		Matcher word = Pattern.compile("'[^']*'|[A-Za-z_][A-Za-z0-9_$]*").matcher(sql);
		StringBuffer sb = new StringBuffer("SELECT OBJECT(o) FROM " + schema + " o");
		TableDaoColumn[] col = table.getColumnList();
		while (word.find())
		{
			String text = word.group();
			for (int i = 0; i < col.length; i++)
			{
				// Matching ignores case, so column A with field a turns A = ?1 into o.a = ?1,
				// giving SELECT OBJECT(o) FROM Person o WHERE o.a = ?1.
				if (col[i].getSqlName().equalsIgnoreCase(text))
					text = "o." + getFieldName(col[i]);
			}
			// quoteReplacement is needed because identifiers may contain $, which
			// appendReplacement would otherwise read as a group reference.
			word.appendReplacement(sb, Matcher.quoteReplacement(text));
		}
		return word.appendTail(sb).toString();
	}

	/**
	 * @return the wrapper class of a primitive type, other types as they are
	 */
	private static String box(String type)
	{
		// int and char are special cases because their wrapper names differ from the capitalized
		// primitive; long becomes java.lang.Long, and non-primitive types such as java.lang.String
		// pass unchanged.
		if (type.equals("int") || type.equals("char"))
			return type.equals("int") ? "java.lang.Integer" : "java.lang.Character";
		return type.matches("long|short|byte|double|float|boolean") ? "java.lang." + SourceHelper.capitalize(type) : type;
	}
}
