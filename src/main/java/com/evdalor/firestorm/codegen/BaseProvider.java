/*
 * Implements the Provider lifecycle once for all generators, leaving only generate, the id and the
 * description to subclasses. Options come from the defaults, then the saved map, then the command
 * line or the wizard, and are written back to the map as strings. generateCode checks and creates
 * the output folder before handing control to generate, and reports completion after it returns.
 * The static helpers form a small toolkit for generated code: writing files under the output
 * folder, deriving package and member names, quoting identifiers for the target vendor, choosing
 * JDBC accessors and rewriting :name SQL parameters.
 */
package com.evdalor.firestorm.codegen;

import com.evdalor.common.progress.ProgressListener;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.api.studio.Studio;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.jingo.source.helper.SourceHelper;
import com.evdalor.swing.CFOptionPane;
import com.evdalor.swing.Wizard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.lang.model.SourceVersion;

/**
 * What every code generation provider shares: the output folder and Java package options (defaults,
 * option map, command line, wizard), the setup check, the completion message, and helpers to write
 * files and build sources. Subclasses give their id and description and generate the files.
 */
public abstract class BaseProvider implements Provider
{
	/**
	 * Keys in the project's option map; readOptions and writeOptions must use the same strings, or
	 * saved options are lost.
	 */
	public static final String OPTION_OUTPUT_DIR = "outputDir";
	public static final String OPTION_PACKAGE_NAME = "packageName";

	/** Words that name a column or table only when quoted. */
	private static final List RESERVED = Arrays.asList(("ALL AND ANY AS ASC BETWEEN BY CASE CHECK COLUMN"
		+ " CONSTRAINT CREATE CROSS CURRENT_DATE CURRENT_TIME CURRENT_TIMESTAMP CURRENT_USER DATE DAY DEFAULT"
		+ " DELETE DESC DISTINCT DROP ELSE END EXCEPT EXISTS FALSE FETCH FOR FOREIGN FROM FULL GRANT GROUP"
		+ " HAVING HOUR IN INDEX INNER INSERT INTERSECT INTERVAL INTO IS JOIN KEY LEFT LIKE LIMIT MINUS MINUTE"
		+ " MONTH NATURAL NOT NULL OFFSET ON OR ORDER OUTER PRIMARY REFERENCES RIGHT ROW ROWNUM SECOND SELECT"
		+ " SET TABLE THEN TO TRUE UNION UNIQUE UPDATE USER USING VALUE VALUES WHEN WHERE WITH YEAR").split(" "));

	/**
	 * Writes the files of one run into the output folder, reporting each object to the listener.
	 */
	protected abstract void generate(Project project, ProviderOptions options,
		ProgressListener listener) throws CodeGenException, IOException;

	public ProviderOptions getDefaultOptions(Project project)
	{
		ProviderOptions options = new ProviderOptions();
		// The default folder is the home folder's output/<provider id>, so each provider writes to
		// its own folder, for example output/j2se for "j2se".
		File dir = new File(new File(FireStormConfigHelper.getFireStormHome(), "output"), getProviderId());
		options.setOutputDir(dir.getAbsolutePath());
		// The package comes from the project name, so "My Shop 2" gives "myshop2".
		options.setPackageName(createPackageName(project.getName()));
		return options;
	}

	public void readOptions(Map map, ProviderOptions options)
	{
		// Only keys present with a non-null value override, so a map without a key keeps the
		// default for it.
		if (map.get(OPTION_OUTPUT_DIR) != null)
			options.setOutputDir((String) map.get(OPTION_OUTPUT_DIR));
		if (map.get(OPTION_PACKAGE_NAME) != null)
			options.setPackageName((String) map.get(OPTION_PACKAGE_NAME));
	}

	public void writeOptions(Map map, ProviderOptions options)
	{
		// Null is stored as "", which readOptions later copies back as an empty string rather than
		// the default, so a cleared output folder stays cleared until validateSetup reports it.
		map.put(OPTION_OUTPUT_DIR, options.getOutputDir() == null ? "" : options.getOutputDir());
		map.put(OPTION_PACKAGE_NAME, options.getPackageName() == null ? "" : options.getPackageName());
	}

