package com.evdalor.firestorm.studio.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.ChooseCodeGeneratorEditor;
import com.evdalor.firestorm.studio.util.ProgressDlg;
import com.evdalor.firestorm.validation.DefaultValidationListener;
import com.evdalor.firestorm.validation.ProjectValidator;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.Wizard;
import com.evdalor.swing.WizardDlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generate Code in the studio from just behind the licence check, step by step as
 * GenerateCodeAction takes them: validation of a copy, the generator list, the provider's options
 * wizard, generation under the progress dialog to "Completed", the options written back and the
 * completion message. A helper thread presses the dialogs' buttons.
 */
public class GenerateCodeStepsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Object[] result = new Object[4];

	@Test
	public void generatorListWizardAndProgressRunToCompleted() throws Exception
	{
		StudioImpl studio = StudioImpl.getInstance();
		if (studio.getFrame() == null)
		{
			System.setProperty("home", new File("home").getAbsolutePath());
			SwingUtilities.invokeAndWait(() -> studio.loadStudio());
		}
		ProjectParser pp = new ProjectParser(studio.getFireStormConfig());
		Project projectOrig = pp.readProject(new File("home/projects/example.xml"));
		Project project = pp.cloneProject(projectOrig, 0);
		DefaultValidationListener vl = new DefaultValidationListener();
		new ProjectValidator(vl).validateProject(project);
		assertEquals("[]", vl.getErrorMessagesAsList().toString());

		press("OK", d -> result[0] = find(d, JList.class).getModel().getSize());
		SwingUtilities.invokeAndWait(() -> {
			ChooseCodeGeneratorEditor editor = new ChooseCodeGeneratorEditor("J2SE");
			CFEditorDialog dlg = new CFEditorDialog(studio.getFrame(), "Choose a Code Generator", editor);
			dlg.setVisible(true);
			result[1] = dlg.isOkPressed() ? editor.getSelectedProvider() : null;
		});
		assertEquals(9, result[0]);
		Provider provider = (Provider) result[1];
		assertEquals("j2se", provider.getProviderId());

		Map optionsMap = projectOrig.getProviderOptions(provider.getProviderId(), true);
		ProviderOptions options = provider.getDefaultOptions(project);
		provider.readOptions(optionsMap, options);
		assertTrue(provider.validateSetup(studio, project, options));
		Wizard wizard = provider.getWizard(studio, projectOrig, options);
		File out = tmp.newFolder("out");
		press("Finish", d -> find(d, JTextField.class).setText(out.getPath()));
		SwingUtilities.invokeAndWait(() -> {
			WizardDlg dlg = new WizardDlg(studio.getFrame(), wizard);
			dlg.setVisible(true);
			result[0] = dlg.isOk();
		});
		assertEquals(Boolean.TRUE, result[0]);

		press("OK", d -> result[0] = find(d, JTextArea.class).getText());
		SwingUtilities.invokeAndWait(() -> {
			ProgressDlg progressDlg = new ProgressDlg(studio.getFrame(), "Generating Code");
			new Thread(() -> {
				try
				{
					provider.generateCode(project, options, progressDlg);
				}
				catch (Throwable th)
				{
					progressDlg.failed(th.getMessage());
				}
			}).start();
			progressDlg.setVisible(true);
			result[1] = progressDlg.isCompleted();
		});
		assertTrue((String) result[0], ((String) result[0]).contains("Procedure CLOSE_ORDER\n"));
		assertTrue((String) result[0], ((String) result[0]).contains("Completed in "));
		assertEquals(Boolean.TRUE, result[1]);
		assertTrue(new File(out, "example/jdbc/OrdersDaoImpl.java").isFile());

		provider.writeOptions(optionsMap, options);
		assertEquals(out.getPath(), optionsMap.get("outputDir"));
		assertEquals(out.getPath(), pp.cloneProject(projectOrig, 0).getProviderOptions("j2se", false).get("outputDir"));
		press("OK", d -> result[0] = find(d, JOptionPane.class).getMessage());
		SwingUtilities.invokeAndWait(() -> provider.completedAction(studio, project, options, 2345));
		assertEquals("The generated files were written to " + out.getPath() + " in 2.3 seconds.", result[0]);
	}

	/**
	 * From a helper thread: waits for a dialog with the button enabled, lets fill look at or edit
	 * it, then presses the button.
	 */
	static void press(String button, Consumer<JDialog> fill)
	{
		new Thread(() -> {
			for (int i = 0; i < 400; i++)
			{
				for (Window w : Window.getWindows())
				{
					AbstractButton b = w instanceof JDialog && w.isShowing() ? button(w, button) : null;
					if (b != null && b.isEnabled())
					{
						SwingUtilities.invokeLater(() -> {
							fill.accept((JDialog) w);
							b.doClick();
						});
						return;
					}
				}
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}).start();
	}

	static AbstractButton button(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	static <T> T find(Container c, Class<T> type)
	{
		for (Component child : c.getComponents())
		{
			T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
