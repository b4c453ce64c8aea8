// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal OK/Cancel dialog around an editor, which is displayed when the dialog opens. OK lists the
 * editor's validation errors if it has any; otherwise it saves the editor and closes.
 */
public class CFEditorDialog extends JDialog
{
	protected CFBaseEditor editor;
	protected boolean ok;

	public CFEditorDialog(JFrame owner, CFBaseEditor editor)
	{
		this(owner, editor.getTitle(), editor);
	}

	public CFEditorDialog(JFrame owner, String title, CFBaseEditor editor)
	{
		super(owner, title, true);
		this.editor = editor;
		editor.display();
		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		if (editor.getDescription() != null)
		{
			content.add(new JLabel(editor.getDescription()), BorderLayout.NORTH);
		}
		content.add(editor.getPanel(), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(new AbstractAction("OK")
		{
			public void actionPerformed(ActionEvent e)
			{
				pressOk();
			}
		});
		buttons.add(okButton);
		buttons.add(new JButton(new AbstractAction("Cancel")
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		}));
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(okButton);
		pack();
		// an editor may ask for less room than its fields need at least
		Dimension need = content.getMinimumSize();
		Insets border = getInsets();
		setSize(Math.max(getWidth(), need.width + border.left + border.right),
			Math.max(getHeight(), need.height + border.top + border.bottom));
		setLocationRelativeTo(owner);
	}

	protected void pressOk()
	{
		String[] errors = editor.getValidationErrors();
		if (errors.length > 0)
		{
			JOptionPane.showMessageDialog(this, String.join("\n", errors), "Please correct the following",
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		editor.save();
		ok = true;
		dispose();
	}

	/** Whether the dialog was closed with OK (after saving). */
	public boolean isOk()
	{
		return ok;
	}

	public boolean isOkPressed()
	{
		return ok;
	}
}
