package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.swing.WizardPage;

import javax.swing.JPanel;

/**
 * Form panel of the Import Database Schema Wizard.
 * Lets the user choose import settings.
 */
public class FormChooseSyncSettings implements WizardPage {

    protected DbImportConfig config;
    /**
     * Created during field initialisation, so it exists before the constructor calls display().
     */
    protected PanelChooseSyncSettings mainPanel = new PanelChooseSyncSettings();

    public FormChooseSyncSettings(DbImportConfig config) {
        this.config = config;
        display();
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public JPanel getPanel() {
        return mainPanel;
    }

    /**
     * Returns the title for this page.
     * @return the title
     */
    public String getTitle() {
        return "Choose Synchronization Preferences";
    }

    /**
     * Returns the description for this page.
     * @return the description
     */
    public String getDescription() {
        return "Please read the instructions carefully. Selecting the wrong options " +
               "can cause objects to be deleted from the project file. You may want to " +
               "save your project file first.";
    }

    /**
     * Called when this page is about to be displayed to the user.
     */
    public void display() {
        // Each checkbox mirrors one config flag: the "existing" box maps to overwriteExisting and
        // the "deleted" box to removeDeleted.
        mainPanel.getImportNew().setSelected(config.isImportNew());
        mainPanel.getImportExisting().setSelected(config.isOverwriteExisting());
        mainPanel.getImportDeleted().setSelected(config.isRemoveDeleted());
    }

    /**
     * Called when the Wizard needs this page to save its state to the configuration
     */
    public void save() {
        // Writes the three flags back with the same pairing display() reads them.
        config.setImportNew(mainPanel.getImportNew().isSelected());
        config.setOverwriteExisting(mainPanel.getImportExisting().isSelected());
        config.setRemoveDeleted(mainPanel.getImportDeleted().isSelected());
    }
}
