/*
 * Runs the driver and its bulk loader end to end against one SybaseServer, started before any test
 * on a free loopback port. Each DriverManager connection reaches that server through jTDS, and the
 * server runs the SQL on a shared in-memory H2 database. The database lasts for the whole class
 * run, so each test creates tables under names of its own.
 */
package weblogic.jdbc.sybase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sybase.SybaseServer;
import weblogic.jdbc.extensions.DDBulkLoad;
import weblogic.jdbc.extensions.DDBulkLoadFactory;

/** The driver and its bulk loader on a live connection to the Sybase stand-in. */
public class LiveConnectionTest {
  private static String url;

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @BeforeClass
  public static void startServer() throws Exception {
    url = "jdbc:weblogic:sybase://localhost:" + SybaseServer.start(0) + ";User=sa;Password=pw";
    Class.forName("weblogic.jdbc.sybase.SybaseDriver");
  }

  @Test
  public void statementsRunAndAFailureLeavesTheConnectionUsable() throws Exception {
    try (Connection conn = DriverManager.getConnection(url); Statement st = conn.createStatement()) {
      st.executeUpdate("create table trip (id int, name varchar(20), price double)");
      assertEquals(1, st.executeUpdate("insert into trip values (1, 'one', 1.5)"));
      try {
        st.executeQuery("select * from missing");
        fail();
      } catch (SQLException e) {
        // H2 folds unquoted names to upper case, so the error names MISSING.
        assertTrue(e.getMessage().contains("MISSING"));
      }
      ResultSet rs = st.executeQuery("select * from trip");
      assertTrue(rs.next());
      assertEquals("1 one 1.5", rs.getInt(1) + " " + rs.getString(2) + " " + rs.getDouble(3));
      assertFalse(rs.next());
    }
  }

  @Test
  public void loadDiscardsRefusedRowsWithinTheErrorTolerance() throws Exception {
    File in = dir.newFile();
    // The Scanner yields three records. "1,one" loads. "x,bad" is refused because x is not an int.
    // "2," loads with its empty name turned into null.
    Files.writeString(in.toPath(), "1,one\nx,bad\n2,\n");
    File discard = new File(dir.getRoot(), "discard");
    try (Connection conn = DriverManager.getConnection(url); Statement st = conn.createStatement()) {
      st.executeUpdate("create table load1 (id int, name varchar(20))");
      DDBulkLoad bulk = DDBulkLoadFactory.getInstance(conn);
      bulk.setTableName("load1");
      bulk.setDiscardFile(discard.getPath());
      // With tolerance 1, the first refusal leaves refused at 1, which is not above 1, so the load
      // goes on and commits.
      bulk.setErrorTolerance(1);
      assertEquals(2, bulk.load(in));
      assertEquals("x,bad\n", Files.readString(discard.toPath()));
      assertNotNull(bulk.getWarnings());
      // insert restores the caller's auto-commit in its finally block.
      assertTrue(conn.getAutoCommit());
      // Tolerance 0 makes the x,bad refusal throw. Rollback undoes this run's 1,one row. The new
      // warning is chained after the first load's, which is never cleared.
      bulk.setErrorTolerance(0);
      try {
        bulk.load(in);
        fail();
      } catch (SQLException e) {
        assertEquals(bulk.getWarnings().getNextWarning().getMessage(), e.getMessage());
      }
      bulk.setErrorTolerance(1);
      // The discard path lies under a plain file, so append fails inside the catch. The outer
      // catch still rolls back and restores auto-commit.
      bulk.setDiscardFile(new File(discard, "x").getPath());
      try {
        bulk.load(in);
        fail();
      } catch (SQLException e) {
        assertTrue(conn.getAutoCommit());
      }
      ResultSet rs = st.executeQuery("select count(*), count(name) from load1");
      rs.next();
      // Only the first load's rows survive: two rows, one of them with a null name.
      assertEquals("2 1", rs.getInt(1) + " " + rs.getInt(2));
    }
  }

  @Test
  public void exportWritesTheTableAndItsTypesWhichValidateAndLoadAgain() throws Exception {
    File out = new File(dir.getRoot(), "out");
    File config = new File(dir.getRoot(), "config");
    try (Connection conn = DriverManager.getConnection(url); Statement st = conn.createStatement()) {
      st.executeUpdate("create table exp1 (id int, name varchar(20))");
      st.executeUpdate("insert into exp1 values (1, 'one'), (2, null)");
      DDBulkLoad bulk = DDBulkLoadFactory.getInstance(conn);
      bulk.setTableName("exp1");
      bulk.setConfigFile(config.getPath());
      bulk.setBulkLoadFieldDelimiter("|");
      assertEquals(2, bulk.export(out));
      // A null is written as an empty field between delimiters.
      assertEquals("1|one\n2|\n", Files.readString(out.toPath()));
      Properties types = new Properties();
      types.load(new FileReader(config));
      // Column names come back upper-cased from H2. The TreeMap sorts them so the string is
      // stable.
      assertEquals("{ID=int, NAME=varchar}", new java.util.TreeMap<>(types).toString());
      assertTrue(bulk.validateTableFromFile().isEmpty());

      st.executeUpdate("create table exp2 (id int, name double)");
      bulk.setTableName("exp2");
      // Only the differing column is reported, with the table's type: the double column is typed
      // float by the driver's metadata.
      assertEquals("{NAME=float}", bulk.validateTableFromFile().toString());
      st.executeUpdate("create table exp3 (id int, name varchar(20))");
      bulk.setTableName("exp3");
      assertEquals(2, bulk.load(st.executeQuery("select * from exp1")));
      ResultSet rs = st.executeQuery("select count(*) from exp3 where name is null");
      rs.next();
      // Row 2's null name is read as null and inserted as null.
      assertEquals(1, rs.getInt(1));
    }
  }
}
