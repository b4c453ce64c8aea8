/*
 * Builds the Java source of a JDBC DAO tier as strings and writes it one class per writeJavaFile
 * call. generate() writes DaoException and the AbstractDao base first. It then visits tables,
 * views, stored procedures and custom DAOs in that order, reporting progress with one running
 * counter and adding each one's create method to the DaoFactory text, which is written last. Each
 * generator collects {signature, body} pairs through addMethod and passes them to writeDao with a
 * fetch() body that maps a row to a DTO. The generated methods delegate to AbstractDao's query,
 * update and insert, which take parallel value and JDBC type arrays.
 */
package com.evdalor.firestorm.codegen.j2se;

import com.evdalor.common.progress.ProgressListener;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.codegen.TableProvider;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.jingo.source.helper.SourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * JDBC DAO tier: per table a DTO, a DAO interface and its JDBC implementation (insert, update and
 * delete by primary key, findByPrimaryKey, findAll and the finders); read-only DAOs for views; a DAO
 * per stored procedure and per custom DAO; the DAO exception, a JDBC base class and a factory.
 * The sources need only the JDK.
 */
public class J2seProvider extends TableProvider
{
	public String getProviderId()
	{
		return "j2se";
	}

	public String getDescription()
	{
		return "Generate FireStorm JDBC DAO Tier";
	}

	protected void generate(Project project, ProviderOptions options, ProgressListener listener)
		throws CodeGenException
	{
		Database db = project.getDatabase();
		TableDao[] table = db.getTableList();
		TableDao[] view = db.getViewList();
		ProcedureDao[] proc = db.getProcedureList();
		CustomDao[] custom = db.getCustomList();
		// total counts all four lists, so the three loops together run done from 0 up to total.
		// done rises in each loop header, so progress reports the items finished before the
		// current one.
		int total = table.length + view.length + proc.length + custom.length;
		int done = 0;
		writeJavaFile(options, "dao", "DaoException", "/** Failure of a DAO, wrapping the SQLException. */\n"
			+ "public class DaoException extends Exception\n{\n\tpublic DaoException(String message, Throwable cause)\n"
			+ "\t{\n\t\tsuper(message, cause);\n\t}\n}\n");
		writeJavaFile(options, "jdbc", "AbstractDao", createAbstractDao(options, db));
		// The factory text opens with imports() so its methods can name Connection and the
		// generated DAO types; the closing brace is added only after every create method.
		StringBuffer factory = new StringBuffer(imports(options) + "/** Creates the DAOs over a connection. */\n"
			+ "public class DaoFactory\n{\n");
		// Tables and views share one loop: below table.length the table is taken, otherwise view[i
		// - table.length]. With 3 tables and 2 views, i = 3 and 4 give view[0] and view[1].
		for (int i = 0; i < table.length + view.length; i++, done++)
		{
			TableDao t = i < table.length ? table[i] : view[i - table.length];
			progress(listener, done, total, SourceHelper.capitalize(label(t)));
			factory.append(generateTable(options, db, t));
		}
		for (int i = 0; i < proc.length; i++, done++)
		{
			progress(listener, done, total, "Procedure " + proc[i].getSqlName());
			// generateProcedure and generateCustom return a class name, which factoryMethod turns
			// into a create method; generateTable already returns the finished method.
			factory.append(factoryMethod(generateProcedure(options, proc[i])));
		}
		for (int i = 0; i < custom.length; i++, done++)
		{
			progress(listener, done, total, "Custom DAO " + custom[i].getJavaName());
			factory.append(factoryMethod(generateCustom(options, custom[i])));
		}
		writeJavaFile(options, "dao", "DaoFactory", factory.append("}\n").toString());
	}

	/**
	 * For name Order this yields createOrderDao(Connection conn) returning new OrderDaoImpl(conn),
	 * matching the OrderDaoImpl class and OrderDao interface that writeDao emits.
	 */
	private String factoryMethod(String name)
	{
		return "\tpublic static " + name + "Dao create" + name + "Dao(Connection conn)\n\t{\n\t\treturn new " + name
			+ "DaoImpl(conn);\n\t}\n\n";
	}

