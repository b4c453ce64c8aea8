/*
 * Imports a schema from a live JDBC connection into the current project. After a license check and
 * applying edits, a wizard edits the project's import config in place. A connection is then opened
 * on the calling thread. A worker thread picks a vendor plugin for the connection, reverse
 * engineers the schema, adds default finders and merges the result into the project's database,
 * marking the progress dialog complete only after the merge. When the dialog reports completion,
 * the frame is synced, refreshed and validated. The worker owns the connection and closes it
 * whatever the outcome.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.api.jdbc.JdbcDriverException;
import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.dbimport.sync.DbImportHelper;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.metawizard.CreateFinderWizard;
import com.evdalor.firestorm.studio.ProjectFrame;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.dbimport.DbImportWizard;
import com.evdalor.firestorm.studio.util.ProgressDlg;
import com.evdalor.swing.CFAction;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.WizardDlg;

import java.awt.event.ActionEvent;
import java.sql.Connection;

import javax.swing.JOptionPane;

/**
 * Action to reverse engineer an existing database via JDBC.
 */
public class RevEngJdbcAction extends CFAction {
	public RevEngJdbcAction() {
		super("Import schema from JDBC", CFIconFactory.getInstance().loadIcon("import"));
	}

	public String getToolTipText() {
		return "Imports a database schema from a live JDBC connection";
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
			// The wizard edits this config in place, so one is created on first import and then
			// kept on the project, carrying earlier choices into the next import.
			if (project.getDbImportConfig() == null) {
				project.setDbImportConfig(new DbImportConfig());
			}

			final FireStormConfig firestormConfig = StudioImpl.getInstance().getFireStormConfig();
			DbImportWizard wizard = new DbImportWizard(firestormConfig,
					project.getDbImportConfig());

			WizardDlg wizardDlg = new WizardDlg(StudioImpl.getInstance().getFrame(),
					wizard);
			wizardDlg.setVisible(true);
			if (!wizardDlg.isOk()) {
				return;
			}		
			
			// Read only after the wizard returns OK, since the wizard fills in the datasource,
			// catalog and schema used below.
			final DbImportConfig dbConf = project.getDbImportConfig(); 
			
			final Connection conn = JdbcDriverHelper.getConnection(firestormConfig,
					dbConf.getJdbcDatasourceName() );
			
			final ProgressDlg progressDlg = new ProgressDlg(
				StudioImpl.getInstance().getFrame(), "Importing from JDBC");
			Thread t1 = new Thread() {
				public void run() {
					try {
						DbVendorPlugin plugin = DbVendorCatalog.findBestPluginForDatabase(conn);
						Database newDb = plugin.reverseEngineer(
							conn,
							dbConf.getJdbcCatalogName(),
							dbConf.getJdbcSchemaName(),
							null,
							dbConf,
							progressDlg);
						CreateFinderWizard.createDefaultFinders(newDb);
						DbImportHelper.merge(project.getDatabase(), newDb,
							project.getDbImportConfig());
						project.getDbImportConfig().setJdbcDatasourceName(dbConf.getJdbcDatasourceName());
						// Reached only when reverse engineering and merge both succeed; on any
						// Throwable the handler is called and the dialog is not marked complete,
						// so no refresh or validation follows.
						progressDlg.complete();
					}
					catch(Throwable th) {
						StudioImpl.getInstance().handleThrowable(th);
					}
					finally {
						try {
							// Closing in finally releases the connection after success or failure;
							// a failure to close is reported separately so it does not hide an
							// earlier error.
							conn.close();
						}
						catch(Throwable th) {
							StudioImpl.getInstance().handleThrowable(th);
						}
					}
				}
			};
			t1.start();
			progressDlg.setVisible(true);
			if (progressDlg.isCompleted()) {
				projectFrame.syncView();
				projectFrame.refresh(true);
				// The null event is acceptable because ValidateProjectAction never reads its
				// event; it re-applies edits and shows a success message only when the project
				// validates.
				new ValidateProjectAction().actionPerformed(null);
			}			
		}

		catch(JdbcDriverException jde) {
			// A JdbcDriverException from anywhere in the try, such as while opening the
			// connection, gets this driver-configuration message instead of the generic handler.
			JOptionPane.showMessageDialog(StudioImpl.getInstance().getFrame(),
					"JDBC driver is not configured properly. Please go to the JDBC driver" +            
					"\nconfiguration dialog and use the validate button for a detailed error" +
					"\nmessage.",
					"JDBC Error", JOptionPane.ERROR_MESSAGE);
		}
		catch (Throwable th) {
			StudioImpl.getInstance().handleThrowable(th);
		}
	} 

}
