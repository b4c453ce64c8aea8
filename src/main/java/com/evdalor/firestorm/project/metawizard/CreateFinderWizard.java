/*
 * Appends findAll to every table of the database, plus the finder from KeyFinders when the table
 * has a key with at least one column.
 */
package com.evdalor.firestorm.project.metawizard;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.studio.actions.ActionCreateKeyFinders;

/**
 * Gives the tables of a freshly imported database their default finders: findAll, and
 * findByPrimaryKey for a table with a primary key.
 */
public class CreateFinderWizard
{
	/** Borrows the primary key finder of the studio's "Create Primary Key Finders" action. */
	private static class KeyFinders extends ActionCreateKeyFinders
	{
		TableDaoFinder create(TableDao table)
		{
			return createPrimaryKeyFinder(table);
		}
	}

	/**
	 * A single instance, created when the class loads, serves every call.
	 */
	private static final KeyFinders KEY_FINDERS = new KeyFinders();

	public static void createDefaultFinders(Database db)
	{
		TableDao[] table = db.getTableList();
		for(int i = 0; i < table.length; i++)
		{
			TableDaoFinder findAll = new TableDaoFinder("findAll");
			findAll.setSql(null);
			findAll.setMultiFinder(true);
			table[i].addFinder(findAll);
			// addFinder checks no names, so running this twice on the same table adds each finder
			// twice.
			if(table[i].hasPrimaryKey())
				table[i].addFinder(KEY_FINDERS.create(table[i]));
		}
	}
}
