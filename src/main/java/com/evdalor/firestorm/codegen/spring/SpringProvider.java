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
	public String getProviderId()
	{
		return "spring";
	}

	public String getDescription()
	{
		return "Generate Spring JDBC DAO Tier";
	}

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
		if (custom.length == 0)
			return;
		List methods = new ArrayList();
		for (int i = 0; i < custom.length; i++)
		{
			String name = SourceHelper.capitalize(custom[i].getJavaName());
			String[][] param = fields(custom[i].getParameterSet().getParameterList());
			String call = javaString(custom[i].getSql()) + ", " + params(param);
			String signature = SourceHelper.decapitalize(name) + "(" + join(param, true) + ")";
			if (custom[i].getType() != CustomDao.QUERY)
			{
				methods.add(new String[] {"int " + signature, "return jdbc.update(" + call + ");\n"});
				continue;
			}
			SqlColumn[] col = custom[i].getResultSet().getColumnList();
			writeJavaFile(options, "dto", name + "Result", bean("/** Row of custom DAO " + name + ". */\n",
				name + "Result", fields(col), null, ""));
			String[] labels = new String[col.length];
			for (int c = 0; c < col.length; c++)
				labels[c] = "" + (c + 1);
			addQuery(methods, name + "Result", custom[i].isMultiRow(), signature, call + ", " + mapper(name + "Result",
				fields(col), labels).replace("\n", "\n\t"));
		}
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
		String where = " WHERE " + assignments(db, pk, " AND ");
		List methods = new ArrayList();
		if (!(table instanceof ViewDao))
		{
			TableDaoColumn key = autoIncrementColumn(table);
			TableDaoColumn[] insert = insertColumns(table);
			String sql = javaString("INSERT INTO " + tableName + " (" + columnList(db, insert, "", ", ") + ") VALUES ("
				+ assignments(null, insert, ", ") + ")") + ", new BeanPropertySqlParameterSource(dto)";
			methods.add(new String[] {"void insert(" + name + " dto)", key == null ? "jdbc.update(" + sql + ");\n"
				: "KeyHolder keys = new GeneratedKeyHolder();\n\t\tjdbc.update(" + sql + ", keys, new String[] {"
				+ javaString(key.getSqlName()) + "});\n" + setKey(key)});
			if (pk.length > 0 && table.getNonPrimaryKeyColumnList().length > 0)
				methods.add(new String[] {"void update(" + name + " dto)", "jdbc.update(" + javaString("UPDATE " + tableName
					+ " SET " + assignments(db, table.getNonPrimaryKeyColumnList(), ", ") + where)
					+ ", new BeanPropertySqlParameterSource(dto));\n"});
			if (pk.length > 0)
				methods.add(new String[] {"void delete(" + join(fields(pk), true) + ")", "jdbc.update("
					+ javaString("DELETE FROM " + tableName + where) + ", " + params(fields(pk)) + ");\n"});
		}
		String select = "SELECT " + columnList(db, col, "", ", ") + " FROM " + tableName;
		if (pk.length > 0 && table.getFinder("findByPrimaryKey") == null)
			addQuery(methods, name, false, "findByPrimaryKey(" + join(fields(pk), true) + ")",
				javaString(select + where) + ", " + params(fields(pk)) + ", mapper");
		if (table.getFinder("findAll") == null)
			addQuery(methods, name, true, "findAll()", javaString(select) + ", new MapSqlParameterSource(), mapper");
		TableDaoFinder[] finder = table.getFinderList();
		for (int i = 0; i < finder.length; i++)
		{
			String[][] param = fields(finder[i].getParameterSet().getParameterList());
			addQuery(methods, name, finder[i].isMultiFinder(), finder[i].getName() + "(" + join(param, true)
				+ ")", javaString(finderSql(db, table, finder[i])) + ", " + params(param) + ", mapper");
		}
		String[] labels = new String[col.length];
		for (int i = 0; i < col.length; i++)
			labels[i] = javaString(col[i].getSqlName());
		writeDao(options, name, label(table), methods, "\tprotected RowMapper<" + name + "> mapper = "
			+ mapper(name, field, labels) + ";\n\n");
		return "";
	}

	/**
	 * @return "A = :a" for each column joined by the separator (without a database: ":a" only)
	 */
	private String assignments(Database db, TableDaoColumn[] col, String separator)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < col.length; i++)
			sb.append(i > 0 ? separator : "").append(db == null ? "" : quoteIdentifier(db, col[i].getSqlName()) + " = ")
				.append(":" + getFieldName(col[i]));
		return sb.toString();
	}

	/**
	 * @return a statement setting the generated key (a Number) into the DTO's numeric key field
	 */
	private String setKey(TableDaoColumn key)
	{
		String type = getJavaType(key);
		String primitive = type.replace("java.lang.", "").replace("Integer", "int").toLowerCase();
		String value = type.equals("java.math.BigDecimal") ? "new java.math.BigDecimal(keys.getKey().toString())"
			: "keys.getKey()." + primitive + "Value()";
		if (!type.equals("java.math.BigDecimal") && !primitive.matches("int|long|short|byte|double|float"))
			return "";
		return "\t\tdto.set" + SourceHelper.capitalize(getFieldName(key)) + "(" + value + ");\n";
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
	 * @return a RowMapper lambda filling a new DTO from the columns of the labels (names or indexes)
	 */
	private String mapper(String row, String[][] field, String[] label)
	{
		StringBuffer sb = new StringBuffer("(rs, row) ->\n\t{\n\t\t" + row + " dto = new " + row + "();\n");
		for (int i = 0; i < field.length; i++)
			sb.append("\t\tdto.set" + SourceHelper.capitalize(field[i][1]) + "(" + getReadExpression(field[i][0], "rs",
				label[i]) + ");\n");
		return sb.append("\t\treturn dto;\n\t}").toString();
	}

	/**
	 * A method querying rows (SQL, parameters and mapper given): the first row or null, or a list.
	 */
	private void addQuery(List methods, String row, boolean multi, String signature, String query)
	{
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
		String imports = "import " + joinPackage(pkg, "dto") + ".*;\nimport java.util.List;\n\n";
		StringBuffer dao = new StringBuffer(imports + "/** DAO of " + doc + ". */\npublic interface " + name + "Dao\n{\n");
		StringBuffer impl = new StringBuffer("import " + joinPackage(pkg, "dao") + ".*;\n" + imports
			+ "import javax.sql.DataSource;\n\nimport org.springframework.jdbc.core.RowMapper;\n"
			+ "import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;\n"
			+ "import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;\n"
			+ "import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;\n"
			+ "import org.springframework.jdbc.support.GeneratedKeyHolder;\n"
			+ "import org.springframework.jdbc.support.KeyHolder;\n\n/** Spring JDBC implementation of " + name
			+ "Dao. */\npublic class " + name + "DaoImpl implements " + name + "Dao\n{\n"
			+ "\tprotected NamedParameterJdbcTemplate jdbc;\n\n" + members + "\tpublic " + name
			+ "DaoImpl(DataSource dataSource)\n\t{\n\t\tjdbc = new NamedParameterJdbcTemplate(dataSource);\n\t}\n");
		for (int i = 0; i < methods.size(); i++)
		{
			String[] method = (String[]) methods.get(i);
			dao.append("\t" + method[0] + ";\n\n");
			impl.append("\n\tpublic " + method[0] + "\n\t{\n\t\t" + method[1] + "\t}\n");
		}
		writeJavaFile(options, "dao", name + "Dao", dao.append("}\n").toString());
		writeJavaFile(options, "jdbc", name + "DaoImpl", impl.append("}\n").toString());
	}
}
