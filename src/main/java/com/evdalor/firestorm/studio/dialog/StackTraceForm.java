/*
 * Builds a panel that shows an exception's full error report in a scrolling text area. Its Close
 * button disposes the dialog passed to the constructor.
 */
package com.evdalor.firestorm.studio.dialog;

import com.evdalor.swing.LayoutHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StackTraceForm extends JPanel
{
	protected JTextArea textArea = new JTextArea();
	protected JButton closeButton = new JButton("Close");
	
	public StackTraceForm(final JDialog dlg, Throwable th)
	{
		GridBagLayout mgr = LayoutHelper.gbl2(3,4);
		// Row 1, which holds the text area, gets a 250-pixel height, and the label and button rows
		// keep the layout's defaults.
		mgr.rowHeights[1] = 250;
		setLayout(mgr);
		add(new JLabel("Stack Trace:"), LayoutHelper.gbc(0,0,4,1));
		GridBagConstraints gbc = LayoutHelper.gbc(0,1,4,1);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(new JScrollPane(textArea), gbc);
		add(closeButton, LayoutHelper.gbc(3,2,0.0,0.0,
			GridBagConstraints.NONE));
		textArea.setAutoscrolls(false);
		// The text uses ErrorHelper's report format, which includes the support notice, class,
		// message and stack trace.
		textArea.setText(ErrorHelper.getErrorText(th));
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dlg.dispose();
			}
		});
	}
}
