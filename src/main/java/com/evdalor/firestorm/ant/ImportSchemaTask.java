/*
 * Reverse-engineers a database schema into a FireStorm project file, as an Ant task. execute sets
 * the home property and loads the FireStorm configuration into firestormConfig; importDataSource
 * and the project writer read that field later, so it must be loaded first. An import mode is then
 * chosen from the attributes, and the resulting Database is wrapped in a new Project and written
 * to dest. Nested table and view elements collect names that narrow the import through the filter
 * built by getImportFilter.
 */
package com.evdalor.firestorm.ant;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.progress.LogProgressListener;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.api.jdbc.JdbcDriverException;
import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.parser.ConfigParser;
import com.evdalor.firestorm.dbimport.AggregateDbImportFilter;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.dbimport.DbImportListFilter;
import com.evdalor.firestorm.dbimport.DefaultDbImportFilter;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ImportSchemaTask extends Task
{
    /**
     * This is set at the start of execute and read by importDataSource and ProjectParser, so it is
     * only valid during and after execute.
     */
    protected FireStormConfig firestormConfig;

    protected File home;
    protected File dest;

    protected String ddl;
    protected String vendor;
    protected String dsname;
    protected String driver;
    protected String url;
    protected String catalog;
    protected String schema;
    protected String user;
    protected String pass;
    protected String config;

    /**
     * These hold names from nested <table> and <view> elements, in document order. Duplicates are
     * kept.
     */
    protected List tableList = new ArrayList();
    protected List viewList = new ArrayList();

    public void execute() throws BuildException
    {
        try
        {
            if (getHome() == null)
            {
                throw new BuildException("You must specify the 'home' attribute (the root " + Product.PRODUCT_NAME + " directory)");
            }

            // The property is set before the configuration is loaded, because ConfigParser runs
            // afterwards.
            System.setProperty("home", getHome().getAbsolutePath());

            // With no config attribute, the parser's default configuration is loaded. Otherwise
            // the path must name an existing file that is not a directory.
            if (config == null)
            {
                firestormConfig = ConfigParser.loadFireStormConfig();
            }
            else
            {
                File configFile = new File(config);

                if (!configFile.exists() || configFile.isDirectory())
                {
                    throw new BuildException("Invalid config file specified");
                }

                firestormConfig = ConfigParser.loadFireStormConfig(configFile);
            }

            if (dest == null)
            {
                throw new BuildException("You must define the 'dest' attribute (the destination project file)");
            }

            Database db = null;

            // The modes are checked in a fixed order: driver, then ddl, then dsname. If both
            // driver and dsname are set, the driver branch wins and dsname is ignored.
            if (driver != null)
            {
                importJdbc();
            }
            else if (ddl != null)
            {
                importDDL();
            }
            else if (dsname != null)
            {
                db = importDataSource();
            }
            else
            {
                throw new BuildException("missing arguments");
            }

            Project proj = new Project();
            proj.setDatabase(db);

            ProjectParser pp = new ProjectParser(firestormConfig);
            pp.writeProject(proj, dest);
        }
        catch (BuildException e)
        {
            // A BuildException is rethrown unchanged, so the generic handler below does not wrap
            // it a second time with a "Failed to import schema" prefix.
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The original exception is kept as the cause, so Ant can show the full stack trace.
            throw new BuildException("Failed to import schema - " + e.getMessage(), e);
        }
    }

    protected void importJdbc()
    {
        throw new BuildException("Unsupported Operation");
    }

    protected void importDDL()
    {
        throw new BuildException("Unsupported Operation");
    }

    /**
     * The connection is looked up by datasource name in firestormConfig. The vendor plugin is then
     * picked by inspecting that live connection. catalog and schema are passed as given, so they
     * are null when the attributes are unset.
     */
    protected Database importDataSource()
            throws SQLException, JdbcDriverException, LicenseException, IOException, XmlParserException
    {
        DbImportConfig dbImportConfig = new DbImportConfig();
        dbImportConfig.setJdbcDatasourceName(dsname);

        Connection conn = JdbcDriverHelper.getConnection(firestormConfig, dbImportConfig.getJdbcDatasourceName());
        DbVendorPlugin dbPlugin = DbVendorCatalog.findBestPluginForDatabase(conn);
        DbImportFilter filter = getImportFilter();

        return dbPlugin.reverseEngineer(conn, catalog, schema, filter, dbImportConfig, new LogProgressListener());
    }

    protected DbImportFilter getImportFilter()
    {
        DbImportFilter filter;

        // The choice depends only on tableList. If views are listed but no tables, the default
        // filter is used and viewList is not consulted. For example, tables ORDERS and ITEMS with
        // no views give an aggregate of a TABLE filter over both names and a VIEW filter over an
        // empty list.
        if (tableList.size() == 0)
        {
            filter = new DefaultDbImportFilter();
        }
        else
        {
            AggregateDbImportFilter aggregateFilter = new AggregateDbImportFilter();
            aggregateFilter.addFilter(new DbImportListFilter(DbImportFilter.TABLE, tableList));
            aggregateFilter.addFilter(new DbImportListFilter(DbImportFilter.VIEW, viewList));

            filter = aggregateFilter;
        }

        return filter;
    }

    public String getDescription()
    {
        return Product.PRODUCT_NAME + " DB Import Task";
    }

    public File getHome()
    {
        return home;
    }

    public void setHome(File home)
    {
        this.home = home;
    }

    public String getDdl()
    {
        return ddl;
    }

    public void setDdl(String ddl)
    {
        this.ddl = ddl;
    }

    public String getVendor()
    {
        return vendor;
    }

    public void setVendor(String vendor)
    {
        this.vendor = vendor;
    }

    public String getDsname()
    {
        return dsname;
    }

    public void setDsname(String dsname)
    {
        this.dsname = dsname;
    }

    public String getDriver()
    {
        return driver;
    }

    public void setDriver(String driver)
    {
        this.driver = driver;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getPass()
    {
        return pass;
    }

    public void setPass(String pass)
    {
        this.pass = pass;
    }

    public String getSchema()
    {
        return schema;
    }

    public void setSchema(String schema)
    {
        this.schema = schema;
    }

    public File getDest()
    {
        return dest;
    }

    public void setDest(File dest)
    {
        this.dest = dest;
    }

    /**
     * Ant calls this once for each nested <table>, after its attributes are set. A table without a
     * name is logged and skipped; the build does not fail.
     */
    public void addConfiguredTable(Table table)
    {
        if (table.getName() == null)
        {
            log("<table> missing 'name' attribute");
            return;
        }

        tableList.add(table.getName());
    }

    /**
     * View extends Table, so a nested <view> carries the same name attribute. It is handled the
     * same way but collected into viewList.
     */
    public void addConfiguredView(View view)
    {
        if (view.getName() == null)
        {
            log("<view> missing 'name' attribute");
            return;
        }

        viewList.add(view.getName());
    }

    public String getConfig()
    {
        return config;
    }

    public void setConfig(String config)
    {
        this.config = config;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public void setCatalog(String catalog)
    {
        this.catalog = catalog;
    }
}
