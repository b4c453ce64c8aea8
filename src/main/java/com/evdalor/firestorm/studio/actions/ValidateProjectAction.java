/*
 * Validates the current project after applying pending edits and shows a confirmation only when
 * the studio's validateProject returns true; any other outcome is left to that method. The import
 * actions also call it directly with a null event.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.studio.ProjectFrame;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFAction;
import com.evdalor.swing.CFIconFactory;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Validates the project.
 */
public class ValidateProjectAction extends CFAction {
	public ValidateProjectAction() {
		super("Validate Project", CFIconFactory.getInstance().loadIcon("validate"));
	}

	public String getToolTipText() {
		return "Validate the database schema";
	}

	public void actionPerformed(ActionEvent e) {
		try {
			LicenseHelperFactory.getLicenseHelper().validateLicense();
			ProjectFrame projectFrame = StudioImpl.getInstance().getCurrentProjectFrame();
			// Unlike GenerateCodeAction, a missing project frame is raised as an exception and
			// reported through the studio's handler instead of being ignored.
			if (projectFrame == null) {
				throw new IllegalStateException("no project open");
			}
			projectFrame.applyChanges();
			Project project = projectFrame.getProject();
			if (StudioImpl.getInstance().validateProject(project)) {
				JOptionPane.showMessageDialog(StudioImpl.getInstance().getFrame(),
					"Project has been successfully validated!",
					"Project Validation",
					JOptionPane.INFORMATION_MESSAGE);
			}
			
			
		}
		catch (Throwable th) {
			StudioImpl.getInstance().handleThrowable(th);
		}
	} 
}
