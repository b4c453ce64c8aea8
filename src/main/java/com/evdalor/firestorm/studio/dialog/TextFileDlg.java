/*
 * Shows text in a modal, resizable dialog owned by the studio frame: an exception's error report,
 * the contents of a file, or a given string. Every path ends in init, which puts the text in a
 * scrolling text area above a Close button at the lower right. It then sizes the dialog to 500x500
 * and centers it on screen.
 */
package com.evdalor.firestorm.studio.dialog;

import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog to display text to the user, such as an error report for an
 * exception or the contents of a text file
 */
public class TextFileDlg extends JDialog
{
	public TextFileDlg(Throwable th)
	{
		// Delegates to the string constructor, using the title 'Error' and the formatted report.
		this("Error", ErrorHelper.getErrorText(th));
	}

	public TextFileDlg(String title, File file) throws IOException
	{
		super(StudioImpl.getInstance().getFrame(), true);
		// The file is read line by line with a newline appended after each line, so the text ends
		// with a newline even if the file does not. An empty file gives empty text.
		BufferedReader r = new BufferedReader(new FileReader(file));
		String line = r.readLine();
		StringBuffer buf = new StringBuffer();
		while(line != null)
		{
			buf.append(line);
			buf.append('\n');
			line = r.readLine();
		}
		r.close();
		init(title, buf.toString());
	}

	public TextFileDlg(String title, String text)
	{
		super(StudioImpl.getInstance().getFrame(), true);
		init(title, text);
	}

	public void init(String title, String text)
	{
		setTitle(title);
		setModal(true);
		setResizable(true);
		JPanel panel = new JPanel();
		GridBagLayout gbl = LayoutHelper.gbl2(2,2);
		// Weight 1.0 on row 0 and column 0 lets the text area take all extra space when the dialog
		// is resized.
		gbl.rowWeights[0] = 1.0;
		gbl.columnWeights[0] = 1.0;
		panel.setLayout(gbl);

	 	JButton btnClose = new JButton(new AbstractAction("Close")
		{
			public void actionPerformed(ActionEvent e) { dispose(); }
		});

		// create the components
		JTextArea txtError = new JTextArea();
		txtError.setFont(new Font("Courier", Font.PLAIN, 12));
		txtError.setText(text);
		int width = 500;
		int height = 500;

		// add the components to the panel
		JScrollPane scrollPane = new JScrollPane(txtError);
		GridBagConstraints gbc = LayoutHelper.gbc(0,0,2,1);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		panel.add(scrollPane, gbc);

		GridBagConstraints gbc2 = LayoutHelper.gbc(1,1);
		gbc2.gridwidth = 1;
		gbc2.gridheight = 1;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		// The button is anchored east in column 1 so it sits at the lower right under the text
		// area.
		gbc2.anchor = GridBagConstraints.EAST;
		panel.add(btnClose, gbc2);

		panel.setPreferredSize(new Dimension(width, height));

		getContentPane().add(panel);

		// set the size of the dialog
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The dialog size is taken from the panel's preferred size of 500x500, and the position
		// uses the same centering arithmetic as the other dialogs: half the screen minus half the
		// dialog.
		Dimension dialogSize = panel.getPreferredSize();
		setSize(dialogSize);
		getContentPane().setSize(dialogSize);
		setLocation(screenSize.width / 2 - dialogSize.width / 2,
			screenSize.height / 2 - dialogSize.height / 2 );
	}
}
