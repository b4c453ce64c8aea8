/*
 * Opens a help page from the docs/help folder under the FireStorm home directory in a browser, or
 * tells the user when that file is absent.
 */
package com.evdalor.firestorm.studio.util;

import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.Browser;

import java.io.File;

import javax.swing.JOptionPane;

public class HelpUtil {

    public static void showHelp(String helpPage, String anchor) {

        File fsHome = FireStormConfigHelper.getFireStormHome();

        File docDir = new File(fsHome, "docs");
        File helpDir = new File(docDir, "help");
        File html = new File(helpDir, helpPage);

        if (html.exists()) {
            try {
                Browser.init();
                // A non-null anchor is appended as a fragment, so page "index.html" with anchor
                // "views" opens the file URL ending in index.html#views.
                Browser.displayURL(html.toURL().toExternalForm() + (anchor == null ? "" : "#"+anchor));
            }
            catch (Exception ex) {
                StudioImpl.getInstance().handleThrowable("Failed to display help page", ex);
            }
        }
        else {
            // file not found for some reason
            JOptionPane.showMessageDialog(StudioImpl.getInstance().getFrame(), "Could not locate help file " + html);
        }
    }
}
