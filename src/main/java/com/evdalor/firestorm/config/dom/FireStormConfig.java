package com.evdalor.firestorm.config.dom;

import java.util.*;
import java.io.*;
import java.sql.*;
import javax.swing.*;
import java.awt.*;
import javax.swing.tree.*;
import javax.swing.table.*;
import javax.swing.event.*;
import com.evdalor.common.licensing.*;
import com.evdalor.common.logging.*;
import com.evdalor.common.progress.*;
import com.evdalor.common.xmlparser.*;
import com.evdalor.firestorm.*;
import com.evdalor.firestorm.ant.*;
import com.evdalor.firestorm.api.*;
import com.evdalor.firestorm.api.codegen.*;
import com.evdalor.firestorm.api.database.*;
import com.evdalor.firestorm.api.jdbc.*;
import com.evdalor.firestorm.api.studio.*;
import com.evdalor.firestorm.config.jdbc.*;
import com.evdalor.firestorm.config.parser.*;
import com.evdalor.firestorm.dbimport.*;
import com.evdalor.firestorm.dbimport.ddl.*;
import com.evdalor.firestorm.dbimport.sync.*;
import com.evdalor.firestorm.licensing.*;
import com.evdalor.firestorm.project.dom.*;
import com.evdalor.firestorm.project.metawizard.*;
import com.evdalor.firestorm.project.parser.*;
import com.evdalor.firestorm.project.parser.xml4j.*;
import com.evdalor.firestorm.studio.*;
import com.evdalor.firestorm.studio.dialog.config.*;
import com.evdalor.firestorm.studio.dialog.dbimport.*;
import com.evdalor.firestorm.studio.isql.*;
import com.evdalor.firestorm.validation.*;
import com.evdalor.jingo.*;
import com.evdalor.jingo.license.*;
import com.evdalor.jingo.source.helper.*;
import com.evdalor.swing.*;
import java.util.List;
import org.apache.log4j.Logger;

// SKELETON: generated placeholder, to be replaced
public class FireStormConfig
{
    public boolean isCheckForNewVersion() { return false; }
    public void setCheckForNewVersion(boolean p0) { }
    public void addRecentFile(File p0) { }
    public File[] getRecentFiles() { return null; }
    public JdbcDataSourcesConfig getJdbcDataSourcesConfig() { return null; }
    public void setJdbcDataSourcesConfig(JdbcDataSourcesConfig p0) { }
    public String[] getSupportedJavaTypes() { return null; }
    public File getJ2eeJar() { return null; }
    public void setJ2eeJar(File p0) { }
    public File getHibernateJar() { return null; }
    public void setHibernateJar(File p0) { }
    public File getApacheAxisHome() { return null; }
    public void setApacheAxisHome(File p0) { }
    public File getOracleJdbcJar() { return null; }
    public void setOracleJdbcJar(File p0) { }
    public File getLog4jJar() { return null; }
    public void setLog4jJar(File p0) { }
}
