// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Modal dialog running a Wizard: shows the current sheet under its title and description, with
 * Back, Next, Finish and Cancel enabled as the wizard allows. The sheet is saved before Next and
 * Finish; isOk() tells whether the wizard was finished.
 */
public class WizardDlg extends JDialog
{
	protected Wizard wizard;
	protected boolean ok;
	protected JLabel heading = new JLabel();
	protected JTextArea description = new JTextArea(2, 40);
	protected JPanel page = new JPanel(new BorderLayout());
	protected JButton back = button("< Back");
	protected JButton next = button("Next >");
	protected JButton finish = button("Finish");

	public WizardDlg(JFrame owner, Wizard wizard)
	{
		super(owner, true);
		this.wizard = wizard;
		heading.setFont(heading.getFont().deriveFont(Font.BOLD));
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		description.setEditable(false);
		description.setOpaque(false);
		JPanel header = new JPanel(new BorderLayout(0, 4));
		header.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		header.add(heading, BorderLayout.NORTH);
		header.add(description, BorderLayout.CENTER);
		page.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(back);
		buttons.add(next);
		buttons.add(finish);
		buttons.add(button("Cancel"));
		getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(page, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(wizard.getPreferredSize());
		showPage();
		setLocationRelativeTo(owner);
	}

	private JButton button(final String label)
	{
		return new JButton(new AbstractAction(label)
		{
			public void actionPerformed(ActionEvent e)
			{
				press(label);
			}
		});
	}

	protected void press(String label)
	{
		if (label.equals("< Back"))
		{
			wizard.back();
		}
		else if (label.equals("Next >"))
		{
			wizard.getCurrentSheet().save();
			wizard.next();
		}
		else
		{
			if (label.equals("Finish"))
			{
				wizard.getCurrentSheet().save();
				wizard.finish();
				ok = true;
			}
			dispose();
			return;
		}
		showPage();
	}

	/** Shows the wizard's current sheet and sets the title and buttons; grows to fit the sheet. */
	protected void showPage()
	{
		PropertySheet sheet = wizard.getCurrentSheet();
		setTitle(wizard.getTitle());
		heading.setText(sheet.getTitle());
		description.setText(sheet instanceof WizardPage ? ((WizardPage) sheet).getDescription() : null);
		page.removeAll();
		page.add(sheet.getPanel(), BorderLayout.CENTER);
		back.setEnabled(wizard.isBackPossible());
		next.setEnabled(wizard.isNextPossible());
		finish.setEnabled(wizard.isFinishPossible());
		Dimension fit = getPreferredSize();
		setSize(Math.max(getWidth(), fit.width), Math.max(getHeight(), fit.height));
		validate();
		repaint();
	}

	public boolean isOk()
	{
		return ok;
	}
}
