/*
 * Runs a code generator for the current project: it checks the license, applies pending edits, and
 * validates a license-restricted clone of the project. The user then picks a provider, whose
 * options are loaded from the original project. The provider may check its setup and show its own
 * wizard, then generation runs on a worker thread while a progress dialog is shown. Generation
 * always uses the clone, while the chosen default provider and saved options are written to the
 * original project, so those settings persist independently of the generated copy.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;
import com.evdalor.firestorm.studio.ProjectFrame;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.ChooseCodeGeneratorEditor;
import com.evdalor.firestorm.studio.dialog.ErrorHelper;
import com.evdalor.firestorm.studio.dialog.TextFileDlg;
import com.evdalor.firestorm.studio.util.ProgressDlg;
import com.evdalor.firestorm.validation.DefaultValidationListener;
import com.evdalor.firestorm.validation.ProjectValidator;
import com.evdalor.swing.CFAction;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.Wizard;
import com.evdalor.swing.WizardDlg;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

/**
 * Action to run a code generator.
 */
public class GenerateCodeAction extends CFAction {
	public GenerateCodeAction() {
		super("Generate Code", CFIconFactory.getInstance().loadIcon("generate"));
	}

	public String getToolTipText() {
		return "Generate code for this project";
	}

	/**
	 * Any cancelled dialog, validation error or failed setup check ends the action quietly, and
	 * any Throwable, including license or selection failures, is passed to the studio's handler.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			LicenseHelperFactory.getLicenseHelper().validateLicense();
			ProjectFrame projectFrame = StudioImpl.getInstance()
				.getCurrentProjectFrame();
			if (projectFrame == null) {
				return;
			}
			// Pending edits must be applied before the project is read and cloned, or the
			// generator would miss the user's latest changes.
			projectFrame.applyChanges();

			Project projectOrig = projectFrame.getProject();
			ProjectParser pp = new ProjectParser(StudioImpl.getInstance()
				.getFireStormConfig());
			int restriction = LicenseHelperFactory.getLicenseHelper()
					.getRestriction();
			// Validation and generation run on this clone, built with the license restriction,
			// rather than on the project the user edits.
			final	Project project = pp.cloneProject(projectOrig, restriction);
			DefaultValidationListener vl = new DefaultValidationListener();
			ProjectValidator validator = new ProjectValidator(vl);
			validator.validateProject(project);
			List errors = vl.getErrorMessagesAsList();
			// Any validation message stops the action here and shows the errors as text, before a
			// generator is chosen.
			if (errors.size() > 0) {
				TextFileDlg dlg = new TextFileDlg("Validation Errors",
					ErrorHelper.getErrorText(errors));
				dlg.setVisible(true);
				return;
			}

			ChooseCodeGeneratorEditor editor
				= new ChooseCodeGeneratorEditor(project.getDefaultProvider());
			CFEditorDialog dlg = new CFEditorDialog(
					StudioImpl.getInstance().getFrame(),
					"Choose a Code Generator",
					editor);
			dlg.setVisible(true);
			if (!dlg.isOkPressed()) {
				return;
			}
			final Provider provider = editor.getSelectedProvider();
			if (provider == null) {
				// Pressing OK with nothing selected becomes an exception, which reaches the outer
				// catch and the studio's handler.
				throw new IllegalStateException("No valid provider was selected from the list");
			}
			String providerId = provider.getProviderId();
			LogHelper.getDefaultLogger().info("Default Provider: " + providerId);
			// The choice is stored on the original project before setup, wizard and generation, so
			// it stays even if any of those is later cancelled.
			projectOrig.setDefaultProvider(providerId);

			final Map optionsMap = projectOrig.getProviderOptions(
				provider.getProviderId(), true);
			// Options start from the provider's defaults for the clone, then values stored in the
			// original project's map override them; after success, writeOptions puts them back
			// into the same map.
			final ProviderOptions options = provider.getDefaultOptions(project);
			provider.readOptions(optionsMap, options);

			// allow provider to validate its setup
			if (!provider.validateSetup(StudioImpl.getInstance(), project, options)) {
				return;
			}
			//Warn the user that the code generation is restricted
			if(restriction > 0 && (restriction < projectOrig.getDatabase().getTableList().length ||
							restriction < projectOrig.getDatabase().getViewList().length ||
							restriction < projectOrig.getDatabase().getCustomList().length )) {
				StudioImpl.getInstance().showRestrictionMessage(projectFrame, restriction);
			}

			// display wizard for this provider
			Wizard wizard = provider.getWizard(StudioImpl.getInstance(),
				projectOrig, options);
			if (wizard != null) {
				WizardDlg wizardDlg = new WizardDlg(
					StudioImpl.getInstance().getFrame(), wizard);
				wizardDlg.setVisible(true);
				if (!wizardDlg.isOk()) {
					return;
				}
			}

			long t1 = System.currentTimeMillis();
			// run generator on separate thread so progress can be shown
			final ProgressDlg progressDlg = new ProgressDlg(
				StudioImpl.getInstance().getFrame(), "Generating Code");
			// This thread never marks the dialog complete itself; on failure it reports the
			// message to the dialog and the handler, so isCompleted depends on what the provider
			// does with the dialog.
			Thread worker = new Thread() {
				public void run() {
					try {
						provider.generateCode(project, options, progressDlg);
					}
					catch (Throwable th) {
						progressDlg.failed(th.getMessage());
						StudioImpl.getInstance().handleThrowable(th);
					}
				}
			};
			worker.start();
			progressDlg.setVisible(true);
			
			// Timer the generation
			long t2 = System.currentTimeMillis();
			// The elapsed time passed to completedAction runs from before the progress dialog is
			// created until setVisible returns.
			long timeMilliseconds = t2 - t1;
			
			// Options are saved and the provider told of success only when the dialog reports
			// completion; otherwise nothing is written back.
			if (progressDlg.isCompleted()) {
				// generation successful, so save options
				provider.writeOptions(optionsMap, options);
				// inform provider of success
				
				provider.completedAction(StudioImpl.getInstance(), project,
					options, timeMilliseconds);
				StudioImpl.getInstance().getCurrentProjectFrame().refresh(true);
			}
		} 
		catch (Throwable th) {
			StudioImpl.getInstance().handleThrowable(th);
		}
	} 
}
