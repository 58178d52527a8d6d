/*
 * Checks what DatabaseMetaData reports on a StandIn connection: the tables, columns, indexes,
 * procedures, types, schemas and table types it lists as result sets, read by JDBC column name or
 * position, and the driver name, product name and cursor types. All tests share one connection and
 * one metadata object.
 */
package com.ibm.cac.jdbc;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MetaDataTest {
    static StandIn standIn;
    static java.sql.Connection con;
    static java.sql.DatabaseMetaData md;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn();
        con = standIn.connect();
        md = con.getMetaData();
    }

    @AfterClass
    public static void stop() throws Exception {
        con.close();
        standIn.server.close();
    }

    /**
     * Reads every remaining row and joins the given column's values, each followed by a space, so
     * two rows give "A B "; SQL NULL shows as "null".
     */
    static String column(ResultSet rs, int column) throws SQLException {
        StringBuilder s = new StringBuilder();
        while (rs.next())
            s.append(rs.getString(column)).append(' ');
        return s.toString();
    }

    @Test
    public void listsTheTables() throws Exception {
        ResultSet rs = md.getTables(null, "PUBLIC", "%", null);
        assertTrue(rs.next());
        assertEquals("DEMO", rs.getString("TABLE_NAME"));
        assertEquals("TABLE", rs.getString("TABLE_TYPE"));
        assertTrue(rs.next());
        assertEquals("JTEXT", rs.getString(3));
        assertFalse(rs.next());
        // Closing a metadata result set also closes the statement behind it.
        java.sql.Statement st = rs.getStatement();
        rs.close();
        assertTrue(st.isClosed());
        // A pattern with no match gives no rows; a null schema does not narrow the search, and
        // "%E%" matches both tables.
        assertFalse(md.getTables(null, "PUBLIC", "NO%", new String[] { "TABLE" }).next());
        assertEquals("DEMO JTEXT ", column(md.getTables(null, null, "%E%", new String[] { "TABLE" }), 3));
    }

    @Test
    public void describesTheColumns() throws Exception {
        ResultSet rs = md.getColumns(null, "PUBLIC", "DEMO", "%");
        // Column 5 is DATA_TYPE, itself described as INTEGER, so getInt and getObject read the
        // same Integer.
        assertEquals(Types.INTEGER, rs.getMetaData().getColumnType(5));
        int[] types = { Types.INTEGER, Types.VARCHAR, Types.CHAR, Types.SMALLINT, Types.DECIMAL, Types.DOUBLE,
                        Types.VARBINARY };
        String[] names = { "ID", "NAME", "CODE", "QTY", "PRICE", "RATE", "DATA" };
        for (int i = 0; i < 7; i++) {
            assertTrue(rs.next());
            assertEquals(names[i], rs.getString("COLUMN_NAME"));
            assertEquals(types[i], rs.getInt("DATA_TYPE"));
            assertEquals(Integer.valueOf(types[i]), rs.getObject(5));
            assertEquals(i + 1, rs.getInt("ORDINAL_POSITION"));
            // ID and NAME are NOT NULL, with NULLABLE columnNoNulls (0) and IS_NULLABLE "NO"; the
            // other five give 1 and "YES".
            assertEquals(i < 2 ? 0 : 1, rs.getInt("NULLABLE"));
            assertEquals(i < 2 ? "NO" : "YES", rs.getString("IS_NULLABLE"));
        }
        assertFalse(rs.next());
        rs = md.getColumns(null, "PUBLIC", "DEMO", "PRICE");
        assertTrue(rs.next());
        assertEquals("DECIMAL", rs.getString("TYPE_NAME"));
        // For DECIMAL, COLUMN_SIZE is the precision and DECIMAL_DIGITS the scale: 9 and 2 here.
        assertEquals(9, rs.getInt("COLUMN_SIZE"));
        assertEquals(2, rs.getInt("DECIMAL_DIGITS"));
    }

    @Test
    public void listsIndexesProceduresTypesAndSchemas() throws Exception {
        ResultSet rs = md.getIndexInfo(null, "PUBLIC", "DEMO", false, false);
        assertTrue(rs.next());
        // With unique false, the non-unique DEMO_NAME index on NAME comes first, then ID; with
        // unique true, only ID is left in column 9, COLUMN_NAME.
        assertEquals("DEMO_NAME NAME", rs.getString("INDEX_NAME") + " " + rs.getString("COLUMN_NAME"));
        assertTrue(rs.getBoolean("NON_UNIQUE"));
        assertTrue(rs.next());
        assertEquals("ID", rs.getString("COLUMN_NAME"));
        assertFalse(rs.getBoolean("NON_UNIQUE"));
        assertEquals("ID ", column(md.getIndexInfo(null, "PUBLIC", "DEMO", true, false), 9));
        assertEquals("ADJUST ", column(md.getProcedures(null, "PUBLIC", "%"), 3));
        rs = md.getProcedureColumns(null, "PUBLIC", "ADJUST", "%");
        assertTrue(rs.next());
        assertEquals("DELTA", rs.getString("COLUMN_NAME"));
        assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
        // The second row is skipped; column 4 is COLUMN_NAME and 6 is DATA_TYPE, giving the
        // VARCHAR parameter NOTE.
        assertTrue(rs.next() && rs.next());
        assertEquals("NOTE", rs.getString(4));
        assertEquals(Types.VARCHAR, rs.getInt(6));
        rs = md.getTypeInfo();
        assertTrue(rs.next());
        // The first type listed is VARBINARY, and its local name differs from its type name.
        assertEquals("VARBINARY VARBIN", rs.getString(1) + " " + rs.getString("LOCAL_TYPE_NAME"));
        assertEquals(Types.VARBINARY, rs.getInt("DATA_TYPE"));
        assertEquals("PUBLIC SYSIBM ", column(md.getSchemas(), 1));
        assertEquals("TABLE ", column(md.getTableTypes(), 1));
    }

    @Test
    public void describesDriverAndConnection() throws Exception {
        assertEquals(Driver.CROSSACCESS_DRIVER_NAME, md.getDriverName());
        assertEquals("3.0", md.getDriverVersion());
        assertEquals(Driver.CROSSACCESS_PRODUCT, md.getDatabaseProductName());
        assertEquals(standIn.url, md.getURL());
        assertSame(con, md.getConnection());
        // Scroll-insensitive cursors are supported, the kind whose rows SQLStmt caches as they
        // arrive; scroll-sensitive ones are not.
        assertTrue(md.supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE));
        assertFalse(md.supportsResultSetType(ResultSet.TYPE_SCROLL_SENSITIVE));
    }
}
