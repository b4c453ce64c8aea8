/*
 * Runs a five-step wizard that reverse-engineers a database over JDBC: datasource, schema, object
 * types, schema objects and sync settings. All sheets share one import config. The one-based
 * currentStep picks the current sheet and decides whether back, next and finish are allowed.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.PropertySheet;
import com.evdalor.swing.Wizard;

import java.awt.Dimension;

public class DbImportWizard implements Wizard {

  protected static final int MAX_STEP = 5;

  protected int currentStep;
  protected PropertySheet[] sheet;

  public DbImportWizard(FireStormConfig fsConfig, DbImportConfig config) {
    super();
    this.currentStep = 1;
    sheet = new PropertySheet[MAX_STEP];

    sheet[0] = new FormChooseJdbcDatasource(config);
    sheet[1] = new FormChooseSchema(config);
    sheet[2] = new FormChooseObjectTypes(FormChooseObjectTypes.MODE_JDBC, config);
    sheet[3] = new FormChooseSchemaObjects(config);
    sheet[4] = new FormChooseSyncSettings(config);
  }

  public boolean isBackPossible() {
    return currentStep>1;
  }

  public boolean isNextPossible() {
    return currentStep<MAX_STEP;
  }

  public boolean isFinishPossible() {
    return currentStep==MAX_STEP;
  }

  public void back() {
    // Stepping back from the schema-object sheet clears its populated flag before the step counter
    // moves.
    if (sheet[currentStep-1] instanceof FormChooseSchemaObjects) {
      ((FormChooseSchemaObjects) sheet[currentStep-1]).setPopulated(false);
    }
    currentStep--;
  }

  public void next() {
    try {
      // Because currentStep is one-based, sheet[currentStep] is the sheet about to be shown. It is
      // refreshed before the counter moves, so if display() throws, the step stays the same and
      // the throwable goes to the studio's handler.
      sheet[currentStep].display();
      currentStep++;
    } catch (Throwable th) {
      StudioImpl.getInstance().handleThrowable(th);
    }
  }

  public void finish() {
    // do nothing
  }

  public String getTitle() {
    return "DB Import Wizard: Step " + currentStep + " of " + MAX_STEP;
  }

  public PropertySheet getCurrentSheet() {
    // With currentStep 1 this returns sheet[0], the datasource page.
    return sheet[currentStep-1];
  }

  public Dimension getPreferredSize() {
    return new Dimension(500,400);
  }

  public boolean isCurrentSheetValid() {
    return false;
  }
}
