package com.evdalor.firestorm.studio.explorer;

import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.api.jdbc.JdbcDriverException;
import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFTreeNodeEx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Explorer node for data source.
 *
 */
public class DataSourceNode extends CFTreeNodeEx
{
    protected JdbcDataSourceConfig ds;
    /**
     * Set only while getChildren() runs. The finally block closes it and resets it to null.
     */
    protected Connection conn;

    public DataSourceNode(JdbcDataSourceConfig ds)
    {
        this.ds = ds;
    }

    public String getName()
    {
        return ds.getName();
    }


    /**
     * Never a leaf, so the tree always offers to expand a data source, even one whose catalogs
     * cannot be read.
     */
    public boolean isLeaf()
    {
        return false;
    }

    /**
     * Opens a connection on every call, lists the catalog names as plain Strings, then closes the
     * connection. A connection or SQL failure is printed and its message added as a TextNode, so
     * the node shows why its catalogs are missing.
     */
    public List getChildren()
    {
        List list = new ArrayList();

        try
        {
            if (conn==null)
            {
                try
                {
                    conn = JdbcDriverHelper.getConnection(
                        StudioImpl.getInstance().getFireStormConfig(),
                        ds.getName());
                }
                catch (JdbcDriverException e)
                {
                    // conn stays null here, so the node shows only the message.
                    e.printStackTrace();
                    list.add(new TextNode(e.getMessage()));
                }
            }

            if (conn!=null)
            {
                // create appropriate database object based on vendor
                DbVendorPlugin db = DbVendorCatalog.findBestPluginForDatabase(conn);
                String[] cat = db.getCatalogNames(conn);
                for (int i=0; i<cat.length; i++)
                {
                    list.add(cat[i]);
                }
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            list.add(new TextNode(e.getMessage()));
        }
        finally
        {
            if (conn!=null)
            {
                try
                {
                    conn.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
                // a closed connection cannot be reused on the next call
                conn = null;
            }
        }

        return list;
    }

}
