/*
 * Shows one page of two text fields, loaded from the provider options when the wizard is built and
 * written back, trimmed, only when finish is called, so closing the wizard any other way leaves
 * the options as they were. The wizard never offers back or next and always allows finish. The
 * page counts as valid once the output folder holds non-blank text, so the package may stay empty.
 * The inner page reads and writes the outer wizard's options field directly, which is why that
 * field must be assigned before the page loads.
 */
package com.evdalor.firestorm.codegen;

import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.LayoutHelper;
import com.evdalor.swing.PropertySheet;
import com.evdalor.swing.Wizard;
import com.evdalor.swing.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One-page wizard editing the output folder (chosen through the studio's folder chooser) and the
 * Java package of a provider's options.
 */
public class ProviderOptionsWizard implements Wizard
{
	protected String title;
	protected ProviderOptions options;
	protected OptionsPage page = new OptionsPage();

	public ProviderOptionsWizard(String title, ProviderOptions options)
	{
		this.title = title;
		this.options = options;
		// Runs after options is assigned, because display reads it; the page already exists here
		// since field initializers run before the constructor body.
		page.display();
	}

	public String getTitle()
	{
		return title;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(500, 200);
	}

	public boolean isBackPossible()
	{
		return false;
	}

	public boolean isNextPossible()
	{
		return false;
	}

	public boolean isFinishPossible()
	{
		return true;
	}

	public void back()
	{
	}

	public void next()
	{
	}

	public void finish()
	{
		page.save();
	}

	public PropertySheet getCurrentSheet()
	{
		return page;
	}

	public boolean isCurrentSheetValid()
	{
		// Whitespace alone counts as empty, matching the trim that save applies to the same text.
		return page.outputDir.getText().trim().length() > 0;
	}

	/**
	 * The page: output folder with a browse button, and the package.
	 */
	protected class OptionsPage extends JPanel implements WizardPage
	{
		protected JTextField outputDir = new JTextField(30);
		protected JTextField packageName = new JTextField(30);

		public OptionsPage()
		{
			setLayout(new GridBagLayout());
			JButton browse = new JButton(new AbstractAction("...")
			{
				public void actionPerformed(ActionEvent e)
				{
					File dir = StudioImpl.getInstance().chooseDir();
					// On a null result the field keeps its current text; otherwise the chosen
					// folder replaces it as an absolute path.
					if (dir != null)
						outputDir.setText(dir.getAbsolutePath());
				}
			});
			add(new JLabel("Output folder:"), LayoutHelper.gbc(0, 0));
			add(outputDir, LayoutHelper.gbc(1, 0, 1, 0, GridBagConstraints.HORIZONTAL));
			add(browse, LayoutHelper.gbc(2, 0));
			add(new JLabel("Package:"), LayoutHelper.gbc(0, 1));
			add(packageName, LayoutHelper.gbc(1, 1, 1, 0, GridBagConstraints.HORIZONTAL));
		}

		public JPanel getPanel()
		{
			return this;
		}

		public String getTitle()
		{
			return "Output Options";
		}

		public String getDescription()
		{
			return "Choose the folder the generated files are written to and the Java package they belong to.";
		}

		public void display()
		{
			outputDir.setText(options.getOutputDir());
			packageName.setText(options.getPackageName());
		}

		public void save()
		{
			// Both values are trimmed before they reach the options, so surrounding spaces typed
			// by the user are dropped.
			options.setOutputDir(outputDir.getText().trim());
			options.setPackageName(packageName.getText().trim());
		}
	}
}
