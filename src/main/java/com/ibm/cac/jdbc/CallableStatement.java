/*
 * Reads a stored procedure's parameter values after execute, on top of the argument handling of
 * PreparedStatement. Every index-based getter goes through getObject, which fetches the value by
 * zero-based position from sqlStmt and records whether it was null. number() then turns that value
 * into a BigDecimal, and the int, long, short, boolean, double and float results are narrowed from
 * it. registerOutParameter only fills an empty slot with a typed NULL, so a value set earlier is
 * sent as it stands. Every method keyed by parameter name, and the byte, date, time, LOB, stream
 * and typed-object getters, throw what Connection.notSupported() gives.
 */
package com.ibm.cac.jdbc;

import com.ibm.cac.cacapi.CXErr;
import com.ibm.cac.cacapi.SQLVAR;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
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
import java.util.Calendar;
import java.util.HexFormat;
import java.util.Map;
import java.util.Vector;

/**
 * A stored procedure call, "CALL NAME(?,...)". PREPARE describes the parameters with their modes;
 * execute() sends the arguments with SQLCSHdr.prepareArgsStorProc, and the reply's one row holds
 * every parameter's value after the call, which the getters read.
 */
public class CallableStatement extends PreparedStatement implements java.sql.CallableStatement {
    /**
     * Holds the result of the last getObject call, which every index-based getter goes through, so
     * it answers for the most recent read; it is false before any read.
     */
    boolean wasNull = false;

    /**
     * Call statements are forward-only and read-only here, and setProcedure(true) flags sqlStmt
     * before anything is executed.
     */
    CallableStatement(Connection connection, String sql) throws SQLException {
        super(connection, sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        sqlStmt.setProcedure(true);
    }

    /**
     * An OUT parameter without a value travels as a NULL of its type.
     */
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        // parameterIndex is 1-based. A slot beyond the current arguments, or one whose value is
        // null, gets a typed NULL through setNull. A slot that already holds a non-null value is
        // left as it is, and sqlType is then ignored.
        if (parameterIndex > args.size() || ((SQLVAR) args.get(parameterIndex - 1)).getData() == null)
            setNull(parameterIndex, sqlType);
    }

    /**
     * A getter that then fails in number() or getBytes has already updated this flag, because
     * getObject runs first.
     */
    public boolean wasNull() throws SQLException {
        return wasNull;
    }

    public Object getObject(int parameterIndex) throws SQLException {
        // Values are stored by zero-based position, so parameter 1 is entry 0.
        Object value = sqlStmt.getDataObject(parameterIndex - 1);
        wasNull = value == null;
        return value;
    }

    /**
     * Builds the message from catalog entry 1245207, with %1 as the value's class name and %2 as
     * the target type; when the catalog lacks that entry, CXErr gives "Error 1245207". The
     * SQLSTATE is left null, and the code becomes the vendor code.
     */
    static SQLException conversionError(Object value, String type) {
        Vector parms = new Vector();
        parms.add(value.getClass().getName());
        parms.add(type);
        return new SQLException(CXErr.getErrorString(1245207, parms), null, 1245207);
    }

