/*
 * Defines 0x10 as snapshot isolation, distinct from every java.sql.Connection isolation value.
 */
package weblogic.jdbc.extensions;

public class ExtConstants {
  final static String footprint = "$Revision: #1 $";

  /**
   * Snapshot isolation
   */
  public static final int TRANSACTION_SNAPSHOT = 0x10;
}
