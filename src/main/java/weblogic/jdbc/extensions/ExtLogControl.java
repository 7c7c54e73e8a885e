package weblogic.jdbc.extensions;

/**
 * Extended jdbc interface to disable/enable logging.
 *
 */
public interface ExtLogControl {


  /*
   * enable or disable logging on this jdbc connection
   *
   */
  public void setEnableLogging(boolean enableLogging);

  /*
   * return TRUE if logging is set to ON
   *
   */
  public boolean getEnableLogging();
}
