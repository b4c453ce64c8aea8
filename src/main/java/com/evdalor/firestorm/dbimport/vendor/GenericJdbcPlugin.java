/*
 * Reads a schema through JDBC DatabaseMetaData. The list methods feed reverseEngineer, which
 * filters the lists, reads each table's columns and key, then reads every foreign key once all
 * tables are in the Database, then views and procedures, reporting progress per object. The
 * constructor's flags decide whether catalog and schema narrow a listing, whether sequences are
 * supported, and which schemas are skipped. Subclasses set these flags and may override
 * columnRead, sqlType, readProcedure and readIds. Every ResultSet is closed in a finally block.
 */
package com.evdalor.firestorm.dbimport.vendor;

import com.evdalor.common.progress.ProgressListener;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.api.database.DatabaseObjectId;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.dbimport.AggregateDbImportFilter;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.dbimport.DbImportListFilter;
import com.evdalor.firestorm.dbimport.DefaultDbImportFilter;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.project.dom.ProcedureDaoResultSet;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.ViewDao;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Vendor plugin for any JDBC database: lists and reads the schema through DatabaseMetaData.
 * The vendor plugins extend it where their database differs.
 */
public class GenericJdbcPlugin implements DbVendorPlugin
{
	protected static final Logger logger = Logger.getLogger(GenericJdbcPlugin.class);

	/**
	 * The product name, also set as the target vendor of each Database read.
	 */
	private final String name;
	private final boolean catalogRelevant;
	private final boolean schemaRelevant;
	private final boolean sequences;
	/** Catalogs or schemas skipped when the caller asks for any (null) catalog or schema. */
	private final String[] systemSchemas;

	public GenericJdbcPlugin()
	{
		// The standard setup: catalog and schema both narrow listings, sequences are supported,
		// and INFORMATION_SCHEMA is skipped.
		this("Generic JDBC", true, true, true, new String[] {"INFORMATION_SCHEMA"});
	}

	protected GenericJdbcPlugin(String name, boolean catalogRelevant, boolean schemaRelevant, boolean sequences,
			String[] systemSchemas)
	{
		this.name = name;
		this.catalogRelevant = catalogRelevant;
		this.schemaRelevant = schemaRelevant;
		this.sequences = sequences;
		this.systemSchemas = systemSchemas;
	}

	public String getProductName()
	{
		return name;
	}

	public boolean isCatalogRelevant()
	{
		return catalogRelevant;
	}

	public boolean isSchemaRelevant()
	{
		return schemaRelevant;
	}

	public boolean supportsSequences()
	{
		return sequences;
	}

	public boolean supportsAutoIncrement()
	{
		return true;
	}

	public boolean canReverseEngineerFromSql()
	{
		return true;
	}

	public String[] getCatalogNames(Connection conn) throws SQLException
	{
		// getCatalogs gives each catalog's name in TABLE_CAT, and getSchemas gives each schema's
		// name in TABLE_SCHEM.
		return readNames(conn.getMetaData().getCatalogs(), "TABLE_CAT");
	}

	public String[] getSchemaNames(Connection conn) throws SQLException
	{
		return readNames(conn.getMetaData().getSchemas(), "TABLE_SCHEM");
	}

	public DatabaseObjectId[] getTableList(Connection conn, String catalog, String schema) throws SQLException
	{
		return list(conn, DbImportFilter.TABLE, catalog, schema);
	}

	public DatabaseObjectId[] getViewList(Connection conn, String catalog, String schema) throws SQLException
	{
		return list(conn, DbImportFilter.VIEW, catalog, schema);
	}

	public DatabaseObjectId[] getProcedureList(Connection conn, String catalog, String schema) throws SQLException
	{
		return list(conn, DbImportFilter.PROCEDURE, catalog, schema);
	}

	/** Lists the objects of a type, in any catalog or schema where the database has none to choose. */
	protected DatabaseObjectId[] list(Connection conn, int type, String catalog, String schema) throws SQLException
	{
		// A null catalog or schema does not narrow a DatabaseMetaData search, so an irrelevant
		// level matches everything.
		if(!catalogRelevant)
			catalog = null;
		if(!schemaRelevant)
			schema = null;
		DatabaseMetaData md = conn.getMetaData();
		if(type == DbImportFilter.PROCEDURE)
			return readIds(md.getProcedures(catalog, schema, "%"), catalog, schema, "PROCEDURE");
		String[] tableType = {type == DbImportFilter.TABLE ? "TABLE" : "VIEW"};
		return readIds(md.getTables(catalog, schema, "%", tableType), catalog, schema, "TABLE");
	}