	private String imports(ProviderOptions options)
	{
		return "import " + joinPackage(options.getPackageName(), "dao") + ".*;\nimport "
			+ joinPackage(options.getPackageName(), "dto") + ".*;\nimport "
			+ joinPackage(options.getPackageName(), "jdbc") + ".*;\nimport java.sql.*;\n\n";
	}

	/**
	 * The base class of the implementations: binding, query, update, insert with generated key.
	 */
	private String createAbstractDao(ProviderOptions options, Database db)
	{
		// The generated fetch() returns null until an implementation overrides it. set() binds
		// null through setNull with the JDBC type and anything else through setObject. prepare()
		// pairs params[i] with types[i] at index i + 1, so both arrays need equal length.
		// fetchAll() accepts a null ResultSet and fills an array of the given type, so new
		// Order[0] yields an Order[] that callers can cast. insert() asks for generated keys only
		// when key is non-null and reads them by that column name, or by index 1 when isMySql(db)
		// held at generation time.
		return imports(options) + "import java.util.ArrayList;\nimport java.util.List;\n\n"
			+ "/** Base of the JDBC DAOs: binds parameters, runs statements and maps rows through fetch(). */\n"
			+ "public abstract class AbstractDao\n{\n\tprotected Connection conn;\n\n"
			+ "\tprotected AbstractDao(Connection conn)\n\t{\n\t\tthis.conn = conn;\n\t}\n\n"
			+ "\tprotected Object fetch(ResultSet rs) throws SQLException\n\t{\n\t\treturn null;\n\t}\n\n"
			+ "\tprotected static <T> T orNull(T value, boolean wasNull)\n\t{\n\t\treturn wasNull ? null : value;\n\t}\n\n"
			+ "\tprotected void set(PreparedStatement ps, int index, Object value, int type) throws SQLException\n"
			+ "\t{\n\t\tif (value == null)\n\t\t\tps.setNull(index, type);\n\t\telse\n\t\t\tps.setObject(index, value);\n\t}\n\n"
			+ "\tprotected PreparedStatement prepare(String sql, Object[] params, int[] types, boolean keys)"
			+ " throws SQLException\n\t{\n\t\tPreparedStatement ps = keys ? conn.prepareStatement(sql,"
			+ " Statement.RETURN_GENERATED_KEYS) : conn.prepareStatement(sql);\n"
			+ "\t\tfor (int i = 0; i < params.length; i++)\n\t\t\tset(ps, i + 1, params[i], types[i]);\n\t\treturn ps;\n\t}\n\n"
			+ "\tprotected Object[] fetchAll(ResultSet rs, Object[] type) throws SQLException\n\t{\n"
			+ "\t\tList<Object> rows = new ArrayList<Object>();\n\t\twhile (rs != null && rs.next())\n"
			+ "\t\t\trows.add(fetch(rs));\n\t\treturn rows.toArray(type);\n\t}\n\n"
			+ "\tprotected Object[] query(String sql, Object[] params, int[] types, Object[] type) throws DaoException\n"
			+ "\t{\n\t\ttry (PreparedStatement ps = prepare(sql, params, types, false))\n\t\t{\n"
			+ "\t\t\treturn fetchAll(ps.executeQuery(), type);\n\t\t}\n" + CATCH + "\t}\n\n"
			+ "\tprotected int update(String sql, Object[] params, int[] types) throws DaoException\n"
			+ "\t{\n\t\ttry (PreparedStatement ps = prepare(sql, params, types, false))\n\t\t{\n"
			+ "\t\t\treturn ps.executeUpdate();\n\t\t}\n" + CATCH + "\t}\n\n"
			+ "\tprotected Object insert(String sql, Object[] params, int[] types, String key) throws DaoException\n"
			+ "\t{\n\t\ttry (PreparedStatement ps = prepare(sql, params, types, key != null))\n\t\t{\n"
			+ "\t\t\tps.executeUpdate();\n\t\t\tif (key == null)\n\t\t\t\treturn null;\n"
			+ "\t\t\tResultSet rs = ps.getGeneratedKeys();\n\t\t\treturn rs.next() ? rs.getObject("
			+ (isMySql(db) ? "1" : "key") + ") : null;\n\t\t}\n" + CATCH + "\t}\n}\n";
	}

