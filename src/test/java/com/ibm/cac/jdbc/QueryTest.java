/*
 * Exercises queries, updates, errors, URL parsing, property description and saved property files
 * against one StandIn server shared by the whole class, started before the first test and closed
 * after the last. Because the data is shared, queryReadsEveryColumnType relies on DEMO holding
 * exactly its three rows, and the test that inserts row 10 deletes it again. connectError reduces
 * a connection attempt to an error code, 0 meaning success.
 */
package com.ibm.cac.jdbc;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryTest {
    static StandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn();
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.server.close();
    }

    @Test
    public void queryReadsEveryColumnTypeAndNull() throws Exception {
        try (java.sql.Connection con = standIn.connect()) {
            // Row 1 has every column filled, row 2 negative and large numbers, and row 3 only ID
            // and NAME.
            ResultSet rs = con.createStatement().executeQuery("SELECT * FROM DEMO ORDER BY ID");
            assertEquals("DATA", rs.getMetaData().getColumnName(7));
            assertTrue(rs.next());
            assertEquals(1, rs.getInt("ID"));
            assertEquals("Alpha", rs.getString(2));
            // The CHAR column keeps its trailing blanks, getObject on column 4 gives an Integer,
            // and the binary column reads as raw bytes or, through getString, as upper-case hex,
            // two digits per byte: {1, 2, -1} gives "0102FF".
            assertEquals("A1  ", rs.getString(3));
            assertEquals(Integer.valueOf(10), rs.getObject(4));
            assertEquals(new BigDecimal("1234.50"), rs.getBigDecimal(5));
            assertEquals(0.25, rs.getDouble(6), 0);
            assertArrayEquals(new byte[] { 1, 2, -1 }, rs.getBytes(7));
            assertEquals("0102FF", rs.getString(7));
            assertTrue(rs.next());
            assertEquals(-3, rs.getShort(4));
            assertEquals("-0.75", rs.getString(5));
            assertEquals(1.5E10, rs.getDouble(6), 0);
            assertTrue(rs.next());
            assertEquals("Gamma", rs.getString(2));
            // Each of columns 3 to 7 in row 3 must give null from getObject and set wasNull.
            for (int i = 3; i <= 7; i++) {
                assertNull(rs.getObject(i));
                assertTrue(rs.wasNull());
            }
            assertFalse(rs.next());
        }
    }

    @Test
    public void insertIsCommittedAndMaxRowsLimits() throws Exception {
        // The second connection is a separate server session, and DataServer runs sessions with
        // auto-commit off, so it sees the inserted row only if the insert was committed.
        try (java.sql.Connection con = standIn.connect(); java.sql.Connection other = standIn.connect()) {
            Statement st = con.createStatement();
            assertEquals(1, st.executeUpdate("INSERT INTO DEMO (ID, NAME) VALUES (10, 'Ten')"));
            ResultSet rs = other.createStatement().executeQuery("SELECT NAME FROM DEMO WHERE ID = 10");
            assertTrue(rs.next());
            assertEquals("Ten", rs.getString(1));
            // Only two rows may come back though DEMO has more; DataServer receives the limit in
            // the open request and passes it to setMaxRows.
            st.setMaxRows(2);
            rs = st.executeQuery("SELECT ID FROM DEMO");
            assertTrue(rs.next() && rs.next());
            assertFalse(rs.next());
            // DELETE produces no result set, so execute returns false and the count comes from
            // getUpdateCount; it also takes row 10 out of the shared table.
            assertFalse(st.execute("DELETE FROM DEMO WHERE ID = 10"));
            assertEquals(1, st.getUpdateCount());
        }
    }

    @Test
    public void resultLargerThanOneFetchBlock() throws Exception {
        // A 300-byte fetch buffer holds only a few of these rows, so the 40 rows need several
        // fetch replies, and none may be lost or repeated where one block ends and the next
        // begins.
        try (java.sql.Connection con = standIn.connect("FETCHBUFFERSIZE=300")) {
            Statement st = con.createStatement();
            st.executeUpdate("CREATE TABLE MANY (N INTEGER, LABEL VARCHAR(20))");
            for (int i = 0; i < 40; i++)
                st.executeUpdate("INSERT INTO MANY VALUES (" + i + ", 'row " + i + "')");
            ResultSet rs = st.executeQuery("SELECT N, LABEL FROM MANY ORDER BY N");
            for (int i = 0; i < 40; i++) {
                assertTrue(rs.next());
                assertEquals(i, rs.getInt(1));
                assertEquals("row " + i, rs.getString(2));
            }
            assertFalse(rs.next());
        }
    }

    @Test
    public void errorsReachTheCaller() throws Exception {
        try (java.sql.Connection con = standIn.connect()) {
            con.createStatement().executeQuery("SELECT * FROM NOSUCH");
            fail();
        } catch (SQLException e) {
            // The database's error text and SQLState reach the SQLException unchanged.
            assertTrue(e.getMessage(), e.getMessage().contains("object not found: NOSUCH"));
            assertEquals("42501", e.getSQLState());
        }
        // Takes a free port and closes it before connecting, so nothing listens there and the
        // refused connection must be reported as SQLState 08001.
        try (ServerSocket free = new ServerSocket(0)) {
            String closed = "jdbc:cac:DEMO:tcp/localhost/" + free.getLocalPort();
            free.close();
            DriverManager.getConnection(closed);
            fail();
        } catch (SQLException e) {
            assertEquals("08001", e.getSQLState());
        }
    }

    /**
     * The timeout turns an endless wait for a reply into a failure; after the error the same
     * Statement must still run a query.
     */
    @Test(timeout = 10000)
    public void emptyStatementGetsTheServersError() throws Exception {
        try (java.sql.Connection con = standIn.connect()) {
            Statement st = con.createStatement();
            try {
                st.executeQuery("");
                fail();
            } catch (SQLException e) {
                // Only the sign is checked: DataServer replaces a non-negative database error code
                // with -1.
                assertTrue(e.getErrorCode() < 0);
            }
            ResultSet rs = st.executeQuery("SELECT NAME FROM DEMO WHERE ID = 1");
            assertTrue(rs.next());
            assertEquals("Alpha", rs.getString(1));
        }
    }

    @Test
    public void unknownColumnName() throws Exception {
        try (java.sql.Connection con = standIn.connect()) {
            ResultSet rs = con.createStatement().executeQuery("SELECT ID, NAME FROM DEMO WHERE ID = 1");
            assertTrue(rs.next());
            // By name, getString rejects an unknown column, yet getBigDecimal and getBoolean
            // return null and false for it; lookup ignores case, so "name" finds NAME.
            try {
                rs.getString("NOPE");
                fail();
            } catch (SQLException e) {
                assertTrue(e.getMessage().startsWith("No such column"));
            }
            assertNull(rs.getBigDecimal("NOPE"));
            assertFalse(rs.getBoolean("NOPE"));
            assertEquals("Alpha", rs.getString("name"));
        }
    }

    static int connectError(String url) {
        try {
            new Driver().connect(url, new Properties());
            return 0;
        } catch (SQLException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void urlParsing() throws Exception {
        // Missing protocol, host or port, a protocol other than tcp, a non-numeric port and a
        // trailing pair without '=' all give the same code; a URL with another subprotocol gives
        // null, as JDBC expects of a driver that does not handle it.
        assertEquals(1245192, connectError("jdbc:cac:DEMO"));
        assertEquals(1245192, connectError("jdbc:cac:DEMO:tcp"));
        assertEquals(1245192, connectError("jdbc:cac:DEMO:tcp/localhost"));
        assertEquals(1245192, connectError("jdbc:cac:DEMO:udp/localhost/1"));
        assertEquals(1245192, connectError("jdbc:cac:DEMO:tcp/localhost/port"));
        assertEquals(1245192, connectError(standIn.url + ":PACING=1:TRACELEVEL"));
        assertNull(new Driver().connect("jdbc:odbc:DEMO:tcp/localhost/1", new Properties()));
        // a middle pair without '=' ends the parsing: what follows is ignored
        Properties info = new Properties();
        info.setProperty("CODEPAGE", "Cp037");
        // PACING=7 applies, but PACING=8 and CODEPAGE=Cp500 after "oops" do not, so the code page
        // stays the Cp037 from info; iPacing and szCodePage are fields of the driver's Connection
        // visible to this package.
        Connection con = (Connection) new Driver().connect(standIn.url + ":PACING=7:oops:PACING=8:CODEPAGE=Cp500", info);
        assertEquals(7, con.iPacing);
        assertEquals("Cp037", con.szCodePage);
        con.close();
    }

    @Test
    public void acceptsAndDescribesUrls() throws Exception {
        Driver driver = new Driver();
        // Prefix matching ignores case and also takes "jdbc-cac:".
        assertTrue(driver.acceptsURL("JDBC:CAC:DEMO:tcp/h/1"));
        assertTrue(driver.acceptsURL("jdbc-cac:DEMO"));
        assertFalse(driver.acceptsURL("jdbc:db2:DEMO"));
        assertFalse(driver.acceptsURL("odbc:cac:DEMO"));
        // An incomplete URL gives null, and a complete one with null info an empty array.
        assertNull(driver.getPropertyInfo("jdbc:cac:DEMO", null));
        assertEquals(0, driver.getPropertyInfo("jdbc:cac:DEMO:tcp/h/1", null).length);
        Properties info = new Properties();
        info.setProperty("user", "u");
        info.setProperty("FETCHBUFFERSIZE", "10");
        ArrayList<String> names = new ArrayList<String>();
        // Only properties missing from info are listed, in a fixed order, with their defaults as
        // values and "!" marking required ones; user and FETCHBUFFERSIZE were given and are
        // absent.
        for (DriverPropertyInfo p : driver.getPropertyInfo("jdbc:cac:DEMO:tcp/h/1", info))
            names.add(p.name + "=" + p.value + (p.required ? "!" : ""));
        assertEquals("[PROTOCOLSTRING=!, password=, CODEPAGE=, RESPONSETIMEOUT=0, MESSAGECATALOGNAME=engcat, PACING=]",
                     names.toString());
        // Lists the process's open file descriptors through /proc, which works only where
        // /proc/self/fd exists; none may point to a file named c:ff.log.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds)
                assertFalse(Files.readSymbolicLink(fd).endsWith("c:ff.log"));
        }
    }

    @Test
    public void loadsSavedPropertiesOnly() throws Exception {
        // loadProperties takes the path without ".prp" and must return the serialized Properties,
        // and null both for another serialized type and for a missing file.
        Path dir = Files.createTempDirectory("prp");
        Properties saved = new Properties();
        saved.setProperty("CODEPAGE", "Cp037");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dir + "/good.prp"))) {
            out.writeObject(saved);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dir + "/other.prp"))) {
            out.writeObject(new ArrayList<String>());
        }
        assertEquals(saved, new Driver().loadProperties(dir + "/good"));
        assertNull(new Driver().loadProperties(dir + "/other"));
        assertNull(new Driver().loadProperties(dir + "/missing"));
    }
}
