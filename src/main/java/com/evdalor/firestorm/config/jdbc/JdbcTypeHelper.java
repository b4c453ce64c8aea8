/*
 * Builds two lookup maps between java.sql.Types constant names and their int values once, by
 * reflection in the static initialiser, and serves name and id lookups from them. getJavaType
 * works apart from the maps: a fixed switch from a Types id to a Java type name, steered by two
 * flags.
 */
package com.evdalor.firestorm.config.jdbc;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of the java.sql.Types ids (REF_CURSOR is called REFCURSOR) and the Java type a JDBC type maps to.
 */
public class JdbcTypeHelper
{
	private static final Map nameToId = new HashMap();
	private static final Map idToName = new HashMap();
	private static final String[] names;

	static
	{
		// Reflection picks up every static int constant of the running JDK's Types class, so the
		// name list follows the Java version.
		Field[] field = Types.class.getFields();
		for(int i = 0; i < field.length; i++)
		{
			if(Modifier.isStatic(field[i].getModifiers()) && field[i].getType() == int.class)
			{
				try
				{
					// REF_CURSOR is stored as REFCURSOR in both maps, so getTypeName returns
					// REFCURSOR and getTypeId knows only that spelling; "ref_cursor" upper-cases
					// to REF_CURSOR and yields Types.OTHER.
					String name = field[i].getName().equals("REF_CURSOR") ? "REFCURSOR" : field[i].getName();
					Integer id = (Integer) field[i].get(null);
					nameToId.put(name, id);
					idToName.put(id, name);
				}
				catch(IllegalAccessException e)
				{
					// Wraps the checked exception so the static initialiser can throw; the class
					// then fails to initialise.
					throw new IllegalStateException(e);
				}
			}
		}
		names = (String[]) nameToId.keySet().toArray(new String[0]);
		Arrays.sort(names);
	}

	/** @return all type names, sorted */
	public static String[] getTypeNameList()
	{
		// Returns a clone, so callers can't reorder or change the shared sorted list.
		return names.clone();
	}

	/** @return the name of a java.sql.Types id, "OTHER" when unknown */
	public static String getTypeName(int typeId)
	{
		String name = (String) idToName.get(Integer.valueOf(typeId));
		return name == null ? "OTHER" : name;
	}

	/** @return the java.sql.Types id of a name (case ignored), Types.OTHER when unknown */
	public static int getTypeId(String typeName)
	{
		// Upper-casing makes "varchar" find VARCHAR; null is treated as unknown.
		Integer id = typeName == null ? null : (Integer) nameToId.get(typeName.toUpperCase());
		return id == null ? Types.OTHER : id.intValue();
	}

	/**
	 * @param preferObjects wrapper classes (java.lang.Integer) rather than primitives (int)
	 * @param mapToBigObjectTypes BIGINT to java.math.BigInteger, DECIMAL/NUMERIC to java.math.BigDecimal
	 *        (else long and double)
	 * @return the Java type name for a java.sql.Types id
	 */
	public static String getJavaType(int jdbcType, boolean preferObjects, boolean mapToBigObjectTypes)
	{
		switch(jdbcType)
		{
			case Types.BIT:
			case Types.BOOLEAN:
				return preferObjects ? "java.lang.Boolean" : "boolean";
			case Types.TINYINT:
				return preferObjects ? "java.lang.Byte" : "byte";
			case Types.SMALLINT:
				return preferObjects ? "java.lang.Short" : "short";
			case Types.INTEGER:
				return preferObjects ? "java.lang.Integer" : "int";
			case Types.BIGINT:
				// The big type ignores preferObjects, since BigInteger has no primitive form.
				if(mapToBigObjectTypes)
					return "java.math.BigInteger";
				return preferObjects ? "java.lang.Long" : "long";
			// REAL maps to float, while FLOAT is grouped with DOUBLE below.
			case Types.REAL:
				return preferObjects ? "java.lang.Float" : "float";
			case Types.DECIMAL:
			case Types.NUMERIC:
				// Without the big flag, DECIMAL and NUMERIC fall through to the double case, e.g.
				// NUMERIC with preferObjects gives java.lang.Double.
				if(mapToBigObjectTypes)
					return "java.math.BigDecimal";
				// fall through
			case Types.FLOAT:
			case Types.DOUBLE:
				return preferObjects ? "java.lang.Double" : "double";
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.CLOB:
			case Types.NCLOB:
				return "java.lang.String";
			case Types.DATE:
				return "java.sql.Date";
			case Types.TIME:
			case Types.TIME_WITH_TIMEZONE:
				return "java.sql.Time";
			case Types.TIMESTAMP:
			case Types.TIMESTAMP_WITH_TIMEZONE:
				return "java.sql.Timestamp";
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				return "byte[]";
			default:
				// Anything unmatched, including OTHER and the REF_CURSOR id, becomes
				// java.lang.Object.
				return "java.lang.Object";
		}
	}
}
