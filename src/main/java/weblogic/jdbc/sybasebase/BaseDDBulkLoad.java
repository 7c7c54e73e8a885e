package weblogic.jdbc.sybasebase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Pattern;

import weblogic.jdbc.extensions.DDBulkLoad;

/**
 * The driver's bulk loader: loads delimited files and result sets into a
 * table and exports tables and result sets to files, by plain JDBC.
 */
public class BaseDDBulkLoad implements DDBulkLoad {
  private static String footprint = "$Revision: #1 $";

  /** A source of rows; null when there are no more. */
  private interface Rows {
    Object[] next() throws SQLException;
  }

  private Connection conn;
  private SQLWarning warnings;
  private String tableName, logFile, discardFile, configFile;
  private String codePage = "UTF-8", fieldDelimiter = ",", recordDelimiter = "\n";
  private long timeout, characterThreshold, binaryThreshold, errorTolerance;
  private long warningTolerance, numRows, readBufferSize = 8192, batchSize = 1000;
  /**
   * One-based: 1 loads from the first row, 3 skips the first two.
   */
  private long startPosition = 1;
  private Properties properties = new Properties();

  /**
   * Creates a bulk loader on the connection.
   */
  public BaseDDBulkLoad(Connection conn) {
    this.conn = conn;
  }

  /**
   * Lets go of the connection.
   */
  public void close() {
    // Only drops the reference; the connection is not closed and stays the caller's to close.
    conn = null;
  }

  // The settings, held and returned.
  public long getTimeout() { return timeout; }
  public void setTimeout(long v) { timeout = v; }
  public String getTableName() { return tableName; }
  public void setTableName(String v) { tableName = v; }
  public long getCharacterThreshold() { return characterThreshold; }
  public void setCharacterThreshold(long v) { characterThreshold = v; }
  public long getBinaryThreshold() { return binaryThreshold; }
  public void setBinaryThreshold(long v) { binaryThreshold = v; }
  public long getErrorTolerance() { return errorTolerance; }
  public void setErrorTolerance(long v) { errorTolerance = v; }
  public long getWarningTolerance() { return warningTolerance; }
  public void setWarningTolerance(long v) { warningTolerance = v; }
  public String getCodePage() { return codePage; }
  public void setCodePage(String v) { codePage = v; }
  public long getReadBufferSize() { return readBufferSize; }
  public void setReadBufferSize(long v) { readBufferSize = v; }
  public long getBatchSize() { return batchSize; }
  public void setBatchSize(long v) { batchSize = v; }
  public long getStartPosition() { return startPosition; }
  public void setStartPosition(long v) { startPosition = v; }
  public long getNumRows() { return numRows; }
  public void setNumRows(long v) { numRows = v; }
  public String getLogFile() { return logFile; }
  public void setLogFile(String v) { logFile = v; }
  public String getDiscardFile() { return discardFile; }
  public void setDiscardFile(String v) { discardFile = v; }
  public String getConfigFile() { return configFile; }
  public void setConfigFile(String v) { configFile = v; }
  public Properties getProperties() { return properties; }
  public void setProperties(Properties v) { properties = v; }
  public String getBulkLoadFieldDelimiter() { return fieldDelimiter; }
  public void setBulkLoadFieldDelimiter(String v) { fieldDelimiter = v; }
  public String getBulkLoadRecordDelimiter() { return recordDelimiter; }
  public void setBulkLoadRecordDelimiter(String v) { recordDelimiter = v; }
  public SQLWarning getWarnings() { return warnings; }
  public void clearWarnings() { warnings = null; }

  /**
   * Loads the file at the path into the table.
   */
  public long load(String path) throws SQLException {
    return load(new File(path));
  }