	/**
	 * A catch clause indented for a try two tabs deep, appended after the try of query, update,
	 * insert and each procedure execute(), turning SQLException into DaoException.
	 */
	private static final String CATCH = "\t\tcatch (SQLException e)\n\t\t{\n"
		+ "\t\t\tthrow new DaoException(e.getMessage(), e);\n\t\t}\n";

	/**
	 * DTO, DAO interface and implementation of a table or (read-only) view.
	 *
	 * @return its factory method
	 */
	protected String generateTable(ProviderOptions options, Database db, TableDao table) throws CodeGenException
	{
		String name = getClassName(table);
		String[][] field = fields(table.getColumnList());
		writeDto(options, name, field, "Row of " + label(table));
		List methods = new ArrayList();
		// Views get no insert, update or delete, only their query methods.
		if (!(table instanceof ViewDao))
			addWriteMethods(methods, db, table, name);
		TableDaoFinder[] finder = finders(db, table);
		for (int i = 0; i < finder.length; i++)
		{
			SqlParameter[] param = finder[i].getParameterSet().getParameterList();
			// Each finder becomes a method named after it, taking the finder's parameters. Its SQL
			// is put into JDBC form, and bindings() lists the parameters in the order the SQL uses
			// them, naming finder and table for any CodeGenException. isMultiFinder picks an array
			// result over a single row or null.
			addQuery(methods, name, finder[i].isMultiFinder(), finder[i].getName() + "(" + join(fields(param), true)
				+ ")", javaString(toJdbcSql(finderSql(db, table, finder[i]))) + ", " + bindings(finder[i].getSql(), param,
				"finder " + finder[i].getName() + " of " + table.getSqlName()));
		}
		writeDao(options, name, label(table), methods, readRow(name, field, table.getColumnList()));
		// This returns the create method itself, which generate() appends unchanged.
		return factoryMethod(name);
	}

	/**
	 * insert (setting an auto increment key from the generated keys), update and delete by primary key.
	 */
	private void addWriteMethods(List methods, Database db, TableDao table, String name)
	{
		String tableName = quoteIdentifier(db, table.getSqlName());
		TableDaoColumn key = autoIncrementColumn(table);
		TableDaoColumn[] insert = insertColumns(table);
		// Passing the auto-increment column's SQL name makes the generated insert() prepare with
		// RETURN_GENERATED_KEYS; passing null skips key retrieval.
		String call = "insert(" + javaString("INSERT INTO " + tableName + " (" + columnList(db, insert, "", ", ")
			+ ") VALUES (" + marks(insert.length) + ")") + ", "
			+ values(insert, "dto.get", "()") + ", " + (key == null ? "null);\n" : javaString(key.getSqlName()) + ");\n");
		// With such a key, the generated insert keeps the returned Object and, when it is
		// non-null, sets it on the DTO. The conversion is keyValue's expression on the Number,
		// else key.toString() for a String, else a cast; a field orderId gets dto.setOrderId(...).
		if (key != null)
		{
			String type = getJavaType(key);
			String value = keyValue(key, "((Number) key)");
			call = "Object key = " + call + "\t\tif (key != null)\n\t\t\tdto.set" + SourceHelper.capitalize(getFieldName(key))
				+ "(" + (value != null ? value : type.equals("java.lang.String") ? "key.toString()" : "(" + type + ") key")
				+ ");\n";
		}
		addMethod(methods, "void insert(" + name + " dto)", call);
		TableDaoColumn[] pk = table.getPrimaryKeyColumnList();
		// A table without a primary key gets only insert, since update and delete need the key in
		// their WHERE clause.
		if (pk.length == 0)
			return;
		String where = " WHERE " + columnList(db, pk, " = ?", " AND ");
		TableDaoColumn[] other = table.getNonPrimaryKeyColumnList();
		// update is generated only when non-key columns exist to SET.
		if (other.length > 0)
		{
			// The values must follow the SQL, SET columns first and WHERE key columns after. For
			// key id and columns name and price they are dto.getName(), dto.getPrice(),
			// dto.getId().
			TableDaoColumn[] all = new TableDaoColumn[other.length + pk.length];
			System.arraycopy(other, 0, all, 0, other.length);
			System.arraycopy(pk, 0, all, other.length, pk.length);
			addMethod(methods, "void update(" + name + " dto)", "update(" + javaString("UPDATE " + tableName + " SET "
				+ columnList(db, other, " = ?", ", ") + where) + ", " + values(all, "dto.get", "()") + ");\n");
		}
		// delete takes the key fields as arguments, so values() gets an empty prefix and uses the
		// field names directly.
		addMethod(methods, "void delete(" + join(fields(pk), true) + ")", "update(" + javaString("DELETE FROM "
			+ tableName + where) + ", " + values(pk, "", "") + ");\n");
	}

