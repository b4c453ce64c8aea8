/*
 * Shows one data source's driver class, URL, user and password as labelled fields above a Validate
 * button. display loads the fields from ds and save writes them back. Validation copies the
 * current field values into a separate config with the same name, so testing never changes ds, and
 * reports the result in a dialog.
 */
package com.evdalor.firestorm.studio.dialog.config;

import com.evdalor.firestorm.api.jdbc.JdbcDriverException;
import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Edits one JDBC data source in place: driver class, URL, user and password. Validate connects with
 * the values in the fields (before they are saved) and shows either success or the error in full.
 */
public class JdbcDatasourceEntryEditor extends CFBaseEditor {

    /**
     * The config being edited; display reads it and save writes it, both in place.
     */
    protected JdbcDataSourceConfig ds;

    protected JTextField txtDriver = new JTextField(40);
    protected JTextField txtUrl = new JTextField(40);
    protected JTextField txtUser = new JTextField(20);
    protected JPasswordField txtPassword = new JPasswordField(20);

    public JdbcDatasourceEntryEditor(JdbcDataSourceConfig ds) {
        this.ds = ds;

        this.setPreferredSize(new Dimension(550, 180));

        GridBagLayout mgr = LayoutHelper.gbl2(5, 2);
        // Labels keep their natural width in column 0; column 1, holding the fields, takes all
        // extra width.
        mgr.columnWeights[0] = 0.0;
        mgr.columnWeights[1] = 1.0;
        this.setLayout(mgr);

        addField(0, "Driver class:", txtDriver);
        addField(1, "JDBC URL:", txtUrl);
        addField(2, "User:", txtUser);
        addField(3, "Password:", txtPassword);

        GridBagConstraints gbc = LayoutHelper.gbc(1, 4);
        // The button sits below the fields, right-aligned at its own size because fill is NONE.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        this.add(new JButton(new AbstractAction("Validate") {
            public void actionPerformed(ActionEvent e) {
                showValidation();
            }
        }), gbc);

        // Fills the fields from ds once the layout is built, so the editor opens showing the
        // stored values.
        display();
    }

    protected void addField(int row, String label, JTextField field) {
        GridBagConstraints gbc = LayoutHelper.gbc(0, row);
        gbc.anchor = GridBagConstraints.WEST;
        this.add(new JLabel(label), gbc);
        gbc = LayoutHelper.gbc(1, row);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(field, gbc);
    }

    public String getTitle() {
        return "JDBC Data Source '" + ds.getName() + "'";
    }

    public void display() {
        super.display();
        txtDriver.setText(ds.getDriverClass());
        txtUrl.setText(ds.getUrl());
        txtUser.setText(ds.getUser());
        txtPassword.setText(ds.getPassword());
    }

    public void save() {
        saveTo(ds);
    }

    protected void saveTo(JdbcDataSourceConfig target) {
        target.setDriverClass(txtDriver.getText().trim());
        target.setUrl(txtUrl.getText().trim());
        target.setUser(txtUser.getText());
        // getPassword returns a char array that is copied into a String; unlike driver and URL,
        // user and password keep leading and trailing spaces.
        target.setPassword(new String(txtPassword.getPassword()));
    }

    /**
     * Connects with the values in the fields, through the driver jars of the settings.
     *
     * @return null when the connection works, else the error: the configuration problem, or the
     *         driver's exceptions in full (message, SQL state, error code, causes)
     */
    protected String validateConnection() {
        JdbcDataSourceConfig test = new JdbcDataSourceConfig(ds.getName());
        // The copy lets Validate test edits that are not saved yet, while ds keeps its values
        // until save.
        saveTo(test);
        try {
            Connection conn = JdbcDriverHelper.getConnection(StudioImpl.getInstance().getFireStormConfig(), test);
            // The connection only serves as a probe and is closed at once; an SQLException from
            // close is reported like a refused connection.
            conn.close();
            return null;
        } catch (JdbcDriverException e) {
            return e.getMessage();
        } catch (SQLException e) {
            StringBuffer sb = new StringBuffer("The database refused the connection:");
            // SQLException iterates over its chain of next exceptions and their causes, so each
            // reported problem gets its own line. Example: an exception with a null state and code
            // 0 adds its toString line, then "SQL state null, error code 0".
            for (Iterator it = e.iterator(); it.hasNext();) {
                Throwable t = (Throwable) it.next();
                sb.append("\n").append(t);
                // Causes in the chain need not be SQLExceptions; only those that are get the state
                // and code line.
                if (t instanceof SQLException) {
                    SQLException sqle = (SQLException) t;
                    sb.append("\n    SQL state ").append(sqle.getSQLState()).append(", error code ").append(sqle.getErrorCode());
                }
            }
            return sb.toString();
        }
    }

    protected void showValidation() {
        String error = validateConnection();
        if (error == null) {
            // Shows the trimmed URL, the same value saveTo gave the test connection.
            JOptionPane.showMessageDialog(this, "The connection to " + txtUrl.getText().trim() + " works.",
                    "Validate", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // A wrapped, read-only area of 8 rows and 60 columns in a scroll pane keeps a long
            // exception chain readable without stretching the dialog.
            JTextArea text = new JTextArea(error, 8, 60);
            text.setEditable(false);
            text.setLineWrap(true);
            text.setWrapStyleWord(true);
            JOptionPane.showMessageDialog(this, new JScrollPane(text), "Validate", JOptionPane.ERROR_MESSAGE);
        }
    }
}
