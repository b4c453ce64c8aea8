/*
 * Provides a modal dialog where the user picks a configured JDBC data source, types one SQL
 * statement and sees either an affected-row count or the first rows of a result. Components are
 * placed by absolute bounds on a null-layout panel and stacked down a running y offset. Each run
 * opens a fresh connection by data source name, executes the statement and closes the connection
 * in finally, so no connection is held between runs. Errors appear as their message in the results
 * area and are not rethrown.
 */
package com.evdalor.firestorm.studio.dialog;

import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourcesConfig;
import com.evdalor.firestorm.studio.StudioImpl;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Interactive dialog for running SQL statements against a configured
 * data source.
 */
public class DbInteractDlg extends JDialog
{
	protected JComboBox cmbDatasource;
	protected JTextArea txtQuery;
	protected JTextArea txtResults;
	protected JButton btnRun;
	protected JButton btnClose;
	protected JdbcDataSourcesConfig dsConfigs;
	protected JdbcDataSourceConfig[] dsConfig;

	public DbInteractDlg(Frame owner)
	{
		super(owner);
		
		// Centers the 500x500 dialog, e.g. on a 1920x1080 screen it is placed at (710, 290).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = new Dimension(500, 500);
		setSize(dialogSize);
		getContentPane().setSize(dialogSize);
		setLocation(screenSize.width / 2 - dialogSize.width / 2,
			screenSize.height / 2 - dialogSize.height / 2 );
		
		setModal(true);
		setResizable(true);
		
		JPanel panel = new JPanel();
		// With a null layout every component needs explicit setBounds. Each y step (30, 110, 30,
		// 270) equals the height of the component above it plus a 10-pixel gap.
		panel.setLayout(null);
		setContentPane(panel);
		
		int y = 10;
		
		cmbDatasource = new JComboBox();
		dsConfigs = StudioImpl.getInstance().getFireStormConfig()
			.getJdbcDataSourcesConfig();
		// Combo items are data source names, which runQuery passes back to look up the connection.
		dsConfig = dsConfigs.getDataSourceList();
		for(int i=0; i < dsConfig.length; i++)
			cmbDatasource.addItem(dsConfig[i].getName());
		
		cmbDatasource.setBounds(10, y, 200, 20);
		panel.add(cmbDatasource);

		y += 30;
		
		txtQuery = new JTextArea(10,40);
		txtQuery.setFont(new Font("Courier", Font.PLAIN, 10));
		JScrollPane queryScrollPane = new JScrollPane(txtQuery);
		queryScrollPane.setBounds(10, y, 400, 100);
		panel.add(queryScrollPane);
		
		y += 110;
		
		btnRun = new JButton(new AbstractAction("Run")
		{
			public void actionPerformed(ActionEvent e)
			{
				runQuery();
			}
		});
		btnRun.setBounds(10, y, 100, 20);
		panel.add(btnRun);
		
		y += 30;
		
		txtResults = new JTextArea(10,40);
		JScrollPane resultsScrollPane = new JScrollPane(txtResults);
		resultsScrollPane.setBounds(10, y, 400, 260);
		txtResults.setFont(new Font("Courier", Font.PLAIN, 10));
		panel.add(resultsScrollPane);

		y += 270;

		btnClose = new JButton(new AbstractAction("Close")
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		btnClose.setBounds(10, y, 100, 20);
		panel.add(btnClose);

		
	}

	
	protected void runQuery()
	{
		String dsName = (String)cmbDatasource.getSelectedItem();
		Connection conn = null;
		try
		{
			// The wait cursor is reset in finally, so it is restored on both success and error.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			conn = JdbcDriverHelper.
				getConnection(StudioImpl.getInstance().getFireStormConfig(),
					dsName);
			Statement stmt = conn.createStatement();
			// Statements starting with insert, update, delete, create, drop or alter, in any case, run
			// as updates and report a row count. Anything else runs as a query.
			String sql = txtQuery.getText().trim();
			if(isExecute(sql))
			{
				int rows = stmt.executeUpdate(sql);
				txtResults.setText("" + rows + " row(s) affected");
			}
			else
			{
				ResultSet rs = stmt.executeQuery(txtQuery.getText());
				ResultSetMetaData md = rs.getMetaData();
				int row = 0;
				// Output is capped at 100 rows. Because rs.next() is evaluated before the row <
				// maxRows test, the cursor advances once past the last shown row before the loop
				// stops.
				int maxRows = 100;
				StringBuffer buf = new StringBuffer();
				while(rs.next() && row < maxRows)
				{
					for(int col=0; col < md.getColumnCount(); col++)
					{
						if(col > 0)
							buf.append(", ");
						// JDBC columns are 1-based, hence col+1. Each row is printed as
						// comma-separated values ending in a newline.
						buf.append(rs.getString(col+1));
					}
					buf.append('\n');
					row++;
				}
				txtResults.setText(buf.toString());
			}
		}
		catch(Exception ex)
		{
			// Any failure, whether in connecting or in executing, replaces the results text with
			// the exception message.
			txtResults.setText(ex.getMessage());
		}
		finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if(conn != null)
			{
				try
				{
					// Only the connection is closed here. The statement and result set are
					// released with it.
					conn.close();
				}
				catch(SQLException ex2)
				{
					ex2.printStackTrace();
				}
			}
		}
	}

	
	protected boolean isExecute(String sql)
	{
		// Matching is by prefix after lowercasing and trimming, e.g. '  Create table x' returns
		// true, while a statement starting with select returns false and runs as a query.
		sql = sql.toLowerCase().trim();
		return (sql.startsWith("insert") || sql.startsWith("update") || 
			sql.startsWith("delete") || sql.startsWith("create") || 
			sql.startsWith("drop") || sql.startsWith("alter"));
	}
}
