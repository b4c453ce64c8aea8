/*
 * Edits the global settings held in a FireStormConfig through seven tabs: an update-check checkbox
 * and one path field per external library (log4j, J2EE, Hibernate, Axis, Oracle JDBC, JPA). The
 * constructor builds every tab and keeps the config. display() copies the config's paths into the
 * fields. save() copies the field values that pass its checks back into that same object, then
 * writes it to the config file. Each path field has an icon-only button that asks the studio for a
 * file or directory and fills the field with its absolute path.
 */
package com.evdalor.firestorm.studio.dialog.config;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.parser.ConfigParser;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFOptionPane;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class DaoConfigPropertySheet extends CFBaseEditor  {

    /**
     * The config being edited. save() changes this object in place before writing it, so the
     * caller's instance holds the new values even when the write fails.
     */
    FireStormConfig config;

    // tabbed pane
    protected JTabbedPane tabbedPane = new JTabbedPane();

    // j2ee pane
    protected JTextField           txtJ2eeJar;
    protected JButton              btnBrowseJ2ee;

    // hibernate pane
    protected JTextField           txtHibernateJar;
    protected JButton              btnBrowseHibernate;

    // axis pane
    protected JTextField           txtAxisDir;
    protected JButton              btnBrowseAxis;

    // oracle pane
    protected JTextField           txtOracleJar;
    protected JButton              btnBrowseOracle;

    // jpa pane
    protected JTextField           txtJpaJar;
    protected JButton              btnBrowseJpa;

    // log pane
    protected JTextField           txtLogJar;
    protected JButton              btnBrowseLog;

    // check-for-new-version
    protected JCheckBox            chkNewVersion;

    protected JPanel oldPanel = new JPanel();

    /**
     * Constructor.
     * @param config
     */
    public DaoConfigPropertySheet(FireStormConfig config) {

        // save config object for save()
        this.config = config;

        //
        //  create tabbed pane and tabs
        //

        this.tabbedPane.add("General", createGeneralPanel());

        // Tabs appear in the order added, with General first.
        this.tabbedPane.add("Log4j", createLoggingPanel());

        this.tabbedPane.add("J2EE",this.createJ2eePanel());

        this.tabbedPane.add("Hibernate", this.createHibernatePanel());

        this.tabbedPane.add("Axis", createAxisPanel());

        this.tabbedPane.add("Oracle", createOraclePanel());

        this.tabbedPane.add("JPA", createJpaPanel());

        //
        //  layout contents
        //

        this.setLayout(LayoutHelper.gbl(1, 1));

        add(tabbedPane, LayoutHelper.gbcFill(0,0));

        // The preferred size is fixed at 550 by 300 pixels whatever the tab contents.
        this.setPreferredSize(new Dimension(550, 300));
    }

    public String getTitle() {
        return Product.PRODUCT_NAME + " Configuration";
    }
    public String getDescription() {
      return null;
    }

    protected JPanel createGeneralPanel() {
        JPanel pnl = new JPanel();

        pnl.setLayout(LayoutHelper.gbl2(1,1));

        // The checkbox starts unset here; display() loads its state from the config.
        this.chkNewVersion = new JCheckBox("Check for new versions of "+Product.PRODUCT_NAME+" on startup");

        // The checkbox gets all the horizontal weight and stretches across its row.
        GridBagConstraints gbc = LayoutHelper.gbc(0, 0);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        pnl.add(this.chkNewVersion, gbc);

        return pnl;
    }

    /**
     * Builds the log4j tab: a label spanning the first row, then the path field and browse button
     * on the second row. The other library tabs repeat this layout and differ only in label, field
     * and chooser.
     */
    protected JPanel createLoggingPanel() {
        JPanel pnl = new JPanel();
        final StudioImpl s = StudioImpl.getInstance();  // + cuz otherwise the anonymous inner class won't compile!

        this.txtLogJar = new JTextField(50);

        // The action asks the studio for a jar file and writes its absolute path into the field. A
        // null result leaves the field as it was.
        this.btnBrowseLog = createButton(new AbstractAction("", CFIconFactory.getInstance().loadIcon("browse")) {
                                public void actionPerformed(ActionEvent e) {
                                    File jarFile = s.chooseJarFile();
                                    if (jarFile != null) {
                                         txtLogJar.setText(jarFile.getAbsolutePath());
                                    }
                                }
                            });

        pnl.setLayout(LayoutHelper.gbl2(2,2));

        pnl.add(new JLabel("Location of log4j jar file:"), LayoutHelper.gbc(0,0,2,1));

        GridBagConstraints gbc = LayoutHelper.gbc(0,1);
        // Only the text field has horizontal weight, so it takes any extra width while the button
        // keeps its size.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        pnl.add(this.txtLogJar, gbc);

        GridBagConstraints gbc2 = LayoutHelper.gbc(1,1);

        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        gbc2.fill = GridBagConstraints.NONE;

        pnl.add(this.btnBrowseLog, gbc2);

        return pnl;
    }

    /**
     * Wraps an action in a button fixed at 30 by 25 pixels with a raised bevel. The actions passed
     * here have an empty name and an icon, so the buttons show only the icon.
     */
    protected JButton createButton(AbstractAction action) {
        JButton button = new JButton(action);
        Dimension size = new Dimension(30, 25);
        button.setPreferredSize(size);
        button.setSize(size);
        BevelBorder border = new BevelBorder(BevelBorder.RAISED);
        button.setBorder(border);
        return button;
    }

    /**
     * Hibernate tab, same layout as the log4j tab. save() stores any existing path typed here,
     * with no check on the extension.
     */
    protected JPanel createHibernatePanel() {
        JPanel pnl = new JPanel();
        final StudioImpl s = StudioImpl.getInstance();  // + cuz otherwise the anonymous inner class won't compile!

        this.txtHibernateJar = new JTextField(50);

        this.btnBrowseHibernate = createButton(new AbstractAction("", CFIconFactory.getInstance().loadIcon("browse")) {
                                public void actionPerformed(ActionEvent e) {
                                    File jarFile = s.chooseJarFile();
                                    if (jarFile != null) {
                                         txtHibernateJar.setText(jarFile.getAbsolutePath());
                                    }
                                }
                            });

        pnl.setLayout(LayoutHelper.gbl2(2,2));

        pnl.add(new JLabel("Location of Hibernate 3.0 hibernate.jar file:"), LayoutHelper.gbc(0,0,2,1));

        GridBagConstraints gbc = LayoutHelper.gbc(0,1);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        pnl.add(this.txtHibernateJar, gbc);

        GridBagConstraints gbc2 = LayoutHelper.gbc(1,1);

        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        gbc2.fill = GridBagConstraints.NONE;

        pnl.add(this.btnBrowseHibernate, gbc2);

        return pnl;
    }

    /**
     * The Axis tab takes a directory: its button calls chooseDir instead of chooseJarFile, and
     * save() accepts any existing path.
     */
    protected JPanel createAxisPanel() {
        JPanel pnl = new JPanel();
        final StudioImpl s = StudioImpl.getInstance();  // + cuz otherwise the anonymous inner class won't compile!

        this.txtAxisDir = new JTextField(50);

        this.btnBrowseAxis = createButton(new AbstractAction("", CFIconFactory.getInstance().loadIcon("browse")) {
                                public void actionPerformed(ActionEvent e) {
                                    File dir = s.chooseDir();
                                    if (dir != null) {
                                         txtAxisDir.setText(dir.getAbsolutePath());
                                    }
                                }
                            });

        pnl.setLayout(LayoutHelper.gbl2(2,2));

        pnl.add(new JLabel("Location of Apache Axis home directory:"), LayoutHelper.gbc(0,0,2,1));

        GridBagConstraints gbc = LayoutHelper.gbc(0,1);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        pnl.add(this.txtAxisDir, gbc);

        GridBagConstraints gbc2 = LayoutHelper.gbc(1,1);

        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        gbc2.fill = GridBagConstraints.NONE;

        pnl.add(this.btnBrowseAxis, gbc2);

        return pnl;
    }

    /**
     * Oracle JDBC tab, same layout. save() stores any existing path, with no check on the
     * extension.
     */
    protected JPanel createOraclePanel() {
        JPanel pnl = new JPanel();
        final StudioImpl s = StudioImpl.getInstance();  // + cuz otherwise the anonymous inner class won't compile!

        this.txtOracleJar = new JTextField(50);

        this.btnBrowseOracle = createButton(new AbstractAction("", CFIconFactory.getInstance().loadIcon("browse")) {
                                public void actionPerformed(ActionEvent e) {
                                    File jarFile = s.chooseJarFile();
                                    if (jarFile != null) {
                                         txtOracleJar.setText(jarFile.getAbsolutePath());
                                    }
                                }
                            });

        pnl.setLayout(LayoutHelper.gbl2(2,2));

        pnl.add(new JLabel("Location of Oracle ojdbc14.jar:"), LayoutHelper.gbc(0,0,2,1));

        GridBagConstraints gbc = LayoutHelper.gbc(0,1);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        pnl.add(this.txtOracleJar, gbc);

        GridBagConstraints gbc2 = LayoutHelper.gbc(1,1);

        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        gbc2.fill = GridBagConstraints.NONE;

        pnl.add(this.btnBrowseOracle, gbc2);

        return pnl;
    }

    /**
     * JPA tab, same layout. Its value, like Hibernate's and Oracle's, needs only to exist to be
     * saved.
     */
    protected JPanel createJpaPanel() {
        JPanel pnl = new JPanel();
        final StudioImpl s = StudioImpl.getInstance();  // + cuz otherwise the anonymous inner class won't compile!

        this.txtJpaJar = new JTextField(50);

        this.btnBrowseJpa = createButton(new AbstractAction("", CFIconFactory.getInstance().loadIcon("browse")) {
                                public void actionPerformed(ActionEvent e) {
                                    File jarFile = s.chooseJarFile();
                                    if (jarFile != null) {
                                         txtJpaJar.setText(jarFile.getAbsolutePath());
                                    }
                                }
                            });

        pnl.setLayout(LayoutHelper.gbl2(2,2));

        pnl.add(new JLabel("Location of ejb3-persistence.jar:"), LayoutHelper.gbc(0,0,2,1));

        GridBagConstraints gbc = LayoutHelper.gbc(0,1);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        pnl.add(this.txtJpaJar, gbc);

        GridBagConstraints gbc2 = LayoutHelper.gbc(1,1);

        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        gbc2.fill = GridBagConstraints.NONE;

        pnl.add(this.btnBrowseJpa, gbc2);

        return pnl;
    }

    /**
     * J2EE tab. Unlike the Hibernate, Axis, Oracle and JPA paths, its value is stored only if it
     * ends in .jar.
     */
    protected JPanel createJ2eePanel() {
        JPanel pnl = new JPanel();
        final StudioImpl s = StudioImpl.getInstance();  // + cuz otherwise the anonymous inner class won't compile!

        this.txtJ2eeJar = new JTextField(50);

        this.btnBrowseJ2ee = createButton(new AbstractAction("", CFIconFactory.getInstance().loadIcon("browse")) {
                                public void actionPerformed(ActionEvent e) {
                                    File jarFile = s.chooseJarFile();
                                    if (jarFile != null) {
                                         txtJ2eeJar.setText(jarFile.getAbsolutePath());
                                    }
                                }
                            });

        pnl.setLayout(LayoutHelper.gbl2(2,2));

        pnl.add(new JLabel("Location of J2EE jar file:"), LayoutHelper.gbc(0,0,2,1));

        GridBagConstraints gbc = LayoutHelper.gbc(0,1);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        pnl.add(this.txtJ2eeJar, gbc);

        GridBagConstraints gbc2 = LayoutHelper.gbc(1,1);

        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        gbc2.fill = GridBagConstraints.NONE;

        pnl.add(this.btnBrowseJ2ee, gbc2);

        return pnl;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.evdalor.swing.CFEditor#display()
     */
    public void display() {
        // A path missing from the config shows as empty text. Otherwise its absolute form is
        // shown.
        super.display();

        //
        // copy config values into display fields
        //

        if (this.config.getJ2eeJar()!=null) {
            this.txtJ2eeJar.setText(this.config.getJ2eeJar().getAbsolutePath());
        } else {
            this.txtJ2eeJar.setText("");
        }

        if (this.config.getHibernateJar() != null) {
            this.txtHibernateJar.setText(this.config.getHibernateJar().getAbsolutePath());
        } else {
            this.txtHibernateJar.setText("");
        }

        if (this.config.getApacheAxisHome()!=null) {
            this.txtAxisDir.setText(this.config.getApacheAxisHome().getAbsolutePath());
        } else {
            this.txtAxisDir.setText("");
        }

        if (this.config.getOracleJdbcJar()!=null) {
            this.txtOracleJar.setText(this.config.getOracleJdbcJar().getAbsolutePath());
        } else {
            this.txtOracleJar.setText("");
        }

        if (this.config.getLog4jJar()!=null) {
            this.txtLogJar.setText(this.config.getLog4jJar().getAbsolutePath());
        } else {
            this.txtLogJar.setText("");
        }

        if (this.config.getJpaJar()!=null) {
            this.txtJpaJar.setText(this.config.getJpaJar().getAbsolutePath());
        } else {
            this.txtJpaJar.setText("");
        }

        // The checkbox mirrors the stored update-check flag.
        this.chkNewVersion.setSelected(this.config.isCheckForNewVersion());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.evdalor.swing.CFEditor#save()
     */
    public void save() {
        //
        //  copy display field values into appropriate config options
        //

        File testFile;

        // The J2EE path is stored only when its absolute form ends in '.jar' (compared in lower
        // case) and the file exists. For example, 'lib/J2EE.JAR' passes if present, but
        // 'lib/j2ee.zip' never does. A rejected path leaves the old config value in place without
        // any message, and the next display() shows that old value again.
        testFile = new File(this.txtJ2eeJar.getText());
        if (testFile.getAbsolutePath().toLowerCase().endsWith(".jar") && testFile.exists()) {
            this.config.setJ2eeJar(testFile);
        }

        // Hibernate, Axis, Oracle and JPA paths only need to exist. Any file or directory is
        // accepted.
        testFile = new File(this.txtHibernateJar.getText());
        if (testFile.exists()) {
            this.config.setHibernateJar(testFile);
        }

        testFile = new File(this.txtAxisDir.getText());
        if (testFile.exists()) {
            this.config.setApacheAxisHome(testFile);
        }

        testFile = new File(this.txtOracleJar.getText());
        if (testFile.exists()) {
            this.config.setOracleJdbcJar(testFile);
        }

        testFile = new File(this.txtJpaJar.getText());
        if (testFile.exists()) {
            this.config.setJpaJar(testFile);
        }

        testFile = new File(this.txtLogJar.getText());
        // Log4j follows the same .jar-and-exists rule as J2EE.
        if (testFile.getAbsolutePath().toLowerCase().endsWith(".jar") && testFile.exists()) {
            this.config.setLog4jJar(testFile);
        }

        // The checkbox is copied as it stands, with no check.
        this.config.setCheckForNewVersion(this.chkNewVersion.isSelected());

        //  save config to config file

        try {
          // A write failure is logged at info level and shown to the user. The in-memory config
          // keeps the new values.
          ConfigParser.writeFireStormConfig(this.config);
        } catch (Exception e) {
          LogHelper.getDefaultLogger().info("Warning! Failed to save config - "+e.getMessage());
          CFOptionPane.showMessageDialog("Warning! Failed to save config - "+e.getMessage());
        }
    }
}
