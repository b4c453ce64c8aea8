/*
 * Shows each DAO field of the array as its Java type, a space and its Java name, so type int with
 * name count becomes "int count".
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.DaoField;

import javax.swing.AbstractListModel;

/**
 * The list model for DAO fields
 */

public class DaoFieldListModel extends AbstractListModel
{
	protected DaoField[] field;
	
	public DaoFieldListModel(DaoField[] field)
	{
		this.field = field;
	}
	
	public int getSize()
	{
		return field.length;
	}
	
	public Object getElementAt(int index)
	{
		return field[index].getJavaType() + " " + field[index].getJavaName();
	}
}
