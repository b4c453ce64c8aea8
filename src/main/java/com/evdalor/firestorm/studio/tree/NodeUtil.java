/*
 * Static helpers for the modal dialogs the tree nodes show, each one parented on the studio's main
 * frame.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.studio.StudioImpl;

import javax.swing.JOptionPane;

public class NodeUtil
{
    public static boolean
    confirmDelete(String name)
    {
        int option = JOptionPane.showConfirmDialog(
                StudioImpl.getInstance().getFrame(),
                "Are you sure you want to delete " + name + "?",
                "Confirm Delete",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        // Only an explicit Yes counts; choosing No or closing the dialog returns false.
        return option == JOptionPane.YES_OPTION;
    }

    public static String
    getUserInput(String message)
    {
        // Returns the typed text, or null when the user cancels; callers treat null as giving up.
        return JOptionPane.showInputDialog(StudioImpl.getInstance().getFrame(),
                                           message);

    }

    public static String
    getUserInput(String message,
                 String initialValue)
    {
        // Same as above, with initialValue filled into the field beforehand.
        return JOptionPane.showInputDialog(StudioImpl.getInstance().getFrame(),
                                           message, initialValue);

    }
}
