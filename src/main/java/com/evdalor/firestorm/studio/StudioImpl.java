/*
 * Builds and runs the studio's main Swing window as one shared instance. loadStudio loads the
 * configuration and checks the Java version. It then sizes and centres the frame, builds menus and
 * a toolbar from named ActionDictionary actions, and adds a desktop pane that hosts project and
 * interactive SQL internal frames. Projects are read through ProjectParser, saved after a
 * license-based object cap is applied, and recorded in a recent-file list that is written back to
 * the configuration and rebuilt as a menu. File choosers, error dialogs, validation reporting and
 * a background update check serve the rest of the program, and the frame-based methods need
 * loadStudio to have run first.
 */
package com.evdalor.firestorm.studio;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.api.studio.Studio;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.config.parser.ConfigParser;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.parser.ProjectParserException;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;
import com.evdalor.firestorm.studio.actions.LaunchUrlAction;
import com.evdalor.firestorm.studio.dialog.StackTraceForm;
import com.evdalor.firestorm.studio.dialog.TextFileDlg;
import com.evdalor.firestorm.studio.isql.InteractiveSqlFrame;
import com.evdalor.firestorm.validation.DefaultValidationListener;
import com.evdalor.firestorm.validation.ProjectValidator;
import com.evdalor.swing.ActionDictionary;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFOptionPane;
import com.evdalor.swing.ToolbarButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Implements Studio as a process-wide singleton: one instance is created eagerly and returned by
 * getInstance, so other classes reach the frame, configuration and helpers through it.
 */
public class StudioImpl implements Studio {

    protected static final Logger logger = Logger.getLogger(
            StudioImpl.class);


    //
    // fields
    //

    public static final boolean ENABLE_OLD_DIALOGS = false;



    /**
     * The extension is stored without the dot; the filters add the dot and compare in lower case,
     * so 'schema.SQL' also matches.
     */
    public static final String SQL_FILE_SUFFIX = "sql";
    /**
     * getProjectFile appends this extension when a chosen name lacks it, so 'orders' becomes
     * 'orders.xml'.
     */
    public static final String PROJECT_FILE_SUFFIX = "xml";

    /**
     * This instance is created when the class loads, before any Swing component exists; the
     * constructor is empty, so all UI fields stay null until loadStudio runs.
     */
    protected static StudioImpl studio = new StudioImpl();

    /**
     * Assigned in loadStudio and used as the parent and size reference for the dialogs and
     * internal frames created here.
     */
    protected JFrame frame;
    protected JMenuBar menuBar;
    /**
     * Emptied and refilled by updateFileMRU whenever the recent-file list in the configuration
     * changes.
     */
    protected JMenu recentFilesMenu;
    /**
     * Set once at startup when a file named debug.txt exists in the working directory, and read
     * through isDebugMode.
     */
    protected boolean debugMode = false;

    /**
     * Holds every project and iSQL internal frame; its frame count drives the cascade offset of
     * new frames and the number in new untitled project names.
     */
    protected JDesktopPane desktopPane;

    /**
     * Set by loadConfig; startup ends the process if loading fails, so the remaining methods read
     * it without null checks.
     */
    protected FireStormConfig config;

    /**
     * Replaced by a new chooser on each chooseDir call.
     */
    protected JFileChooser dirChooser;
    protected JFileChooser licenseChooser;
    /**
     * Built once by initProjectFileChooser and reused for both open and save dialogs, so it keeps
     * the last folder visited.
     */
    protected JFileChooser projectFileChooser;
    /**
     * Shared by chooseJarFile, chooseSaveFile and chooseSqlFile, and each of them replaces it with
     * a fresh chooser.
     */
    protected JFileChooser fileChooser;
    /**
     * Built once by initDdlFileChooser and reused by ddlFileChooser.
     */
    protected JFileChooser ddlFileChooser;

    protected Map providerGenMenuMap = new HashMap();

    /**
     * Starts as an empty toolbar so that createToolbar always has a previous toolbar to remove
     * before adding the new one.
     */
    protected JToolBar toolbar = new JToolBar();

    /**
     * Set in loadStudio to a plain 12-point Dialog font and exposed through getDefaultFont.
     */
    protected Font defaultFont;


    //
    // constructors
    //

    /** Singleton; use getInstance() to obtain the StudioImpl object.
     */
    protected StudioImpl () {
    }

    //
    // methods
    //

    /** Provides access to the global StudioImpl instance.
     */
    public static StudioImpl getInstance () {
        return studio;
    }


    /** Return the JFrame that this app uses.
     */
    public JFrame getFrame () {
        return frame;
    }

    /**
     * Reads the stored configuration into config. On any failure it logs the error and exits with
     * status 1, because later steps such as the recent-file menu read config without checks.
     */
    public void loadConfig () {
        try {
            config = ConfigParser.loadFireStormConfig();
        }
        catch (Exception e) {
            LogHelper.getDefaultLogger().info("Failed to load configuration:");
            LogHelper.getDefaultLogger().error("internal error", e);
            System.exit(1);
        }
    }

