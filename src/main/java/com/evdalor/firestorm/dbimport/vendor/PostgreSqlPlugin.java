/*
 * Adapts the generic JDBC import to PostgreSQL by overriding four methods. Procedure listing adds
 * functions to the generic list. Type text leaves out the lengths reported for unbounded types.
 * Column reading takes the sequence name from a serial column's default. Procedure reading
 * reshapes what is read for functions.
 */
package com.evdalor.firestorm.dbimport.vendor;

import com.evdalor.firestorm.api.database.DatabaseObjectId;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDaoColumn;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vendor plugin for PostgreSQL: a connection sees one database, so only schemas matter; serial
 * columns take their values from a sequence; unbounded types have no length; functions count as
 * stored procedures.
 */
public class PostgreSqlPlugin extends GenericJdbcPlugin
{
	public PostgreSqlPlugin()
	{
		super("PostgreSQL", false, true, true, new String[] {"information_schema", "pg_catalog", "pg_toast"});
	}

	/** The driver lists functions apart from the procedures of CREATE PROCEDURE; both are called alike. */
	public DatabaseObjectId[] getProcedureList(Connection conn, String catalog, String schema) throws SQLException
	{
		// Functions are appended after the generic procedures. Only the schema is passed to
		// getFunctions, not the catalog argument, and the pattern % matches every name.
		List list = new ArrayList(Arrays.asList(super.getProcedureList(conn, catalog, schema)));
		list.addAll(Arrays.asList(readIds(conn.getMetaData().getFunctions(null, schema, "%"), null, schema, "FUNCTION")));
		return (DatabaseObjectId[]) list.toArray(new DatabaseObjectId[list.size()]);
	}

	/** text, varchar and numeric without a length report the largest one; they are written bare */
	protected String sqlType(String typeName, int jdbcType, int size, int scale)
	{
		// && binds before ||, so the size limit applies only to NUMERIC. Example: type text
		// reported with size Integer.MAX_VALUE is written as just text, and a NUMERIC with size
		// 2000 as numeric. numeric(10,2), with size 10, goes on to the generic form.
		if(size == Integer.MAX_VALUE || jdbcType == Types.NUMERIC && size > 1000)
			return typeName;
		return super.sqlType(typeName, jdbcType, size, scale);
	}

	/** The sequence of a serial column is named in its default, nextval('name'::regclass). */
	protected void columnRead(ResultSet rs, TableDaoColumn col) throws SQLException
	{
		String def = rs.getString("COLUMN_DEF");
		// Example: the default nextval('orders_id_seq'::regclass) yields orders_id_seq. That is
		// the text from index 9, just past the opening quote, up to the next quote.
		if(def != null && def.startsWith("nextval('"))
			col.setSequenceName(def.substring(9, def.indexOf('\'', 9)));
	}

	/**
	 * The driver gives a function's OUT value once more as the return value "returnValue", and the
	 * columns of RETURNS TABLE as return values: the repeat goes, and such columns make result rows.
	 */
	protected ProcedureDao readProcedure(DatabaseMetaData md, DatabaseObjectId id, DbImportConfig config)
			throws SQLException
	{
		ProcedureDao proc = super.readProcedure(md, id, config);
		boolean out = false;
		SqlParameter[] param = proc.getParameterSet().getParameterList();
		for(int i = 0; i < param.length; i++)
			out |= param[i].getDirection() != SqlParameter.IN;
		// The column count is taken before returnValue is removed. A function with an OUT
		// parameter becomes RETURN_NONE, single-row. One without OUT but with two or more result
		// columns becomes a multi-row result set. One with a single plain return column stays
		// RETURN_VALUE.
		if(proc.getReturnType() == ProcedureDao.RETURN_VALUE && (out || proc.getResultSet().getColumnCount() > 1))
		{
			proc.getResultSet().removeColumnWithJavaName("returnValue");
			proc.setReturnType(out ? ProcedureDao.RETURN_NONE : ProcedureDao.RETURN_RESULT_SET);
			proc.setMultiRow(!out);
		}
		return proc;
	}
}
