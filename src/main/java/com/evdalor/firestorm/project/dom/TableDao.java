/*
 * Keeps a table's columns, optional primary key, foreign keys and finders in lists in the order
 * they were added, and finds entries by scanning those lists for an exact name. The primary key
 * stores column SQL names, not column objects. The key methods therefore resolve those names
 * through getColumn on every call. A key name left behind after its column is renamed or removed
 * is skipped there. The list getters return new arrays, while their elements are the live objects.
 */
package com.evdalor.firestorm.project.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO of a table: its columns in order, its primary key (null when it has none), its
 * foreign keys and its finders. Columns are found by SQL name, finders by name.
 */
public class TableDao
{
	protected String sqlName;
	protected String javaName;
	/**
	 * TableDaoColumn entries in the order they were added; two columns with the same SQL name are
	 * both kept, and getColumn returns the first.
	 */
	protected List columns = new ArrayList();
	/**
	 * May be set yet hold no columns, which hasPrimaryKey treats as no key.
	 */
	protected PrimaryKey primaryKey;
	protected List finders = new ArrayList();
	protected List foreignKeys = new ArrayList();

	public TableDao(String sqlName)
	{
		this.sqlName = sqlName;
	}

	public String getSqlName()
	{
		return sqlName;
	}

	public void setSqlName(String sqlName)
	{
		this.sqlName = sqlName;
	}

	public String getJavaName()
	{
		return javaName;
	}

	public void setJavaName(String javaName)
	{
		this.javaName = javaName;
	}

	public TableDaoColumn[] getColumnList()
	{
		// The array is sized exactly, so toArray fills and returns it instead of allocating
		// another.
		return (TableDaoColumn[]) columns.toArray(new TableDaoColumn[columns.size()]);
	}

	/** @return the column with that SQL name, or null. */
	public TableDaoColumn getColumn(String sqlName)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			TableDaoColumn column = (TableDaoColumn) columns.get(i);
			// A column with a null SQL name never matches, and a null argument matches nothing
			// because equals(null) is false.
			if (column.getSqlName() != null && column.getSqlName().equals(sqlName))
			{
				return column;
			}
		}
		return null;
	}

	public String[] getColumnSqlNames()
	{
		return sqlNames(getColumnList());
	}

	public void addColumn(TableDaoColumn column)
	{
		columns.add(column);
	}

	public void removeColumn(String sqlName)
	{
		// When no column has that name, getColumn gives null and normally nothing is removed; the
		// primary key's name list is never touched here.
		columns.remove(getColumn(sqlName));
	}

	/** @return true when the table has a key with at least one column. */
	public boolean hasPrimaryKey()
	{
		// Example: a key read from an empty primaryKey element is non-null with length 0, so this
		// returns false while getPrimaryKey still returns it.
		return primaryKey != null && primaryKey.getColumnList().length > 0;
	}

	/** @return the primary key, or null. */
	public PrimaryKey getPrimaryKey()
	{
		return primaryKey;
	}

	/** Sets the primary key; null removes it. */
	public void setPrimaryKey(PrimaryKey primaryKey)
	{
		this.primaryKey = primaryKey;
	}

	/** @return a new empty key for this table (not yet set as its key). */
	public PrimaryKey createPrimaryKey()
	{
		return new PrimaryKey(this);
	}

	public boolean isPrimaryKeyColumn(String sqlName)
	{
		// Checks the key's own names, so it also answers true for a key name that no column has.
		return primaryKey != null && primaryKey.columns.contains(sqlName);
	}

	/** @return the key columns in key order; names that are not columns are left out. */
	public TableDaoColumn[] getPrimaryKeyColumnList()
	{
		List ret = new ArrayList();
		String[] name = primaryKey == null ? new String[0] : primaryKey.getColumnList();
		for (int i = 0; i < name.length; i++)
		{
			TableDaoColumn column = getColumn(name[i]);
			// Example: a key of (ID, CODE) on columns ID and NAME returns only the ID column, so
			// getPrimaryKeyColumnSqlNames can be shorter than the key.
			if (column != null)
			{
				ret.add(column);
			}
		}
		return (TableDaoColumn[]) ret.toArray(new TableDaoColumn[ret.size()]);
	}

	/** @return the columns outside the key, in column order. */
	public TableDaoColumn[] getNonPrimaryKeyColumnList()
	{
		List ret = new ArrayList();
		for (int i = 0; i < columns.size(); i++)
		{
			TableDaoColumn column = (TableDaoColumn) columns.get(i);
			// With a key of (ID) on columns ID and NAME this yields NAME; with no key every column
			// is returned.
			if (!isPrimaryKeyColumn(column.getSqlName()))
			{
				ret.add(column);
			}
		}
		return (TableDaoColumn[]) ret.toArray(new TableDaoColumn[ret.size()]);
	}

	public String[] getPrimaryKeyColumnSqlNames()
	{
		return sqlNames(getPrimaryKeyColumnList());
	}

	public TableDaoFinder[] getFinderList()
	{
		return (TableDaoFinder[]) finders.toArray(new TableDaoFinder[finders.size()]);
	}

	/** @return the finder with that name, or null. */
	public TableDaoFinder getFinder(String name)
	{
		for (int i = 0; i < finders.size(); i++)
		{
			TableDaoFinder finder = (TableDaoFinder) finders.get(i);
			if (finder.getName() != null && finder.getName().equals(name))
			{
				return finder;
			}
		}
		return null;
	}

	public void addFinder(TableDaoFinder finder)
	{
		finders.add(finder);
	}

	/** Removes the finders with that name, if any. */
	public void removeFinder(String name)
	{
		// Walks backwards so that removing index i does not shift entries still to be visited;
		// every finder with the name goes, not only the first one getFinder would return.
		for (int i = finders.size() - 1; i >= 0; i--)
		{
			String finderName = ((TableDaoFinder) finders.get(i)).getName();
			if (finderName != null && finderName.equals(name))
			{
				finders.remove(i);
			}
		}
	}

	public ForeignKey[] getForeignKeyList()
	{
		return (ForeignKey[]) foreignKeys.toArray(new ForeignKey[foreignKeys.size()]);
	}

	public void addForeignKey(ForeignKey foreignKey)
	{
		foreignKeys.add(foreignKey);
	}

	public void removeForeignKey(ForeignKey foreignKey)
	{
		foreignKeys.remove(foreignKey);
	}

	/**
	 * Result positions match the given array one for one; a null element throws
	 * NullPointerException.
	 */
	protected static String[] sqlNames(TableDaoColumn[] column)
	{
		String[] ret = new String[column.length];
		for (int i = 0; i < column.length; i++)
		{
			ret[i] = column[i].getSqlName();
		}
		return ret;
	}
}
