/*
 * Produces for each table a Java bean and an ActionScript class with matching property names. The
 * ActionScript class carries the fully qualified Java name as its remote alias, which maps the two
 * onto each other. Views are not included, and generateTable returns nothing, so no shared listing
 * file is produced.
 */
package com.evdalor.firestorm.codegen.blazeds;

import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.codegen.TableProvider;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;

/**
 * ActionScript and Java model for BlazeDS: per table a Java value class and an ActionScript class
 * mapped to it by [RemoteClass(alias="<the Java class>")], with the same properties in
 * ActionScript types. Both are written in the package's folder.
 */
public class BlazeDsProvider extends TableProvider
{
	/** Java types and the ActionScript type BlazeDS maps them to; other types become Object. */
	private static final String[][] TYPES = {
		{"int short byte java.lang.Integer java.lang.Short java.lang.Byte", "int"},
		{"long float double java.lang.Long java.lang.Float java.lang.Double", "Number"},
		{"boolean java.lang.Boolean", "Boolean"},
		{"char java.lang.Character java.lang.String java.math.BigDecimal java.math.BigInteger", "String"},
		{"java.util.Date java.sql.Date java.sql.Time java.sql.Timestamp", "Date"},
		{"byte[]", "ByteArray"}};

	public String getProviderId()
	{
		return "blazeds";
	}

	public String getDescription()
	{
		return "Generate ActionScript and Java model for BlazeDS";
	}

	/**
	 * Writes the Java value class and the ActionScript class of a table.
	 */
	protected String generateTable(ProviderOptions options, Database db, TableDao table) throws CodeGenException
	{
		String pkg = options.getPackageName();
		String name = getClassName(table);
		String[][] field = fields(table.getColumnList());
		writeJavaFile(options, null, name, bean("/** Value object of table " + table.getSqlName() + ", sent to Flex as "
			+ name + ". */\n", name, field, null, ""));
		// flash.utils.ByteArray is imported into every class whether or not any column needs it,
		// and an empty package gives a bare package block.
		StringBuffer as = new StringBuffer("package" + (isEmpty(pkg) ? "" : " " + pkg) + "\n{\n"
			+ "\timport flash.utils.ByteArray;\n\n\t/** Value object of table " + table.getSqlName() + ". */\n"
			+ "\t[Bindable]\n\t[RemoteClass(alias=\"" + joinPackage(pkg, name) + "\")]\n\tpublic class " + name + "\n\t{\n");
		for (int f = 0; f < field.length; f++)
			as.append("\t\tpublic var " + field[f][1] + ":" + actionScriptType(field[f][0]) + ";\n");
		// The .as file goes under the package's folder so that its path matches the ActionScript
		// package declaration.
		writeFile(options, folder(pkg) + name + ".as", as.append("\t}\n}\n").toString());
		return "";
	}

	private static String actionScriptType(String javaType)
	{
		for (int i = 0; i < TYPES.length; i++)
		{
			// Padding both sides with spaces matches whole entries only, so byte lands in the int
			// row while byte[] matches just the ByteArray row; unlisted types fall through to
			// Object.
			if ((" " + TYPES[i][0] + " ").indexOf(" " + javaType + " ") >= 0)
				return TYPES[i][1];
		}
		return "Object";
	}
}
