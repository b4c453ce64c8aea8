/*
 * Builds one XML document in parts: start writes the header and opening element, generateTable
 * returns one table element per table, views excluded, and finish closes the root and writes the
 * whole to a single file. Nothing is written until every table has been processed.
 */
package com.evdalor.firestorm.codegen.dbshards;

import com.evdalor.firestorm.api.codegen.CodeGenException;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.codegen.TableProvider;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;

/**
 * dbShards shard configuration: one file, dbshards-config.xml, listing every table with its key
 * columns as the shard key and, per foreign key, the parent table and the column pairs it follows.
 */
public class DbShardsProvider extends TableProvider
{
	public String getProviderId()
	{
		return "dbshards";
	}

	public String getDescription()
	{
		return "Generate dbShards shard configuration file";
	}

	protected String start(Project project, ProviderOptions options)
	{
		// The project name is XML-escaped and any double hyphen is split apart, because an XML
		// comment may not contain two hyphens in a row.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- Shard configuration of project "
			+ xml(project.getName()).replace("--", "- -") + " -->\n<shard-config>\n";
	}

	/**
	 * @return the table element: the key columns as shard key, per foreign key the parent and the
	 * column pairs
	 */
	protected String generateTable(ProviderOptions options, Database db, TableDao table)
	{
		StringBuffer sb = new StringBuffer("\t<table name=\"" + xml(table.getSqlName()) + "\">\n");
		// Only the declared primary key is used, not keyColumns, so a keyless table gets no
		// shard-key element.
		TableDaoColumn[] key = table.getPrimaryKeyColumnList();
		for (int k = 0; k < key.length; k++)
			sb.append("\t\t<shard-key column=\"" + xml(key[k].getSqlName()) + "\"/>\n");
		ForeignKey[] fk = table.getForeignKeyList();
		for (int f = 0; f < fk.length; f++)
		{
			// The referenced table is written by the name the foreign key gives, whether or not
			// the database holds that table.
			sb.append("\t\t<parent table=\"" + xml(fk[f].getReferencedTable()) + "\">\n");
			ForeignKeyColumn[] col = fk[f].getColumnList();
			for (int c = 0; c < col.length; c++)
				sb.append("\t\t\t<column name=\"" + xml(col[c].getSqlName()) + "\" parent-column=\""
					+ xml(col[c].getRefSqlName()) + "\"/>\n");
			sb.append("\t\t</parent>\n");
		}
		return sb.append("\t</table>\n").toString();
	}

	/**
	 * Writes dbshards-config.xml.
	 */
	protected void finish(Project project, ProviderOptions options, String list) throws CodeGenException
	{
		writeFile(options, "dbshards-config.xml", list + "</shard-config>\n");
	}
}
