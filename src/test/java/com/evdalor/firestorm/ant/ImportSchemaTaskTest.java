/*
 * Sets up a temporary home folder with a settings file and two H2 data sources, and creates a
 * small schema in one of them. It then writes a build.xml that imports two named tables and runs
 * its target twice through a fresh Ant Project. It checks the project file that was written, and
 * checks that a data source whose database does not exist fails the build.
 */
package com.evdalor.firestorm.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.evdalor.firestorm.dbimport.vendor.JdbcImportTest.addH2DataSource;

import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.parser.ConfigParser;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

/**
 * Runs the import task from an Ant build file against H2 data sources of a home folder's settings.
 */
public class ImportSchemaTaskTest
{
	@Test
	public void writesAProjectWithTheNamedTables() throws Exception
	{
		File home = Files.createTempDirectory("home").toFile();
		FireStormConfig config = new FireStormConfig();
		config.setConfigFile(new File(home, ConfigParser.CONFIG_FILE_NAME));
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this test closes its
		// connection, so the task's own connection sees the tables created here.
		addH2DataSource(config, "sales", "jdbc:h2:mem:sales;DB_CLOSE_DELAY=-1");
		// IFEXISTS=TRUE stops H2 from creating a missing database, so connecting to this source
		// fails with "Database ... not found".
		addH2DataSource(config, "nowhere", "jdbc:h2:mem:nowhere;IFEXISTS=TRUE");
		// The settings are written into the home folder, where the task reads them through
		// home='${home}'.
		ConfigParser.writeFireStormConfig(config);
		Connection conn = JdbcDriverHelper.getConnection(config, "sales");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE REGION(ID INT PRIMARY KEY)");
		// REGION is referenced by CUSTOMER, and CUSTOMER by INVOICE. Only CUSTOMER and INVOICE are
		// named in the build file.
		st.execute("CREATE TABLE CUSTOMER(ID INT PRIMARY KEY, REGION_ID INT REFERENCES REGION(ID))");
		st.execute("CREATE TABLE INVOICE(NO INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES CUSTOMER(ID))");
		st.execute("CREATE VIEW BIG_INVOICE AS SELECT * FROM INVOICE WHERE NO > 100");
		conn.close();

		File build = new File(home, "build.xml");
		FileWriter out = new FileWriter(build);
		// The lower-case 'customer' must still match H2's upper-case CUSTOMER, since two tables
		// are expected. ${home} and ${ds} come from the user properties that run sets.
		out.write("<project><taskdef name='importschema' classname='" + ImportSchemaTask.class.getName() + "'/>"
				+ "<target name='import'><importschema home='${home}' dsname='${ds}' dest='${home}/out.xml'>"
				+ "<table name='customer'/><table name='INVOICE'/></importschema></target></project>");
		out.close();
		// The home system property is saved here and restored in finally, so later tests see its
		// old value.
		String oldHome = System.getProperty("home");
		try
		{
			run(build, "sales");
			Database db = new ProjectParser(config).readProject(new File(home, "out.xml")).getDatabase();
			assertEquals(2, db.getTableList().length);
			// The view BIG_INVOICE exists but was not named, so no view is imported.
			assertEquals(0, db.getViewList().length);
			// the key to the table left out is dropped, the one between the imported tables kept
			assertEquals(0, db.getTable("CUSTOMER").getForeignKeyList().length);
			assertEquals("CUSTOMER", db.getTable("INVOICE").getForeignKeyList()[0].getReferencedTable());
			try
			{
				run(build, "nowhere");
				fail();
			}
			catch(BuildException e)
			{
				assertTrue(e.getMessage(), e.getMessage().contains("Database \"mem:nowhere\" not found"));
			}
		}
		finally
		{
			if(oldHome == null)
				System.clearProperty("home");
			else
				System.setProperty("home", oldHome);
		}
	}

	private static void run(File build, String dataSource)
	{
		// A fresh Ant Project for each run, so properties from an earlier run do not carry over.
		// configureProject parses the build file, and executeTarget throws a BuildException when
		// the task fails.
		Project project = new Project();
		project.init();
		project.setUserProperty("home", build.getParent());
		project.setUserProperty("ds", dataSource);
		ProjectHelper.configureProject(project, build);
		project.executeTarget("import");
	}
}
