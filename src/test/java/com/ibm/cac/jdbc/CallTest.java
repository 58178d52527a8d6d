/*
 * Runs the ADJUST procedure through CallableStatement on one shared StandIn connection, checking
 * the values it returns in its in/out and out parameters, the parameter modes it describes, the
 * getters on an INTEGER result, and the errors for an unsupported argument class and for a failing
 * call.
 */
package com.ibm.cac.jdbc;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CallTest {
    static StandIn standIn;
    static java.sql.Connection con;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn();
        con = standIn.connect();
    }

    @AfterClass
    public static void stop() throws Exception {
        con.close();
        standIn.server.close();
    }

    /**
     * Parameter 2 is in/out and 3 is out, so both are registered, while parameter 1 is only set;
     * each test gets a fresh statement.
     */
    static CallableStatement adjust() throws SQLException {
        CallableStatement cs = con.prepareCall("CALL ADJUST(?, ?, ?)");
        cs.registerOutParameter(2, Types.INTEGER);
        cs.registerOutParameter(3, Types.VARCHAR);
        return cs;
    }

    @Test
    public void callsReturnOutAndInOutValues() throws Exception {
        CallableStatement cs = adjust();
        cs.setInt(1, 95);
        cs.setInt(2, 10);
        // Here 95 + 10 gives 105 and the note reads "over 100"; in the next call 5 + 10 gives 15
        // and the note is SQL NULL.
        cs.execute();
        assertEquals(105, cs.getInt(2));
        assertEquals("over 100", cs.getString(3));
        assertFalse(cs.wasNull());
        cs.setInt(1, 5);
        cs.setInt(2, 10);
        cs.execute();
        assertEquals(15, cs.getInt(2));
        // SQLExecute reopens the statement on each call, so the note from the first call does not
        // carry over.
        assertNull(cs.getString(3));
        assertTrue(cs.wasNull());
        assertEquals(5, cs.getInt(1));
    }

    @Test
    public void describesTheModes() throws Exception {
        ParameterMetaData pm = adjust().getParameterMetaData();
        assertEquals(3, pm.getParameterCount());
        assertEquals(ParameterMetaData.parameterModeIn, pm.getParameterMode(1));
        assertEquals(ParameterMetaData.parameterModeInOut, pm.getParameterMode(2));
        assertEquals(ParameterMetaData.parameterModeOut, pm.getParameterMode(3));
        assertEquals(Types.VARCHAR, pm.getParameterType(3));
    }

    @Test
    public void readsValuesAndNulls() throws Exception {
        CallableStatement cs = adjust();
        cs.setInt(1, 200);
        cs.setInt(2, 7);
        cs.execute();
        assertEquals(207L, cs.getLong(2));
        assertEquals((short) 207, cs.getShort(2));
        assertEquals(207.0, cs.getDouble(2), 0);
        assertEquals(207f, cs.getFloat(2), 0);
        assertEquals(new BigDecimal(207), cs.getBigDecimal(2));
        assertEquals(Integer.valueOf(207), cs.getObject(2));
        // A nonzero INTEGER reads as true, but getBytes on it is refused with code 1245207.
        assertTrue(cs.getBoolean(2));
        try {
            cs.getBytes(2);
            fail();
        } catch (SQLException e) {
            assertEquals(1245207, e.getErrorCode());
        }
        // A null in/out argument comes back null: getInt gives 0 with wasNull set, and the note is
        // null too.
        cs.setNull(2, Types.INTEGER);
        cs.execute();
        assertEquals(0, cs.getInt(2));
        assertTrue(cs.wasNull());
        assertNull(cs.getBigDecimal(3));
    }

    @Test
    public void valueOfAnUnsupportedClassIsRefused() throws Exception {
        CallableStatement cs = adjust();
        // setObject takes the Long and execute then refuses it; the statement stays usable, and an
        // Integer for the same parameter goes through.
        cs.setObject(1, 5L);
        cs.setInt(2, 10);
        try {
            cs.execute();
            fail();
        } catch (SQLException e) {
            assertEquals(1245205, e.getErrorCode());
        }
        cs.setObject(1, 5);
        cs.execute();
        assertEquals(15, cs.getInt(2));
    }

    @Test
    public void failingProcedureGivesTheServerMessage() throws Exception {
        CallableStatement cs = adjust();
        // A negative DELTA makes the procedure fail, and its message and SQLSTATE 45000 reach the
        // SQLException.
        cs.setInt(1, -1);
        cs.setInt(2, 0);
        try {
            cs.execute();
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("DELTA must not be negative"));
            assertEquals("45000", e.getSQLState());
        }
    }
}
