/*
 * Drives every per-table generator the same way: generate collects the database's tables, adds its
 * views when includesViews says so, and passes each in turn to the subclass's generateTable while
 * reporting progress. The text each call returns is appended to what start returned, and the whole
 * is handed once to finish. A subclass that builds a single listing file therefore returns its
 * entries from generateTable and writes the file in finish. The static helpers only build strings,
 * and writeDao writes an interface and its implementation as a pair.
 */
package com.evdalor.firestorm.codegen;

import com.evdalor.common.progress.ProgressListener;
import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.project.dom.DaoField;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.jingo.source.helper.SourceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base of the generators that write files per table (and view): runs the tables through
 * generateTable with progress, gathering what each adds to a file that lists them, which finish
 * writes. Holds the source pieces these generators share: type and name pairs, bean classes with
 * equals and hashCode, key and insert columns, the finders with findByPrimaryKey and findAll, a
 * finder's full SELECT, numbered parameters, reading a row, DAO interface and implementation, XML text.
 */
public abstract class TableProvider extends BaseProvider
{
	protected void generate(Project project, ProviderOptions options, ProgressListener listener)
		throws CodeGenException
	{
		Database db = project.getDatabase();
		// A fresh ArrayList is needed because the list from Arrays.asList cannot grow when the
		// views are added.
		List tables = new ArrayList(Arrays.asList(db.getTableList()));
		if (includesViews())
			tables.addAll(Arrays.asList(db.getViewList()));
		// Tables come first, then views, and that order fixes the order of the entries in the text
		// passed to finish.
		TableDao[] table = (TableDao[]) tables.toArray(new TableDao[tables.size()]);
		StringBuffer list = new StringBuffer(start(project, options));
		for (int i = 0; i < table.length; i++)
		{
			// Progress is reported before each table is generated, with its zero-based index, the
			// total and the text from label.
			progress(listener, i, table.length, SourceHelper.capitalize(label(table[i])));
			list.append(generateTable(options, db, table[i]));
		}
		finish(project, options, list.toString());
	}

	/**
	 * Writes the files of a table or view.
	 *
	 * @return its part of the list
	 */
	protected abstract String generateTable(ProviderOptions options, Database db, TableDao table)
		throws CodeGenException;

	/**
	 * @return true when views are generated as tables are
	 */
	protected boolean includesViews()
	{
		return false;
	}

	/**
	 * Writes what comes before the tables.
	 *
	 * @return the start of the list
	 */
	protected String start(Project project, ProviderOptions options) throws CodeGenException
	{
		return "";
	}

	/**
	 * Writes what comes after the tables, such as the list.
	 */
	protected void finish(Project project, ProviderOptions options, String list) throws CodeGenException
	{
	}

	/**
	 * @return Java type and field name pairs of the columns
	 */
	protected static String[][] fields(TableDaoColumn[] column)
	{
		String[][] field = new String[column.length][];
		for (int i = 0; i < column.length; i++)
			field[i] = new String[] {getJavaType(column[i]), getFieldName(column[i])};
		return field;
	}

	/**
	 * @return Java type and name pairs of the parameters or result columns
	 */
	protected static String[][] fields(DaoField[] param)
	{
		String[][] field = new String[param.length][];
		for (int i = 0; i < param.length; i++)
			field[i] = new String[] {param[i].getJavaType(), param[i].getJavaName()};
		return field;
	}

