/*
 * Returns a new DDLParserImpl on every call, so callers never share a parser instance.
 */
package com.evdalor.firestorm.api.database;

import com.evdalor.firestorm.dbimport.ddl.DDLParserImpl;

/**
 * Gives the DDLParser the program uses.
 */
public class DDLParserFactory
{
	public static DDLParser create()
	{
		return new DDLParserImpl();
	}
}
