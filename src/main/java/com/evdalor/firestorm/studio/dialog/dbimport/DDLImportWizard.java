/*
 * Runs a three-step wizard for importing from a SQL DDL file: choose the file, choose object
 * types, then choose sync settings. All three sheets share one import config. The one-based step
 * counter picks the current sheet and decides whether back, next and finish are allowed.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.swing.PropertySheet;
import com.evdalor.swing.Wizard;

import java.awt.Dimension;
import java.io.File;

public class DDLImportWizard implements Wizard {

  protected DbImportConfig config;
  protected int step;
  protected PropertySheet[] sheet = new PropertySheet[MAX_STEP];

  protected static final int MAX_STEP = 3;

  public DDLImportWizard(FireStormConfig fsConfig, DbImportConfig config) {
    super();
    step = 1;
    this.config = config;

    sheet[0] = new FormChooseSqlFile(config);
    sheet[1] = new FormChooseObjectTypes(FormChooseObjectTypes.MODE_DDL, config);
    sheet[2] = new FormChooseSyncSettings(config);
  }

  public String getTitle() {
    return "DDL Import Wizard: Step "+step+" of "+MAX_STEP;
  }

  public Dimension getPreferredSize() {
    return new Dimension(500,300);
  }

  public boolean isBackPossible() {
    return step>1;
  }

  public boolean isNextPossible() {
    return step < MAX_STEP;
  }

  public boolean isFinishPossible() {
    return step==MAX_STEP;
  }

  public void back() {
    step--;
  }

  public void next() {
    // check the sheet is valid
    if (config.getSqlImportFile()==null) {
      return;
    }
    File file = new File(config.getSqlImportFile());
    if (!file.exists()) {
      return;
    }
    step++;
  }

  public void finish() {
  }

  public PropertySheet getCurrentSheet() {
    // step is one-based, so step 1 shows sheet[0] and step 3 shows sheet[2].
    return sheet[step-1];
  }

  public boolean isCurrentSheetValid() {
    return false;
  }
}