	/**
	 * @return "type name, type name" (with types) or "name, name" of the pairs
	 */
	protected static String join(String[][] field, boolean types)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < field.length; i++)
			sb.append(i > 0 ? ", " : "").append(types ? field[i][0] + " " : "").append(field[i][1]);
		return sb.toString();
	}

	/**
	 * A serializable class: the head (javadoc, annotations), a private field per pair (after its
	 * annotation lines when given) with getter and setter, then the extra members.
	 */
	protected static String bean(String head, String name, String[][] field, String[] annotation, String extra)
	{
		StringBuffer sb = new StringBuffer(head + "public class " + name + " implements java.io.Serializable\n{\n");
		// Annotation lines, when given, are indexed like the fields and placed right before each
		// field, with a blank line between consecutive annotated fields; with null annotations the
		// fields follow one another directly.
		for (int i = 0; i < field.length; i++)
			sb.append(annotation == null ? "" : (i > 0 ? "\n" : "") + annotation[i])
				.append("\tprivate " + field[i][0] + " " + field[i][1] + ";\n");
		for (int i = 0; i < field.length; i++)
		{
			String cap = SourceHelper.capitalize(field[i][1]);
			// Each accessor pair is named from the field name through SourceHelper.capitalize, and
			// every setter takes a parameter called value.
			sb.append("\n\tpublic " + field[i][0] + " get" + cap + "()\n\t{\n\t\treturn " + field[i][1] + ";\n\t}\n\n"
				+ "\tpublic void set" + cap + "(" + field[i][0] + " value)\n\t{\n\t\t" + field[i][1] + " = value;\n\t}\n");
		}
		return sb.append(extra).append("}\n").toString();
	}

	/**
	 * @return equals and hashCode of class name comparing the fields
	 */
	protected static String equalsHashCode(String name, String[][] field)
	{
		// The generated equals rejects any object that is not an instance of the class, then
		// compares every field with java.util.Objects.equals, which treats two nulls as equal;
		// hashCode hashes the same fields so both stay consistent.
		StringBuffer sb = new StringBuffer("\n\tpublic boolean equals(Object o)\n\t{\n\t\tif (!(o instanceof " + name
			+ "))\n\t\t\treturn false;\n\t\t" + name + " other = (" + name + ") o;\n\t\treturn ");
		for (int i = 0; i < field.length; i++)
			sb.append((i > 0 ? "\n\t\t\t&& " : "") + "java.util.Objects.equals(" + field[i][1] + ", other." + field[i][1]
				+ ")");
		return sb.append(";\n\t}\n\n\tpublic int hashCode()\n\t{\n\t\treturn java.util.Objects.hash(" + join(field, false)
			+ ");\n\t}\n").toString();
	}

	/**
	 * @return "table NAME" or "view NAME"
	 */
	protected static String label(TableDao table)
	{
		return (table instanceof ViewDao ? "view " : "table ") + table.getSqlName();
	}

	/**
	 * @return the primary key columns, or every column when the table (or view) has no key
	 */
	protected static TableDaoColumn[] keyColumns(TableDao table)
	{
		TableDaoColumn[] pk = table.getPrimaryKeyColumnList();
		// Falling back to all columns lets a keyless table or view still get an identifier, which
		// makes every column part of the key.
		return pk.length > 0 ? pk : table.getColumnList();
	}

	/**
	 * @return the parent's class name and the property name of the parent in the child (the key's
	 * term, else the parent class name decapitalized); null when the parent table is unknown
	 */
	protected static String[] relation(Database db, ForeignKey fk)
	{
		TableDao parent = db.getTable(fk.getReferencedTable());
		if (parent == null)
			return null;
		// Callers skip the foreign key when null comes back; otherwise the pair is parent class
		// and property name, the property falling back to the class name run through
		// SourceHelper.decapitalize when the key has no navigation term.
		return new String[] {getClassName(parent), isEmpty(fk.getNavToParentTerm()) ? SourceHelper.decapitalize(
			getClassName(parent)) : fk.getNavToParentTerm()};
	}

	/**
	 * @return the column the database fills on insert, null when there is none
	 */
	protected static TableDaoColumn autoIncrementColumn(TableDao table)
	{
		TableDaoColumn[] col = table.getColumnList();
		for (int i = 0; i < col.length; i++)
		{
			if (col[i].isAutoIncrement())
				return col[i];
		}
		return null;
	}

	/**
	 * @return the columns an INSERT sets: all but the auto increment one
	 */
	protected static TableDaoColumn[] insertColumns(TableDao table)
	{
		List list = new ArrayList(Arrays.asList(table.getColumnList()));
		// Only the first column flagged auto increment is removed, because autoIncrementColumn
		// stops at it.
		list.remove(autoIncrementColumn(table));
		return (TableDaoColumn[]) list.toArray(new TableDaoColumn[list.size()]);
	}

	/**
	 * @return the finders of a table: findByPrimaryKey (when it has a key) and findAll unless it has
	 * finders of those names, then its own
	 */
	protected static TableDaoFinder[] finders(Database db, TableDao table)
	{
		List list = new ArrayList();
		TableDaoColumn[] pk = table.getPrimaryKeyColumnList();
		// findByPrimaryKey is added only for a table with a key and no finder of that name: its
		// condition comes from assignments joined with AND, and its parameters follow the key
		// columns in order.
		if (pk.length > 0 && table.getFinder("findByPrimaryKey") == null)
		{
			TableDaoFinder finder = new TableDaoFinder("findByPrimaryKey");
			finder.setSql(assignments(db, pk, " AND "));
			for (int i = 0; i < pk.length; i++)
			{
				SqlParameter param = new SqlParameter(pk[i]);
				param.setJavaName(getFieldName(pk[i]));
				param.setJavaType(getJavaType(pk[i]));
				finder.addParameter(param);
			}
			list.add(finder);
		}
		if (table.getFinder("findAll") == null)
		{
			TableDaoFinder finder = new TableDaoFinder("findAll");
			finder.setMultiFinder(true);
			list.add(finder);
		}
		// The added finders come first, then the table's own in their stored order; findAll has no
		// SQL, so finderSql turns it into a SELECT of every column.
		list.addAll(Arrays.asList(table.getFinderList()));
		return (TableDaoFinder[]) list.toArray(new TableDaoFinder[list.size()]);
	}

	/**
	 * @return "A = :a" for each column joined by the separator (without a database: ":a" only)
	 */
	protected static String assignments(Database db, TableDaoColumn[] col, String separator)
	{
		StringBuffer sb = new StringBuffer();
		// For columns A and B with fields a and b and the separator " AND ", this gives quoted A =
		// :a AND quoted B = :b; a null db drops the column part, leaving :a AND :b.
		for (int i = 0; i < col.length; i++)
			sb.append(i > 0 ? separator : "").append(db == null ? "" : quoteIdentifier(db, col[i].getSqlName()) + " = ")
				.append(":" + getFieldName(col[i]));
		return sb.toString();
	}

	/**
	 * @return count ? marks separated by commas
	 */
	protected static String marks(int count)
	{
		// For example, marks(3) gives "?, ?, ?" and marks(0) the empty string.
		return String.join(", ", Collections.nCopies(count, "?"));
	}

	/**
	 * @return Java code turning the generated key, an expression of type Number, into the key
	 * column's type; null when that is not a number type
	 */
	protected static String keyValue(TableDaoColumn key, String number)
	{
		String type = getJavaType(key);
		if (type.equals("java.math.BigDecimal"))
			return "new java.math.BigDecimal(" + number + ".toString())";
		// Strips java.lang. and maps Integer to int before lowercasing, so java.lang.Integer
		// becomes int and java.lang.Long becomes long, while java.lang.String becomes string and
		// is rejected below.
		String primitive = type.replace("java.lang.", "").replace("Integer", "int").toLowerCase();
		return primitive.matches("int|long|short|byte|double|float") ? number + "." + primitive + "Value()" : null;
	}

	/**
	 * @return statements filling a new row object (class row) from result set rs, each field from
	 * the column of its index, read by the column's name, or by position when no columns are given,
	 * and returning it
	 */
	protected static String readRow(String row, String[][] field, TableDaoColumn[] col)
	{
		StringBuffer sb = new StringBuffer("\t\t" + row + " dto = new " + row + "();\n");
		// JDBC positions are one-based, hence i + 1 when no columns are given; with columns, col
		// must be aligned with field by index.
		for (int i = 0; i < field.length; i++)
			sb.append("\t\tdto.set" + SourceHelper.capitalize(field[i][1]) + "(" + getReadExpression(field[i][0], "rs",
				col == null ? "" + (i + 1) : javaString(col[i].getSqlName())) + ");\n");
		return sb.append("\t\treturn dto;\n").toString();
	}

	/**
	 * Writes the DAO interface dao/NameDao (after its imports) and its implementation
	 * jdbc/NameDaoImpl (its head given: imports, declaration, members), with a method of each per
	 * signature and body pair.
	 */
	protected void writeDao(ProviderOptions options, String name, String doc, String imports, String impl,
		List methods) throws CodeGenException
	{
		// Each entry of methods is a String array of signature and body; the interface gets the
		// signature alone and the implementation gets a public method wrapping the body.
		StringBuffer dao = new StringBuffer(imports + "/** DAO of " + doc + ". */\npublic interface " + name + "Dao\n{\n");
		StringBuffer sb = new StringBuffer(impl);
		for (int i = 0; i < methods.size(); i++)
		{
			String[] method = (String[]) methods.get(i);
			dao.append("\t" + method[0] + ";\n\n");
			// The body follows two tabs and is closed by a tab and brace, so it should end with a
			// newline; impl must already hold the class head and opening brace, since only the
			// closing brace is added.
			sb.append("\n\tpublic " + method[0] + "\n\t{\n\t\t" + method[1] + "\t}\n");
		}
		writeJavaFile(options, "dao", name + "Dao", dao.append("}\n").toString());
		writeJavaFile(options, "jdbc", name + "DaoImpl", sb.append("}\n").toString());
	}

	/**
	 * @return the full SELECT of a finder: its own SELECT, or the table's columns with its WHERE
	 * clause (none for a finder without SQL), then its order by
	 */
	protected static String finderSql(Database db, TableDao table, TableDaoFinder finder)
	{
		String sql = finder.getSql();
		// A finder that is not a SELECT, or has no SQL, becomes a SELECT of all table columns with
		// its SQL as the WHERE condition; findAll, having no SQL, gets no WHERE at all.
		if (finder.getQueryType() != TableDaoFinder.QUERY_SELECT || isEmpty(sql))
			sql = "SELECT " + columnList(db, table.getColumnList(), "", ", ") + " FROM "
				+ quoteIdentifier(db, table.getSqlName()) + (isEmpty(sql) ? "" : " WHERE " + sql);
		// The order by text is appended exactly as written, both for built SELECTs and for a
		// finder's own.
		return isEmpty(finder.getOrderBy()) ? sql : sql + " ORDER BY " + finder.getOrderBy();
	}

	/**
	 * @return the parameters the :names of the SQL stand for, in their order there
	 * @throws CodeGenException when the SQL names no such parameter
	 */
	protected static SqlParameter[] sqlParameters(String sql, SqlParameter[] param, String what)
		throws CodeGenException
	{
		List names = getSqlParameterNames(sql);
		SqlParameter[] used = new SqlParameter[names.size()];
		for (int i = 0; i < used.length; i++)
		{
			// The inner loop stops at the first parameter whose Java name matches, so a name used
			// twice, as in :a OR :a, yields the same parameter twice.
			for (int n = 0; n < param.length && used[i] == null; n++)
				used[i] = names.get(i).equals(param[n].getJavaName()) ? param[n] : null;
			if (used[i] == null)
				throw new CodeGenException("The SQL of " + what + " uses :" + names.get(i)
					+ ", which is not one of its parameters");
		}
		return used;
	}

	/**
	 * @return the SQL with each :name replaced by ?n, n the position of the parameter of that name
	 * @throws CodeGenException when the SQL names no such parameter
	 */
	protected static String numberedSql(String sql, SqlParameter[] param, String what) throws CodeGenException
	{
		SqlParameter[] used = sqlParameters(sql, param, what);
		String[] marks = new String[used.length];
		for (int i = 0; i < used.length; i++)
			marks[i] = "?" + (Arrays.asList(param).indexOf(used[i]) + 1);
		return parseSql(sql, new ArrayList(), marks);
	}

	/**
	 * @return the text with the XML special characters escaped
	 */
	protected static String xml(String text)
	{
		// The ampersand is escaped first so the entities added afterwards are not escaped a second
		// time; null gives an empty string.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;");
	}
}
