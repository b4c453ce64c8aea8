/*
 * Generates Ruby DAO source files for MySQL: base_dao.rb once in start(), then per table a row
 * class file and a <name>_dao.rb DAO, named in snake case. Each generated DAO method passes its
 * SQL with ? marks and the values to BaseDao#execute. The protected fetch builds a row object from
 * each result row keyed by SQL column name. All SQL helpers get the MySQL Database held in mysql,
 * and generateTable returns an empty string because no list is collected.
 */
package com.evdalor.firestorm.codegen.ruby;

import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.codegen.TableProvider;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;

import java.util.List;

/**
 * Ruby DAO classes for MySQL: per table a Ruby class with an attribute per column and a DAO class
 * (insert, update and delete by primary key, find by primary key, find all, one method per finder)
 * running prepared statements of the mysql2 gem with ? placeholders, the values passed as their
 * parameters. The DAOs share base_dao.rb.
 */
public class RubyProvider extends TableProvider
{
	/**
	 * BaseDao#execute keeps last_id of every statement so insert can read it afterwards. A nil
	 * result gives an empty array, and the ensure clause closes the statement even when execute
	 * raises; the guard covers a failing prepare.
	 */
	private static final String BASE_DAO = "require 'mysql2'\n\n# Base of the DAOs: runs SQL with ? placeholders as"
		+ " a prepared statement of the mysql2 gem,\n# the values passed as its parameters.\nclass BaseDao\n"
		+ "  def initialize(client)\n    @client = client\n  end\n\n  protected\n\n"
		+ "  # Runs the statement; returns the rows it read (each through fetch) and keeps the inserted id.\n"
		+ "  def execute(sql, *values)\n    statement = @client.prepare(sql)\n    result = statement.execute(*values)\n"
		+ "    @last_id = statement.last_id\n    result ? result.map { |row| fetch(row) } : []\n  ensure\n"
		+ "    statement.close if statement\n  end\nend\n";

	/** The SQL is for MySQL whatever the project's target, so names are quoted the MySQL way. */
	private final Database mysql = new Database();

	public RubyProvider()
	{
		mysql.setTargetDbVendor("MySQL");
	}

	public String getProviderId()
	{
		return "ruby";
	}

	public String getDescription()
	{
		return "Generate Ruby DAO classes for MySQL";
	}

	protected String start(Project project, ProviderOptions options) throws CodeGenException
	{
		// The base class is written once per run; the empty return leaves nothing to accumulate.
		writeFile(options, "base_dao.rb", BASE_DAO);
		return "";
	}

	/**
	 * Writes the row class and the DAO of a table.
	 */
	protected String generateTable(ProviderOptions options, Database db, TableDao table) throws CodeGenException
	{
		String name = getClassName(table);
		String file = snake(name);
		TableDaoColumn[] col = table.getColumnList();
		TableDaoColumn[] pk = table.getPrimaryKeyColumnList();
		StringBuffer row = new StringBuffer("# Row of table " + table.getSqlName() + ".\nclass " + name
			+ "\n  attr_accessor");
		StringBuffer fetch = new StringBuffer("    dto = " + name + ".new\n");
		for (int i = 0; i < col.length; i++)
		{
			row.append((i > 0 ? ", :" : " :") + snake(getFieldName(col[i])));
			// The row is read by the SQL column name, while the attribute takes the snake-cased
			// field name.
			fetch.append("    dto." + snake(getFieldName(col[i])) + " = row[" + ruby(col[i].getSqlName()) + "]\n");
		}
		writeFile(options, file + ".rb", row.append("\nend\n").toString());
		String tableName = quoteIdentifier(mysql, table.getSqlName());
		StringBuffer dao = new StringBuffer("require_relative 'base_dao'\nrequire_relative '" + file + "'\n\n# DAO of table "
			+ table.getSqlName() + ".\nclass " + name + "Dao < BaseDao\n");
		TableDaoColumn key = autoIncrementColumn(table);
		TableDaoColumn[] insert = insertColumns(table);
		TableDaoColumn[] other = table.getNonPrimaryKeyColumnList();
		String where = " WHERE " + columnList(mysql, pk, " = ?", " AND ");
		// With an auto-increment key, insert copies @last_id into that attribute after execute.
		method(dao, "insert(dto)", "execute(" + ruby("INSERT INTO " + tableName + " (" + columnList(mysql, insert, "", ", ")
			+ ") VALUES (" + marks(insert.length) + ")") + values("dto.", insert)
			+ ")" + (key == null ? "" : "\n    dto." + snake(getFieldName(key)) + " = @last_id"));
		// update needs both key and non-key columns; values follow the SQL, SET columns first and
		// key columns last.
		if (pk.length > 0 && other.length > 0)
			method(dao, "update(dto)", "execute(" + ruby("UPDATE " + tableName + " SET " + columnList(mysql, other, " = ?",
				", ") + where) + values("dto.", other) + values("dto.", pk) + ")");
		// values("", pk) starts with ", ", so substring(2) turns it into the parameter list: key
		// id gives delete(id).
		if (pk.length > 0)
			method(dao, "delete(" + values("", pk).substring(2) + ")", "execute(" + ruby("DELETE FROM " + tableName
				+ where) + values("", pk) + ")");
		TableDaoFinder[] finder = finders(mysql, table);
		for (int i = 0; i < finder.length; i++)
		{
			String[][] param = fields(finder[i].getParameterSet().getParameterList());
			StringBuffer args = new StringBuffer();
			for (int p = 0; p < param.length; p++)
				args.append(p > 0 ? ", " : "").append(snake(param[p][1]));
			String sql = finderSql(mysql, table, finder[i]);
			List names = getSqlParameterNames(sql);
			StringBuffer bound = new StringBuffer();
			// The bound values are the SQL's parameter names in SQL order, snake-cased, so they
			// must match the snake-cased finder arguments, which are the method's only local
			// names.
			for (int n = 0; n < names.size(); n++)
				bound.append(", " + snake((String) names.get(n)));
			// A finder without parameters is defined without parentheses; a single-row finder
			// takes .first, giving nil when nothing matches.
			method(dao, snake(finder[i].getName()) + (param.length > 0 ? "(" + args + ")" : ""), "execute("
				+ ruby(toJdbcSql(sql)) + bound + ")" + (finder[i].isMultiFinder() ? "" : ".first"));
		}
		dao.append("\n  protected\n");
		method(dao, "fetch(row)", fetch + "    dto");
		writeFile(options, file + "_dao.rb", dao.append("end\n").toString());
		return "";
	}

	private void method(StringBuffer sb, String signature, String body)
	{
		// Bodies already indented by four spaces, like fetch's, are not indented again.
		sb.append("\n  def " + signature + "\n" + (body.startsWith("    ") ? "" : "    ") + body + "\n  end\n");
	}

	/**
	 * @return ", " and the attribute (after the prefix) of each column
	 */
	private String values(String prefix, TableDaoColumn[] col)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < col.length; i++)
			sb.append(", " + prefix + snake(getFieldName(col[i])));
		return sb.toString();
	}

	/**
	 * @return a Java name in Ruby's snake case: "OrderLine" and "orderLine" give "order_line"
	 */
	private static String snake(String name)
	{
		// "OrderLine" and "orderLine" give "order_line"; capitals in a row get no underscore
		// between them, so "URLPath" gives "urlpath".
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
	}

	/**
	 * @return the text as a single-quoted Ruby string
	 */
	private static String ruby(String text)
	{
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled: it's becomes 'it\'s'.
		return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}
}
