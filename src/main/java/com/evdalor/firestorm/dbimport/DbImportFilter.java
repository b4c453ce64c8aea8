package com.evdalor.firestorm.dbimport;

/**
 * Decides which database objects an import takes.
 */
public interface DbImportFilter
{
	/** Object type of a table. */
	public static final int TABLE = 1;
	/** Object type of a view. */
	public static final int VIEW = 2;
	/** Object type of a stored procedure. */
	public static final int PROCEDURE = 3;

	/**
	 * @param objectType TABLE, VIEW or PROCEDURE
	 * @param name the object's name as the database gives it
	 * @return true when the object is to be imported
	 */
	public boolean accept(int objectType, String name);
}