	public Database reverseEngineer(Connection conn, String catalog, String schema, DbImportFilter filter,
			DbImportConfig config, ProgressListener listener) throws SQLException
	{
		// Without a filter, only the objects named in the config are imported.
		if(filter == null)
			filter = createFilter(config.getImportedObjects());
		DatabaseMetaData md = conn.getMetaData();
		Database db = new Database();
		db.setTargetDbVendor(name);

		listener.message("Reading the list of objects");
		// A kind turned off in the config yields an empty list and is never listed.
		List tables = accepted(filter, DbImportFilter.TABLE, config.isImportTables(), conn, catalog, schema);
		List views = accepted(filter, DbImportFilter.VIEW, config.isImportViews(), conn, catalog, schema);
		List procedures = accepted(filter, DbImportFilter.PROCEDURE, config.isImportProcedures(), conn, catalog,
				schema);
		// total counts the objects for progress; the foreign key pass is not counted.
		int total = tables.size() + views.size() + procedures.size();
		int done = 0;
		for(int i = 0; i < tables.size(); i++)
		{
			DatabaseObjectId id = (DatabaseObjectId) tables.get(i);
			listener.message("Importing table " + id.getName());
			TableDao table = new TableDao(id.getName());
			readTable(md, id, table, config);
			// The key is read after the columns.
			readPrimaryKey(md, id, table, config.isTreatUniqueIndexAsPk());
			db.addTable(table);
			listener.progress(++done, total);
		}
		// foreign keys last, so that only those to imported tables are kept
		for(int i = 0; i < tables.size(); i++)
			readForeignKeys(md, (DatabaseObjectId) tables.get(i), db);
		for(int i = 0; i < views.size(); i++)
		{
			DatabaseObjectId id = (DatabaseObjectId) views.get(i);
			listener.message("Importing view " + id.getName());
			ViewDao view = new ViewDao(id.getName());
			// Views take columns only; no keys are read for them.
			readTable(md, id, view, config);
			db.addView(view);
			listener.progress(++done, total);
		}
		for(int i = 0; i < procedures.size(); i++)
		{
			DatabaseObjectId id = (DatabaseObjectId) procedures.get(i);
			listener.message("Importing procedure " + id.getName());
			db.addProcedure(readProcedure(md, id, config));
			listener.progress(++done, total);
		}
		return db;
	}

	/** @return the filter for the selected names, or one that accepts all when there are none */
	private DbImportFilter createFilter(String[] names)
	{
		if(names == null || names.length == 0)
			return new DefaultDbImportFilter();
		AggregateDbImportFilter filter = new AggregateDbImportFilter();
		List list = Arrays.asList(names);
		filter.addFilter(new DbImportListFilter(DbImportFilter.TABLE, list));
		filter.addFilter(new DbImportListFilter(DbImportFilter.VIEW, list));
		filter.addFilter(new DbImportListFilter(DbImportFilter.PROCEDURE, list));
		return filter;
	}

	private List accepted(DbImportFilter filter, int type, boolean chosen, Connection conn, String catalog,
			String schema) throws SQLException
	{
		List list = new ArrayList();
		if(!chosen)
			return list;
		DatabaseObjectId[] id = type == DbImportFilter.TABLE ? getTableList(conn, catalog, schema)
				: type == DbImportFilter.VIEW ? getViewList(conn, catalog, schema)
				: getProcedureList(conn, catalog, schema);
		for(int i = 0; i < id.length; i++)
		{
			if(filter.accept(type, id[i].getName()))
				list.add(id[i]);
		}
		return list;
	}

