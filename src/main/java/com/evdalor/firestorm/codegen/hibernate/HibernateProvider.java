/*
 * Writes for each table and view a mapping file and its bean, and returns a mapping line that
 * finish appends to the configuration opened by start. Key columns go to an id or composite-id and
 * the remaining columns to properties. Each foreign key whose parent table is found adds both a
 * many-to-one element and an extra bean property of the parent class, which keeps the mapping and
 * the bean in step.
 */
package com.evdalor.firestorm.codegen.hibernate;

import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.codegen.TableProvider;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hibernate persistence tier: per table and view a plain Java class and a mapping file (table, id
 * or composite id, properties, many-to-one for the foreign keys, the finders as named SQL
 * queries), and one hibernate.cfg.xml listing the mappings.
 */
public class HibernateProvider extends TableProvider
{
	public String getProviderId()
	{
		return "hibernate";
	}

	public String getDescription()
	{
		return "Generate Hibernate Persistence Tier";
	}

	protected boolean includesViews()
	{
		return true;
	}

	protected String start(Project project, ProviderOptions options)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE hibernate-configuration PUBLIC \"-//Hibernate/"
			+ "Hibernate Configuration DTD 3.0//EN\"\n\t\"http://www.hibernate.org/dtd/hibernate-configuration-3.0.dtd\">\n"
			+ "<hibernate-configuration>\n\t<session-factory>\n";
	}

	/**
	 * Writes hibernate.cfg.xml listing the mappings.
	 */
	protected void finish(Project project, ProviderOptions options, String list) throws CodeGenException
	{
		writeFile(options, "hibernate.cfg.xml", list + "\t</session-factory>\n</hibernate-configuration>\n");
	}

	/**
	 * Writes the class and the mapping file of a table or (immutable) view.
	 *
	 * @return the mapping element of hibernate.cfg.xml
	 */
	protected String generateTable(ProviderOptions options, Database db, TableDao table) throws CodeGenException
	{
		String name = getClassName(table);
		String pkg = options.getPackageName();
		TableDaoColumn[] key = keyColumns(table);
		List fields = new ArrayList(Arrays.asList(fields(table.getColumnList())));
		StringBuffer map = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE hibernate-mapping"
			+ " PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\"\n\t\"http://www.hibernate.org/dtd/"
			+ "hibernate-mapping-3.0.dtd\">\n"
			+ "<hibernate-mapping" + (isEmpty(pkg) ? "" : " package=\"" + pkg + "\"") + ">\n\t<class name=\"" + name
			+ "\" table=\"" + xml(table.getSqlName()) + "\"" + (table instanceof ViewDao ? " mutable=\"false\"" : "")
			+ ">\n");
		// A single key column maps to a plain id, generated by the database when it auto
		// increments and assigned by the application otherwise.
		if (key.length == 1)
			map.append("\t\t<id " + property(key[0]) + ">\n\t\t\t<generator class=\"" + (key[0].isAutoIncrement()
				? "identity" : "assigned") + "\"/>\n\t\t</id>\n");
		else
		{
			// Several key columns, including a keyless table whose columns all became the key, map
			// to a composite-id; a keyless table with one column takes the single-id branch.
			map.append("\t\t<composite-id>\n");
			for (int i = 0; i < key.length; i++)
				map.append("\t\t\t<key-property " + property(key[i]) + "/>\n");
			map.append("\t\t</composite-id>\n");
		}
		TableDaoColumn[] col = table.getColumnList();
		for (int i = 0; i < col.length; i++)
		{
			// Key columns are already mapped in the id, so only the others become properties.
			if (!Arrays.asList(key).contains(col[i]))
				map.append("\t\t<property " + property(col[i]) + "/>\n");
		}
		ForeignKey[] fk = table.getForeignKeyList();
		for (int i = 0; i < fk.length; i++)
		{
			String[] relation = relation(db, fk[i]);
			if (relation == null)
				continue;
			fields.add(relation);
			// insert and update are false because the foreign key columns are also mapped as plain
			// properties, which do the writing.
			map.append("\t\t<many-to-one name=\"" + relation[1] + "\" class=\"" + relation[0]
				+ "\" insert=\"false\" update=\"false\">\n");
			ForeignKeyColumn[] fkCol = fk[i].getColumnList();
			for (int c = 0; c < fkCol.length; c++)
				map.append("\t\t\t<column name=\"" + xml(fkCol[c].getSqlName()) + "\"/>\n");
			map.append("\t\t</many-to-one>\n");
		}
		map.append("\t</class>\n");
		TableDaoFinder[] finder = table.getFinderList();
		// Named queries are called class.finder and take their SQL from finderSql, so a finder
		// without SQL becomes a SELECT of all columns; the SQL is XML-escaped.
		for (int i = 0; i < finder.length; i++)
			map.append("\t<sql-query name=\"" + name + "." + finder[i].getName() + "\">\n\t\t<return class=\"" + name
				+ "\"/>\n\t\t" + xml(finderSql(db, table, finder[i])) + "\n\t</sql-query>\n");
		String path = folder(pkg) + name + ".hbm.xml";
		writeFile(options, path, map.append("</hibernate-mapping>\n").toString());
		String[][] field = (String[][]) fields.toArray(new String[fields.size()][]);
		// With a composite id the class itself is the identifier, so it gets equals and hashCode
		// over the key fields; the relation properties are in the bean but not in those methods.
		writeJavaFile(options, null, name, bean("/** Persistent class of " + label(table)
			+ ". */\n", name, field, null, key.length > 1 ? equalsHashCode(name, fields(key)) : ""));
		// The resource path is the same folder path the mapping file was written to.
		return "\t\t<mapping resource=\"" + path + "\"/>\n";
	}

	/**
	 * @return the name and column attributes of a column's property
	 */
	private String property(TableDaoColumn column)
	{
		return "name=\"" + getFieldName(column) + "\" column=\"" + xml(column.getSqlName()) + "\"";
	}
}
