package com.evdalor.firestorm.studio.tree;

import com.evdalor.swing.CFTree;
import com.evdalor.swing.PropertySheet;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * PropertySheet that can attach itself to a specific tree node (and keep track of it)
 */
public class TreeNodePropertySheet implements PropertySheet {

    /**
     * Construct a new node property-sheet
     */
    public TreeNodePropertySheet (CFTree tree, TreePath path, DefaultMutableTreeNode parentNode, PropertySheet sheet) {
        this.tree = tree;
        this.path = path;
        this.parentNode = parentNode;
        this.sheet = sheet;
    }

    /**
     * All four PropertySheet methods forward unchanged to the wrapped sheet. The tree, path and
     * parent node are stored alongside it and are not used by these methods.
     */
    public JPanel getPanel () {
        return sheet.getPanel();
    }

    public String getTitle () {
        return sheet.getTitle();
    }

    public void display () {
        sheet.display();
    }

    public void save () {
        sheet.save();
    }

    //------------------------------------------------------------------------------
    //   VARIABLES AND ATTRIBUTES
    //------------------------------------------------------------------------------
    protected CFTree tree;       // keep track of related tree, node and path
    protected TreePath path;
    protected DefaultMutableTreeNode parentNode;
    protected PropertySheet sheet;
}
