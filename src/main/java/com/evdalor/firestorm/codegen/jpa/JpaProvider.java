/*
 * Generates JPA entity sources, one per table or view, and the persistence.xml that lists them.
 * start() returns the XML head. generateTable writes an entity, plus an id class for a composite
 * key, and returns its <class> element. finish() adds only the closing tags, so list must already
 * hold that head followed by the class elements. Column fields and foreign-key relations are kept
 * in two parallel lists, fields and annotations, which bean() combines.
 */
package com.evdalor.firestorm.codegen.jpa;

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
 * EJB 3.0 (JPA) persistence tier: per table an entity (@Table, @Id with an id class for composite
 * keys, @Column, @ManyToOne with its join columns per foreign key, the finders as named native
 * queries), views as read-only entities, and META-INF/persistence.xml listing them.
 */
public class JpaProvider extends TableProvider
{
	public String getProviderId()
	{
		return "jpa";
	}

	public String getDescription()
	{
		return "Generate EJB 3.0 (JPA) Persistence Tier";
	}

	/**
	 * Views reach generateTable too, where the ViewDao check maps their columns as insertable =
	 * false, updatable = false.
	 */
	protected boolean includesViews()
	{
		return true;
	}

	protected String start(Project project, ProviderOptions options)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n\txsi:schemaLocation=\"http://java.sun.com/xml/"
			+ "ns/persistence http://java.sun.com/xml/ns/persistence/persistence_1_0.xsd\" version=\"1.0\">\n"
			+ "\t<persistence-unit name=\"" + xml(isEmpty(project.getName()) ? "default" : project.getName()) + "\">\n";
	}

	/**
	 * Writes META-INF/persistence.xml listing the entities.
	 */
	protected void finish(Project project, ProviderOptions options, String list) throws CodeGenException
	{
		writeFile(options, "META-INF/persistence.xml", list + "\t</persistence-unit>\n</persistence>\n");
	}

	/**
	 * Writes the entity of a table or view, and its id class when the key has several columns.
	 *
	 * @return the class element of persistence.xml
	 */
	protected String generateTable(ProviderOptions options, Database db, TableDao table) throws CodeGenException
	{
		String name = getClassName(table);
		boolean view = table instanceof ViewDao;
		TableDaoColumn[] key = keyColumns(table);
		TableDaoColumn[] col = table.getColumnList();
		List fields = new ArrayList(Arrays.asList(fields(col)));
		List annotations = new ArrayList();
		// One annotation string per column, in column order, so annotations stays aligned index by
		// index with fields.
		for (int i = 0; i < col.length; i++)
		{
			boolean id = Arrays.asList(key).contains(col[i]);
			// @GeneratedValue is added only for a single-column auto-increment key; a composite
			// key, mapped through @IdClass, never gets it.
			annotations.add((id ? "\t@Id\n" : "") + (id && key.length == 1 && col[i].isAutoIncrement()
				? "\t@GeneratedValue(strategy = GenerationType.IDENTITY)\n" : "") + "\t@Column(name = "
				+ javaString(col[i].getSqlName()) + (col[i].isNullable() ? "" : ", nullable = false")
				+ (view ? ", insertable = false, updatable = false" : "") + ")\n");
		}
		ForeignKey[] fk = table.getForeignKeyList();
		for (int i = 0; i < fk.length; i++)
		{
			String[] relation = relation(db, fk[i]);
			// A foreign key without a relation is skipped in both lists, keeping them aligned.
			if (relation == null)
				continue;
			fields.add(relation);
			StringBuffer join = new StringBuffer("\t@ManyToOne\n\t@JoinColumns({");
			ForeignKeyColumn[] fkCol = fk[i].getColumnList();
			// The join columns are read-only, so each foreign-key column is written only through
			// its own @Column field.
			for (int c = 0; c < fkCol.length; c++)
				join.append((c > 0 ? "," : "") + "\n\t\t@JoinColumn(name = " + javaString(fkCol[c].getSqlName())
					+ ", referencedColumnName = " + javaString(fkCol[c].getRefSqlName())
					+ ", insertable = false, updatable = false)");
			annotations.add(join.append("\n\t})\n").toString());
		}
		StringBuffer head = new StringBuffer("import javax.persistence.*;\n\n/** Entity of " + label(table)
			+ (view ? " (read-only)" : "") + ". */\n@Entity\n@Table(name = " + javaString(table.getSqlName()) + ")\n"
			+ (key.length > 1 ? "@IdClass(" + name + "Key.class)\n" : ""));
		TableDaoFinder[] finder = table.getFinderList();
		// The @NamedNativeQueries wrapper opens with the first finder and closes after the last;
		// with no finders none is written. Each query is named <Entity>.<finder>.
		for (int i = 0; i < finder.length; i++)
			head.append((i > 0 ? "," : "@NamedNativeQueries({") + "\n\t@NamedNativeQuery(name = " + javaString(name + "."
				+ finder[i].getName()) + ", query = " + javaString(numberedSql(finderSql(db, table,
				finder[i]), finder[i].getParameterSet().getParameterList(), "finder " + finder[i].getName() + " of "
				+ table.getSqlName())) + ", resultClass = " + name + ".class)" + (i == finder.length - 1 ? "\n})\n" : ""));
		writeJavaFile(options, null, name, bean(head.toString(), name, (String[][]) fields.toArray(
			new String[fields.size()][]), (String[]) annotations.toArray(new String[annotations.size()]), ""));
		// The id class holds the key fields and gets equals and hashCode, which JPA needs for
		// identity comparison.
		if (key.length > 1)
			writeJavaFile(options, null, name + "Key", bean("/** Id class of " + name + ". */\n", name + "Key",
				fields(key), null, equalsHashCode(name + "Key", fields(key))));
		return "\t\t<class>" + joinPackage(options.getPackageName(), name) + "</class>\n";
	}
}
