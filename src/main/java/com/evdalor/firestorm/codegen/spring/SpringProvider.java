/*
 * Generates Spring JDBC data access code as Java source text. generateTable runs once per table or
 * view and writes a DTO, a DAO interface and an implementation, and finish writes one extra DAO
 * for the custom SQL statements. Each DAO method is held as a pair of strings, signature and body.
 * The pairs are collected in a List and handed to writeDao, which wraps them in the imports and
 * the NamedParameterJdbcTemplate implementation class. Query parameters are always bound by name
 * through a MapSqlParameterSource whose keys equal the Java parameter names, and a RowMapper
 * lambda built by mapper turns rows into DTOs.
 */
package com.evdalor.firestorm.codegen.spring;

import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.codegen.TableProvider;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.jingo.source.helper.SourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Spring JDBC DAO tier: per table a DTO, a DAO interface and an implementation on
 * NamedParameterJdbcTemplate (insert, update and delete by primary key, findByPrimaryKey, findAll
 * and the finders, whose :name parameters are used as they are); read-only DAOs for views; the
 * custom DAOs as methods of one DAO running their SQL.
 */
public class SpringProvider extends TableProvider
{
	/**
	 * Matches the "spring" entry of FireStormConfigHelper's built-in providers, which loads this
	 * class by that id.
	 */
	public String getProviderId()
	{
		return "spring";
	}

	public String getDescription()
	{
		return "Generate Spring JDBC DAO Tier";
	}

	/**
	 * Returning true brings views in as well; generateTable recognises a ViewDao and gives it only
	 * finder methods.
	 */
	protected boolean includesViews()
	{
		return true;
	}

	/**
	 * Writes the DAO of the custom SQL statements: a method per statement, a query returning one
	 * or many rows of its result DTO, or an update.
	 */
	protected void finish(Project project, ProviderOptions options, String list) throws CodeGenException
	{
		CustomDao[] custom = project.getDatabase().getCustomList();
		// With no custom statements nothing is written, so no CustomSqlDao appears in the output.
		if (custom.length == 0)
			return;
		List methods = new ArrayList();
		for (int i = 0; i < custom.length; i++)
		{
			String name = SourceHelper.capitalize(custom[i].getJavaName());
			String[][] param = fields(custom[i].getParameterSet().getParameterList());
			// The call arguments are the SQL as a Java literal followed by the named values, e.g.
			// a single parameter id adds new MapSqlParameterSource().addValue("id", id).
			String call = javaString(custom[i].getSql()) + ", " + params(param);
			String signature = SourceHelper.decapitalize(name) + "(" + join(param, true) + ")";
			// Every type other than QUERY becomes an update method returning the affected row
			// count.
			if (custom[i].getType() != CustomDao.QUERY)
			{
				methods.add(new String[] {"int " + signature, "return jdbc.update(" + call + ");\n"});
				continue;
			}
			SqlColumn[] col = custom[i].getResultSet().getColumnList();
			// Each query statement gets its own result DTO named after it in the dto package, for
			// example a statement named Orders gives OrdersResult.
			writeJavaFile(options, "dto", name + "Result", bean("/** Row of custom DAO " + name + ". */\n",
				name + "Result", fields(col), null, ""));
			// Passing null columns makes the mapper read by position. The replace adds a tab after
			// every line break because the lambda sits inside a method body, one level deeper than
			// the mapper field of a table DAO.
			addQuery(methods, name + "Result", custom[i].isMultiRow(), signature, call + ", " + mapper(name + "Result",
				fields(col), null).replace("\n", "\n\t"));
		}
		// No members are passed, so unlike table DAOs there is no shared mapper field; each query
		// carries its own lambda.
		writeDao(options, "CustomSql", "the custom SQL statements", methods, "");
	}

