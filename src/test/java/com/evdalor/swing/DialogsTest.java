/*
 * The first test wraps a provider option sheet whose validation errors the test controls. It
 * checks that OK shows those errors in a message box and keeps the dialog open without saving, and
 * that once the list is empty OK saves and closes. The second test drives WizardDlg over the DDL
 * import wizard with its Back, Next and Finish buttons. It checks the title and button states at
 * each step and that Finish saves the last page into the config.
 */
package com.evdalor.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.studio.dialog.dao.ProviderOptionNvpPropertySheet;
import com.evdalor.firestorm.studio.dialog.dbimport.DDLImportWizard;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The editor dialog's OK with and without validation errors, and the wizard dialog driving the
 * DDL import wizard.
 */
public class DialogsTest
{
	/** The provider option editor, with validation errors set by the test. */
	static class OptionSheet extends ProviderOptionNvpPropertySheet
	{
		/**
		 * getValidationErrors returns this array as is; the test swaps in an empty array to let OK
		 * through.
		 */
		String[] errors = {"The value must be a number"};

		OptionSheet(Map options)
		{
			// "timeout" is the option being edited. The map is shared, so the test sees whatever
			// save writes into it.
			super(options, "timeout");
		}

		public String[] getValidationErrors()
		{
			return errors;
		}

		void type(String value)
		{
			txtValue.setText(value);
		}
	}

	@Test
	public void okShowsValidationErrorsOrSavesAndCloses() throws Exception
	{
		Map options = new HashMap();
		options.put("timeout", "30");
		OptionSheet sheet = new OptionSheet(options);
		CFEditorDialog dlg = new CFEditorDialog(null, sheet);
		assertEquals("Provider Option", dlg.getTitle());
		sheet.type("abc");

		Object[] message = new Object[1];
		// The press must be queued before pressOk, because the error box is modal and pressOk
		// blocks until the helper thread clicks its OK.
		GuiTestHelper.press("OK", d -> message[0] = GuiTestHelper.find(d, JOptionPane.class, null).getMessage());
		dlg.pressOk();
		assertEquals("The value must be a number", message[0]);
		assertFalse(dlg.isOk());
		// The map keeps the old value, because nothing is saved while errors remain.
		assertEquals("30", options.get("timeout"));

		sheet.errors = new String[0];
		dlg.pressOk();
		assertTrue(dlg.isOk() && dlg.isOkPressed());
		assertEquals("abc", options.get("timeout"));
	}

	@Test
	public void wizardButtonsFollowTheWizardAndSheetsAreSavedBeforeNextAndFinish() throws Exception
	{
		File ddl = File.createTempFile("schema", ".sql");
		ddl.deleteOnExit();
		DbImportConfig config = new DbImportConfig();
		// There is no owner window; assertState's flags are Back, Next and Finish enabled, in that
		// order.
		WizardDlg dlg = new WizardDlg(null, new DDLImportWizard(null, config));
		assertState(dlg, "Step 1", false, true, false);

		// the DDL wizard stays on step 1 until the saved file name exists
		JTextField file = GuiTestHelper.find(dlg.page, JTextField.class, null);
		// A file next to the temporary one that does not exist. Next saves the page, but the
		// wizard does not advance.
		file.setText(new File(ddl.getParentFile(), "missing.sql").getPath());
		dlg.next.doClick();
		assertState(dlg, "Step 1", false, true, false);
		file.setText(ddl.getPath());
		dlg.next.doClick();
		assertState(dlg, "Step 2", true, true, false);
		// Step 3 is the last one: Next is disabled and Finish is enabled.
		dlg.next.doClick();
		assertState(dlg, "Step 3", true, false, true);
		// Back then Next shows that returning and coming forward again lands on step 3 with its
		// page still working.
		dlg.back.doClick();
		dlg.next.doClick();

		// Flips the check box away from the config's current value, so the test holds whatever the
		// default is; the expected value is taken before Finish saves.
		GuiTestHelper.find(dlg.page, JCheckBox.class, null).setSelected(!config.isImportNew());
		boolean importNew = !config.isImportNew();
		dlg.finish.doClick();
		assertTrue(dlg.isOk());
		assertEquals(ddl.getPath(), config.getSqlImportFile());
		assertEquals(importNew, config.isImportNew());
	}

	private static void assertState(WizardDlg dlg, String step, boolean back, boolean next, boolean finish)
	{
		assertTrue(dlg.getTitle(), dlg.getTitle().contains(step));
		assertEquals(back, dlg.back.isEnabled());
		assertEquals(next, dlg.next.isEnabled());
		assertEquals(finish, dlg.finish.isEnabled());
	}
}
