/*
 * An internal frame that shows one Project as a tree inside a CFTreeDetailView and manages saving
 * when the frame closes. The tree has a ProjectNode root, and refresh(true) rebuilds the tree and
 * view whenever the project is replaced. Edits in the detail view reach the Project only when
 * applyChanges is called, so callers run it before reading or saving the project. isModified
 * serialises the project to XML and diffs it against the file on disk. close() uses that result to
 * offer save, discard or cancel. The title always shows the project file's name, or "[New]" when
 * there is no file.
 */
package com.evdalor.firestorm.studio;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.common.xmlparser.Document;
import com.evdalor.common.xmlparser.XmlParser;
import com.evdalor.common.xmlparser.XmlParserFactory;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;
import com.evdalor.firestorm.studio.tree.CustomDaoRootNode;
import com.evdalor.firestorm.studio.tree.DatabaseNode;
import com.evdalor.firestorm.studio.tree.ProcedureDaoRootNode;
import com.evdalor.firestorm.studio.tree.ProjectNode;
import com.evdalor.firestorm.studio.tree.ProviderListRootNode;
import com.evdalor.firestorm.studio.tree.ProviderRootNode;
import com.evdalor.firestorm.studio.tree.TableDaoRootNode;
import com.evdalor.firestorm.studio.tree.ViewDaoRootNode;
import com.evdalor.firestorm.studio.util.XmlDiff;
import com.evdalor.firestorm.studio.util.XmlDiffException;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeDetailView;

import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class ProjectFrame extends JInternalFrame {


    /**
     * Never null after construction: the constructor rejects null, and refresh and isModified
     * dereference it without checking.
     */
    protected Project project;
    /**
     * projectTree and mdv are always replaced as a pair by refresh(true); mdv is built around
     * projectTree.
     */
    protected CFTree projectTree;
    protected CFTreeDetailView mdv;


    public ProjectFrame(Project project) {
        super();
        if (project == null) throw new IllegalArgumentException("project cannot be null here");
        this.project = project;

        setClosable(true);
        setResizable(true);
        setIconifiable(true);
        setMaximizable(true);
        setFrameIcon(CFIconFactory.getInstance().loadIcon("icon16"));
        if (project.getProjectFile() == null) {
            setTitle("[New]");
        } else {
            setTitle(project.getProjectFile().getName());
        }
        // The close box does not dispose the frame by itself. The close event goes to the
        // ProjectFrameListener registered next, and disposal happens through dispose().
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(new ProjectFrameListener(this));

        // create tree and node detail view
        projectTree = new CFTree(new ProjectNode(project));
        // The root must be visible so that row 0, selected below, is the project node itself.
        projectTree.setRootVisible(true);
        mdv = new CFTreeDetailView(StudioImpl.getInstance().getFrame(), projectTree);
        expandNodes();
        projectTree.setSelectionPath(projectTree.getPathForRow(0));
        getContentPane().add(mdv);
    }


    /**
     * Swaps in a new project and always rebuilds the tree, so the view never shows nodes of the
     * old project.
     */
    public void setProject(Project project) {
        this.project = project;
        refresh(true);
    }


    /**
     * Refresh or recreate this frame.
     */
    public void refresh(boolean refreshTree) {
        // With refreshTree false, only the title is updated. FileSaveAction uses this after a save
        // so the title follows the project's file name without rebuilding the tree.
        LogHelper.getDefaultLogger().debug("Creating new tree view");
        if (project.getProjectFile() == null) {
            setTitle("[New]");
        } else {
            setTitle(project.getProjectFile().getName());
        }
        if (refreshTree == false) {
            return;
        }

        // create tree and node detail view
        projectTree = new CFTree(new ProjectNode(project));
        projectTree.setRootVisible(true);
        mdv = new CFTreeDetailView(StudioImpl.getInstance().getFrame(), projectTree);
        expandNodes();

        // The old view is removed before the new one is added, so the content pane holds only one
        // detail view. The following invalidate, validate and repaint lay out the new view in a
        // frame that is already showing.
        getContentPane().removeAll();
        getContentPane().add(mdv);

        invalidate();
        validate();
        repaint();
    }


    /**
     * Expands the main branches of the project tree, in two passes.
     */
    protected void expandNodes() {
        for (int i = 0; i < 2; i++) {
            mdv.expandNodes(new Class[]{
                ProjectNode.class,
                DatabaseNode.class,
                TableDaoRootNode.class,
                ViewDaoRootNode.class,
                ProcedureDaoRootNode.class,
                CustomDaoRootNode.class,
                ProviderListRootNode.class,
                ProviderRootNode.class});
        }
    }


    public Project getProject() {
        return project;
    }


    /**
     * Pushes edits still held in the detail view into the Project. Save, close and finder creation
     * call it before using the project.
     */
    public void applyChanges() {
        mdv.saveChanges(false);
    }


    /**
     * Works in the other direction from applyChanges: it redraws the view from the current model.
     */
    public void syncView() {
        mdv.refreshView();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////
    //  actions
    ////////////////////////////////////////////////////////////////////////////////////////////


    public void close() {
        // push pending edits from the view into the project
        applyChanges();
        // A project with no file counts as modified, so closing a new project always asks whether
        // to save it.
        if (isModified()) {
            // "untitled" is used in the prompt only when the project has no file yet.
            String projectName = "untitled";
            if (project.getProjectFile() != null) {
                projectName = project.getProjectFile().getName();
            }
            int option = JOptionPane.showConfirmDialog(StudioImpl.getInstance().getFrame(), "Do you want to save changes to " + projectName + "?",
                "Save Changes?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Cancel, or closing the dialog, leaves the frame open with its changes.
            switch (option) {
            case JOptionPane.YES_OPTION:
                try {
                    // The frame is disposed only when saveProject returns true. A false result, or
                    // a throwable passed to handleThrowable, leaves the frame open with its
                    // changes.
                    if (StudioImpl.getInstance().saveProject(this, false)) {
                        dispose();
                    }
                } catch (Throwable ioe) {
                   StudioImpl.getInstance().handleThrowable(ioe);
                }
                break;
            case JOptionPane.NO_OPTION:
                // discard changes
                dispose();
                break;
            default:
                break;
            }
        } else {
            dispose();
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////
    //  utility methods
    ////////////////////////////////////////////////////////////////////////////////////////////


    public boolean isModified() {
        File file = project.getProjectFile();

        // A missing file, never saved or since deleted, counts as modified, with no parse
        // attempted.
        if (file == null || file.exists() == false) {
            return true;
        }

        // The saved file is parsed, the in-memory project is serialised with ProjectParser, and
        // XmlDiff compares the two. A difference is signalled by an XmlDiffException, so returning
        // normally means the documents matched.
        try {
            XmlParser p = XmlParserFactory.createUsingJdom();
            Document xmlSaved = p.parse(file);
            ProjectParser pp = new ProjectParser(StudioImpl.getInstance().getFireStormConfig());
            Document xmlCurrent = pp.toXml(project);
            XmlDiff.diff(xmlSaved, xmlCurrent);
            return false;
        } catch (XmlDiffException xde) {
            if (LogHelper.getDefaultLogger().isDebugEnabled()) {
                LogHelper.getDefaultLogger().debug(xde.getMessage());
            }
            return true;
        } catch (Exception e) {
            LogHelper.getDefaultLogger().error("internal error", e);
            return true;
        }
    }


}
