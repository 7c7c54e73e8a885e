/*
 * Holds extra int type codes, used like java.sql.Types values, for national character types,
 * NCLOB, byte-for-character mappings and cursors.
 */
package weblogic.jdbc.extensions;

/**
 * Extended JDBC interface types, internal weblogic-specific constants.
 */

public class ExtTypes {
  final static String footprint = "$Revision: #2 $";

  public static final int NCHAR = -8;

  public static final int NVARCHAR = -9;

  public static final int NCLOB = -10;

  public static final int BYTESFORCHAR = 998;
  public static final int BYTESFORNCHAR = 999;

  public static final int CURSOR = -100008;
}
