package weblogic.jdbc.extensions;

import java.sql.Connection;
import java.sql.SQLException;

import weblogic.jdbc.base.BaseConnectionInternal;
import weblogic.jdbc.sybasebase.BaseMessages;

public final class DDBulkLoadFactory {

  /**
  *  Factory method for creating a DDBulkLoad instance.  The method
  *  checks the arguments and throws corresponding
  *  SQLExceptions.
  *  @param conn a connection.
  */
  static public final DDBulkLoad getInstance(Connection conn)
  throws SQLException {
    // Zero means no check failed; the checks run in order, so a null connection is never asked
    // isClosed().
    int errorCode = 0;
    // message ids: null connection, closed connection, unsupported connection
    if (conn == null) {
      errorCode = 6164;
    } else if (conn.isClosed()) {
      errorCode = 6166;
    } else if (!(conn instanceof BaseConnectionInternal)) {
      errorCode = 6165;
    }
    if (errorCode == 0) {
      return ((BaseConnectionInternal)conn).getDDBulkLoad();
    } else {
      // Each failure becomes an SQLException with SQLState HY000 and message text looked up by id.
      BaseMessages m = new BaseMessages();
      throw new SQLException(m.formatMessage(errorCode, null,
         false), "HY000");
    }

  }

}
