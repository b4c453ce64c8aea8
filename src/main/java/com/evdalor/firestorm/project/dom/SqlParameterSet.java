/*
 * Keeps a DAO's parameters in order. getParameterList returns an array copy, and changes go
 * through add, remove and move.
 */
package com.evdalor.firestorm.project.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered parameters of a finder, custom DAO or procedure.
 */
public class SqlParameterSet
{
	protected List parameters = new ArrayList();

	public void addParameter(SqlParameter param)
	{
		parameters.add(param);
	}

	public void removeParameter(SqlParameter param)
	{
		parameters.remove(param);
	}

	/**
	 * Takes the parameter at oldIndex out and puts it back at newIndex.
	 */
	public void moveParameter(int oldIndex, int newIndex)
	{
		// The new index counts after the removal: in [a, b, c], moving 0 to 2 gives [b, c, a], and
		// newIndex may not exceed size minus one.
		parameters.add(newIndex, parameters.remove(oldIndex));
	}

	public SqlParameter[] getParameterList()
	{
		return (SqlParameter[]) parameters.toArray(new SqlParameter[parameters.size()]);
	}

	public int getParameterCount()
	{
		return parameters.size();
	}
}
