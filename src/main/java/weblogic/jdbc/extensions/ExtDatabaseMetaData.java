package weblogic.jdbc.extensions;

import java.sql.SQLException;

/**
 * Extended JDBC interface meta data to determine the maximum length of
 * client properties for various database management systems.
 */
public interface ExtDatabaseMetaData {
   /**
    * The method returns the maximum allowed length for the setClientApplicationName method.
    * @return int The maximum length of the value
    */
   public int getClientApplicationNameLength() throws SQLException;

   /**
    * The method returns the maximum allowed length for the setClientHostName method.
    * @return int The maximum length of the value
    */
   public int getClientHostNameLength() throws SQLException;

   /**
    * The method returns the maximum allowed length for the setClientUser method.
    * @return int The maximum length of the value
    */
   public int getClientUserLength() throws SQLException;

   /**
    * The method returns the maximum allowed length for the setClientAccountingInfo method.
    * @return int The maximum length of the value
    */
   public int getClientAccountingInfoLength() throws SQLException;

   /**
    * The method returns the maximum allowed length for the setClientProgramID method.
    * @return int The maximum length of the value
    */
   public int getClientProgramIDLength() throws SQLException;

   /**
    * The method returns the maximum allowed length for the Action supplied to setClientInfo
    * @return int The maximum length of the value
    */
   public int getClientActionLength() throws SQLException;

   /**
    * The method returns the maximum allowed length for the Identity supplied to setClientInfo
    * @return int The maximum length of the value
    */
   public int getClientIDLength() throws SQLException;

   /**
    * The method returns the maximum allowed length for the Module supplied to setClientInfo
    * @return int The maximum length of the value
    */
   public int getClientModuleLength() throws SQLException;
}