    /**
     * Startup sequence, run once: configuration, Java version check, look and feel, frame,
     * actions, menus, toolbar, desktop pane, close handling, file choosers, the optional update
     * check, and finally showing the frame. The order matters: Actions.configure must run before
     * the menus and toolbar look up actions by name, and createMenuBar reads config for the
     * recent-file menu.
     */
    public void loadStudio() {

        // Lower-cased so that the 'mac' substring test used for the toolbar flag ignores case.
        String osName = System.getProperty("os.name").toLowerCase();
        String osVersion = System.getProperty("os.version").toLowerCase();

        // load config from disk
        loadConfig();

        // make sure we have JDK 1.4 or later
        String javaVersion = System.getProperty("java.version");
        // Compares the first three characters of the version against a list of old versions. For
        // example '1.3.1' gives '1.3', which is in the list, so startup stops with status 1, while
        // '1.8.0' gives '1.8', which is not. Versions shorter than three characters skip the
        // check.
        if (javaVersion.length() >= 3 && "1.0 1.1 1.2 1.3".indexOf(javaVersion.substring(0,3)) >= 0) {
            LogHelper.getDefaultLogger().info("You need to upgrade to JDK 1.4 or later to generateDatabaseMatrix " +
                    Product.PRODUCT_NAME);
            System.exit(1);
        }

        defaultFont = new Font("Dialog",Font.PLAIN,12);

        logger.info("Set default font to " + defaultFont.getFontName());

        // set Look and Feel
        boolean usingAlloy = false;
        // A look-and-feel failure is logged but does not stop startup; Swing then keeps its
        // current look and feel.
        try {

            // todo: generalize this *way* more
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
            if (osName.indexOf("mac") != -1 || osName.equalsIgnoreCase("Windows Vista")) {
            }
        }
        catch (Exception e) {
            LogHelper.getDefaultLogger().info("Failed to set look and feel:");
            LogHelper.getDefaultLogger().error("internal error", e);
        }

        // create the studio frame
        String productInfo = Product.PRODUCT_NAME + " " + Product.PRODUCT_VERSION;

        // The canonical working directory is only logged; an IOException while resolving it is
        // logged and otherwise ignored.
        try {
            File currentDir = new File(".").getCanonicalFile();

            logger.info("Working directory is " + currentDir.getAbsolutePath());
        }
        catch (IOException e) {
            logger.error("Failed to determine current directory",e);
        }


        frame = new JFrame(productInfo);
        setWindowTitle();

        if (usingAlloy) {
            frame.setUndecorated(true);
            frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame takes 80 percent of each screen dimension and is centred. On a 1920x1080
        // screen it is 1536x864 and placed at (192, 108).
        int initialSizePct = 80;
        int frameWidth = (int) (screenSize.width * initialSizePct / 100.0f);
        int frameHeight = (int) (screenSize.height * initialSizePct / 100.0f);
        frame.setSize(frameWidth, frameHeight);
        frame.setLocation((screenSize.width - frameWidth)/2,
                (screenSize.height - frameHeight)/2);

        // The window icon is optional; when loadIcon returns null the platform default icon stays.
        ImageIcon icon = CFIconFactory.getInstance().loadIcon("icon16");
        if (icon != null) {
            frame.setIconImage(icon.getImage());
        }

        // create Actions and menu
        Actions.configure();
        // Menus and toolbar are built after Actions.configure, so the named actions they look up
        // in ActionDictionary already exist.
        createMenuBar();
        // The flag is true when the OS name contains 'mac', and it is forwarded to every
        // ToolbarButton.create call.
        createToolbar(osName.indexOf("mac") > -1);

        // create the desktop pane
        desktopPane = new JDesktopPane();
        // This listener only logs the name of each vetoable property change. It never throws
        // PropertyVetoException, so no change is vetoed.
        desktopPane.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange (PropertyChangeEvent evt)
                    throws PropertyVetoException {
                LogHelper.getDefaultLogger().info(evt.getPropertyName());
            }
        });
        frame.getContentPane().add(desktopPane,
                BorderLayout.CENTER);

