package weblogic.jdbc.extensions;

import java.sql.SQLException;

/**
 * Pooled counterpart of ExtConnection's getCurrentUser and setCurrentUser(String).
 */
public interface ExtPooledConnection
{
  /**
   * Get the connection user name.
   */
  public String getCurrentUser()
  throws SQLException;

  /**
   * Set the connection user name.
   */
  public void setCurrentUser(String uid)
  throws SQLException;
}
