/*
 * Checks updatable result sets: changing, nulling, inserting and deleting rows through the cursor,
 * and the cases where updates must be refused or dropped. Each test gets its own StandIn server
 * and connection, so every test starts from the three demo rows. table renders DEMO as a second
 * connection sees it: one line per row, the seven columns joined by '|', with null printed as
 * "null".
 */
package com.ibm.cac.jdbc;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateTest {
    StandIn standIn;
    java.sql.Connection con;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        con = standIn.connect();
    }

    @After
    public void stop() throws Exception {
        con.close();
        standIn.server.close();
    }

    ResultSet updatable(int type, String sql) throws SQLException {
        return con.createStatement(type, ResultSet.CONCUR_UPDATABLE).executeQuery(sql);
    }

    String table() throws SQLException {
        // A separate connection shows what reached the server rather than what the updating cursor
        // holds.
        try (java.sql.Connection other = standIn.connect()) {
            ResultSet rs = other.createStatement().executeQuery("SELECT * FROM DEMO ORDER BY ID");
            StringBuilder s = new StringBuilder();
            while (rs.next())
                for (int i = 1; i <= 7; i++)
                    s.append(rs.getString(i)).append(i < 7 ? "|" : "\n");
            return s.toString();
        }
    }

    @Test
    public void updatesTheCurrentRowOnly() throws Exception {
        ResultSet rs = updatable(ResultSet.TYPE_FORWARD_ONLY, "SELECT * FROM DEMO ORDER BY ID");
        assertTrue(rs.next());
        // The apostrophe in O'Brien checks that quotes in values survive; only row 1 may change.
        rs.updateString("NAME", "O'Brien");
        rs.updateInt(4, 42);
        rs.updateRow();
        assertEquals("1|O'Brien|A1  |42|1234.50|0.25|0102FF\n"
                     + "2|Beta|B2  |-3|-0.75|1.5E10|00\n"
                     + "3|Gamma|null|null|null|null|null\n", table());
    }

    @Test
    public void nullsOnBothSidesAndEveryType() throws Exception {
        ResultSet rs = updatable(ResultSet.TYPE_FORWARD_ONLY, "SELECT * FROM DEMO ORDER BY ID");
        assertTrue(rs.next() && rs.next());
        // Row 2's filled CHAR column becomes null, while row 3's null columns get values, PRICE by
        // name and column 4 through updateLong; the bytes {9, 8} read back as "0908".
        rs.updateNull(3);
        rs.updateShort(4, (short) 7);
        rs.updateRow();
        assertTrue(rs.next());
        rs.updateBigDecimal("PRICE", new BigDecimal("9.99"));
        rs.updateDouble(6, 7.5);
        rs.updateBytes(7, new byte[] { 9, 8 });
        rs.updateLong(4, 5);
        rs.updateRow();
        assertEquals("1|Alpha|A1  |10|1234.50|0.25|0102FF\n"
                     + "2|Beta|null|7|-0.75|1.5E10|00\n"
                     + "3|Gamma|null|5|9.99|7.5|0908\n", table());
    }

    @Test
    public void insertsARowWithNullsInTheOtherColumns() throws Exception {
        ResultSet rs = updatable(ResultSet.TYPE_FORWARD_ONLY, "SELECT * FROM DEMO");
        // Columns not set on the insert row become null, and ID 50 sorts last.
        rs.moveToInsertRow();
        rs.updateInt(1, 50);
        rs.updateString(2, "Inserted");
        rs.insertRow();
        rs.moveToCurrentRow();
        assertTrue(table().endsWith("\n50|Inserted|null|null|null|null|null\n"));
    }

    @Test
    public void scrollableResultShowsItsChanges() throws Exception {
        ResultSet rs = updatable(ResultSet.TYPE_SCROLL_INSENSITIVE, "SELECT * FROM DEMO ORDER BY ID");
        assertTrue(rs.absolute(2));
        // After row 2 is deleted, next goes to ID 3 and previous to ID 1, skipping it both ways;
        // only two rows remain, so absolute(3) fails.
        rs.deleteRow();
        assertTrue(rs.next());
        assertEquals(3, rs.getInt(1));
        assertTrue(rs.previous());
        assertEquals(1, rs.getInt(1));
        rs.updateString(2, "Changed");
        rs.updateRow();
        assertTrue(rs.last());
        assertEquals("Gamma", rs.getString(2));
        assertTrue(rs.first());
        assertEquals("Changed", rs.getString(2));
        assertFalse(rs.absolute(3));
        assertEquals("1|Changed|A1  |10|1234.50|0.25|0102FF\n"
                     + "3|Gamma|null|null|null|null|null\n", table());
    }

    @Test
    public void cancelledAndMovedAwayUpdatesChangeNothing() throws Exception {
        String before = table();
        ResultSet rs = updatable(ResultSet.TYPE_FORWARD_ONLY, "SELECT * FROM DEMO ORDER BY ID");
        assertTrue(rs.next());
        rs.updateString(2, "Cancelled");
        // cancelRowUpdates drops the pending change, and a change left pending when the cursor
        // moves on fails at updateRow, so the table must not change.
        rs.cancelRowUpdates();
        assertTrue(rs.next());
        rs.updateString(2, "Moved");
        assertTrue(rs.next());
        try {
            rs.updateRow();
            fail();
        } catch (SQLException e) {
            assertEquals("Cursor moved away from updated row", e.getMessage());
        }
        assertEquals(before, table());
    }

    @Test
    public void readOnlyAndJoinedResultsRefuseUpdates() throws Exception {
        ResultSet rs = con.createStatement().executeQuery("SELECT * FROM DEMO");
        assertTrue(rs.next());
        try {
            rs.updateString(2, "x");
            fail();
        } catch (SQLException e) {
            assertEquals(1245206, e.getErrorCode());
        }
        for (String join : new String[] { "DEMO D JOIN DEMO E ON D.ID = E.ID", "DEMO D, DEMO E WHERE D.ID = E.ID" }) {
            // A read-only result refuses updateString itself, whereas the join results, in both
            // syntaxes, accept it and refuse only at updateRow.
            rs = updatable(ResultSet.TYPE_FORWARD_ONLY, "SELECT D.ID, E.NAME FROM " + join);
            assertTrue(rs.next());
            rs.updateString(2, "x");
            try {
                rs.updateRow();
                fail();
            } catch (SQLException e) {
                assertEquals("Is not updatable", e.getMessage());
            }
        }
    }
}
