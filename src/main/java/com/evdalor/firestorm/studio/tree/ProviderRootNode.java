/*
 * Leaf node for one named provider option set, labelled with the name. It has no child nodes. Its
 * options are edited through a ProviderOptionsEditor, which is built from the project and the name
 * on each getPropertySheet call.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.studio.dialog.dao.ProviderOptionsEditor;
import com.evdalor.swing.CFTreeNodeEx;
import com.evdalor.swing.PropertySheet;

public class ProviderRootNode extends CFTreeNodeEx
{
    protected Project project;
    protected String  providerName;


    public
    ProviderRootNode(Project project, String provider)
    {
        this.project = project;
        this.providerName = provider;
    }


    public boolean
    isLeaf()
    {
        return true;
    }


    public PropertySheet
    getPropertySheet()
    {
        return new ProviderOptionsEditor(this.project, this.providerName);
    }


    public String
    getIconName()
    {
        return "propertyfolder";
    }


    public String
    toString()
    {
        return this.providerName;
    }
}
