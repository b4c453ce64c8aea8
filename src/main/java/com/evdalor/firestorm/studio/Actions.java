/*
 * Registers the studio's Swing actions in the shared ActionDictionary singleton, each under a
 * string key defined here. configure() creates one instance per key and puts it in the dictionary.
 * The entries made here exist there only after configure() has run. Most keys map to a dedicated
 * action class. Save and Save As share one class that differs by mode, and Exit is an inline
 * action.
 */
package com.evdalor.firestorm.studio;

import com.evdalor.firestorm.studio.actions.ActionCreateKeyFinders;
import com.evdalor.firestorm.studio.actions.ActionInteractiveSqlTool;
import com.evdalor.firestorm.studio.actions.ConfigureDaoAction;
import com.evdalor.firestorm.studio.actions.ConfigureJdbcDataSourcesAction;
import com.evdalor.firestorm.studio.actions.ConfigureJdbcDriversAction;
import com.evdalor.firestorm.studio.actions.FileCloseAction;
import com.evdalor.firestorm.studio.actions.FileNewAction;
import com.evdalor.firestorm.studio.actions.FileOpenAction;
import com.evdalor.firestorm.studio.actions.FileSaveAction;
import com.evdalor.firestorm.studio.actions.GenerateCodeAction;
import com.evdalor.firestorm.studio.actions.HelpAboutAction;
import com.evdalor.firestorm.studio.actions.RevEngJdbcAction;
import com.evdalor.firestorm.studio.actions.RevEngSqlAction;
import com.evdalor.firestorm.studio.actions.ValidateProjectAction;
import com.evdalor.swing.ActionDictionary;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Holds the action keys and the one-time registration; it has no instance state.
 */
public class Actions {


    /**
     * Keys for project-level operations: reverse engineering from SQL or JDBC, validation, code
     * generation and primary-key finder creation.
     */
    public static final String ACTION_IMPORT_SQL = "import-sql";
    public static final String ACTION_IMPORT_JDBC = "import-jdbc";
    public static final String ACTION_VALIDATE = "validate";
    public static final String ACTION_GENERATE_CODE = "generate";
    public static final String ACTION_CREATE_PK_FINDERS = "create-finders";

    public static final String ACTION_FILE_NEW = "file-new";
    public static final String ACTION_FILE_OPEN = "file-open";
    public static final String ACTION_FILE_CLOSE = "file-close";
    public static final String ACTION_FILE_SAVE = "file-save";
    public static final String ACTION_FILE_SAVE_AS = "file-save-as";
    public static final String ACTION_FILE_EXIT = "file-exit";

    /**
     * Key for the interactive SQL tool, bound to ActionInteractiveSqlTool.
     */
    public static final String ACTION_INTERACTIVE_TOOL = "isqltool";

    public static final String ACTION_GEN_SQL = "gen-sql";

    /**
     * ACTION_CONFIGURE_FS is bound to ConfigureDaoAction, whose menu label is "Configure Paths".
     */
    public static final String ACTION_CONFIGURE_FS = "configure-fs";
    public static final String ACTION_CONFIGURE_DS = "configure-ds";
    public static final String ACTION_CONFIGURE_DRIVER = "configure-driver";

    public static final String ACTION_CREATE_TABLE = "create-table";

    public static final String ACTION_HELP_ABOUT = "help-about";

    /**
     * Each call builds fresh action instances and puts them under the keys, so the dictionary
     * holds whatever the latest put stored for each key.
     */
    public static void configure() {
        ActionDictionary actions = ActionDictionary.getInstance();
        actions.put(ACTION_FILE_NEW, new FileNewAction());
        actions.put(ACTION_FILE_OPEN, new FileOpenAction());
        // Both entries use the same class and differ only in mode.
        actions.put(ACTION_FILE_SAVE, new FileSaveAction(FileSaveAction.MODE_SAVE, "Save"));
        actions.put(ACTION_FILE_SAVE_AS, new FileSaveAction(FileSaveAction.MODE_SAVE_AS, "Save As"));
        actions.put(ACTION_FILE_CLOSE, new FileCloseAction());
        // Exit is an anonymous action that calls actionFileExit directly, not a FileExitAction. It
        // has no catch, so anything thrown there is not passed to handleThrowable.
        actions.put(ACTION_FILE_EXIT, new AbstractAction("Exit") {
            public void actionPerformed(ActionEvent ae) {
                StudioImpl.getInstance().actionFileExit();
            }
        });
        // Both import keys map to the reverse-engineering actions: one reads a live JDBC
        // connection, the other reads SQL.
        actions.put(ACTION_IMPORT_JDBC, new RevEngJdbcAction());
        actions.put(ACTION_IMPORT_SQL, new RevEngSqlAction());
        actions.put(ACTION_VALIDATE, new ValidateProjectAction());
        actions.put(ACTION_GENERATE_CODE, new GenerateCodeAction());
        actions.put(ACTION_CREATE_PK_FINDERS, new ActionCreateKeyFinders());
        actions.put(ACTION_CONFIGURE_FS, new ConfigureDaoAction());
        actions.put(ACTION_CONFIGURE_DRIVER, new ConfigureJdbcDriversAction());
        actions.put(ACTION_CONFIGURE_DS, new ConfigureJdbcDataSourcesAction());
        actions.put(ACTION_INTERACTIVE_TOOL, new ActionInteractiveSqlTool());
        actions.put(ACTION_HELP_ABOUT, new HelpAboutAction());
    }

}
