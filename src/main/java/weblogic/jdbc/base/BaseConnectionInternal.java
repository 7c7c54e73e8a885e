package weblogic.jdbc.base;

import java.sql.Connection;
import java.sql.SQLException;

import weblogic.jdbc.extensions.DDBulkLoad;

/**
 * Connections that DDBulkLoadFactory accepts must implement this; any other connection is rejected
 * with message 6165.
 */
public interface BaseConnectionInternal {
  final static String footprint = "$Revision: #2 $";


  /**
   * Returns the connection associated with the object.
   */
  public Connection getConnection()
  throws SQLException;

  /**
   * Returns a DDBulkLoad object for this connection.
   */
  public DDBulkLoad getDDBulkLoad()
  throws SQLException;

  /**
   * Returns DBMS related information for the D2C conversion.
   */
  public int [] getD2CInfo ()
  throws SQLException ;

}
