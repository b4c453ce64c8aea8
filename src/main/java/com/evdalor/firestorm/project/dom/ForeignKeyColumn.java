package com.evdalor.firestorm.project.dom;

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
import com.evdalor.firestorm.config.dom.*;
import com.evdalor.firestorm.config.jdbc.*;
import com.evdalor.firestorm.config.parser.*;
import com.evdalor.firestorm.dbimport.*;
import com.evdalor.firestorm.dbimport.ddl.*;
import com.evdalor.firestorm.dbimport.sync.*;
import com.evdalor.firestorm.licensing.*;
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
public class ForeignKeyColumn
{
    public ForeignKeyColumn(String p0, String p1) {}
    public String getSqlName() { return null; }
    public void setSqlName(String p0) { }
    public String getRefSqlName() { return null; }
    public void setRefSqlName(String p0) { }
}