	/**
	 * Takes -output and -package (FireStormCmdLine.parse has checked that each flag has its value).
	 */
	public void readCmdLineOptions(String[] args, ProviderOptions options)
	{
		// The i + 1 bound ignores a trailing flag with no value, and ++i below consumes the value
		// so it is not read again as a flag.
		for (int i = 0; i + 1 < args.length; i++)
		{
			if (args[i].equals("-output"))
				options.setOutputDir(args[++i]);
			else if (args[i].equals("-package"))
				options.setPackageName(args[++i]);
		}
	}

	public Wizard getWizard(Studio studio, Project project, ProviderOptions options)
	{
		// Every provider gets the same options wizard unless it overrides this method.
		return new ProviderOptionsWizard(getDescription(), options);
	}

	/**
	 * Tells the user when no output folder is set and returns false then.
	 */
	public boolean validateSetup(Studio studio, Project project, ProviderOptions options)
	{
		// isEmpty treats blank text as missing, so "  " fails the check just as null does.
		if (!isEmpty(options.getOutputDir()))
			return true;
		studio.showError("No output folder is set. Choose the folder the generated files are written to.",
			getDescription());
		return false;
	}

	public void completedAction(Studio studio, Project project, ProviderOptions options, long millis)
	{
		// (millis / 100) / 10.0 truncates to tenths of a second: 12345 ms gives 123 / 10.0 = 12.3.
		CFOptionPane.showMessageDialog(studio.getFrame(), "The generated files were written to "
			+ new File(options.getOutputDir()).getAbsolutePath() + " in " + (millis / 100) / 10.0 + " seconds.",
			getDescription());
	}

	/**
	 * Checks and creates the output folder, runs generate() and reports completion to the listener.
	 */
	public void generateCode(Project project, ProviderOptions options, ProgressListener listener)
		throws CodeGenException, IOException
	{
		// The command line does not go through validateSetup, so the same check is repeated here
		// as an exception.
		if (isEmpty(options.getOutputDir()))
			throw new CodeGenException("No output folder is set for " + getDescription());
		File dir = new File(options.getOutputDir()).getAbsoluteFile();
		// mkdirs also creates missing parents. It returns false when a file already sits at that
		// path or the folder cannot be made, which is the failure reported here.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new CodeGenException("Cannot create the output folder " + dir);
		listener.message(getDescription() + " into " + dir);
		// The completion message and complete() run only when generate returns normally; an
		// exception leaves the listener without completion.
		generate(project, options, listener);
		listener.message("Files written to " + dir);
		listener.complete();
	}

	/**
	 * Reports one object: its message and the fraction done.
	 */
	protected void progress(ProgressListener listener, int done, int total, String message)
	{
		// done and total are passed on as given; nothing checks that done stays within total.
		listener.message(message);
		listener.progress(done, total);
	}

	/**
	 * Writes a file under the output folder (path relative to it, '/' separated).
	 */
	protected File writeFile(ProviderOptions options, String path, String content) throws CodeGenException
	{
		// The path is resolved against the output folder; '/' separators work in java.io.File
		// paths on every platform.
		File file = new File(options.getOutputDir(), path);
		try
		{
			// The result of mkdirs is not checked, so a failure shows up as the IOException from
			// opening the stream.
			file.getParentFile().mkdirs();
			// UTF-8 is named explicitly so the output does not depend on the platform's default
			// charset.
			Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try
			{
				w.write(content);
			}
			finally
			{
				// Closed in finally so a failed write still releases the file; an exception from
				// close also ends in a CodeGenException.
				w.close();
			}
		}
		catch (IOException e)
		{
			// Only the IOException's message is kept, because CodeGenException takes text alone.
			throw new CodeGenException("Cannot write " + file.getAbsolutePath() + ": " + e.getMessage());
		}
		return file;
	}

	/**
	 * Writes a Java source of the options' package (sub package may be null) with its package line.
	 */
	protected File writeJavaFile(ProviderOptions options, String subPackage, String className, String body)
		throws CodeGenException
	{
		String pkg = joinPackage(options.getPackageName(), subPackage);
		// With package "com.acme", sub package "dao" and class "Order", this writes
		// com/acme/dao/Order.java beginning with "package com.acme.dao;" and a blank line; with no
		// package there is no package line.
		return writeFile(options, folder(pkg) + className + ".java", (isEmpty(pkg) ? "" : "package " + pkg + ";\n\n")
			+ body);
	}

