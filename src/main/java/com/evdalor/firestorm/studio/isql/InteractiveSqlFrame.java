/*
 * Internal frame where the user picks a configured JDBC data source, types one or more SQL
 * commands and sees their output as fixed-width text. The run button disables itself and starts a
 * thread running runQuery. runQuery opens a connection, splits the text into commands with
 * DDLParserImpl.extractCommands and passes each command to executeQuery. executeQuery appends
 * either a row count or a padded table built with pad to a shared buffer. The connection is closed
 * after every run, and the button is enabled again on the event thread.
 */
package com.evdalor.firestorm.studio.isql;

import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourcesConfig;
import com.evdalor.firestorm.dbimport.ddl.DDLParserImpl;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.LayoutHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A frame for running SQL statements.
 *
 */
public class InteractiveSqlFrame extends JInternalFrame
{
    protected JPanel contentPane;

    protected JPanel pnlToolbar;
    protected JComboBox cmbDatasource;

    protected JTextArea txtQuery;
    protected JTextArea txtResults;

    protected JScrollPane queryScrollPane;
    protected JScrollPane resultsScrollPane;

    protected JButton btnRun;
    protected JButton btnClose;

    /**
     * The query editor sits on top and the results below; the constructor sets the divider at 100
     * pixels.
     */
    protected JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    /**
     * Read once in the constructor, so the combo box is not refilled if the configuration changes
     * later.
     */
    protected JdbcDataSourcesConfig dsConfigs;
    protected JdbcDataSourceConfig[] dsConfig;

    protected final static Logger logger = Logger.getLogger(InteractiveSqlFrame.class);


