/*
 * Copies the settings file into a temporary home, loads the studio config from there, and checks
 * that the import property sheet writes its check boxes into a DbImportConfig. It then creates an
 * in-memory H2 database with a table and a view in PUBLIC and a table in a SALES schema. The test
 * walks the wizard page by page through next, which saves each page before advancing, and reads
 * the results back from the DbImportConfig the wizard shares. Going back to the schema page and
 * choosing SALES shows that the object list is rebuilt for the chosen schema.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evdalor.firestorm.dbimport.vendor.JdbcImportTest.addH2DataSource;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.parser.ConfigParser;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.project.DbImportPropertySheet;
import com.evdalor.swing.GuiTestHelper;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The five pages of the JDBC import wizard against an H2 data source with two schemas, driven as
 * the wizard dialog drives them.
 */
public class DbImportWizardTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pagesListSchemasAndObjectsOfALiveDataSource() throws Exception
	{
		// The copy lets loadConfig read a home the test owns. The finally block restores "home"
		// even if loading fails, and falls back to the local home folder when the property was
		// unset.
		Files.copy(new File("home", ConfigParser.CONFIG_FILE_NAME).toPath(),
				new File(tmp.getRoot(), ConfigParser.CONFIG_FILE_NAME).toPath());
		String home = System.getProperty("home");
		System.setProperty("home", tmp.getRoot().getPath());
		try
		{
			StudioImpl.getInstance().loadConfig();
		}
		finally
		{
			System.setProperty("home", home == null ? new File("home").getAbsolutePath() : home);
		}
		FireStormConfig config = StudioImpl.getInstance().getFireStormConfig();
		DbImportConfig sheetConf = new DbImportConfig();
		// An anonymous subclass with an instance initializer, so the test can read and set the
		// sheet's check boxes directly; save writes them into sheetConf.
		new DbImportPropertySheet(sheetConf) {{ // the property sheet shows and keeps the import choices
			assertTrue(chkImportViews.isSelected() && !chkOverwriteExisting.isSelected());
			chkImportViews.setSelected(false);
			chkOverwriteExisting.setSelected(true);
			save();
		}};
		assertTrue(!sheetConf.isImportViews() && sheetConf.isOverwriteExisting() && sheetConf.isImportTables());
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after conn is closed, so the
		// wizard's own connections still see the tables created here.
		addH2DataSource(config, "crm", "jdbc:h2:mem:crm;DB_CLOSE_DELAY=-1");
		Connection conn = JdbcDriverHelper.getConnection(config, "crm");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE CUSTOMER(ID INT PRIMARY KEY)");
		st.execute("CREATE VIEW CUSTOMER_IDS AS SELECT ID FROM CUSTOMER");
		st.execute("CREATE SCHEMA SALES");
		st.execute("CREATE TABLE SALES.REGION(ID INT PRIMARY KEY)");
		conn.close();

		DbImportConfig dbConf = new DbImportConfig();
		DbImportWizard wizard = new DbImportWizard(config, dbConf);
		next(wizard); // data source
		assertEquals("crm", dbConf.getJdbcDatasourceName());
		FormChooseSchema schemaPage = (FormChooseSchema) wizard.getCurrentSheet();
		// getPanel builds the page, which fills the combo from the live data source; "[All]"
		// follows the schemas and is selected by default.
		schemaPage.getPanel();
		assertEquals("[INFORMATION_SCHEMA, PUBLIC, SALES, [All]]", items(schemaPage.getSchema()));
		assertEquals("[All]", schemaPage.getSchema().getSelectedItem());
		next(wizard);
		// Saving with [All] selected leaves the schema name null, which means no schema filter.
		assertNull(dbConf.getJdbcSchemaName());
		next(wizard); // object types
		FormChooseSchemaObjects objectsPage = (FormChooseSchemaObjects) wizard.getCurrentSheet();
		// Three rows span both schemas: the two tables and the view. Views are counted because
		// dbConf is a fresh config, not sheetConf with views turned off.
		assertEquals(3, objectsPage.model.getRowCount());
		next(wizard); // all objects, as the licence refuses a partial choice
		assertEquals("[CUSTOMER, REGION, CUSTOMER_IDS]", Arrays.asList(dbConf.getImportedObjects()).toString());
		// Three steps back return to the same schemaPage object, so changing its combo changes
		// what the next save stores.
		wizard.back();
		wizard.back();
		wizard.back();
		schemaPage.getSchema().setSelectedItem("SALES");
		next(wizard);
		next(wizard);
		// Column 3 of the model holds the object name, and only SALES.REGION is left.
		assertEquals("REGION", objectsPage.model.getValueAt(0, 3));
		assertEquals(1, objectsPage.model.getRowCount());
	}

	/** As WizardDlg's Next button, on the event thread: save the page, show the next one. */
	private static void next(DbImportWizard wizard) throws Exception
	{
		// Saving, advancing and building the new page all touch Swing components, so they run as
		// one job on the event thread; getPanel builds the page as the dialog would when showing
		// it.
		GuiTestHelper.edt(() -> {
			wizard.getCurrentSheet().save();
			wizard.next();
			wizard.getCurrentSheet().getPanel();
		});
	}

	private static String items(javax.swing.JComboBox combo)
	{
		// Collects the items in combo order, so a whole list can be compared as one string.
		Object[] item = new Object[combo.getItemCount()];
		for(int i = 0; i < item.length; i++)
			item[i] = combo.getItemAt(i);
		return Arrays.asList(item).toString();
	}
}
