package com.evdalor.firestorm.studio.dialog.config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * Represents a List of classpath entries as a ListModel, ready for inclusion
 * into a JList.
 */
public class ClassPathListModel implements ListModel {
    /** The underlying entry list, a List of String objects - one per entry/line */
    protected List classpathList;

    public ClassPathListModel() {
        this.classpathList = new ArrayList();
    }

    /**
     * Keeps the caller's list without copying it, so add() and outside changes show up on both
     * sides.
     */
    public ClassPathListModel(List classpathList) {
        this.classpathList = classpathList;
    }

    public ClassPathListModel(String[] cp) {
        this.classpathList = new ArrayList();
        if (cp!=null) {
            for (int i = 0; i < cp.length; i++) {
                classpathList.add(cp[i]);
            }
        }
    }

    /** Adds a classpath entry to the list. */
    public void add(String entry) {
        this.classpathList.add(entry);
    }

    /** Returns the underlying list, a List of String objects. */
    public List getClasspathList() {
        return classpathList;
    }

    /** Returns the classpath list as an array of Strings. */
    public String[] getClasspathAsArray() {
        // Returns a new array. An empty list gives a zero-length array.
        String[] ret = new String[classpathList.size()];
        classpathList.toArray(ret);
        return ret;
    }

    public int getSize() {
        return classpathList.size();
    }

    /**
     * Builds display text only. A null entry shows as "null", and a path missing on disk gets an
     * "[INVALID] " prefix. The file system is checked again on every call.
     */
    public Object getElementAt(int index) {
        String cp = (String) this.classpathList.get(index);
        if (cp == null)
            return "null";
        File file = new File(cp);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return "[INVALID] "+file.getAbsolutePath();
        }
    }

    /**
     * Listeners are not kept, so a JList is not told about add(). The model has to be set again
     * for new entries to show.
     */
    public void addListDataListener(ListDataListener l) {
        // TODO: implement this
    }

    public void removeListDataListener(ListDataListener l) {
        // TODO: implement this
    }
}
