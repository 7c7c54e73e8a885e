package weblogic.jdbc.sybasebase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import weblogic.jdbc.base.BaseConnectionInternal;
import weblogic.jdbc.extensions.DDBulkLoad;

/**
 * The driver's connection: one proxy that is both the jTDS connection and
 * a BaseConnectionInternal.
 */
public class BaseConnection implements BaseConnectionInternal, InvocationHandler {
  private static String footprint = "$Revision: #1 $";

  private final Connection jtds;
  private final Connection proxy;

  /**
   * Wraps a jTDS connection.
   */
  public BaseConnection(Connection jtds) {
    this.jtds = jtds;
    // The proxy implements both interfaces, so the Connection handed out can be cast to
    // BaseConnectionInternal while still acting as the jTDS connection.
    proxy = (Connection) Proxy.newProxyInstance(BaseConnection.class.getClassLoader(),
      new Class[] {Connection.class, BaseConnectionInternal.class}, this);
  }

  /**
   * Runs BaseConnectionInternal's methods here, all others on jTDS.
   */
  public Object invoke(Object p, Method method, Object[] args) throws Throwable {
    try {
      // Only methods declared by BaseConnectionInternal run here; Connection's methods and
      // Object's equals, hashCode and toString go to jTDS.
      return method.invoke(method.getDeclaringClass() == BaseConnectionInternal.class
        ? this : jtds, args);
    } catch (InvocationTargetException e) {
      // Rethrows the target's own exception, so callers see jTDS's SQLException rather than a
      // reflection wrapper.
      throw e.getCause();
    }
  }

  /**
   * Returns the proxy connection.
   */
  public Connection getConnection() {
    return proxy;
  }

  /**
   * Returns a new DDBulkLoad on this connection.
   */
  public DDBulkLoad getDDBulkLoad() {
    return new BaseDDBulkLoad(proxy);
  }

  /**
   * Returns the database's major and minor version.
   */
  public int[] getD2CInfo() throws SQLException {
    DatabaseMetaData md = jtds.getMetaData();
    return new int[] {md.getDatabaseMajorVersion(), md.getDatabaseMinorVersion()};
  }
}