        // tell the frame how to close and validate
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Window closing is routed to actionFileExit, which can leave the window open.
        // DO_NOTHING_ON_CLOSE stops Swing from hiding the frame on its own.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                getInstance().actionFileExit();
            }
        });

        // No project is open yet, so project-only actions such as save, validate and generate
        // start disabled.
        updateContextualMenus(false);

        // determine if there is a file named "debug.txt" in the working directory

        try {
            // Only the existence of debug.txt in the working directory counts; its content is
            // ignored. Any error during the check leaves debugMode false.
            File debug = new File("debug.txt");
            if (debug.exists()) {
                debugMode = true;

            }
        }
        catch (Throwable th) {
            LogHelper.getDefaultLogger().info("Failed to determine DEBUG mode!");
        }

        // configure the project file chooser used for open/save operations
        initProjectFileChooser();
        // Both choosers are built once here and reused later by projectFileChooser and
        // ddlFileChooser.
        initDdlFileChooser();

        // once everything is ready...
        if (config.isCheckForNewVersion()) {
            // The update check runs only when the configuration enables it, and on its own thread,
            // so a slow network does not hold up startup.
            new Thread() {
                public void run() {
                    checkForNewVersion();
                }
            }.start();
        }

        // The frame is shown last, after every component has been added.
        frame.setVisible(true);
    }


    /**
     * Replaces any existing toolbar with a fixed set of buttons, grouped by spacer buttons, and
     * docks it at the top of the content pane. Each button is bound by an ActionDictionary key
     * that the menus also use, so updateContextualMenus enables or disables both together.
     */
    protected void createToolbar(boolean isMacOsX) {
        if (toolbar != null) {
            // Removing the old toolbar first lets this method run again without two toolbars
            // competing for the NORTH slot.
            frame.getContentPane().remove(toolbar);
        }

        toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setMargin(new Insets(0,0,0,0));
        // Each button takes a label, an icon path and the ActionDictionary key of the action it
        // triggers.
        toolbar.add(ToolbarButton.create("New", "toolbar/new", "file-new", isMacOsX));
        toolbar.add(ToolbarButton.create("Open", "toolbar/folder","file-open", isMacOsX));
        toolbar.add(ToolbarButton.create("Save",  "toolbar/save","file-save", isMacOsX));
        toolbar.add(createToolbarSpacerButton());
        toolbar.add(ToolbarButton.create("Options",  "toolbar/config","configure-fs", isMacOsX));
        toolbar.add(ToolbarButton.create("Drivers",  "toolbar/drivers","configure-driver", isMacOsX));
        toolbar.add(ToolbarButton.create("Databases",  "toolbar/datasource","configure-ds", isMacOsX));
        toolbar.add(createToolbarSpacerButton());
        toolbar.add(ToolbarButton.create("JDBC", "toolbar/import", "import-jdbc", isMacOsX));
        toolbar.add(ToolbarButton.create("SQL", "toolbar/import", "import-sql", isMacOsX));
        toolbar.add(createToolbarSpacerButton());
        toolbar.add(ToolbarButton.create("Validate", "toolbar/validate", "validate", isMacOsX));
        toolbar.add(createToolbarSpacerButton());
        toolbar.add(ToolbarButton.create("Generate", "toolbar/generate", "generate", isMacOsX));
        toolbar.add(createToolbarSpacerButton());
        toolbar.add(ToolbarButton.create("iSQL", "toolbar/isql", "isqltool", isMacOsX));
        toolbar.add(createToolbarSpacerButton());
        toolbar.add(ToolbarButton.create("About", "toolbar/about", "help-about", isMacOsX));

        int cc = toolbar.getComponentCount();
        for (int i=0; i<cc; i++) {
        }

        frame.getContentPane().add(toolbar, BorderLayout.NORTH);

    }


    /** Constructs the menu bar and installs it on the frame.
     */
    protected void createMenuBar () {

        menuBar = new JMenuBar();

        ActionDictionary dict = ActionDictionary.getInstance();

        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');

        // One item variable is reused for every entry. Each item wraps a shared action, so its
        // text, icon and enabled state follow that action.
        JMenuItem m = null;
        m = new JMenuItem(dict.getAction("file-new"));
        m.setMnemonic('N');
        fileMenu.add(m);

        m = new JMenuItem(dict.getAction("file-open"));
        m.setMnemonic('O');
        fileMenu.add(m);

        // This submenu is filled by updateFileMRU, which reads config, so loadConfig must have run
        // before the menu bar is built.
        recentFilesMenu = new JMenu("Open Recent File");
        recentFilesMenu.setIcon(CFIconFactory.getInstance().loadIcon("folder"));
        recentFilesMenu.setMnemonic('R');
        fileMenu.add(recentFilesMenu);

        updateFileMRU();

        m = new JMenuItem(dict.getAction("file-close"));
        m.setMnemonic('C');
        fileMenu.add(m);

        fileMenu.add(new JSeparator());

        m = new JMenuItem(dict.getAction("file-save"));
        m.setMnemonic('S');
        fileMenu.add(m);

        m = new JMenuItem(dict.getAction("file-save-as"));
        m.setMnemonic('A');
        fileMenu.add(m);

        fileMenu.add(new JSeparator());

        m = new JMenuItem(dict.getAction("file-exit"));
        // The mnemonic is given in lower case; Swing turns a lower-case letter passed to
        // setMnemonic into the matching key code.
        m.setMnemonic('x');
        fileMenu.add(m);

        menuBar.add(fileMenu);


        JMenu dbMenu = new JMenu("Project");
        dbMenu.setMnemonic('P');
        m = new JMenuItem(dict.getAction("import-jdbc"));
        m.setMnemonic('J');
        dbMenu.add(m);

        m = new JMenuItem(dict.getAction("import-sql"));
        m.setMnemonic('D');
        dbMenu.add(m);

        dbMenu.add(new JSeparator());

        m = new JMenuItem(dict.getAction("create-finders"));
        m.setMnemonic('C');
        dbMenu.add(m);

        m = new JMenuItem(dict.getAction("validate"));
        m.setMnemonic('V');
        dbMenu.add(m);

        menuBar.add(dbMenu);


        JMenu optionsMenu = new JMenu("Settings");
        optionsMenu.setMnemonic('S');

        m = new JMenuItem(dict.getAction("configure-fs"));
        m.setMnemonic('F');
        optionsMenu.add(m);

        m = new JMenuItem(dict.getAction("configure-driver"));
        m.setMnemonic('v');
        optionsMenu.add(m);

        m = new JMenuItem(dict.getAction("configure-ds"));
        m.setMnemonic('s');
        optionsMenu.add(m);

        menuBar.add(optionsMenu);


        JMenu genMenu = new JMenu("Generate");
        genMenu.setMnemonic('G');
        m = new JMenuItem(dict.getAction("generate"));
        m.setMnemonic('C');
        genMenu.add(m);
        menuBar.add(genMenu);


        JMenu toolMenu = new JMenu("Tools");
        toolMenu.setMnemonic('T');

        m = new JMenuItem(dict.getAction("isqltool"));
        m.setMnemonic('I');
        toolMenu.add(m);

        menuBar.add(toolMenu);


        JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('H');

        // An inline action that only tells the user which folder holds the documentation: the home
        // folder from FireStormConfigHelper.
        m = new JMenuItem(new AbstractAction("Documentation") {
            public void actionPerformed (ActionEvent e) {
                JOptionPane.showMessageDialog(
                        StudioImpl.getInstance().getFrame(),
                        "Release notes and PDF documentation are available in " +
                                (FireStormConfigHelper.getFireStormHome()).getAbsolutePath(),
                        "Documentation",JOptionPane.INFORMATION_MESSAGE);

            }
        });
        m.setMnemonic('D');
        helpMenu.add(m);

        JMenu online = new JMenu("Online Resources");
        helpMenu.add(online);

        // Each online entry is a LaunchUrlAction built from a label, an address and an icon name.
        m = new JMenuItem(new LaunchUrlAction("Examplesoft Web Site",
                "http://www.examplesoft.example/", "web"));
        m.setMnemonic('W');
        online.add(m);

        m = new JMenuItem(new LaunchUrlAction("FireStorm/DAO Tutorial",
                "http://www.examplesoft.example/products/firestorm/tutorial/", "help"));
        m.setMnemonic('T');
        online.add(m);

        m = new JMenuItem(new LaunchUrlAction("FireStorm/DAO FAQ",
                "http://www.examplesoft.example/products/firestorm/faq/", "help"));
        m.setMnemonic('F');
        online.add(m);

        m = new JMenuItem(new LaunchUrlAction("Examplesoft Support",
                "http://www.examplesoft.example/support/", "help"));
        m.setMnemonic('S');
        online.add(m);

        m = new JMenuItem(new LaunchUrlAction("Purchase Product",
                "http://www.examplesoft.example/purchase/", "purchase"));
        m.setMnemonic('P');
        online.add(m);

        helpMenu.add(new JSeparator());

        m = new JMenuItem(dict.getAction("help-about"));
        m.setMnemonic('A');
        helpMenu.add(m);

        menuBar.add(helpMenu);


        int mc = menuBar.getMenuCount();
        for (int i=0; i<mc; i++) {
            JMenu menu = menuBar.getMenu(i);
            int mcc = menu.getMenuComponentCount();
            for (int j=0; j<mcc; j++) {
            }
        }

        frame.setJMenuBar(menuBar);
    }


    /**
     * Asks each ProjectFrame to close, then rescans the desktop. It exits with status 0 only if no
     * remaining ProjectFrame reports unsaved changes; otherwise the application keeps running.
     * Frames of other types are skipped in both passes, so they never block exit.
     */
    public void actionFileExit () {

        boolean canClose = true;

        // close any existing project frames
        JInternalFrame[] projectFrame = desktopPane.getAllFrames();
        for (int i=0; i<projectFrame.length; i++) {
            if ( !(projectFrame[i] instanceof ProjectFrame)) {
                continue;
            }
            ProjectFrame f = (ProjectFrame)projectFrame[i];
            f.close();
        }

        // check if any other existing project frames
        projectFrame = desktopPane.getAllFrames();
        for (int i=0; i<projectFrame.length; i++) {
            if ( !(projectFrame[i] instanceof ProjectFrame)) {
                continue;
            }
            ProjectFrame f = (ProjectFrame)projectFrame[i];
            if (f.isModified()) {
                canClose = false;
            }
        }

        if (canClose) {
            // close the display frame
            frame.dispose();
            System.exit(0);
        }
    }


    /**
     * Builds an in-memory project with two tables and no file, and opens it in a frame; nothing is
     * read from disk.
     */
    public void actionFileOpenTest () {

        // create a populated Project object
        Project project = new Project();
        Database db = new Database();

        TableDao table = new TableDao("CUSTOMER ");
        table.setJavaName("Customer");
        db.addTable(table);

        table = new TableDao("ORDER");
        table.setJavaName("Order");
        db.addTable(table);

        project.setDatabase(db);

        createProjectFrame(project);
    }


    /**
     * A new project gets a placeholder file under the home 'projects' folder, numbered from the
     * current frame count: with two frames open the name is untitled-3.xml. The 'untitled-' prefix
     * later makes saveProject ask for a real file name.
     */
    public void actionFileNew  () {
        // create an empty Project object
        Project project = new Project();
        File fsHome = FireStormConfigHelper.getFireStormHome();
        File projectDir = new File(fsHome, "projects");
        File projectFile = new File(projectDir,
                "untitled-" + (desktopPane.getAllFrames().length+1) + ".xml");
        project.setProjectFile(projectFile);
        createProjectFrame(project);
    }


    /**
     * A new frame is 85 percent of the main frame's width and 75 percent of its height, cascaded
     * 20 pixels per existing frame from a 10-pixel start; with three frames open it goes to (70,
     * 70). It is added to PALETTE_LAYER, and the project-only actions are enabled afterwards.
     */
    public void createProjectFrame (Project project) {

        int initialWidth = (int) (frame.getWidth() * 0.85f);
        int initialHeight = (int) (frame.getHeight() * 0.75f);
        int offset = desktopPane.getAllFrames().length*20 + 10;

        ProjectFrame projectFrame = new ProjectFrame(project);

        projectFrame.setBounds(offset, offset, initialWidth, initialHeight);
        projectFrame.setVisible(true);
        desktopPane.add(projectFrame, JLayeredPane.PALETTE_LAYER);
        // A vetoed selection is ignored; the desktop is still told to treat this frame as
        // selected.
        try {
            projectFrame.setSelected(true);
        }
        catch (java.beans.PropertyVetoException e) {
        }
        desktopPane.setSelectedFrame(projectFrame);

        // update the available GUI options to reflect available project
        updateContextualMenus(true);

    }


    /**
     * Opens an interactive SQL window with the same size and cascade rule as project frames. It
     * then disables the project-only actions, because the frame it selects is not a project.
     */
    public void actionInteractiveSql () {

        int initialWidth = (int) (frame.getWidth() * 0.85f);
        int initialHeight = (int) (frame.getHeight() * 0.75f);
        int offset = desktopPane.getAllFrames().length*20 + 10;

        InteractiveSqlFrame isqlFrame = new InteractiveSqlFrame();

        isqlFrame.setBounds(offset, offset, initialWidth, initialHeight);
        isqlFrame.setVisible(true);
        desktopPane.add(isqlFrame, JLayeredPane.PALETTE_LAYER);
        try {
            isqlFrame.setSelected(true);
        }
        catch (java.beans.PropertyVetoException e) {
        }
        desktopPane.setSelectedFrame(isqlFrame);

        // update the available GUI options to reflect available project
        updateContextualMenus(false);
    }


    /** @return the currently selected ProjectFrame object or null if there is none.
     */
    public ProjectFrame getCurrentProjectFrame () {
        return (ProjectFrame)
                desktopPane.getSelectedFrame();
    }


    public FireStormConfig getFireStormConfig () {
        return config;
    }


    /**
     * Accepts names ending in '.xml' in any letter case, plus directories so the user can still
     * browse folders.
     */
    protected FileFilter createProjectFileFilter () {

        return createFileFilter(PROJECT_FILE_SUFFIX, Product.PRODUCT_NAME +
                " Projects (*." + PROJECT_FILE_SUFFIX + ")");
    }


    /**
     * Accepts '.sql' and '.ddl' files compared in lower case, plus directories; for example
     * 'Schema.DDL' matches.
     */
    protected FileFilter createSQLFileFilter () {

        FileFilter ret = new FileFilter() {
            public boolean accept (File f) {
                return (f.getAbsolutePath().toLowerCase()
                        .endsWith("." + SQL_FILE_SUFFIX) ||
                        f.getAbsolutePath().toLowerCase()
                        .endsWith(".ddl") ||
                        f.isDirectory() );
            }

            public String getDescription () {
                return "SQL Scripts (*." + SQL_FILE_SUFFIX + ", *.ddl)";
            }
        };

        return ret;
    }

    /**
     * Builds a filter for one extension given without the dot; for example 'jar' accepts
     * 'lib/driver.JAR' and any directory.
     */
    protected FileFilter createFileFilter (final String suffix, final String description) {

        FileFilter filter = new FileFilter() {
            public boolean accept (File f) {
                return f.getAbsolutePath().toLowerCase()
                        .endsWith("." + suffix) ||
                        f.isDirectory();
            }

            public String getDescription () {
                return description;
            }
        };

        return filter;
    }


    /**
     * Project dialogs start in the home 'projects' folder when it exists as a directory, and in
     * the working directory otherwise.
     */
    protected void initProjectFileChooser () {

        FileFilter filter = createProjectFileFilter();

        // determine the default folder
        File fsHome = FireStormConfigHelper.getFireStormHome();
        File currentDir = new File(".");
        File projectDir = new File(fsHome, "projects");

        projectFileChooser = new JFileChooser();
        projectFileChooser.setFileFilter(filter);

        if (projectDir.exists() && projectDir.isDirectory()) {
            projectFileChooser.setCurrentDirectory(projectDir);
        }
        else {
            projectFileChooser.setCurrentDirectory(currentDir);
        }
    }


    /**
     * Uses the same rule as the project chooser, with the home 'schemas' folder as the preferred
     * start.
     */
    protected void initDdlFileChooser () {

        FileFilter filter = createSQLFileFilter();

        // determine the default folder
        File fsHome = FireStormConfigHelper.getFireStormHome();
        File currentDir = new File(".");
        File schemaDir = new File(fsHome, "schemas");

        ddlFileChooser = new JFileChooser();
        ddlFileChooser.setFileFilter(filter);

        if (schemaDir.exists() && schemaDir.isDirectory()) {
            ddlFileChooser.setCurrentDirectory(schemaDir);
        }
        else {
            ddlFileChooser.setCurrentDirectory(currentDir);
        }
    }


    /**
     * Creates a fresh chooser each call, starting in the home folder. It returns the chosen jar,
     * or null for any result other than approval.
     */
    public File chooseJarFile () {

        FileFilter filter = createFileFilter("jar", "Jar Files (*.jar)");

        // determine the default folder
        File fsHome = FireStormConfigHelper.getFireStormHome();

        fileChooser = new JFileChooser();
        fileChooser.setFileFilter(filter);
        fileChooser.setCurrentDirectory(fsHome);

        int returnVal = fileChooser.showOpenDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        else {
            return null;
        }
    }

    /**
     * Shows a save dialog with no filter, starting in the home folder; it returns null unless the
     * user approves.
     */
    public File chooseSaveFile () {

        // determine the default folder
        File fsHome = FireStormConfigHelper.getFireStormHome();

        fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(fsHome);

        int returnVal = fileChooser.showSaveDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        else {
            return null;
        }
    }

    /**
     * Shows a save dialog filtered to SQL and DDL scripts, starting in the home folder, and
     * returns the selected file or null on cancel.
     */
    public File chooseSqlFile () {
        FileFilter filter = createSQLFileFilter();

        // determine the default folder
        File fsHome = FireStormConfigHelper.getFireStormHome();

        fileChooser = new JFileChooser();
        fileChooser.setFileFilter(filter);
        fileChooser.setCurrentDirectory(fsHome);

        int returnVal = fileChooser.showSaveDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        else {
            return null;
        }
    }

    /**
     * Shows the shared project chooser as an open or a save dialog; any result other than approval
     * yields null.
     */
    protected File projectFileChooser (boolean fileOpen) {
        int returnVal = 0;
        if (fileOpen) {
            returnVal = projectFileChooser.showOpenDialog(frame);
        }
        else {
            returnVal = projectFileChooser.showSaveDialog(frame);
        }

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return projectFileChooser.getSelectedFile();
        }
        else {
            return null;
        }
    }


    /**
     * Shows an open dialog on the shared DDL chooser and returns null unless the user approves.
     */
    protected File ddlFileChooser () {
        int returnVal = ddlFileChooser.showOpenDialog(frame);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return ddlFileChooser.getSelectedFile();
        }
        else {
            return null;
        }
    }

    /**
     * @param open if false a save dialog will be used and if true
     *             a file open dialog will be used.
     */
    public File getProjectFile (boolean open) {
        // Appends '.xml' when the path lacks it, ignoring case: 'orders' becomes 'orders.xml',
        // while 'ORDERS.XML' is kept as is. A null result from a cancelled dialog passes through
        // unchanged.
        File projectFile = projectFileChooser(open);
        if (projectFile != null) {
            if ( ! projectFile.getAbsolutePath().toLowerCase()
                    .endsWith("." + PROJECT_FILE_SUFFIX.toLowerCase()) ) {
                projectFile = new File(projectFile.getAbsolutePath() + "." +
                        PROJECT_FILE_SUFFIX);
            }
        }

        return projectFile;
    }


    public File getDdlFile () {
        return ddlFileChooser();
    }


    /**
     * Passes the throwable's own message, which can be null; the two-argument form then uses a
     * default text.
     */
    public void handleThrowable (Throwable th) {
        handleThrowable(th.getMessage(), th);
    }


    /**
     * Reports an error in one of three ways. OutOfMemoryError gets a fixed notice and nothing
     * else. IllegalStateException and IllegalArgumentException show only the message and are not
     * logged. Any other throwable is logged with its stack trace, and the user is asked whether to
     * open a details dialog.
     */
    public void handleThrowable (String message, Throwable th) {
        // todo: use i18n for messages

        if (message == null) {
            message = "Unhandled Exception";
        }

        // handle OutOfMemoryError specifically
        if (th instanceof OutOfMemoryError) {
            CFOptionPane.showMessageDialog(getFrame(),
                    "An OutOfMemoryError occurred. Please refer to the user " +
                            "manual for instructions on resolving this issue.",
                    th.getClass().getName());
            return;
        }

        // anticipate errors
        boolean isStateException =
                th instanceof IllegalStateException
                || th instanceof IllegalArgumentException;

        // tell the user about error and offer to show stack trace
        int option
                = JOptionPane.YES_OPTION;
        // Only unexpected throwables reach the log and the question dialog. The details dialog
        // below also needs a Yes answer, and a No answer or closing the question skips it.
        if ( ! isStateException) {
            LogHelper.getDefaultLogger().error(message, th);

            option = JOptionPane.showConfirmDialog(frame,
                    "The following exception occurred:\n\n" +
                            "[" + th.getClass().getName() + "] " +
                            th.getMessage() + "\n\nWould you like to see more details?",
                    "Error",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE);
        }
        else {
            CFOptionPane.showMessageDialog(message);
        }

        // optionally show stack trace
        if (option == JOptionPane.YES_OPTION
                && ! isStateException) {
            // The details dialog is 600x400, centred on the screen, at (660, 340) on a 1920x1080
            // display. It is modal, so setVisible blocks this call until the user closes it.
            JDialog dlg = new JDialog(frame,
                    Product.PRODUCT_NAME + " Error");
            StackTraceForm form = new StackTraceForm(dlg, th);
            dlg.setContentPane(form);
            dlg.setSize(new Dimension(600,400));
            Dimension screenSize =
                    Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = dlg.getSize();
            dlg.setLocation(screenSize.width/2-dialogSize.width/2,
                    screenSize.height/2-dialogSize.height/2);
            dlg.setModal(true);
            dlg.setResizable(true);
            dlg.setVisible(true);


        }
    }


    /**
     * No title is given; the one-argument form forwards null as the title.
     */
    public void showError (String error) {
        showError(error, null);
    }
    public void showError (String error, String title) {
        CFOptionPane.showMessageDialog(getFrame(), error, title);
    }


    /**
     * Writes the current configuration to disk. Any failure goes to handleThrowable instead of
     * propagating to the caller.
     */
    public void saveConfig () {
        try {
            ConfigParser.writeFireStormConfig(config);
        }
        catch (Throwable th) {
            handleThrowable(th);
        }
    }


    public boolean isDebugMode () {
        return debugMode;
    }


    /**
     * Sets the enabled state of every action that needs an open project; menus and toolbar share
     * these actions, so both update together. It is called with true when a project frame is
     * created, and with false at startup and when an iSQL window opens.
     */
    public void updateContextualMenus (boolean projectFrameSelected) {
        ActionDictionary.get("import-jdbc").setEnabled(projectFrameSelected);
        ActionDictionary.get("import-sql").setEnabled(projectFrameSelected);
        ActionDictionary.get("validate").setEnabled(projectFrameSelected);
        ActionDictionary.get("create-finders").setEnabled(projectFrameSelected);
        ActionDictionary.get("generate").setEnabled(projectFrameSelected);
        ActionDictionary.get("file-save").setEnabled(projectFrameSelected);
        ActionDictionary.get("file-save-as").setEnabled(projectFrameSelected);
        ActionDictionary.get("file-close").setEnabled(projectFrameSelected);
    }


    /*
     * @return true if save was performed, and false if the user cancelled the operation.
     * @throws IOException if an IO error finds problem with saving the project.
     */
    public boolean saveProject (ProjectFrame projectFrame, boolean saveAs)
            throws IOException, LicenseException, ProjectParserException
    {
        Project _project = projectFrame.getProject();
        Project _project2 = null;
        ProjectParser pp = new ProjectParser(this.config);

        // A positive value from the license helper caps the objects in each category; zero or less
        // means no cap, and the frame's project is written as it is.
        int restriction = LicenseHelperFactory.getLicenseHelper().getRestriction();
        if (restriction > 0) {

            // The warning appears when tables, views or custom objects exceed the cap: with a cap
            // of 5, six tables trigger it and exactly five do not. Either way the save continues.
            if (restriction < _project.getDatabase().getTableList().length
                    || restriction < _project.getDatabase().getViewList().length
                    || restriction < _project.getDatabase().getCustomList().length
            ) {
                showRestrictionMessage(projectFrame, restriction);
            }

            // Under a cap, the object written is the one cloneProject returns for that cap, not
            // the frame's project object itself.
            _project2 = pp.cloneProject(_project, restriction);
        } else {
            _project2 = _project;
        }

        // Final reference to the project that will actually be written.
        final Project project = _project2;

        File file = project.getProjectFile();
        // A file dialog is needed when there is no file yet, when the file is still an 'untitled-'
        // placeholder from actionFileNew, or for Save As. Cancelling it returns false, and nothing
        // is written.
        if (file == null || file.getName().startsWith("untitled-") || saveAs) {
            file = StudioImpl.getInstance().getProjectFile(false);
            if (file == null) {
                return false;
            }

            // prompt to overwrite existing project file
            if (file.exists()) {
                // Overwriting needs an explicit Yes; No, Cancel and closing the dialog all return
                // false without saving.
                int option = JOptionPane.showConfirmDialog(
                        frame, "Are you sure you want to overwrite existing file '"
                        + file.getAbsolutePath() + "'?",
                        "Confirmation Required",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
                switch (option) {
                    case JOptionPane.YES_OPTION:
                        project.setProjectFile(file);
                        projectFrame.refresh(false);
                        break;
                    default:
                        return false;
                }
            }
        }

        if (file != null) {

            LogHelper.getDefaultLogger().info("Saving project " + file.getAbsolutePath());
            // The file is also set on the frame's own project, which is a different object when a
            // cap applies, so the frame shows the new name in both cases.
            projectFrame.getProject().setProjectFile(file);
            projectFrame.refresh(false);

            // The project is written before the recent-file list changes, so an IOException from
            // the writer propagates and leaves the list untouched.
            pp.writeProject(project, file);

            // add to recent file list
            FireStormConfig config = StudioImpl.getInstance().getFireStormConfig();
            // The recent-file list is saved to disk at once, and the menu is then rebuilt from it.
            config.addRecentFile(file);
            ConfigParser.writeFireStormConfig(config);
            updateFileMRU();
        }

        return true;
    }


    /**
     * Runs the validator with a listener that collects messages and returns true when it collected
     * none. When there are errors, the user sees their count and may open them in a text dialog;
     * the method returns false whether or not the user opens them.
     */
    public boolean validateProject (Project project) {

        // todo: can parameterize the listener needed to control log4j vs. GUI output

        DefaultValidationListener vl = new DefaultValidationListener();
        ProjectValidator validator = new ProjectValidator(vl);
        validator.validateProject(project);
        List errors = vl.getErrorMessagesAsList();
        String[] error = new String[errors.size()];
        errors.toArray(error);

        if (error.length > 0) {

            int option = JOptionPane.showConfirmDialog(
                    StudioImpl.getInstance().getFrame(),
                    "There were " + error.length + " validation errors.\n" +
                            "\nWould you like to see them?",
                    "Validation Errors",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

            if (option == JOptionPane.YES_OPTION) {

                // open the error log in a window
                StringWriter sw = new StringWriter();
                PrintWriter w = new PrintWriter(sw);

                // Each message is followed by a blank line, so entries stand apart in the dialog.
                for (int i=0; i<error.length; i++) {
                    w.println(error[i]);
                    w.println();
                }
                w.close();

                TextFileDlg dlg = new TextFileDlg("Validation Errors", sw.getBuffer().toString());
                dlg.setVisible(true);
            }

            return false;

        } else {
            return true;
        }
    }


    /** todo: refactor
     *
     * @return the directory the user has selected. Else null.
     */
    public File chooseDir () {

        FileFilter filter = new FileFilter() {
            public boolean accept (File f) {
                return f.isDirectory();
            }

            public String getDescription () {
                return "Folder";
            }
        };

        // determine the default folder
        File fsHome = FireStormConfigHelper.getFireStormHome();

        // Creates a new chooser each call, starting in the home folder and limited to directories;
        // it returns null unless the user approves.
        dirChooser = new JFileChooser(fsHome);
        dirChooser.setFileFilter(filter);
        dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int returnVal = dirChooser.showOpenDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return dirChooser.getSelectedFile();
        }
        else {
            return null;
        }
    }


    public void showTextFile (String title, String file) {

        // open a simple text file dialog
        TextFileDlg dlg = new TextFileDlg(title, file);
        dlg.setVisible(true);
    }


    public JDesktopPane getDesktopPane () {
        return desktopPane;
    }


    /**
     * Asks the update service for the latest release, passing URL-encoded product code, version
     * and build, and reads only the first line of the reply. A popup appears when that release is
     * newer. Any Exception, such as a network failure or an empty reply, is caught and nothing is
     * shown.
     */
    public void checkForNewVersion () {
        // check for updates
        try {

            String url =
                    "http://www.examplesoft.example/servlet/user?action="
                            + "CheckLatest"
                            + "&product="
                            + URLEncoder.encode(Product.PRODUCT_CODE, "UTF-8")
                            + "&version="
                            + URLEncoder.encode(Product.PRODUCT_VERSION, "UTF-8")
                            + "&build="
                            + URLEncoder.encode(Product.PRODUCT_BUILD, "UTF-8");

            URL u = new URL(url);
            InputStream is = u.openStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            String line = r.readLine();
            is.close();

            // The line is split into a one-character prefix, the version, the marker ' b' and the
            // build. For 'v2.1 b350' the version is '2.1' and the build is '350'. When ' b' does
            // not occur after the first character, nothing happens.
            int bPos = line.indexOf(" b");
            if (bPos > 0) {
                String latestVersion = line.substring(1, bPos);
                String latestBuild = line.substring(bPos + 2);


                // Versions and builds are compared as strings with compareTo. The same version
                // with a greater build, or a greater version, shows the popup; for example build
                // '350' beats '349', and version '2.1' beats '2.0'.
                if ( latestVersion.equals(Product.PRODUCT_VERSION) ) {
                    if ( latestBuild.compareTo(Product.PRODUCT_BUILD) > 0 ) {
                        showNewVersionPopup(latestVersion, latestBuild);
                    }

                } else if ( latestVersion.compareTo(Product.PRODUCT_VERSION) > 0 ) {
                    showNewVersionPopup(latestVersion, latestBuild);
                }
            }

        }
        catch (Exception e) {
        }
    }


    /**
     * An information dialog naming the new version and build, the download page, and where the
     * automatic check can be turned off.
     */
    public void showNewVersionPopup (String version, String build) {
        JOptionPane.showMessageDialog(
                frame,
                Product.PRODUCT_NAME + " v" + version
                + " (build " + build
                + ") is now available to download from:\n\n"
                + "http://www.examplesoft.example/download\n\n"
                + "Note: If you do not want " + Product.PRODUCT_NAME + " "
                + "to automatically check for product updates, you\n"
                + "can turn this feature off in the 'Options' menu in "
                + "the 'Configure " + Product.PRODUCT_NAME + "' dialog.",
                Product.PRODUCT_NAME,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * A borderless, empty button used only as a gap between toolbar groups.
     */
    protected JButton createToolbarSpacerButton() {

        JButton space = new JButton();
        space.setBorderPainted(false);
        return space;
    }

    protected void setWindowTitle() {
        String productInfo = Product.PRODUCT_NAME + " " + Product.PRODUCT_VERSION;
        frame.setTitle(productInfo);

    }

    public ImageIcon loadIcon(String s) {

        return CFIconFactory.getInstance().loadIcon(s);
    }

    /**
     * Reads the project file, calls sanitizeRelationships on its database, and opens it in a new
     * frame. It then records the file as recent and writes the configuration. A parse or IO
     * failure propagates before any frame or recent entry is added, and the finally block still
     * restores the normal cursor.
     */
    public void actionFileOpen(final File file) throws IOException, ProjectParserException {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            ProjectParser pp = new ProjectParser(StudioImpl.getInstance().getFireStormConfig());
            Project project = pp.readProject(file);
            project.getDatabase().sanitizeRelationships();

            StudioImpl.getInstance().createProjectFrame(project);

            // add to recent file list
            FireStormConfig config = StudioImpl.getInstance().getFireStormConfig();
            config.addRecentFile(file);
            ConfigParser.writeFireStormConfig(config);

            // update the menu
            StudioImpl.getInstance().updateFileMRU();
        }
        finally {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Rebuilds the recent-files menu from config. An empty list gives one disabled placeholder;
     * otherwise there is one item per file, labelled with its absolute path, in the order config
     * returns them.
     */
    public void updateFileMRU() {
        recentFilesMenu.removeAll();
        final File[] file = config.getRecentFiles();
        if (file.length == 0) {
            JMenuItem placeholder = new JMenuItem("(no recent files)");
            placeholder.setEnabled(false);
            recentFilesMenu.add(placeholder);
        }
        else {
            for (int i=0; i<file.length; i++) {

                // Copied into a final local, so each menu action opens its own file rather than
                // reading the loop array later.
                final File recentFile = file[i];

                AbstractAction action = new AbstractAction(
                        file[i].getAbsolutePath(),
                        CFIconFactory.getInstance().loadIcon("file")) {

                    public void actionPerformed(ActionEvent e) {
                        try {
                            // The license is validated before each reopen. A license failure or
                            // any error while opening goes to handleThrowable instead of escaping
                            // the menu event.
                            LicenseHelperFactory.getLicenseHelper().validateLicense();
                            StudioImpl.this.actionFileOpen(recentFile);
                        }
                        catch (Throwable th) {
                            StudioImpl.getInstance().handleThrowable(th);
                        }
                    }
                };
                JMenuItem menuItem = new JMenuItem(action);
                recentFilesMenu.add(menuItem);
            }
        }
    }

    /**
     * Tries a list of preferred families in order and uses the first one installed, at plain 11
     * point; with Arial installed but not Tahoma, Arial is chosen. If none is installed it falls
     * back to the first family the system reports, and it throws when the system reports none.
     */
    protected Font loadDefaultFont() {
        Font font = null;

        // available fonts
        String[] preferredFontName = {"Tahoma", "Arial", "Monospaced", "Courier New", "Courier"};
        GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontName = localGraphicsEnvironment.getAvailableFontFamilyNames();

        // find a preferred font
        for (int i=0; i<preferredFontName.length; i++) {
            if (isFontAvailable(preferredFontName[i], fontName)) {
                LogHelper.getDefaultLogger().info(
                        "Setting font to " + preferredFontName[i]
                );
                font = new Font(preferredFontName[i],Font.PLAIN,11);
                break;
            }
        }

        // if unable to find a preferred font
        if (font == null) {
            if (fontName.length > 0) {
                LogHelper.getDefaultLogger().info(
                        "Local system does not support any of the preferred fonts " +
                                "- defaulting to " + fontName[0]
                );
                font = new Font(fontName[0],Font.PLAIN,11);

            }
            else {
                throw new RuntimeException("could not find a suitable font");
            }
        }

        return font;
    }

    /**
     * A linear, exact and case-sensitive match against the installed family names.
     */
    protected boolean isFontAvailable(String name, String[] fontName) {
        for (int i=0; i<fontName.length; i++) {
            if (name.equals(fontName[i])) {
                return true;
            }
        }

        return false;
    }


    /**
     * Adds a Help item that opens a document under the home 'docs' folder through its file URL. A
     * missing document only logs a warning and the item is still added; every item added here gets
     * mnemonic 'A'.
     */
    protected void addDocLinks(JMenu helpMenu, String name, String docName) {

        File fsHome = FireStormConfigHelper.getFireStormHome();

        File userManual = new File(fsHome, "docs/" + docName);
        if ( ! userManual.exists()) {
            LogHelper.getDefaultLogger().info("Warning! Failed to find "
                    + userManual.getAbsolutePath());
        }

        try {
            JMenuItem m = new JMenuItem(new LaunchUrlAction(name,
                    userManual.toURL().toExternalForm()));
            m.setMnemonic('A');
            helpMenu.add(m);
        } catch (MalformedURLException e) {
            logger.error("Could not add menu item", e);
        }
    }

    public Font getDefaultFont() {
        return defaultFont;
    }

    /**
     * A warning dialog, parented to the project frame, stating the per-category cap. saveProject
     * shows it when any category exceeds the cap.
     */
    public void showRestrictionMessage(ProjectFrame projectFrame, int restriction) {
        JOptionPane.showMessageDialog(
                projectFrame,
                "This edition of " + Product.PRODUCT_NAME + " is restricted to a maximum\n "
                + "of " + restriction + " objects per category (table, view, custom, procedure) and\n"
                + "you have reached this limit.\n\n"
                + "Please upgrade to the Architect Edition to remove this restriction.",
                "Exceeded Product Restriction",
                JOptionPane.WARNING_MESSAGE
        );
    }

}
