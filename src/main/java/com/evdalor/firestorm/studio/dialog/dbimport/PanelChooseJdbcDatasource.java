/*
 * Panel with a label and a data source combo box placed at fixed pixel positions; main shows it on
 * its own through PanelTester.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.swing.PanelTester;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PanelChooseJdbcDatasource extends JPanel {

    protected JTextArea text;
    protected JLabel label;
    protected JComboBox datasource;

    public PanelChooseJdbcDatasource() {
        setPreferredSize(new Dimension(450, 200));
        // With a null layout each child needs explicit setBounds; the label ends at x 130 and the
        // combo starts at x 150.
        setLayout(null);

        label = new JLabel("JDBC Datasource:");
        label.setBounds(10, 10, 120, 23);
        add(label);

        datasource = new JComboBox();
        datasource.setBounds(150, 10, 200, 23);
        add(datasource);
    }

    public static void main(String [] args) {
        PanelTester.displayPanel(new PanelChooseJdbcDatasource());
    }

    public JTextArea getText() {
        return text;
    }

    public JLabel getLabel() {
        return label;
    }

    public JComboBox getDatasource() {
        return datasource;
    }
}
