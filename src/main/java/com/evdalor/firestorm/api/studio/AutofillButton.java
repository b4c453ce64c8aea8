/*
 * Abstract button that runs the subclass's performAutofill on each click. The studio and editor
 * are handed to the subclass through protected fields, which are set before the listener is added.
 */
package com.evdalor.firestorm.api.studio;

import com.evdalor.swing.CFBaseEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Button beside an editor field that fills the field in from others; a click calls
 * performAutofill().
 */
public abstract class AutofillButton extends JButton
{
    protected Studio studio;
    protected CFBaseEditor editor;

    public AutofillButton(Studio studio, CFBaseEditor editor)
    {
        super("Autofill");
        this.studio = studio;
        this.editor = editor;
        setToolTipText("Fill this field in from the others");
        // The anonymous listener calls the overridable method, so subclasses need no listener of
        // their own.
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performAutofill();
            }
        });
    }

    public abstract void performAutofill();
}
