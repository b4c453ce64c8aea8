/*
 * Holds one foreign key: the parent table's SQL name, the ordered column pairs, and how the
 * relationship is navigated and named. Database.sanitizeRelationships prunes it through
 * removeColumn and getColumnList.
 */
package com.evdalor.firestorm.project.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A foreign key of a child table to the parent table named by SQL name. Cardinality 1 is
 * one-to-one, 2 one-to-many; the two navigation flags say which way the relationship can be
 * followed, and the terms are the property names used for it.
 */
public class ForeignKey
{
	/**
	 * Only one-to-many has a constant here; setCardinality stores any value.
	 */
	public static final int ONE_TO_MANY = 2;

	protected String referencedTable;
	protected List columns = new ArrayList();
	protected int cardinality = ONE_TO_MANY;
	/**
	 * A new key is one-to-many and navigable from child to parent only, so isBidirectional stays
	 * false until parent-to-child is set.
	 */
	protected boolean navChildToParent = true;
	protected boolean navParentToChild;
	protected String navToChildTerm;
	protected String navToParentTerm;

	/** @return the parent table's SQL name, null for a new key. */
	public String getReferencedTable()
	{
		return referencedTable;
	}

	public void setReferencedTable(String referencedTable)
	{
		this.referencedTable = referencedTable;
	}

	public void addColumn(ForeignKeyColumn column)
	{
		columns.add(column);
	}

	/**
	 * Removes by position in the live list and shifts later pairs down; the index must be from 0
	 * to size minus one.
	 */
	public void removeColumn(int index)
	{
		columns.remove(index);
	}

	public ForeignKeyColumn[] getColumnList()
	{
		// Returns a copy, so removeColumn does not change an array already taken.
		return (ForeignKeyColumn[]) columns.toArray(new ForeignKeyColumn[columns.size()]);
	}

	public int getCardinality()
	{
		return cardinality;
	}

	public void setCardinality(int cardinality)
	{
		this.cardinality = cardinality;
	}

	/** @return true when the key is navigable both ways. */
	public boolean isBidirectional()
	{
		return navChildToParent && navParentToChild;
	}

	public boolean isNavChildToParent()
	{
		return navChildToParent;
	}

	public void setNavChildToParent(boolean navChildToParent)
	{
		this.navChildToParent = navChildToParent;
	}

	public boolean isNavParentToChild()
	{
		return navParentToChild;
	}

	public void setNavParentToChild(boolean navParentToChild)
	{
		this.navParentToChild = navParentToChild;
	}

	public String getNavToChildTerm()
	{
		return navToChildTerm;
	}

	public void setNavToChildTerm(String navToChildTerm)
	{
		this.navToChildTerm = navToChildTerm;
	}

	public String getNavToParentTerm()
	{
		return navToParentTerm;
	}

	public void setNavToParentTerm(String navToParentTerm)
	{
		this.navToParentTerm = navToParentTerm;
	}
}
