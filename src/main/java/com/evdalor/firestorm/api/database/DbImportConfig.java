package com.evdalor.firestorm.api.database;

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
import com.evdalor.firestorm.api.jdbc.*;
import com.evdalor.firestorm.api.studio.*;
import com.evdalor.firestorm.config.dom.*;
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
public class DbImportConfig
{
    public DbImportConfig() {}
    public String getJdbcDatasourceName() { return null; }
    public void setJdbcDatasourceName(String p0) { }
    public String getJdbcCatalogName() { return null; }
    public void setJdbcCatalogName(String p0) { }
    public String getJdbcSchemaName() { return null; }
    public void setJdbcSchemaName(String p0) { }
    public String getSqlImportFile() { return null; }
    public void setSqlImportFile(String p0) { }
    public String getSqlImportPlatform() { return null; }
    public void setSqlImportPlatform(String p0) { }
    public boolean isImportTables() { return false; }
    public void setImportTables(boolean p0) { }
    public boolean isImportViews() { return false; }
    public void setImportViews(boolean p0) { }
    public boolean isImportProcedures() { return false; }
    public void setImportProcedures(boolean p0) { }
    public boolean isPreferObjects() { return false; }
    public void setPreferObjects(boolean p0) { }
    public boolean isMapToBigObjectTypes() { return false; }
    public void setMapToBigObjectTypes(boolean p0) { }
    public boolean isVerbose() { return false; }
    public void setVerbose(boolean p0) { }
    public boolean isImportNew() { return false; }
    public void setImportNew(boolean p0) { }
    public boolean isOverwriteExisting() { return false; }
    public void setOverwriteExisting(boolean p0) { }
    public boolean isRemoveDeleted() { return false; }
    public void setRemoveDeleted(boolean p0) { }
    public boolean isTreatUniqueIndexAsPk() { return false; }
    public void setTreatUniqueIndexAsPk(boolean p0) { }
    public String[] getImportedObjects() { return null; }
    public void setImportedObjects(String[] p0) { }
}