  /**
   * Loads the delimited file into the table.
   */
  public long load(File inputFile) throws SQLException {
    try (Reader in = new InputStreamReader(new FileInputStream(inputFile), codePage);
         Scanner records = new Scanner(new BufferedReader(in, (int) readBufferSize))) {
      // Pattern.quote makes both delimiters literal, so "|" or "." splits as text, not as a regex.
      records.useDelimiter(Pattern.quote(recordDelimiter));
      Pattern fields = Pattern.compile(Pattern.quote(fieldDelimiter));
      // Limit -1 keeps trailing empty fields: "2," gives ["2", ""], and insert turns the "" into
      // NULL.
      return insert(() -> records.hasNext() ? fields.split(records.next(), -1) : null);
    } catch (IOException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Loads the rows of the result set into the table.
   */
  public long load(ResultSet rs) throws SQLException {
    // Values are taken by position, so the result set's columns must be in the table's order.
    int n = rs.getMetaData().getColumnCount();
    return insert(() -> rs.next() ? row(rs, n) : null);
  }

  /**
   * Returns the current row of the result set.
   */
  private static Object[] row(ResultSet rs, int n) throws SQLException {
    Object[] row = new Object[n];
    for (int i = 0; i < n; i++) {
      row[i] = rs.getObject(i + 1);
    }
    return row;
  }

  /**
   * Inserts the rows from startPosition on, at most numRows, committing every
   * batchSize rows; refused rows go to the discard file and the warnings.
   */
  private long insert(Rows rows) throws SQLException {
    int n = columns().getColumnCount();
    // No column list: values go in the table's column order, and n comes from the table, not from
    // the row.
    StringBuilder sql = new StringBuilder("insert into " + tableName + " values (?");
    for (int i = 1; i < n; i++) {
      sql.append(", ?");
    }
    long loaded = 0, refused = 0, skip = startPosition - 1;
    // Saved here and restored in finally, so the caller's connection leaves in the commit mode it
    // came in.
    boolean autoCommit = conn.getAutoCommit();
    conn.setAutoCommit(false);
    try (PreparedStatement ps = conn.prepareStatement(sql + ")")) {
      ps.setQueryTimeout((int) timeout);
      // numRows 0 means no limit; only loaded rows count toward it, and it is checked before the
      // next row is read.
      for (Object[] row; (numRows == 0 || loaded < numRows) && (row = rows.next()) != null; ) {
        if (skip-- > 0) {
          continue;
        }
        for (int i = 0; i < n; i++) {
          // Short rows are padded with NULL; fields past the table's column count are ignored.
          Object v = i < row.length ? row[i] : null;
          // An empty field always loads as NULL, so a file cannot load an empty string.
          ps.setObject(i + 1, "".equals(v) ? null : v);
        }
        try {
          ps.executeUpdate();
          // batchSize must be positive: 0 throws ArithmeticException here, which rolls the load
          // back.
          if (++loaded % batchSize == 0) {
            conn.commit();
          }
        } catch (SQLException e) {
          if (discardFile != null) {
            // A failed write here throws an SQLException out of the loop, which rolls the load
            // back whatever the tolerance.
            append(discardFile, record(row));
          }
          // Warnings chain across loads until clearWarnings.
          SQLWarning w = new SQLWarning(e.getMessage(), e.getSQLState(), e.getErrorCode());
          if (warnings == null) {
            warnings = w;
          } else {
            warnings.setNextWarning(w);
          }
          // The refused row is already discarded and warned; tolerance 0 ends the load at the
          // first refusal, 1 allows one.
          if (++refused > errorTolerance) {
            throw e;
          }
        }
      }
      conn.commit();
    } catch (SQLException | RuntimeException e) {
      // Undoes only rows since the last batch commit; earlier batches stay in the table.
      conn.rollback();
      throw e;
    } finally {
      conn.setAutoCommit(autoCommit);
    }
    log("load " + tableName + ": " + loaded + " rows, " + refused + " refused");
    return loaded;
  }

  /**
   * Exports the table to the file at the path.
   */
  public long export(String path) throws SQLException {
    return export(new File(path));
  }

  /**
   * Exports the table to the file.
   */
  public long export(File outFile) throws SQLException {
    try (Statement s = conn.createStatement();
         ResultSet rs = s.executeQuery("select * from " + tableName)) {
      return export(rs, outFile);
    }
  }

  /**
   * Writes the rows of the result set to the file, and the column types to
   * the config file when it is set.
   */
  public long export(ResultSet rs, File outFile) throws SQLException {
    ResultSetMetaData md = rs.getMetaData();
    int n = md.getColumnCount();
    long rows = 0;
    try (Writer out = new OutputStreamWriter(new FileOutputStream(outFile), codePage)) {
      for (; rs.next(); rows++) {
        // Written through record, so NULL becomes an empty field and loads back as NULL.
        out.write(record(row(rs, n)));
      }
      if (configFile != null) {
        Properties types = new Properties();
        for (int i = 1; i <= n; i++) {
          types.setProperty(md.getColumnName(i), md.getColumnTypeName(i));
        }
        try (Writer config = new FileWriter(configFile)) {
          types.store(config, null);
        }
      }
    } catch (IOException e) {
      throw new SQLException(e);
    }
    log("export " + tableName + ": " + rows + " rows");
    return rows;
  }

  /**
   * Returns the columns whose type in the config file differs from the
   * table's, or that stand on one side only; empty when they agree.
   */
  public Properties validateTableFromFile() throws SQLException {
    Properties config = new Properties(), differ = new Properties();
    try (Reader in = new FileReader(configFile)) {
      config.load(in);
    } catch (IOException e) {
      throw new SQLException(e);
    }
    ResultSetMetaData md = columns();
    for (int i = 1; i <= md.getColumnCount(); i++) {
      // Removing matched columns leaves in config only those the table lacks, which putAll adds
      // with the file's type.
      String type = (String) config.remove(md.getColumnName(i));
      // A column absent from the file gives null here and is reported with the table's type.
      if (!md.getColumnTypeName(i).equals(type)) {
        differ.setProperty(md.getColumnName(i), md.getColumnTypeName(i));
      }
    }
    differ.putAll(config);
    return differ;
  }

  /**
   * Returns the metadata of the table's columns.
   */
  private ResultSetMetaData columns() throws SQLException {
    try (Statement s = conn.createStatement()) {
      // 1 = 0 returns no rows; only the column metadata is wanted.
      return s.executeQuery("select * from " + tableName + " where 1 = 0").getMetaData();
    }
  }

  /**
   * Appends a line to the log file when it is set.
   */
  private void log(String line) throws SQLException {
    if (logFile != null) {
      append(logFile, line + System.lineSeparator());
    }
  }

  /**
   * Returns the values as one record: joined by the field delimiter, NULL
   * as an empty field, ended by the record delimiter.
   */
  private String record(Object[] values) {
    StringBuilder record = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      // Values are written unquoted by toString, so one holding a delimiter splits into more
      // fields when loaded again.
      record.append(i > 0 ? fieldDelimiter : "").append(values[i] == null ? "" : values[i]);
    }
    return record.append(recordDelimiter).toString();
  }

  /**
   * Appends the text to the file, in the code page.
   */
  private void append(String file, String text) throws SQLException {
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), codePage)) {
      out.write(text);
    } catch (IOException e) {
      throw new SQLException(e);
    }
  }
}
