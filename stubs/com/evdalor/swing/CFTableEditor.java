// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Editor of a list shown as a table of CFTableModel rows, with Add, Edit and Remove buttons (and
 * Up and Down when isMoveEnabled()) that call addItem, editItem, deleteItem and moveItem with the
 * selected row's item. A double click edits. Cells holding a JLabel or JCheckBox are drawn as one.
 * Inside a CFTreeDetailView, the shown node's children are made again after each button.
 */
public abstract class CFTableEditor extends CFBaseEditor
{
	private static final int UP = -1, DOWN = 1, ADD = 2, EDIT = 3, REMOVE = 4;

	protected JTable table = new JTable();
	/** The model object being edited, as given to setModel. */
	protected Object model;

	public CFTableEditor()
	{
		setLayout(new BorderLayout());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			private final JCheckBox box = new JCheckBox();

			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected,
				boolean focus, int row, int column)
			{
				if (value instanceof JCheckBox)
				{
					box.setSelected(((JCheckBox) value).isSelected());
					box.setBackground(selected ? t.getSelectionBackground() : t.getBackground());
					return box;
				}
				JLabel label = value instanceof JLabel ? (JLabel) value : null;
				super.getTableCellRendererComponent(t, label != null ? label.getText() : value, selected, focus, row, column);
				setIcon(label != null ? label.getIcon() : null);
				return this;
			}
		});
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					act(EDIT);
				}
			}
		});
		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
		buttons.add(button("Add", "add", ADD));
		buttons.add(button("Edit", "edit", EDIT));
		buttons.add(button("Remove", "delete", REMOVE));
		if (isMoveEnabled())
		{
			buttons.add(button("Up", null, UP));
			buttons.add(button("Down", null, DOWN));
		}
		JPanel east = new JPanel(new BorderLayout());
		east.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		east.add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(east, BorderLayout.EAST);
	}

	private JButton button(String label, String icon, final int op)
	{
		return new JButton(new AbstractAction(label, icon == null ? null : CFIconFactory.getInstance().loadIcon(icon))
		{
			public void actionPerformed(ActionEvent e)
			{
				act(op);
			}
		});
	}

	/** Runs a button's operation on the selected row; UP and DOWN move it by one. */
	private void act(int op)
	{
		int row = table.getSelectedRow();
		Object item = row < 0 ? null : ((CFTableModel) table.getModel()).getItem(row);
		if (op == ADD)
		{
			addItem();
		}
		else if (op == EDIT && item != null)
		{
			editItem(item);
		}
		else if (op == REMOVE && item != null)
		{
			deleteItem(item);
		}
		else if ((op == UP || op == DOWN) && row >= 0 && row + op >= 0 && row + op < table.getRowCount())
		{
			moveItem(row, row + op);
		}
		// the tree beside the editor shows the items too (a table's columns, finders and keys)
		CFTreeDetailView view = (CFTreeDetailView) SwingUtilities.getAncestorOfClass(CFTreeDetailView.class, this);
		if (view != null)
		{
			view.reloadChildren();
		}
	}

	/** Sets the model object; display() shows it. */
	public void setModel(Object model)
	{
		this.model = model;
	}

	public abstract void addItem();

	public abstract void editItem(Object item);

	public abstract void deleteItem(Object item);

	public abstract void moveItem(int oldIndex, int newIndex);

	/** Whether the Up and Down buttons are shown. */
	public boolean isMoveEnabled()
	{
		return true;
	}

	/** Asks a yes/no question; true for yes. */
	public boolean confirm(Component parent, String message)
	{
		return JOptionPane.showConfirmDialog(parent, message, "Confirm", JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	public void showInformationMessage(Component parent, String title, String message)
	{
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
}
