/*
 * Declares the bulk load and export contract that a connection hands out through
 * BaseConnectionInternal.getDDBulkLoad, reached via DDBulkLoadFactory.getInstance, which first
 * rejects null, closed or unsupported connections with an SQLException. Settings are exposed as
 * getter and setter pairs plus a Properties bag, and each load and export overload returns a long.
 * Every method except close declares SQLException.
 */
package weblogic.jdbc.extensions;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Properties;

/**
 * Interface implemented by the DDBulkLoad object.
 *
 */

public interface DDBulkLoad
{
        /**
        * Closes the DDBulkLoad object
        */
public void close ();

public long getTimeout() throws SQLException;
public void setTimeout(long timeoutValue) throws SQLException;
public String getTableName() throws SQLException;
public void setTableName(String tableName) throws SQLException;
public long getCharacterThreshold() throws SQLException;
public void setCharacterThreshold(long characterThresholdValue) throws SQLException;
public long getBinaryThreshold() throws SQLException;
public void setBinaryThreshold(long binaryThresholdValue) throws SQLException;

public long getErrorTolerance() throws SQLException;
public void setErrorTolerance(long errorToleranceValue) throws SQLException;
public long getWarningTolerance() throws SQLException;
public void setWarningTolerance(long warningToleranceValue) throws SQLException;
public String getCodePage() throws SQLException;
public void setCodePage(String codePageValue) throws SQLException;

public long getReadBufferSize() throws SQLException;
public void setReadBufferSize(long readBufferSize) throws SQLException;
public long getBatchSize() throws SQLException;
public void setBatchSize(long batchSize) throws SQLException;

public long getStartPosition() throws SQLException;
public void setStartPosition(long startPosition) throws SQLException;
public long getNumRows() throws SQLException;
public void setNumRows(long numRows) throws SQLException;

public String getLogFile() throws SQLException;
public void setLogFile(String logFile) throws SQLException;
public String getDiscardFile() throws SQLException;
public void setDiscardFile(String discardFile) throws SQLException;
public String getConfigFile() throws SQLException;
public void setConfigFile(String configFile) throws SQLException;

public Properties getProperties() throws SQLException;
public void setProperties(Properties properties) throws SQLException;

/**
 * Load sources are a table name, a File or a ResultSet; export overloads mirror this, with the
 * ResultSet form also taking the output File.
 */
public long load(String tableName) throws SQLException;
public long load(File inputFile) throws SQLException;
public long load(ResultSet resultSet) throws SQLException;
public long export(String tableName) throws SQLException;
public long export(ResultSet resultSet, File outFile) throws SQLException;

public long export(File outFile) throws SQLException;
public Properties validateTableFromFile() throws SQLException;
/**
 * Warnings follow the java.sql.SQLWarning chain, read here and reset by clearWarnings.
 */
public SQLWarning getWarnings() throws SQLException;
public void clearWarnings() throws SQLException;

/**
 * Delimiters are Strings, so a field or record delimiter may be longer than one character.
 */
public void setBulkLoadFieldDelimiter(String fieldDelimiter)
throws SQLException;
public String getBulkLoadFieldDelimiter()
throws SQLException;
public void setBulkLoadRecordDelimiter(String recordDelimiter)
throws SQLException;
public String getBulkLoadRecordDelimiter()
throws SQLException;


}
