/*
 * Checks cursor positioning on scrollable and forward-only results over one shared connection
 * whose 200-byte fetch buffer splits results into many fetch blocks, so moves must cross block
 * boundaries. T25 holds 1 to 25 and T2000 holds 1 to 2000, numbered with ROWNUM over
 * INFORMATION_SCHEMA.COLUMNS, which therefore needs at least 25 rows, and its cross join at least
 * 2000.
 */
package com.ibm.cac.jdbc;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScrollTest {
    static StandIn standIn;
    static java.sql.Connection con;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn();
        con = standIn.connect("FETCHBUFFERSIZE=200");
        Statement st = con.createStatement();
        st.executeUpdate("CREATE TABLE T25 (N INTEGER)");
        st.executeUpdate("INSERT INTO T25 SELECT ROWNUM() FROM INFORMATION_SCHEMA.COLUMNS LIMIT 25");
        st.executeUpdate("CREATE TABLE T2000 (N INTEGER)");
        st.executeUpdate("INSERT INTO T2000 SELECT ROWNUM() FROM INFORMATION_SCHEMA.COLUMNS A, "
                         + "INFORMATION_SCHEMA.COLUMNS B LIMIT 2000");
    }

    @AfterClass
    public static void stop() throws Exception {
        con.close();
        standIn.server.close();
    }

    static ResultSet scroll(String sql) throws SQLException {
        return con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
    }

    @Test
    public void movesBackAndForth() throws Exception {
        ResultSet rs = scroll("SELECT N FROM T25 ORDER BY N");
        assertTrue(rs.last());
        assertEquals(25, rs.getRow());
        assertTrue(rs.isLast());
        // Negative positions count from the end: -2 is row 24, and relative(-3) from there lands
        // on 21.
        assertTrue(rs.absolute(-2));
        assertEquals(24, rs.getInt(1));
        assertTrue(rs.relative(-3));
        assertEquals(21, rs.getInt(1));
        assertTrue(rs.first());
        assertEquals(1, rs.getInt(1));
        assertTrue(rs.isFirst());
        assertFalse(rs.previous());
        assertTrue(rs.isBeforeFirst());
        rs.afterLast();
        assertTrue(rs.previous());
        assertEquals(25, rs.getInt(1));
        // Moving past either end returns false and leaves the cursor before the first or after the
        // last row.
        assertFalse(rs.absolute(30));
        assertTrue(rs.isAfterLast());
    }

    @Test
    public void positionRulesAtBothEnds() throws Exception {
        ResultSet rs = scroll("SELECT N FROM T25 ORDER BY N");
        assertEquals(0, rs.getRow());
        // absolute(0) returns false and, even from row 5, puts the cursor before the first row;
        // relative(0) stays put and returns true.
        assertFalse(rs.absolute(0));
        assertTrue(rs.absolute(5));
        assertFalse(rs.absolute(0));
        assertTrue(rs.isBeforeFirst());
        assertTrue(rs.absolute(5));
        assertTrue(rs.relative(0));
        assertEquals(5, rs.getInt(1));
        assertTrue(rs.relative(20));
        assertEquals(25, rs.getInt(1));
        assertFalse(rs.relative(1));
        assertTrue(rs.isAfterLast());
        // absolute(-25) is row 1 and -26 falls off the front; relative(3) from there reaches row
        // 3, so relative(-4) ends before the first row again.
        assertTrue(rs.absolute(-25));
        assertEquals(1, rs.getInt(1));
        assertFalse(rs.absolute(-26));
        assertTrue(rs.isBeforeFirst());
        assertTrue(rs.relative(3));
        assertFalse(rs.relative(-4));
        assertTrue(rs.isBeforeFirst());
        assertFalse(scroll("SELECT N FROM T25 WHERE N > 99").first());
    }

    @Test
    public void reverseDirectionWalksFromTheLastRow() throws Exception {
        ResultSet rs = scroll("SELECT N FROM T25 ORDER BY N");
        // In reverse direction next starts at value 25 while getRow counts from 1, so value i is
        // row 26 - i; previous after the end returns value 1, which isLast reports as last.
        rs.setFetchDirection(ResultSet.FETCH_REVERSE);
        for (int i = 25; i >= 1; i--) {
            assertTrue(rs.next());
            assertEquals(i, rs.getInt(1));
            assertEquals(26 - i, rs.getRow());
        }
        assertFalse(rs.next());
        assertTrue(rs.isAfterLast());
        assertTrue(rs.previous());
        assertEquals(1, rs.getInt(1));
        assertTrue(rs.isLast());
    }

    @Test
    public void forwardOnlyCountsRowsAndRefusesMovesBack() throws Exception {
        ResultSet rs = con.createStatement().executeQuery("SELECT N FROM T25 ORDER BY N");
        for (int i = 1; i <= 3; i++) {
            assertTrue(rs.next());
            assertEquals(i, rs.getRow());
        }
        // Forward-only results refuse previous and absolute with the same error code.
        try {
            rs.previous();
            fail();
        } catch (SQLException e) {
            assertEquals(1245206, e.getErrorCode());
        }
        try {
            rs.absolute(1);
            fail();
        } catch (SQLException e) {
            assertEquals(1245206, e.getErrorCode());
        }
    }

    @Test
    public void closeWhileRowsStillArrive() throws Exception {
        // Closes a cursor after one row while most of its 2000 rows are still unfetched; a query
        // on the same connection right after must still work each of three times, and a final
        // scroll must reach row 2000.
        for (int i = 0; i < 3; i++) {
            ResultSet rs = scroll("SELECT N FROM T2000 ORDER BY N");
            assertTrue(rs.next());
            rs.close();
            rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM T25");
            assertTrue(rs.next());
            assertEquals(25, rs.getInt(1));
        }
        ResultSet rs = scroll("SELECT N FROM T2000 ORDER BY N");
        assertTrue(rs.last());
        assertEquals(2000, rs.getInt(1));
    }
}
