package weblogic.jdbc.extensions;

import java.sql.Array;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Properties;

import javax.security.auth.Subject;

/**
 * Extended JDBC interface connection used to allow setting of clientApplication
 * clientUser, clientHostName and the clientId for WebLogic applications.
 */
public interface ExtConnection {
  /**
   * Set the WebLogic application identification.
   *
   */
  public void setClientApplicationName(String clientApplicationName)
    throws SQLException;

  /**
   * Returns the WebLogic application identification.
   *
   */
  public String getClientApplicationName() throws SQLException;

  /** 
   * Set the WebLogic application identification.
   *
   */
  public void setApplicationName(String applicationName) throws SQLException;

  /**
   *  Returns the WebLogic application identification.
   *
   */
  public String getApplicationName() throws SQLException;

  /**
   * Set the client hostname. Usually this is the name of the 
   * clients machine.
   */
  public void setClientHostName(String clientHostName) throws SQLException;

  /**
   * returns the client hostname.
   */
  public String getClientHostName() throws SQLException;

  /**
   * set the client username.
   * This should be the username of the client.
   */
  public void setClientUser(String clientUser) throws SQLException;

  /**
   * Returns the client username.
   */
  public String getClientUser() throws SQLException;

  /**
   * Set the client accounting information.
   *
   */
  public void setClientAccountingInfo(String clientAccountingInfo)
    throws SQLException;

  /**
   * Returns the client accounting information.
   */
  public String getClientAccountingInfo() throws SQLException;

  /** 
   * Set the client accounting information.
   *
   */
  public void setAccountingInfo(String accountingInfo) throws SQLException;

  /**
   *Returns the client accounting information.
   *
   */
  public String getAccountingInfo() throws SQLException;

  /**
   * Sets the client programID.
   */
  public void setClientProgramID(String clientProgramID) throws SQLException;

  /** 
   * Returns the programID set by setClientProgramID.
   *
   *@see #setClientProgramID
   */
  public String getClientProgramID() throws SQLException;

  /**
   * Sets the programID.
   */
  public void setProgramID(String programID) throws SQLException;

  /**
   * Returns the programID.
   */
  public String getProgramID() throws SQLException;
  
  /** Forcibly disconnects this connection object.
   */
  public void abortConnection() throws SQLException;
  
  /**
   * Retrieves the Current User of the connection
   */
  public String getCurrentUser() throws SQLException;
  /**
   * Sets the Current User of the connection to the given value
   */
  public void setCurrentUser(String userName) throws SQLException;

  /**
   * Changes the Current User of the connection, using the given login properties
   */
  public void setCurrentUser(String username, Properties props) throws SQLException;

  /**
   * Changes the Current User of the connection to the given subject.
   */
  public void setCurrentUser(Subject s) throws SQLException;

  /**
   * Changes the Current User of the connection to the given subject,
   * using the given login properties.
   */
  public void setCurrentUser(Subject s, Properties login_properties) throws SQLException;
  
  /**
   * Re-sets the Current User of the connection to the original connect parameters 
   */
  public void resetUser() throws SQLException;
  
  /**
   * Indicate whether or not this driver supports reauthentication for this connection.
   */
  public boolean supportsReauthentication() throws SQLException;

  /**
   * Return a handle to the ExtStatementPoolMonitor object.
   *
   */
  public ExtStatementPoolMonitor getStatementPoolMonitor() throws SQLException;


  /**
   * Sets an arbitrary attribute and value for the driver
   */
  public void setAttribute(String name, Object value) throws SQLException;

  /**
   * Returns the value of an attribute
   */
  public Object getAttribute(String name) throws SQLException;

  /**
   * Creates an Object that implements the Struct interface
   *
   */
  public Struct createStruct(String type, Object[] attributes)
  throws SQLException;

  /**
   * Creates an Object that implements the Array interface
   *
   */
  public Array createArray(String typeName, Object[] elements)
  throws SQLException;

  /**
   * Returns the 'Java name' of the charset used for char and varchar 
   * communication.
   */
  public String getCommunicationCharset() throws SQLException;
  
  /**
   * Returns the 'Java name' of the charset used for nchar and nvarchar
   * communication.
   */
  public String getUnicodeCommunicationCharset() throws SQLException;
  
  /**
   * Retrieves the network timeout in milliseconds. 
   */
  public int getNetworkTimeout() throws SQLException;

  /**
   * Sets the maximum period a Connection or objects created from Connection will wait for the database to reply to any one request.
   */
  public void setNetworkTimeout(int milliSeconds) throws SQLException;
}
