package weblogic.jdbc.extensions;

import java.sql.SQLException;

/**
 * Extended JDBC interface datasource.
 */
public interface ExtDataSource {

  /**
   * Returns the DBMS username of the data source
   */
  public String getUser();

  /**
   * Returns the DBMS password of the data source
   */
  public String getPassword();

  /**
   * Returns the real connection username for the given key.
   */
  public String getAuthenticatedUser(String key) throws SQLException;
}
