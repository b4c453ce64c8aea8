/*
 * Imports a schema from a SQL or DDL script into the current project. After a license check and
 * applying edits, a wizard stores the target platform and file path in the project's import
 * config. The vendor plugin is chosen by platform name, and a worker thread parses the file, tags
 * the result with the plugin's product name, adds default finders and merges it into the project's
 * database. Only when the progress dialog reports completion is the frame refreshed and validated;
 * unlike the JDBC import, no view sync is done.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.api.database.DDLParser;
import com.evdalor.firestorm.api.database.DDLParserFactory;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.dbimport.DefaultDbImportFilter;
import com.evdalor.firestorm.dbimport.sync.DbImportHelper;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.metawizard.CreateFinderWizard;
import com.evdalor.firestorm.studio.ProjectFrame;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.dbimport.DDLImportWizard;
import com.evdalor.firestorm.studio.util.ProgressDlg;
import com.evdalor.swing.CFAction;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.WizardDlg;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Action to reverse engineer an existing database from a SQL file.
 */
public class RevEngSqlAction extends CFAction {
	public RevEngSqlAction() {
		super("Import schema from SQL/DDL", CFIconFactory.getInstance().loadIcon("import"));
	}

	public String getToolTipText() {
		return "Imports a database schema from a SQL or DDL script";
	}

	public void actionPerformed(ActionEvent e) {
		try {
			LicenseHelperFactory.getLicenseHelper().validateLicense();
			ProjectFrame projectFrame = StudioImpl.getInstance()
				.getCurrentProjectFrame();
			if (projectFrame == null) {
				throw new IllegalStateException("no project open");
			}
			projectFrame.applyChanges();

			final Project project = projectFrame.getProject();
			if (project.getDbImportConfig() == null) {
				project.setDbImportConfig(new DbImportConfig());
			}

			DDLImportWizard wizard = new DDLImportWizard(
					StudioImpl.getInstance().getFireStormConfig(),
					project.getDbImportConfig());
			
			WizardDlg wizardDlg = new WizardDlg(StudioImpl.getInstance().getFrame(),
					wizard);
			wizardDlg.setVisible(true);
			if (!wizardDlg.isOk()) {
				return;
			}

			
			
			final String dbProduct = project.getDbImportConfig().getSqlImportPlatform();
			final DbVendorPlugin plugin = DbVendorCatalog.findBestPluginForDatabase(dbProduct);
			String strFile = project.getDbImportConfig().getSqlImportFile();
			// A null or blank path, such as "  " which trims to length 0, gives no file; a missing
			// file or nonexistent path ends the action silently, with no message.
			final File ddlFile = (strFile != null && strFile.trim().length() != 0 ? new File(strFile) : null);
			if (ddlFile == null || !ddlFile.exists()) {
				return;
			}
			
			final ProgressDlg progressDlg = new ProgressDlg(
				StudioImpl.getInstance().getFrame(), "Importing from SQL/DDL");
			Thread t1 = new Thread() {
				public void run() {
					try {
						// Each progress message is followed by a 250 ms pause, so every import
						// takes at least half a second.
						progressDlg.message("Importing DDL");
						Thread.sleep(250);

						DDLParser parser = DDLParserFactory.create();
						Database newDb = parser.parseDDL(
							new DefaultDbImportFilter(),
							project.getDbImportConfig(),
							plugin,
							ddlFile);
						newDb.setTargetDbVendor(plugin.getProductName());
						// Progress jumps to 0.8 once parsing ends; finders and merge then run
						// until complete() is called.
						progressDlg.progress(0.8f);
						
						progressDlg.message("Creating default finders");
						Thread.sleep(250);
						CreateFinderWizard.createDefaultFinders(newDb);
						DbImportHelper.merge(project.getDatabase(), newDb,
								project.getDbImportConfig());
						

						// Marked complete only after the merge; any failure goes to the handler,
						// leaving the dialog incomplete so no refresh or validation follows.
						progressDlg.complete();
					}
					catch(Throwable th) {
						StudioImpl.getInstance().handleThrowable(th);
					}
				}
			};
			t1.start();
			progressDlg.setVisible(true);
			if (progressDlg.isCompleted()) {
				projectFrame.refresh(true);
				new ValidateProjectAction().actionPerformed(null);
			}			
		}
		catch (Throwable th) {
			StudioImpl.getInstance().handleThrowable(th);
		}
	} 
}
