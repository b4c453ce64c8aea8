/*
 * Edits a project's name and description in a two-field form: display() copies them from the
 * Project into the fields, and save() writes the field text back, each after the base editor's own
 * step.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.LayoutHelper;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ProjectEditor extends CFBaseEditor
{

	protected Project project;
	protected JTextField txtName;
	protected JTextArea txtDescription;

	/**
	 * The constructor does not call display(), so the fields stay empty until display() is called.
	 */
	public ProjectEditor(Project project)
	{
		super();

		this.project = project;

		txtName = new JTextField(30);
		txtDescription = new JTextArea(7, 30);

		setLayout(LayoutHelper.gbl2(6, 3));
		add(new JLabel("Project Name:"),
				LayoutHelper.gbc(0, 0));
		add(txtName,
				LayoutHelper.gbc(1, 0));
		add(new JLabel("Description:"),
				LayoutHelper.gbc(0, 1));
		add(new JScrollPane(txtDescription),
				LayoutHelper.gbc(1, 1));

	}

	public void display()
	{
		super.display();

		txtName.setText(project.getName());
		txtDescription.setText(project.getDescription());
	}

	/**
	 * The base editor's save runs first, then the text of both fields replaces the project's
	 * values.
	 */
	public void save()
	{
		super.save();

		project.setName(txtName.getText());
		project.setDescription(txtDescription.getText());
	}

}