	/**
	 * @return "new Object[] {...}, new int[] {...}" with the columns' values (prefix + Name + suffix,
	 * or the field name with an empty prefix) and JDBC types
	 */
	private String values(TableDaoColumn[] col, String prefix, String suffix)
	{
		// For prefix "dto.get", suffix "()" and field price the value is dto.getPrice(). The types
		// follow in the same column order, keeping both arrays parallel for prepare().
		StringBuffer values = new StringBuffer();
		StringBuffer types = new StringBuffer();
		for (int i = 0; i < col.length; i++)
		{
			String field = getFieldName(col[i]);
			values.append(i > 0 ? ", " : "").append(prefix.length() == 0 ? field
				: prefix + SourceHelper.capitalize(field) + suffix);
			types.append(i > 0 ? ", " : "").append(col[i].getJdbcType());
		}
		return "new Object[] {" + values + "}, new int[] {" + types + "}";
	}

	/**
	 * @return the same as values(), for the :name parameters of the SQL in their order there
	 */
	private String bindings(String sql, SqlParameter[] param, String what) throws CodeGenException
	{
		// sqlParameters gives the parameters in the order their :name markers appear in the SQL;
		// what names the statement in the CodeGenException it may throw.
		SqlParameter[] used = sqlParameters(sql, param, what);
		StringBuffer values = new StringBuffer();
		StringBuffer types = new StringBuffer();
		for (int i = 0; i < used.length; i++)
		{
			values.append(i > 0 ? ", " : "").append(used[i].getJavaName());
			types.append(i > 0 ? ", " : "").append(used[i].getJdbcType());
		}
		return "new Object[] {" + values + "}, new int[] {" + types + "}";
	}

	/**
	 * A method running a query (SQL and bindings given) that returns one row or null, or an array.
	 */
	private void addQuery(List methods, String row, boolean multi, String signature, String query)
	{
		// With row Order, the single-row form returns null when no row comes back and ignores rows
		// past the first. The array form casts to Order[], valid because fetchAll filled new
		// Order[0].
		query = "query(" + query + ", new " + row + "[0])";
		addMethod(methods, row + (multi ? "[] " : " ") + signature, multi ? "return (" + row + "[]) " + query + ";\n"
			: "Object[] rows = " + query + ";\n\t\treturn rows.length == 0 ? null : (" + row + ") rows[0];\n");
	}

	private void addMethod(List methods, String signature, String body)
	{
		methods.add(new String[] {signature + " throws DaoException", body});
	}

