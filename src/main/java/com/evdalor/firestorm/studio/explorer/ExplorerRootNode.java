/*
 * Root of the explorer tree: one DataSourceNode child for each JDBC data source in the studio-wide
 * FireStorm configuration, in configuration order.
 */
package com.evdalor.firestorm.studio.explorer;

import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFTreeNodeEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Explorer node for list of data sources.
 *
 */
public class ExplorerRootNode extends CFTreeNodeEx
{
    public String getName()
    {
        return "Explorer";
    }

    public List getChildren()
    {
        // A new list of new nodes is built on each call; nothing is cached.
        List list = new ArrayList();

        FireStormConfig config = StudioImpl.getInstance().getFireStormConfig();
        JdbcDataSourceConfig[] ds = config.getJdbcDataSourcesConfig().getDataSourceList();

        for (int i=0; i<ds.length; i++)
        {
            list.add(new DataSourceNode(ds[i]));
        }

        return list;
    }

    public boolean isLeaf()
    {
        // Never a leaf, even when no data sources are configured.
        return false;
    }

}
