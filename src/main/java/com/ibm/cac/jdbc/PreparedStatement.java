/*
 * Binds parameter values for a statement that is prepared once in the constructor and then run
 * through the base class's open and execute paths. Each bound value becomes an SQLVAR in args,
 * which holds the JDBC type code together with the value. The constructor hands args to
 * sqlStmt.setArgs. clearParameters empties and refills that list in place rather than replacing
 * it, so the args field stays the object that was handed over. The setters that are supported all
 * go through setArg, and every other setter throws the connection's not-supported exception.
 */
package com.ibm.cac.jdbc;

import com.ibm.cac.cacapi.SQLVAR;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Vector;

/**
 * A statement prepared once and run with its arguments again and again. Each argument is an SQLVAR
 * holding the JDBC type and the value in the form that SQLCSHdr.prepareArgs sends.
 */
public class PreparedStatement extends Statement implements java.sql.PreparedStatement {
    /**
     * Entry 0 holds parameter 1. A parameter that has not been set has type Types.NULL and a null
     * value.
     */
    Vector args = new Vector();

    PreparedStatement(Connection connection, String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException {
        super(connection, resultSetType, resultSetConcurrency);
        // The order matters. PREPARE comes first, args is attached next, and clearParameters runs
        // last. It then sizes the list from the parameter count that sqlStmt reports for the
        // prepared sql.
        prepare(sql);
        sqlStmt.setArgs(args);
        clearParameters();
    }

    /**
     * Pads the list with NULL entries until it has parameterIndex entries, then replaces entry
     * parameterIndex - 1. For example, with 2 entries, setArg(4, ...) adds NULLs at indexes 2 and
     * 3 and then sets index 3. An index below 1 is not checked, so Vector.set throws
     * ArrayIndexOutOfBoundsException.
     */
    void setArg(int parameterIndex, int type, Object value) {
        while (args.size() < parameterIndex)
            args.add(new SQLVAR(Types.NULL, null));
        args.set(parameterIndex - 1, new SQLVAR(type, value));
    }

    /**
     * Every parameter starts as NULL.
     */
    public void clearParameters() throws SQLException {
        args.clear();
        // Every entry is the same, so counting down only sets how many entries are added. A count
        // of 0 leaves the list empty, and later setters grow it through setArg.
        for (int i = sqlStmt.getParameterCount(); i > 0; i--)
            args.add(new SQLVAR(Types.NULL, null));
    }

    /**
     * Opens the cursor of the sql prepared in the constructor without preparing it again. Any
     * result set still open is closed first.
     */
    public java.sql.ResultSet executeQuery() throws SQLException {
        return open();
    }

    /**
     * Returns the count that execute1 read from the SQLCA when the statement has no result
     * columns.
     */
    public int executeUpdate() throws SQLException {
        execute1();
        return updateCount;
    }

    /**
     * Returns true when execute1 opened a cursor because the statement has result columns.
     */
    public boolean execute() throws SQLException {
        return execute1();
    }

    public java.sql.ResultSetMetaData getMetaData() throws SQLException {
        // Built from the result SQLDA of the constructor's PREPARE.
        return new ResultSetMetaData(this);
    }

    public java.sql.ParameterMetaData getParameterMetaData() throws SQLException {
        // The metadata reads its parameter details from this statement's SQLStmt.
        ParameterMetaData metaData = new ParameterMetaData();
        metaData.setStatement(sqlStmt);
        return metaData;
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        // sqlType becomes the entry's type, with a null value.
        setArg(parameterIndex, sqlType, null);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        // The short is widened and stored as an Integer, tagged SMALLINT.
        setArg(parameterIndex, Types.SMALLINT, Integer.valueOf(x));
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        setArg(parameterIndex, Types.INTEGER, Integer.valueOf(x));
    }

    /**
     * Sent as an INTEGER, as ResultSet.updateLong does.
     */
    public void setLong(int parameterIndex, long x) throws SQLException {
        // The cast keeps only the low 32 bits. For example, 4294967297L (2^32 + 1) is sent as 1.
        setArg(parameterIndex, Types.INTEGER, Integer.valueOf((int) x));
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        // Goes through Float.toString so that the Double holds the float's shortest decimal form.
        // For example, 0.1f becomes 0.1, whereas a widening cast would give 0.10000000149011612.
        setArg(parameterIndex, Types.FLOAT, Double.valueOf(Float.toString(x)));
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        setArg(parameterIndex, Types.DOUBLE, Double.valueOf(x));
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        setArg(parameterIndex, Types.DECIMAL, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        // Tagged VARCHAR. setLongString tags the same kind of value LONGVARCHAR instead.
        setArg(parameterIndex, Types.VARCHAR, x);
    }

    public void setLongString(int parameterIndex, String x) throws SQLException {
        setArg(parameterIndex, Types.LONGVARCHAR, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        setArg(parameterIndex, Types.VARBINARY, x);
    }

    /**
     * The value's class decides how it is sent.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException {
        // Passing null stores the same entry that an unset parameter has.
        setArg(parameterIndex, Types.NULL, x);
    }

    /**
     * This setter and every method below it, including addBatch, throw the not-supported exception
     * without touching args. The three-argument setNull also throws here, although the
     * two-argument form works.
     */
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        throw Connection.notSupported();
    }

    public void addBatch() throws SQLException {
        throw Connection.notSupported();
    }

    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setRef(int parameterIndex, Ref x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setClob(int parameterIndex, Clob x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setArray(int parameterIndex, Array x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        throw Connection.notSupported();
    }

    public void setURL(int parameterIndex, java.net.URL x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNString(int parameterIndex, String value) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        throw Connection.notSupported();
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        throw Connection.notSupported();
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        throw Connection.notSupported();
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        throw Connection.notSupported();
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        throw Connection.notSupported();
    }
}
