/*
 * A stand-in for a Sybase ASE server, for the tests and the example. It
 * listens on loopback only, speaks the part of TDS 5.0 that jTDS uses, and
 * hands every statement to an in-memory H2 database that does the work.
 */
package sybase;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class SybaseServer implements Runnable {

  /** A reply under construction; numbers go little-endian. */
  private static class Out extends ByteArrayOutputStream {
    Out b(int v) {
      write(v);
      return this;
    }

    Out s(int v) {
      return b(v).b(v >> 8);
    }

    Out i(int v) {
      return s(v).s(v >> 16);
    }

    Out l(long v) {
      return i((int) v).i((int) (v >>> 32));
    }

    Out bytes(byte[] v) {
      write(v, 0, v.length);
      return this;
    }

    Out str(String v) {
      byte[] text = v.getBytes(StandardCharsets.UTF_8);
      return b(text.length).bytes(text);
    }

    Out token(int type, Out body) {
      return b(type).s(body.size()).bytes(body.toByteArray());
    }

    Out done(int status, int count) {
      return b(0xFD).s(status).s(0).i(count);
    }
  }

  private final Socket socket;
  private final String database;
  private DataInputStream in;
  private int type;

  private SybaseServer(Socket socket, String database) {
    this.socket = socket;
    this.database = database;
  }

  /**
   * Starts a server on the loopback port (0 = any free one) and returns the port.
   */
  public static int start(int port) throws IOException {
    ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    String database = "jdbc:h2:mem:sybase" + server.getLocalPort() + ";DB_CLOSE_DELAY=-1";
    Thread accept = new Thread(() -> {
      try {
        while (true) {
          new Thread(new SybaseServer(server.accept(), database)).start();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    });
    accept.setDaemon(true);
    accept.start();
    return server.getLocalPort();
  }

  /**
   * Starts a server on the port given and keeps running.
   */
  public static void main(String[] args) throws Exception {
    System.out.println("Sybase stand-in listening on 127.0.0.1:" + start(Integer.parseInt(args[0])));
    Thread.currentThread().join();
  }

  /**
   * Serves one client until it logs out or goes away.
   */
  public void run() {
    try (Socket s = socket; Connection db = DriverManager.getConnection(database)) {
      in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
      OutputStream out = s.getOutputStream();
      for (boolean open = true; open; ) {
        ByteBuffer m = read();
        Out reply = new Out();
        int token = type == 2 ? 0 : m.get() & 0xFF;
        open = token != 0x71;
        if (type == 2) {
          // Every login is accepted, whatever user and password it carries. A real ASE server
          // checks them.
          reply.token(0xAD, new Out().b(5).i(5).str("Adaptive Server Enterprise").i(16));
          reply.token(0xE3, new Out().b(3).str("utf8").b(0)).done(0, 0);
        } else if (token == 0x21) {
          language(db, m, reply);
        } else {
          reply.done(token == 0xE7 ? 2 : 0, 0);
        }
        send(out, reply.toByteArray());
      }
    } catch (IOException | SQLException e) {
      // the client went away
    }
  }

  /**
   * Reads one request, its packets joined; sets its type.
   */
  private ByteBuffer read() throws IOException {
    Out m = new Out();
    byte[] header = new byte[8];
    do {
      in.readFully(header);
      byte[] body = new byte[((header[2] & 0xFF) << 8 | header[3] & 0xFF) - 8];
      in.readFully(body);
      m.bytes(body);
    } while ((header[1] & 1) == 0);
    type = header[0];
    return ByteBuffer.wrap(m.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
  }

  /**
   * Sends a reply in packets of at most 512 bytes.
   */
  private static void send(OutputStream out, byte[] reply) throws IOException {
    for (int at = 0; at < reply.length; at += 504) {
      int n = Math.min(504, reply.length - at);
      out.write(new byte[] {4, (byte) (at + n == reply.length ? 1 : 0), (byte) (n + 8 >> 8),
        (byte) (n + 8), 0, 0, 0, 0});
      out.write(reply, at, n);
    }
    out.flush();
  }

  /**
   * Runs a LANGUAGE request, with its parameters, on H2.
   */
  private static void language(Connection db, ByteBuffer m, Out reply) throws SQLException {
    byte[] text = new byte[m.getInt() - 1];
    boolean hasParams = m.get() == 1;
    m.get(text);
    String sql = new String(text, StandardCharsets.UTF_8);
    List<Object> params = new ArrayList<>();
    if (hasParams) {
      m.position(m.position() + 3);
      int[] types = new int[m.getShort()];
      for (int i = 0; i < types.length; i++) {
        m.position(m.position() + 6);
        types[i] = m.get() & 0xFF;
        m.position(m.position() + 2);
      }
      m.get();
      for (int t : types) {
        byte[] v = new byte[m.get() & 0xFF];
        m.get(v);
        ByteBuffer b = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN);
        params.add(v.length == 0 ? null : t == 0x27 ? new String(v, StandardCharsets.UTF_8)
          : t == 0x6D ? (Object) b.getDouble() : v.length == 8 ? (Object) b.getLong() : b.getInt());
      }
      sql = sql.replaceAll(" @P\\d+ ", "?");
    }
    // Transaction statements are acted on only by matching their text, line by line, against the
    // H2 connection. A real Sybase server runs them as Transact-SQL.
    if (sql.toUpperCase().matches("(?s)(SET |IF @@TRANCOUNT).*")) {
      for (String line : sql.toUpperCase().split("\r\n")) {
        if (line.endsWith("COMMIT TRAN")) {
          db.commit();
        } else if (line.endsWith("ROLLBACK TRAN")) {
          db.rollback();
        } else if (line.startsWith("SET CHAINED")) {
          db.setAutoCommit(line.endsWith("OFF"));
        }
      }
      reply.done(0, 0);
      return;
    }
    try (PreparedStatement ps = db.prepareStatement(sql)) {
      for (int i = 0; i < params.size(); i++) {
        ps.setObject(i + 1, params.get(i));
      }
      reply.done(0x10, ps.execute() ? rows(ps.getResultSet(), reply) : ps.getUpdateCount());
    } catch (SQLException e) {
      // The error token carries H2's message, code and state, so clients see H2's wording rather
      // than Sybase's.
      byte[] msg = e.getMessage().getBytes(StandardCharsets.UTF_8);
      reply.token(0xE5, new Out().i(e.getErrorCode()).b(1).b(16).str(e.getSQLState()).b(0).s(0)
        .s(msg.length).bytes(msg).str("sybase").str("").s(0)).done(2, 0);
    }
  }

  /**
   * Writes the result set's format and rows; returns the row count.
   */
  private static int rows(ResultSet rs, Out reply) throws SQLException {
    ResultSetMetaData md = rs.getMetaData();
    int n = md.getColumnCount();
    int[] kinds = new int[n];
    Out format = new Out().s(n);
    for (int i = 0; i < n; i++) {
      int t = md.getColumnType(i + 1);
      kinds[i] = t == Types.INTEGER || t == Types.SMALLINT || t == Types.TINYINT ? 4
        : t == Types.BIGINT ? 8 : t == Types.DOUBLE || t == Types.FLOAT || t == Types.REAL ? 1 : 0;
      format.str(md.getColumnLabel(i + 1)).b(0x20).i(kinds[i] == 0 ? 2 : 0);
      if (kinds[i] == 0) {
        format.b(0xAF).i(md.getPrecision(i + 1));
      } else {
        format.b(kinds[i] == 1 ? 0x6D : 0x26).b(kinds[i] == 1 ? 8 : kinds[i]);
      }
      format.b(0);
    }
    reply.token(0xEE, format);
    int count = 0;
    for (; rs.next(); count++) {
      reply.b(0xD1);
      for (int i = 0; i < n; i++) {
        Object v = rs.getObject(i + 1);
        if (kinds[i] == 0) {
          byte[] s = (v == null ? "" : v.toString().isEmpty() ? " " : v.toString()).getBytes(StandardCharsets.UTF_8);
          reply.i(s.length).bytes(s);
        } else if (v == null) {
          reply.b(0);
        } else if (kinds[i] == 1) {
          reply.b(8).l(Double.doubleToLongBits(((Number) v).doubleValue()));
        } else if (kinds[i] == 4) {
          reply.b(4).i(((Number) v).intValue());
        } else {
          reply.b(8).l(((Number) v).longValue());
        }
      }
    }
    return count;
  }
}