	/**
	 * DTO, DAO interface and implementation of a table or (read-only) view.
	 */
	protected String generateTable(ProviderOptions options, Database db, TableDao table) throws CodeGenException
	{
		String name = getClassName(table);
		TableDaoColumn[] col = table.getColumnList();
		String[][] field = fields(col);
		writeJavaFile(options, "dto", name, bean("/** Row of " + label(table) + ". */\n", name,
			field, null, ""));
		String tableName = quoteIdentifier(db, table.getSqlName());
		TableDaoColumn[] pk = table.getPrimaryKeyColumnList();
		// The WHERE clause is built even for views and key-less tables, but it is used only by
		// update and delete, which are generated only when a primary key exists.
		String where = " WHERE " + assignments(db, pk, " AND ");
		List methods = new ArrayList();
		if (!(table instanceof ViewDao))
		{
			TableDaoColumn key = autoIncrementColumn(table);
			TableDaoColumn[] insert = insertColumns(table);
			// Column names are quoted for the database, while the VALUES list is built without a
			// Database. The values come from the DTO's properties through
			// BeanPropertySqlParameterSource.
			String sql = javaString("INSERT INTO " + tableName + " (" + columnList(db, insert, "", ", ") + ") VALUES ("
				+ assignments(null, insert, ", ") + ")") + ", new BeanPropertySqlParameterSource(dto)";
			String value = key == null ? null : keyValue(key, "keys.getKey()");
			// With an auto-increment column, the insert collects the generated key in a
			// GeneratedKeyHolder and names that column so the driver returns it. When keyValue
			// gives null, the key is fetched but not copied into the DTO.
			methods.add(new String[] {"void insert(" + name + " dto)", key == null ? "jdbc.update(" + sql + ");\n"
				: "KeyHolder keys = new GeneratedKeyHolder();\n\t\tjdbc.update(" + sql + ", keys, new String[] {"
				+ javaString(key.getSqlName()) + "});\n" + (value == null ? "" : "\t\tdto.set"
				+ SourceHelper.capitalize(getFieldName(key)) + "(" + value + ");\n")});
			// A table made only of key columns has nothing to SET, so it gets no update method.
			if (pk.length > 0 && table.getNonPrimaryKeyColumnList().length > 0)
				methods.add(new String[] {"void update(" + name + " dto)", "jdbc.update(" + javaString("UPDATE " + tableName
					+ " SET " + assignments(db, table.getNonPrimaryKeyColumnList(), ", ") + where)
					+ ", new BeanPropertySqlParameterSource(dto));\n"});
			// Delete takes the key values as parameters and binds each under its own name.
			if (pk.length > 0)
				methods.add(new String[] {"void delete(" + join(fields(pk), true) + ")", "jdbc.update("
					+ javaString("DELETE FROM " + tableName + where) + ", " + params(fields(pk)) + ");\n"});
		}
		TableDaoFinder[] finder = finders(db, table);
		for (int i = 0; i < finder.length; i++)
		{
			String[][] param = fields(finder[i].getParameterSet().getParameterList());
			// Finder names are used as method names unchanged, and multi-finders return a List.
			addQuery(methods, name, finder[i].isMultiFinder(), finder[i].getName() + "(" + join(param, true)
				+ ")", javaString(finderSql(db, table, finder[i])) + ", " + params(param) + ", mapper");
		}
		// The mapper field maps by column and is declared once in the implementation; every finder
		// query above refers to it as mapper.
		writeDao(options, name, label(table), methods, "\tprotected RowMapper<" + name + "> mapper = "
			+ mapper(name, field, col) + ";\n\n");
		return "";
	}

	/**
	 * @return a MapSqlParameterSource expression holding the named values
	 */
	private String params(String[][] field)
	{
		StringBuffer sb = new StringBuffer("new MapSqlParameterSource()");
		for (int i = 0; i < field.length; i++)
			sb.append(".addValue(" + javaString(field[i][1]) + ", " + field[i][1] + ")");
		return sb.toString();
	}

	/**
	 * @return a RowMapper lambda filling a new DTO from the columns (by name; null: by position)
	 */
	private String mapper(String row, String[][] field, TableDaoColumn[] col)
	{
		// The lambda text is indented for a field of the class; a caller that places it inside a
		// method has to indent it further.
		return "(rs, row) ->\n\t{\n" + readRow(row, field, col) + "\t}";
	}

	/**
	 * A method querying rows (SQL, parameters and mapper given): the first row or null, or a list.
	 */
	private void addQuery(List methods, String row, boolean multi, String signature, String query)
	{
		// The single-row form reads every row and returns the first, so extra rows are ignored
		// rather than reported, and no row gives null.
		methods.add(multi ? new String[] {"List<" + row + "> " + signature, "return jdbc.query(" + query + ");\n"}
			: new String[] {row + " " + signature, "List<" + row + "> rows = jdbc.query(" + query + ");\n"
			+ "\t\treturn rows.isEmpty() ? null : rows.get(0);\n"});
	}

	/**
	 * Writes the DAO interface and its NamedParameterJdbcTemplate implementation.
	 */
	private void writeDao(ProviderOptions options, String name, String doc, List methods, String members)
		throws CodeGenException
	{
		String pkg = options.getPackageName();
		// The interface needs only the DTOs and List. The implementation also imports the DAO
		// package and the Spring classes, including the key holder types even when no insert uses
		// them.
		String imports = "import " + joinPackage(pkg, "dto") + ".*;\nimport java.util.List;\n\n";
		// TableProvider's six-argument writeDao receives the class header, members and constructor
		// built here, together with the method pairs.
		writeDao(options, name, doc, imports, "import " + joinPackage(pkg, "dao") + ".*;\n" + imports
			+ "import javax.sql.DataSource;\n\nimport org.springframework.jdbc.core.RowMapper;\n"
			+ "import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;\n"
			+ "import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;\n"
			+ "import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;\n"
			+ "import org.springframework.jdbc.support.GeneratedKeyHolder;\n"
			+ "import org.springframework.jdbc.support.KeyHolder;\n\n/** Spring JDBC implementation of " + name
			+ "Dao. */\npublic class " + name + "DaoImpl implements " + name + "Dao\n{\n"
			+ "\tprotected NamedParameterJdbcTemplate jdbc;\n\n" + members + "\tpublic " + name
			+ "DaoImpl(DataSource dataSource)\n\t{\n\t\tjdbc = new NamedParameterJdbcTemplate(dataSource);\n\t}\n",
			methods);
	}
}
