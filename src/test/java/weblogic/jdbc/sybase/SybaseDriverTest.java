/*
 * Checks the driver without a server. It covers main's printed version, connect on a foreign URL,
 * and DDBulkLoadFactory's three refusals, using in-memory H2 connections as the foreign ones.
 */
package weblogic.jdbc.sybase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.Test;

import weblogic.jdbc.extensions.DDBulkLoadFactory;

public class SybaseDriverTest {

  @Test
  public void mainPrintsTheVersion() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      SybaseDriver.main(new String[0]);
    } finally {
      System.setOut(stdout);
    }
    // The text matches runMain's format: the class name, then getMajorVersion and getMinorVersion,
    // 1 and 0.
    assertEquals("weblogic.jdbc.sybase.SybaseDriver 1.0", out.toString().trim());
  }

  @Test
  public void connectLeavesForeignUrls() throws SQLException {
    // acceptsURL fails on the prefix, so connect returns null, leaving the URL for other drivers.
    assertNull(new SybaseDriver().connect("jdbc:h2:mem:", new Properties()));
  }

  @Test
  public void bulkLoadFactoryRefusesNullClosedAndForeignConnections() throws SQLException {
    Connection closed = DriverManager.getConnection("jdbc:h2:mem:");
    closed.close();
    try (Connection h2 = DriverManager.getConnection("jdbc:h2:mem:")) {
      assertRefused(null, "The connection is null.");
      assertRefused(closed, "The connection is closed.");
      assertRefused(h2, "The connection is not a connection of this driver.");
    }
  }

  private static void assertRefused(Connection conn, String message) {
    try {
      DDBulkLoadFactory.getInstance(conn);
      fail();
    } catch (SQLException e) {
      assertEquals(message, e.getMessage());
      // All three refusals share SQL state HY000 and differ only in message.
      assertEquals("HY000", e.getSQLState());
    }
  }
}