	/**
	 * DAO of a custom SQL statement: a query returning one or many result DTOs, or an update.
	 *
	 * @return the class name
	 */
	private String generateCustom(ProviderOptions options, CustomDao custom) throws CodeGenException
	{
		String name = SourceHelper.capitalize(custom.getJavaName());
		SqlParameter[] param = custom.getParameterSet().getParameterList();
		String call = javaString(toJdbcSql(custom.getSql())) + ", "
			+ bindings(custom.getSql(), param, "custom DAO " + custom.getJavaName());
		String signature = "execute(" + join(fields(param), true) + ")";
		List methods = new ArrayList();
		String fetch = "";
		// A query gets a <Name>Result DTO and a fetch() body. An update returns the affected row
		// count and leaves fetch empty, so AbstractDao's null fetch() stays.
		if (custom.getType() == CustomDao.QUERY)
		{
			fetch = writeResultBean(options, name + "Result", custom.getResultSet().getColumnList(),
				"Row of custom DAO " + name);
			addQuery(methods, name + "Result", custom.isMultiRow(), signature, call);
		}
		else
			addMethod(methods, "int " + signature, "return update(" + call + ");\n");
		writeDao(options, name, "custom SQL " + (custom.getType() == CustomDao.QUERY ? "query" : "update"), methods,
			fetch);
		return name;
	}

	/**
	 * DAO of a stored procedure: a CallableStatement with the IN, OUT and INOUT parameters of a
	 * parameter DTO (OUT values are set back into it), returning a value, result rows or nothing.
	 *
	 * @return the class name
	 */
	private String generateProcedure(ProviderOptions options, ProcedureDao proc) throws CodeGenException
	{
		String name = SourceHelper.capitalize(isEmpty(proc.getJavaName())
			? JavaNaming.createJavaClassName(proc.getSqlName()) : proc.getJavaName());
		SqlParameter[] param = proc.getParameterSet().getParameterList();
		SqlColumn[] column = proc.getResultSet().getColumnList();
		boolean value = proc.getReturnType() == ProcedureDao.RETURN_VALUE;
		boolean rows = proc.getReturnType() == ProcedureDao.RETURN_RESULT_SET;
		String row = name + "Row";
		// A return value takes the first result column's Java type, or java.lang.Object with no
		// columns; a result set replaces this below with the row DTO or its array.
		String returns = value ? (column.length > 0 ? column[0].getJavaType() : "java.lang.Object") : "void";
		String fetch = "";
		if (rows)
		{
			fetch = writeResultBean(options, row, column, "Result row of procedure " + proc.getSqlName());
			returns = row + (proc.isMultiRow() ? "[]" : "");
		}
		if (param.length > 0)
			writeDto(options, name + "Params", fields(param), "Parameters of procedure " + proc.getSqlName()
				+ "; execute() sets the OUT and INOUT values");
		StringBuffer body = new StringBuffer();
		StringBuffer out = new StringBuffer();
		// With a return value, JDBC index 1 is the "? =" placeholder, so parameter i binds at i +
		// 2; two parameters then sit at 2 and 3.
		int first = value ? 2 : 1;
		// The return placeholder is registered with the first column's JDBC type, or Types.OTHER
		// when no column is declared.
		if (value)
			body.append("\t\t\tcs.registerOutParameter(1, " + (column.length > 0 ? column[0].getJdbcType()
				: java.sql.Types.OTHER) + ");\n");
		for (int i = 0; i < param.length; i++)
		{
			String get = "params.get" + SourceHelper.capitalize(param[i].getJavaName()) + "()";
			if (param[i].getDirection() != SqlParameter.OUT)
				body.append("\t\t\tset(cs, " + (first + i) + ", " + get + ", " + param[i].getJdbcType() + ");\n");
			// Only OUT and INOUT parameters are registered; the out buffer collects the code that
			// reads them back into the DTO after execution.
			if (param[i].getDirection() == SqlParameter.IN)
				continue;
			body.append("\t\t\tcs.registerOutParameter(" + (first + i) + ", " + param[i].getJdbcType() + ");\n");
			out.append("\t\t\tparams.set" + SourceHelper.capitalize(param[i].getJavaName()) + "("
				+ outValue(param[i].getJavaType(), first + i) + ");\n");
		}
		String proName = (isEmpty(proc.getSqlPackageName()) ? "" : proc.getSqlPackageName() + ".") + proc.getSqlName();
		// The try-with-resources header is prepended once the binding lines exist, so they end up
		// inside it. The call escape gets the SQL package prefix only when one is set.
		body.insert(0, "try (CallableStatement cs = conn.prepareCall(" + javaString("{" + (value ? "? = " : "")
			+ "call " + proName + "(" + marks(param.length) + ")}") + "))\n\t\t{\n");
		body.append("\t\t\tcs.execute();\n");
		// Rows are read before the OUT values, the order most portable across JDBC drivers.
		if (rows)
			body.append("\t\t\tObject[] rows = fetchAll(cs.getResultSet(), new " + row + "[0]);\n");
		body.append(out);
		// The return value is read from index 1 with the same conversion as OUT parameters.
		if (value)
			body.append("\t\t\treturn " + outValue(returns, 1) + ";\n");
		else if (rows)
			body.append(proc.isMultiRow() ? "\t\t\treturn (" + row + "[]) rows;\n"
				: "\t\t\treturn rows.length == 0 ? null : (" + row + ") rows[0];\n");
		List methods = new ArrayList();
		// The body closes the try and appends CATCH, so execute() throws DaoException like the
		// other DAO methods.
		addMethod(methods, returns + " execute(" + (param.length > 0 ? name + "Params params" : "") + ")",
			body.append("\t\t}\n").append(CATCH).toString());
		writeDao(options, name, "procedure " + proc.getSqlName(), methods, fetch);
		return name;
	}

