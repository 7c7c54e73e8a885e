package example;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import weblogic.jdbc.extensions.DDBulkLoad;
import weblogic.jdbc.extensions.DDBulkLoadFactory;

/**
 * Bulk-loads a file of "id,name" records into a table through the driver,
 * prints the table and exports it to the file's name + ".out".
 * Arguments: a jdbc:weblogic:sybase: URL and the file.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    Class.forName("weblogic.jdbc.sybase.SybaseDriver");
    try (Connection conn = DriverManager.getConnection(args[0]);
         Statement st = conn.createStatement()) {
      // The table must not exist yet; it is dropped only when every step succeeds.
      st.executeUpdate("create table example (id int, name varchar(40))");
      DDBulkLoad bulk = DDBulkLoadFactory.getInstance(conn);
      bulk.setTableName("example");
      // The defaults apply: a comma between fields, a newline between records, UTF-8.
      System.out.println("loaded " + bulk.load(new File(args[1])) + " rows");
      try (ResultSet rs = st.executeQuery("select * from example")) {
        while (rs.next()) {
          System.out.println(rs.getInt(1) + " " + rs.getString(2));
        }
      }
      // Exported with the same delimiters, so the output can be loaded again.
      System.out.println("exported " + bulk.export(new File(args[1] + ".out")) + " rows");
      st.executeUpdate("drop table example");
    }
  }
}
