/*
 * Action labelled "Exit" that forwards to StudioImpl.actionFileExit and passes any throwable to
 * handleThrowable. Actions.configure registers an inline action for the exit key instead of this
 * class.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.studio.StudioImpl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FileExitAction extends AbstractAction {


    public FileExitAction() {
        super("Exit");
    }


    public void actionPerformed(ActionEvent e) {
        try {
            StudioImpl.getInstance().actionFileExit();
        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        }
    }


}
