package weblogic.jdbc.sybasebase;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver's base: takes jdbc:weblogic:sybase: URLs and hands the TDS work
 * to jTDS, showing its connections as BaseConnections.
 */
public class BaseDriver implements Driver {
  private static String footprint = "$Revision: #1 $";

  private static final String PREFIX = "jdbc:weblogic:sybase:";
  /**
   * Called directly, not through DriverManager.
   */
  private final Driver jtds = new net.sourceforge.jtds.jdbc.Driver();

  /**
   * Registers the driver with the DriverManager.
   */
  protected static void registerDriver(Driver driver) {
    try {
      DriverManager.registerDriver(driver);
    } catch (SQLException e) {
      // Wrapped unchecked so callers need not handle SQLException.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Prints the driver's class name and version.
   */
  protected static void runMain(BaseDriver driver) throws Exception {
    System.out.println(driver.getClass().getName() + " "
      + driver.getMajorVersion() + "." + driver.getMinorVersion());
  }

  /**
   * Returns the jTDS URL for a URL of this driver.
   */
  private static String jtdsURL(String url) {
    return "jdbc:jtds:sybase:" + url.substring(PREFIX.length());
  }

  /**
   * Connects through jTDS; returns null for a URL of another driver.
   */
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      // Null, not an exception, lets DriverManager go on to other drivers for a foreign URL.
      return null;
    }
    // Callers get the proxy, never jTDS's own connection.
    return new BaseConnection(jtds.connect(jtdsURL(url), info)).getConnection();
  }

  /**
   * Returns true for URLs that begin jdbc:weblogic:sybase:.
   */
  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  /**
   * Returns jTDS's property information for the URL.
   */
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  throws SQLException {
    return jtds.getPropertyInfo(jtdsURL(url), info);
  }

  /**
   * Returns the driver's major version.
   */
  public int getMajorVersion() {
    // runMain prints these as 1.0.
    return 1;
  }

  /**
   * Returns the driver's minor version.
   */
  public int getMinorVersion() {
    return 0;
  }

  /**
   * The driver is not JDBC compliant.
   */
  public boolean jdbcCompliant() {
    return false;
  }

  /**
   * The driver does not log through java.util.logging.
   */
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