    /**
     * Returns null for a NULL value and a BigDecimal unchanged. Anything else is parsed from its
     * trimmed toString, so the string " 42 " gives 42, and "abc" raises the conversion error
     * naming java.lang.String and number.
     */
    BigDecimal number(int parameterIndex) throws SQLException {
        Object value = getObject(parameterIndex);
        if (value == null || value instanceof BigDecimal)
            return (BigDecimal) value;
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw conversionError(value, "number");
        }
    }

    public String getString(int parameterIndex) throws SQLException {
        Object value = getObject(parameterIndex);
        // Binary values become upper-case hex with two digits per byte: bytes 0x0A and 0xFF give
        // "0AFF". Other values use toString.
        if (value instanceof byte[])
            return HexFormat.of().withUpperCase().formatHex((byte[]) value);
        return value == null ? null : value.toString();
    }

    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        // A string value is parsed, and a BigDecimal keeps the scale it arrived with.
        return number(parameterIndex);
    }

    public int getInt(int parameterIndex) throws SQLException {
        // intValue drops any fraction and keeps only the low 32 bits, so 12.9 gives 12. A NULL
        // gives 0 with wasNull true.
        BigDecimal value = number(parameterIndex);
        return value == null ? 0 : value.intValue();
    }

    public long getLong(int parameterIndex) throws SQLException {
        // Like getInt, but keeps 64 bits; a NULL gives 0.
        BigDecimal value = number(parameterIndex);
        return value == null ? 0 : value.longValue();
    }

    public short getShort(int parameterIndex) throws SQLException {
        // Narrows the int result, so 70000 becomes 4464 (70000 - 65536).
        return (short) getInt(parameterIndex);
    }

    public boolean getBoolean(int parameterIndex) throws SQLException {
        // A value is true when its truncated int is non-zero: 0.5 truncates to 0 and gives false,
        // while -3 gives true.
        return getInt(parameterIndex) != 0;
    }

    public double getDouble(int parameterIndex) throws SQLException {
        // A NULL gives 0.0; otherwise doubleValue may round digits beyond double precision.
        BigDecimal value = number(parameterIndex);
        return value == null ? 0 : value.doubleValue();
    }

    public float getFloat(int parameterIndex) throws SQLException {
        // Narrows the double, so a value beyond float range becomes infinity.
        return (float) getDouble(parameterIndex);
    }

    public byte[] getBytes(int parameterIndex) throws SQLException {
        // Only binary values pass. A NULL returns null, and anything else, such as a string,
        // raises the conversion error naming byte[] instead of being converted.
        Object value = getObject(parameterIndex);
        if (value == null || value instanceof byte[])
            return (byte[]) value;
        throw conversionError(value, "byte[]");
    }

    /**
     * Only the two-argument index form of registerOutParameter is backed; the scale, type-name and
     * by-name forms throw.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * Procedure outputs are never converted to byte, date, time or timestamp, so these index
     * getters throw whatever value is stored.
     */
    public byte getByte(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * The scale form throws even though getBigDecimal(int) is backed.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        throw Connection.notSupported();
    }

    public Date getDate(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public Time getTime(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * Type maps are not applied; getObject(int) returns values as they are stored.
     */
    public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * Ref, Blob, Clob and Array outputs have no getter.
     */
    public Ref getRef(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public Blob getBlob(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public Clob getClob(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public Array getArray(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * The Calendar forms throw, like the plain date and time getters.
     */
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * Parameter names are never resolved in this class. This method and every later one that takes
     * a parameterName throw before touching args or sqlStmt.
     */
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
        throw Connection.notSupported();
    }

    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
        throw Connection.notSupported();
    }

    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * URL outputs are not read.
     */
    public URL getURL(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * The by-name setters throw, so arguments can only be given by index.
     */
    public void setURL(String parameterName, URL x) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * Unlike setNull(int, int), on which registerOutParameter relies, this by-name form throws.
     */
    public void setNull(String parameterName, int sqlType) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setByte(String parameterName, byte x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setShort(String parameterName, short x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setInt(String parameterName, int x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setLong(String parameterName, long x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setFloat(String parameterName, float x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setDouble(String parameterName, double x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setString(String parameterName, String x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setDate(String parameterName, Date x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setTime(String parameterName, Time x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * setObject by name throws in all three arities.
     */
    public void setObject(String parameterName, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        throw Connection.notSupported();
    }

    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
        throw Connection.notSupported();
    }

    public void setObject(String parameterName, Object x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setCharacterStream(String parameterName, Reader x, int length) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * The by-name setters that take a Calendar throw as well.
     */
    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * The by-name getters share the index getters' names, but none of them reads sqlStmt.
     */
    public String getString(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public boolean getBoolean(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public byte getByte(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public short getShort(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public int getInt(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public long getLong(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public float getFloat(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public double getDouble(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public byte[] getBytes(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public Date getDate(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public Time getTime(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * getObject by name throws, so getObject(int) is the only untyped read.
     */
    public Object getObject(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
        throw Connection.notSupported();
    }

    public Ref getRef(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public Blob getBlob(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public Clob getClob(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public Array getArray(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public Time getTime(String parameterName, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
        throw Connection.notSupported();
    }

    public URL getURL(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * RowId is neither read nor set, by index or by name.
     */
    public RowId getRowId(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public RowId getRowId(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public void setRowId(String parameterName, RowId x) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * The national-character, NClob and LOB setters by name throw.
     */
    public void setNString(String parameterName, String x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNCharacterStream(String parameterName, Reader x, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNClob(String parameterName, NClob x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setClob(String parameterName, Reader x, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBlob(String parameterName, InputStream x, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNClob(String parameterName, Reader x, long length) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * NClob outputs have no getter.
     */
    public NClob getNClob(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public NClob getNClob(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * SQLXML is neither read nor set.
     */
    public void setSQLXML(String parameterName, SQLXML x) throws SQLException {
        throw Connection.notSupported();
    }

    public SQLXML getSQLXML(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public SQLXML getSQLXML(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * getNString throws; only getString(int) reads text.
     */
    public String getNString(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public String getNString(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * The national and plain character-stream getters both throw.
     */
    public Reader getNCharacterStream(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public Reader getNCharacterStream(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    public Reader getCharacterStream(int parameterIndex) throws SQLException {
        throw Connection.notSupported();
    }

    public Reader getCharacterStream(String parameterName) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * The Blob and Clob object setters and the length-less stream setters by name throw too.
     */
    public void setBlob(String parameterName, Blob x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setClob(String parameterName, Clob x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setCharacterStream(String parameterName, Reader x, long length) throws SQLException {
        throw Connection.notSupported();
    }

    public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setCharacterStream(String parameterName, Reader x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNCharacterStream(String parameterName, Reader x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setClob(String parameterName, Reader x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setBlob(String parameterName, InputStream x) throws SQLException {
        throw Connection.notSupported();
    }

    public void setNClob(String parameterName, Reader x) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * The typed getObject forms throw, so callers get untyped values from getObject(int) only.
     */
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        throw Connection.notSupported();
    }

    /**
     * This by-name typed form throws, like its index twin.
     */
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        throw Connection.notSupported();
    }
}
