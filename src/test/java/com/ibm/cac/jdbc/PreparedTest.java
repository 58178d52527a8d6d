/*
 * Exercises prepared statements and transactions on StandIn connections: reruns of one query with
 * new values, inserts of every DEMO column type and of nulls, parameter descriptions, refused
 * conversions between binary and other values, commit and rollback seen from a second connection,
 * and statement text longer than the short form allows. Each test opens its own connection with
 * try-with-resources, and the class closes StandIn's server at the end.
 */
package com.ibm.cac.jdbc;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PreparedTest {
    static StandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn();
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.server.close();
    }

    /**
     * Lists the first column of all remaining rows as ints, each followed by a space, such as "1 3
     * "; no rows give "".
     */
    static String ids(ResultSet rs) throws SQLException {
        StringBuilder s = new StringBuilder();
        while (rs.next())
            s.append(rs.getInt(1)).append(' ');
        return s.toString();
    }

    @Test
    public void preparedQueryRunsWithEachSetOfValues() throws Exception {
        try (java.sql.Connection con = standIn.connect()) {
            PreparedStatement ps = con.prepareStatement("SELECT ID FROM DEMO WHERE ID >= ? AND ID < 10 AND NAME <> ? ORDER BY ID");
            ps.setInt(1, 1);
            ps.setString(2, "Beta");
            // The same prepared query runs again with new values: IDs from 1 below 10 whose NAME
            // is not Beta give 1 and 3, then IDs from 2 not named Gamma give only 2.
            assertEquals("1 3 ", ids(ps.executeQuery()));
            ps.setInt(1, 2);
            ps.setString(2, "Gamma");
            assertEquals("2 ", ids(ps.executeQuery()));
        }
    }

    @Test
    public void insertsEveryTypeAndNull() throws Exception {
        try (java.sql.Connection con = standIn.connect()) {
            PreparedStatement ps = con.prepareStatement("INSERT INTO DEMO VALUES (?, ?, ?, ?, ?, ?, ?)");
            for (int k = 0; k < 2; k++) {
                ps.setLong(1, 20 + k);
                ps.setString(2, "Name " + k);
                ((com.ibm.cac.jdbc.PreparedStatement) ps).setLongString(3, "C" + k);
                ps.setShort(4, (short) -7);
                ps.setBigDecimal(5, new BigDecimal("-12.3" + k));
                ps.setFloat(6, 2.5f + k);
                ps.setBytes(7, new byte[] { 0, (byte) k, (byte) 0xFF });
                // For the second row this null replaces the value just set, so CODE reads back as
                // null.
                if (k == 1)
                    ps.setNull(3, Types.CHAR);
                assertEquals(1, ps.executeUpdate());
            }
            // CODE is not set again after clearParameters, and the third row's CODE also reads
            // back null.
            ps.clearParameters();
            ps.setObject(1, Integer.valueOf(22));
            ps.setObject(2, "Object");
            ps.setObject(4, Short.valueOf((short) 5));
            ps.setObject(5, new BigDecimal("0.05"));
            ps.setObject(6, Double.valueOf(-1.25));
            // Hex text for the VARBINARY column is stored as its bytes and read back as "0A0B".
            ps.setString(7, "0A0B");
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = con.createStatement().executeQuery("SELECT * FROM DEMO WHERE ID >= 20 ORDER BY ID");
            assertTrue(rs.next());
            // getString pads CHAR to its length ("C0  "), shows the DECIMAL at scale 2 (-12.30),
            // the float 2.5 as a DOUBLE, and VARBINARY bytes 0, 0, 255 as hex.
            assertEquals("Name 0|C0  |-7|-12.30|2.5|0000FF", row(rs));
            assertTrue(rs.next());
            assertEquals("Name 1|null|-7|-12.31|3.5|0001FF", row(rs));
            assertTrue(rs.next());
            assertEquals("Object|null|5|0.05|-1.25|0A0B", row(rs));
        }
    }

    static String row(ResultSet rs) throws SQLException {
        StringBuilder s = new StringBuilder(rs.getString(2));
        for (int i = 3; i <= 7; i++)
            s.append('|').append(rs.getString(i));
        return s.toString();
    }

    @Test
    public void describesParameters() throws Exception {
        try (java.sql.Connection con = standIn.connect()) {
            ParameterMetaData pm = con.prepareStatement("INSERT INTO DEMO VALUES (?, ?, ?, ?, ?, ?, ?)")
                .getParameterMetaData();
            assertEquals(7, pm.getParameterCount());
            assertEquals(Types.DECIMAL, pm.getParameterType(5));
            // SQLStmt takes a DECIMAL's precision from the high byte of its length and the scale
            // from the low byte, so 9 * 256 + 2 = 2306 gives 9 and 2.
            assertEquals(9, pm.getPrecision(5));
            assertEquals(2, pm.getScale(5));
            assertEquals("java.math.BigDecimal", pm.getParameterClassName(5));
            assertEquals(ParameterMetaData.parameterModeIn, pm.getParameterMode(5));
            assertEquals(ParameterMetaData.parameterNullable, pm.isNullable(5));
            assertEquals("VARCHAR", pm.getParameterTypeName(2));
            assertEquals(30, pm.getPrecision(2));
            assertEquals("byte[]", pm.getParameterClassName(7));
            assertEquals(Types.DOUBLE, pm.getParameterType(6));
            assertTrue(pm.isSigned(4));
        }
    }

    @Test
    public void binaryValuesOnlyMeetBinaryParameters() throws Exception {
        try (java.sql.Connection con = standIn.connect()) {
            PreparedStatement ps = con.prepareStatement("SELECT ID FROM DEMO WHERE ID = ? OR DATA = ?");
            // Bytes for the INTEGER parameter are refused when the query runs, with code 1245207
            // and a message naming both types.
            ps.setBytes(1, new byte[] { 1 });
            try {
                ps.executeQuery();
                fail();
            } catch (SQLException e) {
                assertEquals(1245207, e.getErrorCode());
                assertEquals("Invalid conversion from VARBINARY to INTEGER", e.getMessage());
            }
            ps.setInt(1, 0);
            ps.setInt(2, 1);
            try {
                ps.executeQuery();
                fail();
            } catch (SQLException e) {
                assertEquals(1245207, e.getErrorCode());
            }
            // DATA accepts hex text: "0102FF" matches the row with ID 1, while "XY" is not hex and
            // fails with SQLSTATE 22018.
            ps.setString(2, "0102FF");
            assertEquals("1 ", ids(ps.executeQuery()));
            ps.setString(2, "XY");
            try {
                ps.executeQuery();
                fail();
            } catch (SQLException e) {
                assertEquals("22018", e.getSQLState());
            }
        }
    }

    @Test
    public void valueOfAnUnsupportedClassIsRefused() throws Exception {
        try (java.sql.Connection con = standIn.connect()) {
            PreparedStatement ps = con.prepareStatement("SELECT ID FROM DEMO WHERE ID = ?");
            // setObject takes the Long, but the query refuses it with code 1245205; an Integer is
            // accepted.
            ps.setObject(1, 2L);
            try {
                ps.executeQuery();
                fail();
            } catch (SQLException e) {
                assertEquals(1245205, e.getErrorCode());
            }
            ps.setObject(1, 2);
            assertEquals("2 ", ids(ps.executeQuery()));
        }
    }

    @Test
    public void commitAndRollback() throws Exception {
        try (java.sql.Connection con = standIn.connect(); java.sql.Connection other = standIn.connect()) {
            // With auto-commit off, rollback drops row 30, and the other connection cannot see row
            // 31 until commit.
            con.setAutoCommit(false);
            con.createStatement().executeUpdate("INSERT INTO DEMO (ID, NAME) VALUES (30, 'Rolled back')");
            con.rollback();
            con.createStatement().executeUpdate("INSERT INTO DEMO (ID, NAME) VALUES (31, 'Committed')");
            assertEquals("", ids(other.createStatement().executeQuery("SELECT ID FROM DEMO WHERE ID >= 30")));
            con.commit();
            assertEquals("31 ", ids(other.createStatement().executeQuery("SELECT ID FROM DEMO WHERE ID >= 30")));
        }
    }

    @Test
    public void statementTextOverTheShortForm() throws Exception {
        StringBuilder text = new StringBuilder();
        // 41000 letters, at least one byte each, take the text past MAX_SHORT_STMT (32767 bytes),
        // so it has to go in the long form.
        for (int i = 0; i < 41000; i++)
            text.append((char) ('a' + i % 26));
        try (java.sql.Connection con = standIn.connect()) {
            con.createStatement().executeUpdate("CREATE TABLE BIG (T VARCHAR(50000))");
            // The same text goes once as direct text and once prepared, so both requests carry the
            // long form; two rows of 41000 characters come back.
            assertEquals(1, con.createStatement().executeUpdate("INSERT INTO BIG VALUES ('" + text + "')"));
            assertEquals(1, con.prepareStatement("INSERT INTO BIG VALUES ('" + text + "')").executeUpdate());
            ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*), MIN(LENGTH(T)) FROM BIG");
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertEquals(41000, rs.getInt(2));
        }
    }
}