    public InteractiveSqlFrame()
    {
        super();

        setTitle("Interactive SQL");
        setClosable(true);
        setResizable(true);
        setIconifiable(true);
        setMaximizable(true);
        setFrameIcon(CFIconFactory.getInstance().loadIcon("icon16"));

        cmbDatasource = new JComboBox();
        dsConfigs = StudioImpl.getInstance().getFireStormConfig().getJdbcDataSourcesConfig();
        dsConfig = dsConfigs.getDataSourceList();
        for (int i=0; i<dsConfig.length; i++)
        {
            cmbDatasource.addItem(dsConfig[i].getName());
        }

        // One monospaced font in both text areas keeps the padded result columns aligned.
        Font font = new Font("Courier New", Font.PLAIN, 12);

        txtQuery = new JTextArea(10, 80);
        txtQuery.setFont(font);
        txtQuery.setText("SELECT * FROM ");
        queryScrollPane = new JScrollPane(txtQuery);

        btnRun = new JButton(new AbstractAction("Execute Query")
        {
            public void actionPerformed(ActionEvent e)
            {
                // Disabled here, on the event thread, until the run finishes, so a second click
                // cannot start a second run alongside this one. The query runs on a new thread, so
                // the frame stays responsive while the database works.
                btnRun.setEnabled(false);
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        runQuery();
                    }
                }.start();
            }
        });

        txtResults = new JTextArea(10,80);
        resultsScrollPane = new JScrollPane(txtResults,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        txtResults.setFont(font);

        // The close box does nothing by itself; closing has to come from the listener registered
        // next or from a call to close().
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(new InteractiveSqlFrameListener(this));

        pnlToolbar = new JPanel();
        pnlToolbar.setLayout(LayoutHelper.gbl2(1,6));
        pnlToolbar.add(new JLabel("Data Source:"), LayoutHelper.gbc(1,0));
        pnlToolbar.add(cmbDatasource, LayoutHelper.gbc(2,0));
        pnlToolbar.add(btnRun, LayoutHelper.gbc(3,0));

        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(pnlToolbar, BorderLayout.NORTH);
        splitPane.setTopComponent(queryScrollPane);
        splitPane.setBottomComponent(resultsScrollPane);
        splitPane.setDividerLocation(100);
        contentPane.add(splitPane, BorderLayout.CENTER);
        setContentPane(contentPane);
    }

    protected void runQuery()
    {
        // Read once at the start, so changing the combo box during a run does not affect that run.
        String dsName = (String) cmbDatasource.getSelectedItem();
        Connection conn = null;

        // Collects all output of the run, so results from earlier commands stay visible when a
        // later step fails.
        StringBuffer buf = new StringBuffer();

        try
        {
            // The wait cursor covers the whole run; finally restores the default cursor whether or
            // not the run fails.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            conn = JdbcDriverHelper.getConnection(StudioImpl.getInstance().getFireStormConfig(), dsName);
            Statement stmt = conn.createStatement();

            // The trimmed text is split into commands, and all of them share one Statement and one
            // connection.
            BufferedReader r = new BufferedReader(new StringReader(txtQuery.getText().trim()));
            String[] sqlCommand = DDLParserImpl.extractCommands(r);
            r.close();

            for (int i=0; i<sqlCommand.length; i++)
            {
                // Adds a blank line between command outputs, because each output from executeQuery
                // already ends with a newline.
                if (i>0)
                    buf.append("\n");

                executeQuery(stmt, sqlCommand[i], buf);
                txtResults.setText(buf.toString());
            }

            txtResults.setText(buf.toString());
        }
        catch (Exception e)
        {
            // Failures outside executeQuery's own SQL handling, such as a failed connection, end
            // the run and are appended after the output collected so far.
            logger.error("Error running query", e);
            buf.append("\nException: "+e.getClass().getName()+": "+e.getMessage());
            txtResults.setText(buf.toString());
        }
        finally
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (conn!=null)
            {
                try
                {
                    conn.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Posted to the event thread after the try block completes, whether the commands succeeded
        // or an exception was caught; it undoes the setEnabled(false) in the button action.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                btnRun.setEnabled(true);
            }
        });
    }

    protected void executeQuery(Statement stmt, String sql, StringBuffer buf)
        throws SQLException
    {
        logger.info("Executing: "+sql);

        try
        {
            // The lowercased leading keyword picks the call: insert, update, delete, drop, create
            // or alter go to executeUpdate and report a count, and anything else, such as select,
            // runs as a query. For example, "UPDATE t SET a=1" matching three rows prints "3
            // row(s) affected".
            if (sql.toLowerCase().startsWith("insert") ||
                sql.toLowerCase().startsWith("update") ||
                sql.toLowerCase().startsWith("delete") ||
                sql.toLowerCase().startsWith("drop") ||
                sql.toLowerCase().startsWith("create") ||
                sql.toLowerCase().startsWith("alter"))
            {
                int rows = stmt.executeUpdate(sql);
                buf.append(""+rows+" row(s) affected\n");
            }
            else
            {
                ResultSet rs = stmt.executeQuery(sql);
                ResultSetMetaData md = rs.getMetaData();

                int row = 0;
                // At most 1000 data rows are printed for each query.
                int maxRows = 1000;
                // Columns are at most 1000 characters wide, as drivers report huge display sizes,
                // up to the maximum int, for text and large-object columns.
                int maxWidth = 1000;
                // Indexed from 0, while JDBC numbers columns from 1, hence col+1 in every metadata
                // and getString call.
                int[] columnLength = new int[md.getColumnCount()];
                int[] columnType = new int[md.getColumnCount()];

                for (int col=0; col<md.getColumnCount(); col++)
                {
                    // Column width is the larger of the display size (at most maxWidth) and the
                    // header length. For example, display size 4 with the name "AMOUNT" gives a
                    // width of 6.
                    columnLength[col] = Math.min(md.getColumnDisplaySize(col+1), maxWidth);
                    if (md.getColumnName(col+1).length()>columnLength[col])
                    {
                        columnLength[col] = md.getColumnName(col+1).length();
                    }
                    columnType[col] = md.getColumnType(col+1);
                }

                for (int col=0; col<md.getColumnCount(); col++)
                {
                    if (col>0)
                        buf.append(" ");
                    buf.append(pad(md.getColumnName(col+1), columnLength[col], true));
                }
                buf.append('\n');

                for ( ; rs.next() && row<maxRows; row++)
                {
                    for (int col=0; col<columnLength.length; col++)
                    {
                        if (col>0)
                            buf.append(" ");

                        boolean padRight = true;
                        // DECIMAL and NUMERIC values are padded on the left so they line up on the
                        // right; every other type is left-aligned. For example, "12.5" in a
                        // numeric column of width 6 becomes "  12.5".
                        if (columnType[col]==Types.DECIMAL || columnType[col]==Types.NUMERIC)
                            padRight = false;

                        buf.append(pad(rs.getString(col+1), columnLength[col], padRight));
                    }
                    buf.append('\n');
                }
            }
        }
        catch (SQLException e)
        {
            // The SQL error is written into the output and not rethrown, so runQuery goes on to
            // the next command.
            buf.append(e.getMessage()+"\n");
        }
    }

    /**
     * Returns text exactly width characters long: null becomes empty, surrounding spaces are
     * trimmed, longer text is cut, and shorter text gets spaces on the right, or on the left when
     * padRight is false. For example, pad(" 42 ", 5, false) gives "   42", and pad("ABCDEFG", 4,
     * true) gives "ABCD".
     */
    protected String pad(String text, int width, boolean padRight)
    {
        if (text==null)
            text="";

        text = text.trim();
        if (text.length()>width)
        {
            text=text.substring(0,width);
        }
        else
        {
            while (text.length()<width)
            {
                if (padRight)
                    text += " ";
                else
                    text  = " "+text;
            }
        }

        return text;
    }

    public void close()
    {
        // Disposes the frame directly, which the close box alone does not do under
        // DO_NOTHING_ON_CLOSE.
        dispose();
    }
}
