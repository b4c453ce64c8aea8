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
public interface DbVendorPlugin
{
    String getProductName();
    boolean isCatalogRelevant();
    boolean isSchemaRelevant();
    boolean supportsSequences();
    boolean supportsAutoIncrement();
    boolean canReverseEngineerFromSql();
    String[] getCatalogNames(Connection p0) throws SQLException;
    String[] getSchemaNames(Connection p0) throws SQLException;
    DatabaseObjectId[] getTableList(Connection p0, String p1, String p2) throws SQLException;
    DatabaseObjectId[] getViewList(Connection p0, String p1, String p2) throws SQLException;
    DatabaseObjectId[] getProcedureList(Connection p0, String p1, String p2) throws SQLException;
    Database reverseEngineer(Connection p0, String p1, String p2, DbImportFilter p3, DbImportConfig p4, ProgressListener p5) throws SQLException;
}