	/**
	 * @return Java code reading OUT parameter index of the CallableStatement cs (number wrappers
	 * through the primitive getter and wasNull, which every driver supports)
	 */
	private String outValue(String type, int index)
	{
		// Wrappers are read through the primitive getter followed by wasNull: java.lang.Integer at
		// index 2 gives orNull(cs.getInt(2), cs.wasNull()). Integer is the one whose getter name
		// differs, hence i == 0. Java evaluates arguments left to right, so wasNull refers to that
		// getter call.
		String[] wrapper = {"Integer", "Long", "Short", "Byte", "Double", "Float", "Boolean"};
		for (int i = 0; i < wrapper.length; i++)
		{
			if (type.equals("java.lang." + wrapper[i]))
				return "orNull(cs.get" + (i == 0 ? "Int" : wrapper[i]) + "(" + index + "), cs.wasNull())";
		}
		return getReadExpression(type, "cs", "" + index);
	}

	/**
	 * Writes the DTO of result columns.
	 *
	 * @return the body of fetch() reading a row into it by column index
	 */
	private String writeResultBean(ProviderOptions options, String name, SqlColumn[] column, String doc)
		throws CodeGenException
	{
		writeDto(options, name, fields(column), doc);
		return readRow(name, fields(column), null);
	}

	/**
	 * Writes a serializable DTO with a field, getter and setter per type and name pair.
	 */
	private void writeDto(ProviderOptions options, String name, String[][] field, String doc) throws CodeGenException
	{
		writeJavaFile(options, "dto", name, bean("/** " + doc + ". */\n", name, field, null, ""));
	}

	/**
	 * Writes the DAO interface and its JDBC implementation (the methods, fetch() when given).
	 */
	private void writeDao(ProviderOptions options, String name, String doc, List methods, String fetch)
		throws CodeGenException
	{
		// The implementation extends AbstractDao, passes the Connection up in its constructor and
		// overrides fetch() only when a body is given.
		writeDao(options, name, doc, imports(options), imports(options) + "/** JDBC implementation of " + name
			+ "Dao. */\npublic class " + name + "DaoImpl extends AbstractDao implements " + name + "Dao\n{\n\tpublic "
			+ name + "DaoImpl(Connection conn)\n\t{\n\t\tsuper(conn);\n\t}\n" + (fetch.length() == 0 ? ""
			: "\n\tprotected Object fetch(ResultSet rs) throws SQLException\n\t{\n" + fetch + "\t}\n"), methods);
	}
}
