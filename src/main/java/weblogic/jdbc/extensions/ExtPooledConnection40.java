/*
 * Declares methods that create JDBC 4.0 NClob and SQLXML objects, each able to throw SQLException.
 */
package weblogic.jdbc.extensions;

import java.sql.NClob;
import java.sql.SQLException;
import java.sql.SQLXML;

public interface ExtPooledConnection40 {

  public NClob createNClob() throws SQLException;
  public SQLXML createSQLXML() throws SQLException;

}
