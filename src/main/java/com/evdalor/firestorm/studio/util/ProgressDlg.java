/*
 * Modal dialog that follows a long task through the ProgressListener calls: messages go to a label
 * and an append-only log, progress moves a 0 to 100 bar forward, and complete or failed end the
 * run. On completion it either closes itself or shows the elapsed time and enables OK; on failure
 * it keeps the reason and closes. Disposal is queued on the event thread, and callers read
 * isCompleted and getReason afterwards to learn the outcome.
 */
package com.evdalor.firestorm.studio.util;

import com.evdalor.common.progress.ProgressListener;
import com.evdalor.swing.LayoutHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ProgressDlg extends JDialog implements ProgressListener {

    /**
     * Set once complete runs, which makes any further complete call do nothing until reset clears
     * it.
     */
    protected boolean completed;

    protected JLabel label;
    protected JProgressBar progressBar;

    protected JTextArea txtLogOutput = new JTextArea();
    protected JButton btnOk = new JButton();

    protected String reason;

    /**
     * Taken when the dialog is constructed, so the reported time includes any wait before the task
     * starts.
     */
    protected long startTime;
    protected long endTime;

    boolean closeOnComplete;

    protected StringBuffer output = new StringBuffer(1024);

    protected final static DecimalFormat DF = new DecimalFormat("#,##0.0");

    public static void main(String[] arg) {

        // Shows an empty dialog with no owner; setVisible blocks here because the dialog is modal.
        ProgressDlg progressDlg = new ProgressDlg(null, "TEST", false);
        progressDlg.setVisible(true);
    }

    public ProgressDlg(Frame owner, String title) {
        this(owner, title, false);
    }

    public ProgressDlg(Frame owner, String title, boolean closeOnComplete) {

        super(owner, title, true);

        this.closeOnComplete = closeOnComplete;

        label = new JLabel();

        progressBar = new JProgressBar(0, 100);

        txtLogOutput.setEditable(false);
        txtLogOutput.setLineWrap(false);
        txtLogOutput.setBackground(Color.WHITE);
        JScrollPane scrollPane = new JScrollPane(txtLogOutput);

        JPanel buttonPanel = new JPanel();
        GridBagLayout gbl2 = LayoutHelper.gbl(1,2);
        buttonPanel.setLayout(gbl2);
        // Column 0 takes all spare width, which pushes the OK button in column 1 to the right
        // edge.
        gbl2.columnWeights[0] = 1.0;
        gbl2.columnWeights[1] = 0.0;

        GridBagConstraints gbc = LayoutHelper.gbc(1,0);
        gbc.anchor = GridBagConstraints.EAST;

        buttonPanel.add(btnOk, gbc);

        btnOk.setAction(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        btnOk.setEnabled(false);

        GridBagLayout gbl = LayoutHelper.gbl(4, 1);

        gbl.rowHeights[2] = 250;

        getContentPane().setLayout(gbl);
        getContentPane().add(label, LayoutHelper.gbc(0, 0, 1, 1, GridBagConstraints.HORIZONTAL));
        getContentPane().add(progressBar, LayoutHelper.gbc(0, 1, 1, 1, GridBagConstraints.HORIZONTAL));
        getContentPane().add(scrollPane, LayoutHelper.gbc(0, 2, 1, 1, GridBagConstraints.BOTH));

        getContentPane().add(buttonPanel, LayoutHelper.gbc(0, 3, 1, 1, GridBagConstraints.BOTH));

        // center this window vertically & horizontally relative to the screen size

        Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension ds = new Dimension(520, 400);
        setSize(ds);
        getContentPane().setSize(ds);
        // Centres the fixed 520 by 400 window; on a 1920 by 1080 screen it lands at 700, 340.
        setLocation(ss.width / 2 - ds.width / 2, ss.height / 2 - ds.height / 2);

        startTime = System.currentTimeMillis();
    }

    public void message(String message) {

        label.setText(message);

        output.append(message + "\n");

        // The whole log is set again from the buffer and the caret moved to its end, so the newest
        // line scrolls into view.
        txtLogOutput.setText(output.toString());
        txtLogOutput.setCaretPosition(output.length());

        refresh();
    }

    /**
     * Fractions are cut off by the int cast, so 99.9 still shows 99 until complete sets 100.
     */
    public void progress(float percentage) {

        // bump the progress bar to the new percentage if it is greater than the
        // existing one ...

        if(percentage>progressBar.getValue())
                progressBar.setValue((int)percentage);

        // force a refresh on the progress bar ...

        refresh();
    }

    public void progress(int current, int total) {
        // Converts to a percentage in float, so 3 of 8 gives 37.5 and the bar shows 37.
        progress((float)current*100/total);
    }

    public void complete() {

        if(completed)
                return;

        endTime = System.currentTimeMillis();

        completed = true;

        // update progress to completed (100%)

        progress(100,100);
        refresh();

        if(closeOnComplete)
        {
            disposeLater();
        }
        else
        {
            // Elapsed milliseconds become seconds with one decimal and grouping, so 12345 ms reads
            // 12.3 and 1234567 ms reads 1,234.6.
            message("Completed in "+DF.format((endTime-startTime)/(float)1000)+" seconds");
            message("Click OK to continue.");
            btnOk.setEnabled(true);

            refresh();
        }
    }

    public void failed(String reason) {
        this.reason = reason;
        message(reason);

        btnOk.setEnabled(true);

        // Failure closes the dialog whether or not closeOnComplete was set, and leaves completed
        // false.
        disposeLater();
    }

    /**
     * Disposes on the event thread, so a modal dialog that is shown only after the work has
     * ended still closes.
     */
    protected void disposeLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dispose();
            }
        });
    }

    protected void refresh() {
        invalidate();
        validate();
    }

    public String getReason() {
        return reason;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void reset() {

        // Only the bar, the completed flag and the reason are cleared; the log, label, start time
        // and OK button keep their state.
        progressBar.setValue(0);

        completed = false;
        reason = null;

        refresh();
    }
}