	/**
	 * @return the folder of a package, "com/acme/" ("" for none)
	 */
	protected static String folder(String pkg)
	{
		// A blank package counts as no package, in line with isEmpty everywhere else.
		return isEmpty(pkg) ? "" : pkg.replace('.', '/') + "/";
	}

	protected static String joinPackage(String pkg, String sub)
	{
		if (isEmpty(sub))
			return pkg;
		// ("com.acme", "dao") gives "com.acme.dao", (null, "dao") gives "dao", and a blank sub
		// returns pkg unchanged, null included.
		return isEmpty(pkg) ? sub : pkg + "." + sub;
	}

	protected static boolean isEmpty(String s)
	{
		// Trimming makes whitespace-only text count as empty; callers still use non-blank values
		// untrimmed.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Lower-case letters and digits of the project name, "dao" when none are left.
	 */
	protected static String createPackageName(String projectName)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; projectName != null && i < projectName.length(); i++)
		{
			char c = Character.toLowerCase(projectName.charAt(i));
			// Digits are kept only after a letter so the name never starts with one: "3D Shop"
			// gives "dshop". Letters outside a to z are dropped, so "Café" gives "caf".
			if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9' && sb.length() > 0))
				sb.append(c);
		}
		// SourceVersion.isName also rejects Java keywords, so a project named "Class" falls back
		// to "dao" rather than "class".
		return sb.length() == 0 || !SourceVersion.isName(sb.toString()) ? "dao" : sb.toString();
	}

	protected static String getClassName(TableDao table)
	{
		// An explicit Java name wins and is only capitalized; otherwise the name is derived from
		// the SQL name.
		return isEmpty(table.getJavaName()) ? JavaNaming.createJavaClassName(table.getSqlName())
			: SourceHelper.capitalize(table.getJavaName());
	}

	protected static String getFieldName(TableDaoColumn column)
	{
		return isEmpty(column.getJavaName()) ? JavaNaming.createJavaFieldName(column.getSqlName())
			: SourceHelper.decapitalize(column.getJavaName());
	}

	protected static String getJavaType(TableDaoColumn column)
	{
		// With no stored Java type, the mapping uses both flags false rather than the settings of
		// the import that made the column.
		return isEmpty(column.getJavaType()) ? JdbcTypeHelper.getJavaType(column.getJdbcType(), false, false)
			: column.getJavaType();
	}

	/**
	 * @return true when the project targets MySQL or MariaDB (back-quoted names, AUTO_INCREMENT)
	 */
	protected static boolean isMySql(Database db)
	{
		// Case-insensitive substring match on the vendor string, as in DbVendorCatalog; a null
		// vendor is not MySQL.
		String vendor = db.getTargetDbVendor() == null ? "" : db.getTargetDbVendor().toLowerCase();
		return vendor.indexOf("mysql") >= 0 || vendor.indexOf("mariadb") >= 0;
	}

	/**
	 * @return the SQL name as is, or quoted for the target vendor when it is a reserved word or not
	 * a plain identifier
	 */
	protected static String quoteIdentifier(Database db, String name)
	{
		// Plain ASCII identifiers stay unquoted unless they are reserved: "order_id" stays, while
		// "ORDER" and "order date" become `ORDER` on MySQL and "ORDER" elsewhere.
		if (name.matches("[A-Za-z_][A-Za-z0-9_]*") && !RESERVED.contains(name.toUpperCase()))
			return name;
		return isMySql(db) ? "`" + name + "`" : "\"" + name + "\"";
	}

	/**
	 * @return the SQL names of the columns, quoted as needed, each followed by the suffix (" = ?")
	 */
	protected static String columnList(Database db, TableDaoColumn[] columns, String suffix, String separator)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < columns.length; i++)
			sb.append(i > 0 ? separator : "").append(quoteIdentifier(db, columns[i].getSqlName())).append(suffix);
		return sb.toString();
	}

	/**
	 * @return the JDBC accessor suffix for a Java type (getInt/setInt: "Int"), "Object" for the rest
	 */
	protected static String getJdbcAccessor(String javaType)
	{
		// Matching is exact, so "Integer" or "java.lang.Long" are not listed and fall through to
		// "Object".
		String[][] map = {{"int", "Int"}, {"long", "Long"}, {"short", "Short"}, {"byte", "Byte"},
			{"double", "Double"}, {"float", "Float"}, {"boolean", "Boolean"}, {"byte[]", "Bytes"},
			{"java.lang.String", "String"}, {"String", "String"}, {"java.math.BigDecimal", "BigDecimal"},
			{"java.sql.Date", "Date"}, {"java.sql.Time", "Time"}, {"java.sql.Timestamp", "Timestamp"}};
		for (int i = 0; i < map.length; i++)
		{
			if (map[i][0].equals(javaType))
				return map[i][1];
		}
		return "Object";
	}

	/**
	 * @return Java code reading column index (an expression) of result set rs as javaType
	 */
	protected static String getReadExpression(String javaType, String rs, String index)
	{
		String accessor = getJdbcAccessor(javaType);
		// ("int", "rs", "1") gives "rs.getInt(1)".
		if (!accessor.equals("Object"))
			return rs + ".get" + accessor + "(" + index + ")";
		// Other types use the typed getObject, so "java.lang.Integer" gives rs.getObject(i,
		// java.lang.Integer.class).
		return rs + ".getObject(" + index + ", " + javaType + ".class)";
	}

	/**
	 * @return the :name parameters of the SQL in order of appearance (quoted text and :: skipped)
	 */
	public static List getSqlParameterNames(String sql)
	{
		List names = new ArrayList();
		// Only the names are wanted; the rewritten SQL is thrown away.
		parseSql(sql, names, null);
		return names;
	}

	/**
	 * @return the SQL with each :name parameter replaced by ?
	 */
	protected static String toJdbcSql(String sql)
	{
		// Same scan, with a throwaway name list.
		return parseSql(sql, new ArrayList(), null);
	}

	/**
	 * @return the SQL with each :name parameter replaced by ?, or by its mark when marks (one per
	 * parameter in order) are given; the names are added to the list
	 */
	protected static String parseSql(String sql, List names, String[] marks)
	{
		// Single left-to-right pass. For "::", as in x::int, the scan appends one colon and moves
		// i onto the second, and the shared append below adds the other, so no parameter starts
		// there.
		StringBuffer sb = new StringBuffer();
		// Holds the open quote character, or 0 outside quotes; quoted text is copied unchanged.
		char quote = 0;
		for (int i = 0; sql != null && i < sql.length(); i++)
		{
			char c = sql.charAt(i);
			// The opening quote, the quoted text and the matching closing quote all pass through
			// this branch. A ' inside "..." does not close it, and an unclosed quote leaves the
			// rest of the SQL literal.
			if (quote != 0 || c == '\'' || c == '"')
				quote = quote == 0 ? c : (c == quote ? 0 : quote);
			else if (c == ':' && i + 1 < sql.length() && sql.charAt(i + 1) == ':')
				sb.append(sql.charAt(i++));
			else if (c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1)))
			{
				// The name runs over Java identifier characters, so "WHERE id = :orderId AND"
				// yields the name "orderId" and a "?".
				int end = i + 1;
				while (end < sql.length() && Character.isJavaIdentifierPart(sql.charAt(end)))
					end++;
				names.add(sql.substring(i + 1, end));
				// The n-th name in the list gets marks[n-1], counting any names already in the
				// list, so marks must be at least that long.
				sb.append(marks == null ? "?" : marks[names.size() - 1]);
				// end - 1 because the loop's i++ then lands on the first character after the name;
				// continue skips the shared append of the colon.
				i = end - 1;
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * @return the text as a Java string literal
	 */
	protected static String javaString(String s)
	{
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; s != null && i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Only quote, backslash, newline, carriage return and tab are escaped; a null input
			// yields the empty literal "".
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else if (c == '\t')
				sb.append("\\t");
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}
}
