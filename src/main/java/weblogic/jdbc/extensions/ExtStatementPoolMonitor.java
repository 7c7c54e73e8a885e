package weblogic.jdbc.extensions;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Abstract: subclasses provide the File and stream overloads, and exportStatements(String) stays
 * abstract through the MBean interface.
 */
public abstract class ExtStatementPoolMonitor implements ExtStatementPoolMonitorMBean {

  public static String footprint = "$Revision: #1 $";

  /**
   * This class implements the ExtStatementPoolMonitorMBean interface and
   * provides the functionality to support tuning of the prepared
   * statement cache for this connection.
   * 
   */

  public static final int TYPE_PREPARED_STATEMENT = 1;
  /**
   * Type codes that tell prepared from callable statements in the cache.
   */
  public static final int TYPE_CALLABLE_STATEMENT = 2;

  /*
   * export the cache to disk
   */
  abstract public void exportStatements(File fileName) throws SQLException;

  /*
  * export the cache to an output stream
  */
  abstract public void exportStatements(OutputStream outputStream) throws SQLException;

  /*
   * import a saved cache
   */
  abstract public void importStatements(File fileName) throws SQLException;

  /*
   * import a saved cache
   */
  abstract public void importStatements(InputStream inputStream) throws SQLException;

  /*
  * import a saved cache
  */
  abstract public void importStatements(String fileName) throws SQLException;

}