	private void readTable(DatabaseMetaData md, DatabaseObjectId id, TableDao table, DbImportConfig config)
			throws SQLException
	{
		table.setJavaName(JavaNaming.createJavaClassName(id.getName()));
		// getColumns takes the table name as a pattern in which '_' and '%' match any character,
		// so rows of other tables may come back; they are skipped below.
		ResultSet rs = md.getColumns(id.getCatalog(), id.getSchema(), id.getName(), "%");
		try
		{
			while(rs.next())
			{
				if(!id.getName().equals(rs.getString("TABLE_NAME")))
					continue;
				String name = rs.getString("COLUMN_NAME");
				int type = rs.getInt("DATA_TYPE");
				// getInt gives 0 for a NULL size or scale, and sqlType then writes no length.
				int size = rs.getInt("COLUMN_SIZE");
				int scale = rs.getInt("DECIMAL_DIGITS");
				TableDaoColumn col = config.createColumn(name, sqlType(rs.getString("TYPE_NAME"), type, size, scale),
						type, size, scale);
				// columnNullableUnknown counts as nullable.
				col.setNullable(rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
				// Only "YES" marks auto increment; "NO" and an empty value, meaning unknown, do
				// not.
				col.setAutoIncrement("YES".equals(rs.getString("IS_AUTOINCREMENT")));
				// The hook runs before the column is logged and added, so a subclass can still
				// change it.
				columnRead(rs, col);
				if(config.isVerbose())
					logger.info(id.getName() + "." + name + " " + col.getSqlType() + " -> " + col.getJavaType());
				table.addColumn(col);
			}
		}
		finally
		{
			rs.close();
		}
	}

	/**
	 * @return the SQL type as DDL writes it: the type name, with the length of character and binary
	 *         types and the precision and scale of decimal types, when the database gives them
	 */
	protected String sqlType(String typeName, int jdbcType, int size, int scale)
	{
		// VARCHAR of size 40 gives VARCHAR(40), NUMERIC 10 and 2 gives NUMERIC(10,2), and INTEGER
		// stays INTEGER; a size of 0 or less always gives the bare name.
		if(size <= 0)
			return typeName;
		switch(jdbcType)
		{
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.BINARY:
			case Types.VARBINARY:
				return typeName + "(" + size + ")";
			case Types.DECIMAL:
			case Types.NUMERIC:
				return typeName + "(" + size + "," + scale + ")";
			default:
				return typeName;
		}
	}

	/** Reads what a vendor tells beyond the standard of a column (row of getColumns). */
	protected void columnRead(ResultSet rs, TableDaoColumn col) throws SQLException
	{
	}

	private void readPrimaryKey(DatabaseMetaData md, DatabaseObjectId id, TableDao table, boolean uniqueIndexAsPk)
			throws SQLException
	{
		// A TreeMap keyed by KEY_SEQ puts the key's columns in key order, whatever order the rows
		// come in.
		Map columns = new TreeMap();
		ResultSet rs = md.getPrimaryKeys(id.getCatalog(), id.getSchema(), id.getName());
		try
		{
			while(rs.next())
				columns.put(Integer.valueOf(rs.getInt("KEY_SEQ")), rs.getString("COLUMN_NAME"));
		}
		finally
		{
			rs.close();
		}
		if(columns.isEmpty() && uniqueIndexAsPk)
		{
			// the first unique index stands in for the key
			rs = md.getIndexInfo(id.getCatalog(), id.getSchema(), id.getName(), true, false);
			try
			{
				String index = null;
				while(rs.next())
				{
					// Statistic rows and non-unique rows are passed over. Only rows of the first
					// unique index name met are kept, ordered by ORDINAL_POSITION; since JDBC
					// sorts these rows by NON_UNIQUE, TYPE, INDEX_NAME and ORDINAL_POSITION, that
					// is the first unique index by name.
					if(rs.getShort("TYPE") == DatabaseMetaData.tableIndexStatistic || rs.getBoolean("NON_UNIQUE"))
						continue;
					if(index == null)
						index = rs.getString("INDEX_NAME");
					if(index.equals(rs.getString("INDEX_NAME")))
						columns.put(Integer.valueOf(rs.getInt("ORDINAL_POSITION")), rs.getString("COLUMN_NAME"));
				}
			}
			finally
			{
				rs.close();
			}
		}
		// A table with neither a key nor a unique index to use is left without a key.
		if(columns.isEmpty())
			return;
		PrimaryKey pk = table.createPrimaryKey();
		for(Iterator it = columns.values().iterator(); it.hasNext();)
			pk.addColumn((String) it.next());
		table.setPrimaryKey(pk);
	}

	private void readForeignKeys(DatabaseMetaData md, DatabaseObjectId id, Database db) throws SQLException
	{
		TableDao table = db.getTable(id.getName());
		ResultSet rs = md.getImportedKeys(id.getCatalog(), id.getSchema(), id.getName());
		try
		{
			ForeignKey fk = null;
			while(rs.next())
			{
				String parent = rs.getString("PKTABLE_NAME");
				// Keys to parents that were not imported are skipped.
				if(db.getTable(parent) == null)
					continue;
				// rows come ordered by parent table and KEY_SEQ; 1 starts the next key
				if(fk == null || rs.getInt("KEY_SEQ") == 1)
				{
					fk = new ForeignKey();
					fk.setReferencedTable(parent);
					table.addForeignKey(fk);
				}
				// Rows with KEY_SEQ 1, 2, 1 give a two-column key followed by a one-column key.
				fk.addColumn(new ForeignKeyColumn(rs.getString("FKCOLUMN_NAME"), rs.getString("PKCOLUMN_NAME")));
			}
		}
		finally
		{
			rs.close();
		}
	}

	protected ProcedureDao readProcedure(DatabaseMetaData md, DatabaseObjectId id, DbImportConfig config)
			throws SQLException
	{
		ProcedureDao proc = new ProcedureDao(id.getName());
		proc.setJavaName(JavaNaming.createJavaClassName(id.getName()));
		ResultSet rs = md.getProcedureColumns(id.getCatalog(), id.getSchema(), id.getName(), "%");
		try
		{
			while(rs.next())
			{
				// COLUMN_TYPE tells apart the parameter directions, a return value and a result
				// column; getProcedureColumns also takes the name as a pattern, so rows of other
				// procedures are skipped by exact name.
				int kind = rs.getInt("COLUMN_TYPE");
				// a return value of type void (PostgreSQL's procedures, RETURNS void) is none
				if(!id.getName().equals(rs.getString("PROCEDURE_NAME"))
						|| kind == DatabaseMetaData.procedureColumnReturn && "void".equals(rs.getString("TYPE_NAME")))
					continue;
				String name = rs.getString("COLUMN_NAME");
				int type = rs.getInt("DATA_TYPE");
				boolean result = kind == DatabaseMetaData.procedureColumnReturn
						|| kind == DatabaseMetaData.procedureColumnResult;
				// An unnamed result becomes returnValue. An unnamed parameter becomes p plus its
				// position among the parameters, so the third gives p3; result rows do not count
				// toward the position.
				if(name == null || name.length() == 0)
					name = result ? "returnValue" : "p" + (proc.getParameterSet().getParameterCount() + 1);
				String javaName = JavaNaming.createJavaFieldName(name);
				String javaType = config.getJavaType(type);
				if(result)
				{
					// a result column makes a result set; a return value alone a simple value
					SqlColumn col = new SqlColumn();
					col.setJavaName(javaName);
					col.setJavaType(javaType);
					col.setJdbcType(type);
					proc.getResultSet().addColumn(col);
					// A result column always makes a multi-row result set. A return value sets
					// RETURN_VALUE only while nothing else is set, so a result set wins whatever
					// the row order.
					if(kind == DatabaseMetaData.procedureColumnResult)
					{
						proc.setReturnType(ProcedureDao.RETURN_RESULT_SET);
						proc.setMultiRow(true);
					}
					else if(proc.getReturnType() == ProcedureDao.RETURN_NONE)
						proc.setReturnType(ProcedureDao.RETURN_VALUE);
					continue;
				}
				SqlParameter param = new SqlParameter();
				param.setJavaName(javaName);
				param.setJavaType(javaType);
				param.setJdbcType(type);
				// Any other kind, such as an unknown one, is read as IN.
				param.setDirection(kind == DatabaseMetaData.procedureColumnOut ? SqlParameter.OUT
						: kind == DatabaseMetaData.procedureColumnInOut ? SqlParameter.INOUT : SqlParameter.IN);
				// A REF_CURSOR parameter gets a new ProcedureDaoResultSet to hold its rows.
				if(type == Types.REF_CURSOR)
					param.setRefcursor(new ProcedureDaoResultSet());
				proc.getParameterSet().addParameter(param);
			}
		}
		finally
		{
			rs.close();
		}
		return proc;
	}

	private String[] readNames(ResultSet rs, String column) throws SQLException
	{
		List list = new ArrayList();
		try
		{
			while(rs.next())
				list.add(rs.getString(column));
		}
		finally
		{
			rs.close();
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * @param catalog the catalog asked for; when null, objects of system catalogs are left out (schema likewise)
	 * @param prefix TABLE, PROCEDURE or FUNCTION, the prefix of the result's _CAT, _SCHEM and _NAME columns
	 */
	protected DatabaseObjectId[] readIds(ResultSet rs, String catalog, String schema, String prefix)
			throws SQLException
	{
		List list = new ArrayList();
		try
		{
			while(rs.next())
			{
				String cat = rs.getString(prefix + "_CAT");
				String schem = rs.getString(prefix + "_SCHEM");
				// A system catalog or schema is skipped only at a level that was not asked for.
				// With catalog null, a row in INFORMATION_SCHEMA is left out, while asking for
				// that name keeps it.
				if(catalog == null && isSystemSchema(cat) || schema == null && isSystemSchema(schem))
					continue;
				list.add(new DatabaseObjectId(cat, schem, rs.getString(prefix + "_NAME")));
			}
		}
		finally
		{
			rs.close();
		}
		return (DatabaseObjectId[]) list.toArray(new DatabaseObjectId[list.size()]);
	}

	private boolean isSystemSchema(String name)
	{
		for(int i = 0; i < systemSchemas.length; i++)
		{
			// equalsIgnoreCase(null) is false, so a null name never counts as a system schema.
			if(systemSchemas[i].equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
}
