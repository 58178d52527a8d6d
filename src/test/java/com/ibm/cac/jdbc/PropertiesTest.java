/*
 * Checks that connection properties reach the wire and change the driver's behaviour: credentials,
 * response timeout, code pages, fetch buffer size, pacing, trace level and message catalog. Most
 * tests start their own StandIn server with the settings they need and close it at the end. They
 * connect either through DriverManager with Properties built by info, or through StandIn.connect,
 * which appends KEY=VALUE pairs to the URL. printed captures what the driver and the in-process
 * server write to System.out, and indexOf searches raw bytes taken from a socket.
 */
package com.ibm.cac.jdbc;

import static org.junit.Assert.*;

import com.ibm.cac.cacapi.CXCodePage;
import com.ibm.cac.cacapi.CXException;
import com.ibm.cac.cacapi.SQLCSHdr;
import com.ibm.cac.cacapi.SQLDA;
import com.ibm.cac.cacapi.SQLVAR;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class PropertiesTest {

    /**
     * Reads pairs as name, value, name, value, so info("a", "b") sets a to b; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    static Properties info(String... pairs) {
        Properties p = new Properties();
        for (int i = 0; i < pairs.length; i += 2)
            p.setProperty(pairs[i], pairs[i + 1]);
        return p;
    }

    @Test
    public void userAndPasswordAreChecked() throws Exception {
        StandIn standIn = new StandIn("user=ALICE", "password=secret");
        try (java.sql.Connection con = DriverManager.getConnection(standIn.url, info("user", "ALICE", "password", "secret"))) {
            assertTrue(con.createStatement().executeQuery("SELECT ID FROM DEMO").next());
        }
        try {
            // A wrong password must fail while connecting, with an SQLState of class 08 and the
            // server's refusal text in the message.
            DriverManager.getConnection(standIn.url, info("user", "ALICE", "password", "guess"));
            fail();
        } catch (SQLException e) {
            assertTrue(e.getSQLState().startsWith("08"));
            assertTrue(e.getMessage(), e.getMessage().contains("password is not valid"));
        }
        standIn.server.close();
    }

    /**
     * The bound i + part.length <= data.length keeps every copied range inside data; an empty part
     * matches at 0.
     */
    static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++)
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part))
                return i;
        return -1;
    }

    @Test
    public void bindHidesThePasswordAndRepliesAreAwaitedOnlySoLong() throws Exception {
        // readFully blocks until all 1056 bytes arrive, so the assertions below assume the
        // driver's first send is at least that long.
        byte[] bind = new byte[1056];
        try (ServerSocket silent = new ServerSocket(0)) {
            // Accepts one connection, captures its bytes and never answers, keeping the socket
            // open for 5 s so that only the driver's response timeout can end the wait.
            Thread reader = new Thread(() -> {
                try (Socket s = silent.accept()) {
                    new DataInputStream(s.getInputStream()).readFully(bind);
                    Thread.sleep(5000);
                } catch (Exception e) {
                    // the test is over
                }
            });
            reader.start();
            long start = System.currentTimeMillis();
            try {
                DriverManager.getConnection("jdbc:cac:DEMO:tcp/localhost/" + silent.getLocalPort() + ":RESPONSETIMEOUT=1",
                                            info("user", "ALICE", "password", "secret"));
                fail();
            } catch (SQLException e) {
                long waited = System.currentTimeMillis() - start;
                // RESPONSETIMEOUT=1 should give up after about one second; 900 to 4000 ms allows
                // for scheduling while staying below the reader's 5 s sleep.
                assertTrue(waited + " ms", waited >= 900 && waited < 4000);
                assertEquals("08001", e.getSQLState());
            }
            // The user ID must appear in Cp500 bytes past the start, but the password must not
            // appear as plain text in Cp500 or ASCII.
            assertTrue(indexOf(bind, "ALICE".getBytes("Cp500")) > 0);
            assertEquals(-1, indexOf(bind, "secret".getBytes("Cp500")));
            assertEquals(-1, indexOf(bind, "secret".getBytes("US-ASCII")));
        }
    }

    /**
     * Inserts text once as a literal in the statement (ID 7) and once as a bound parameter (ID 8),
     * then returns the column's type name and each value read back followed by '|', for example
     * "VARCHAR:abc|abc|". Each call starts a fresh server with its own data, so IDs 7 and 8 never
     * collide, and the finally closes it when a step fails.
     */
    static String roundTrip(String serverCodePage, String clientCodePage, String table, String column, String text) throws Exception {
        StandIn standIn = new StandIn("codepage=" + serverCodePage);
        try (java.sql.Connection con = standIn.connect("CODEPAGE=" + clientCodePage)) {
            con.createStatement().executeUpdate("INSERT INTO " + table + " (ID, " + column + ") VALUES (7, '" + text + "')");
            PreparedStatement ps = con.prepareStatement("INSERT INTO " + table + " (ID, " + column + ") VALUES (8, ?)");
            ps.setString(1, text);
            ps.executeUpdate();
            ResultSet rs = con.createStatement().executeQuery("SELECT ID, " + column + " FROM " + table + " WHERE ID > 6 ORDER BY ID");
            StringBuilder s = new StringBuilder(rs.getMetaData().getColumnTypeName(2) + ":");
            while (rs.next())
                s.append(rs.getString(2)).append('|');
            return s.toString();
        } finally {
            standIn.server.close();
        }
    }

    @Test
    public void textTravelsInTheCodePage() throws Exception {
        assertEquals("VARCHAR:Ça déjà vu, Müller|Ça déjà vu, Müller|",
                     roundTrip("Cp037", "Cp037", "DEMO", "NAME", "Ça déjà vu, Müller"));
        // With a Cp930 server and a Cp1390 client the column must come back as VARGRAPHIC and both
        // paths must keep the Japanese text.
        assertEquals("VARGRAPHIC:日本語のテキスト|日本語のテキスト|", roundTrip("Cp930", "Cp1390", "JTEXT", "TXT", "日本語のテキスト"));
        assertEquals("VARCHAR:[braces] {and} ¬|[braces] {and} ¬|", roundTrip("Cp1047", "USS", "DEMO", "NAME", "[braces] {and} ¬"));
    }

    @Test
    public void codePageRules() throws Exception {
        // Each conversion is preceded by setCodePage on a throwaway SQLCSHdr, as DataServer's
        // constructor does before converting anything.
        new SQLCSHdr().setCodePage("Cp1026");
        assertArrayEquals(new byte[] { 0x7F, (byte) 0xC1, 0x7F }, CXCodePage.getModBytes("\"A\"", "Cp1026"));
        new SQLCSHdr().setCodePage("Cp930");
        byte[] graphic = CXCodePage.getGraphicBytes("日本", "Cp930");
        assertEquals(4, graphic.length);
        assertEquals("日本", CXCodePage.getGraphicString(graphic, 0, 4, "Cp930"));
        // Message type 5 is the one DataServer.handle routes to exec; the described parameter is
        // type 464 with length 5, while the argument is given as VARCHAR, so the sent bytes must
        // follow the description.
        SQLCSHdr exec = new SQLCSHdr((byte) 5, (byte) 0, null, "S1", null, "Cp930");
        SQLDA described = new SQLDA(0, 1, 1);
        described.getSQLVAR(0).setsqltype((short) 464);
        described.getSQLVAR(0).setsqllen((short) 5);
        exec.setPMetaData(described);
        exec.prepareArgs(new Vector<SQLVAR>(List.of(new SQLVAR(Types.VARCHAR, "日本"))));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        exec.sendSQLCSData(new DataOutputStream(sent));
        // Four bytes of "日本" filled with 0x40 up to 10 bytes: the described length 5 times 2 bytes
        // per character.
        byte[] padded = Arrays.copyOf(graphic, 10);
        Arrays.fill(padded, 4, 10, (byte) 0x40);
        assertTrue(indexOf(sent.toByteArray(), padded) > 0);
        try {
            CXCodePage.getBytes("x", "Cp99999");
            fail();
        } catch (CXException e) {
            assertEquals(1245197, e.getErrorCode());
        }
    }

    /**
     * System.setOut is process-wide, so this also captures lines printed by the server's session
     * threads while run is active; the finally restores the stream when run throws.
     */
    static String printed(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    /**
     * Reads every NAME so fetches and getString calls happen and can be traced; SQLException is
     * wrapped because Runnable cannot throw checked exceptions.
     */
    static void query(StandIn standIn, String... properties) {
        try (java.sql.Connection con = standIn.connect(properties)) {
            ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM DEMO");
            while (rs.next())
                rs.getString(1);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void bufferSizePacingAndTraceLevelTakeEffect() throws Exception {
        StandIn standIn = new StandIn();
        String out = printed(() -> query(standIn, "FETCHBUFFERSIZE=300", "PACING=5", "TRACELEVEL=10"));
        // DataServer's session prints this line from the received bind header, so FETCHBUFFERSIZE
        // and PACING must travel in the bind.
        assertTrue(out, out.contains("fetch buffer size 300, pacing 5"));
        assertTrue(out, out.contains("com.ibm.cac.jdbc.ResultSet [4] Entered: getString(), ColumnIndex :1"));
        out = printed(() -> query(standIn, "TRACELEVEL=0"));
        assertFalse(out, out.contains("Entered"));
        try {
            standIn.connect("FETCHBUFFERSIZE=abc");
            fail();
        } catch (SQLException e) {
            assertEquals(1245207, e.getErrorCode());
        }
        standIn.server.close();
    }

    @Test
    public void messageCatalogIsTheNamedOne() throws Exception {
        StandIn standIn = new StandIn();
        // getDate on the VARCHAR column NAME is refused, and the wording comes from the catalog
        // named by MESSAGECATALOGNAME.
        try (java.sql.Connection con = DriverManager.getConnection(standIn.url, info("MESSAGECATALOGNAME", "testcat"))) {
            ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM DEMO");
            rs.next();
            rs.getDate(1);
            fail();
        } catch (SQLException e) {
            assertEquals("This driver cannot do that", e.getMessage());
        }
        // A catalog name that cannot be found still yields a message, the other wording asserted
        // here.
        try (java.sql.Connection con = DriverManager.getConnection(standIn.url, info("MESSAGECATALOGNAME", "nosuch"))) {
            ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM DEMO");
            rs.next();
            rs.getDate(1);
            fail();
        } catch (SQLException e) {
            assertEquals("Driver not capable", e.getMessage());
        }
        standIn.server.close();
    }
}
