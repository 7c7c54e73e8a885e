package weblogic.jdbc.extensions;

import java.sql.SQLException;

/**
 * An interface to control various statement level settings.
 */
public interface ExtStatement {
  /** Sets the number of characters to cache for long data (character columns).
   */
  public void setLongDataCacheSize(int numChars) throws SQLException;
  /** Gets the number of characters to cache for long data (character columns).
   */
  public int getLongDataCacheSize() throws SQLException;
}
