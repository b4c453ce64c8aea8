/*
 * Walks through code generation one step at a time, with the same objects the action uses. The
 * steps are: choose a generator, merge the stored options over the defaults, run the options
 * wizard, generate with a progress dialog, write the options back and show the completion message.
 * Each dialog blocks the Swing thread until closed, so a button press is arranged before each one
 * is shown. Values read inside the dialogs go through the shared seen array. Generation runs on a
 * copy of the project, while options are stored in the original.
 */
package com.evdalor.firestorm.studio.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evdalor.swing.GuiTestHelper.find;
import static com.evdalor.swing.GuiTestHelper.press;

import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.ChooseCodeGeneratorEditor;
import com.evdalor.firestorm.studio.util.ProgressDlg;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.WizardDlg;

import java.io.File;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generate Code in the studio from just behind the licence check, as GenerateCodeAction goes on:
 * generator list, options wizard, progress dialog to "Completed", options written back, completion
 * message. A helper thread presses the dialogs' buttons.
 */
public class GenerateCodeStepsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Carries values from the Swing thread and dialog callbacks back to the test; each slot is
	 * reused from step to step.
	 */
	Object[] seen = new Object[2];

	@Test
	public void generatorListWizardAndProgressRunToCompleted() throws Exception
	{
		StudioImpl studio = StudioImpl.getInstance();
		// Loads the studio only if no earlier test in the JVM has done so.
		if (studio.getFrame() == null)
		{
			System.setProperty("home", new File("home").getAbsolutePath());
			SwingUtilities.invokeAndWait(() -> studio.loadStudio());
		}
		Project projectOrig = new ProjectParser(studio.getFireStormConfig()).readProject(new File("home/projects/example.xml"));
		// A limit of 0 copies everything, so generation works on a full copy.
		Project project = new ProjectParser(studio.getFireStormConfig()).cloneProject(projectOrig, 0);
		// setVisible below returns only when the dialog closes, so the OK press and the read of
		// the list size are arranged first.
		press("OK", d -> seen[0] = find(d, JList.class, null).getModel().getSize());
		SwingUtilities.invokeAndWait(() -> {
			ChooseCodeGeneratorEditor editor = new ChooseCodeGeneratorEditor("J2SE");
			CFEditorDialog dlg = new CFEditorDialog(studio.getFrame(), "Choose a Code Generator", editor);
			dlg.setVisible(true);
			seen[1] = dlg.isOkPressed() ? editor.getSelectedProvider() : null;
		});
		// Nine generators are expected in the list.
		assertEquals(9, seen[0]);
		Provider provider = (Provider) seen[1];
		// Creating the map stores it in the original project, so options written back later remain
		// there.
		Map optionsMap = projectOrig.getProviderOptions(provider.getProviderId(), true);
		ProviderOptions options = provider.getDefaultOptions(project);
		// Stored options are applied over the provider's defaults.
		provider.readOptions(optionsMap, options);
		assertTrue(provider.validateSetup(studio, project, options));
		File out = tmp.newFolder("out");
		// The first text field of the wizard receives the temporary output folder before Finish is
		// pressed.
		press("Finish", d -> find(d, JTextField.class, null).setText(out.getPath()));
		SwingUtilities.invokeAndWait(() -> {
			WizardDlg dlg = new WizardDlg(studio.getFrame(), provider.getWizard(studio, projectOrig, options));
			dlg.setVisible(true);
		});
		press("OK", d -> seen[0] = find(d, JTextArea.class, null).getText());
		SwingUtilities.invokeAndWait(() -> {
			ProgressDlg progressDlg = new ProgressDlg(studio.getFrame(), "Generating Code");
			// Generation runs off the Swing thread so the progress dialog can stay open. A failure
			// is reported to the dialog instead of escaping, so the dialog can close and
			// isCompleted reports the outcome.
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
			seen[1] = progressDlg.isCompleted();
		});
		// The report must mention the CLOSE_ORDER procedure and end with a completion time.
		assertTrue((String) seen[0], ((String) seen[0]).matches("(?s).*Procedure CLOSE_ORDER\n.*Completed in .*"));
		assertEquals(true, seen[1]);
		assertTrue(new File(out, "example/jdbc/OrdersDaoImpl.java").isFile());
		// Writes the options back, so the chosen output folder lands in the stored map.
		provider.writeOptions(optionsMap, options);
		assertEquals(out.getPath(), optionsMap.get("outputDir"));
		press("OK", d -> seen[0] = find(d, JOptionPane.class, null).getMessage());
		// 2345 ms must be reported as 2.3 seconds.
		SwingUtilities.invokeAndWait(() -> provider.completedAction(studio, project, options, 2345));
		assertEquals("The generated files were written to " + out.getPath() + " in 2.3 seconds.", seen[0]);
	}
}
