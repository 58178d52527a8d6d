/*
 * Answers JDBC column questions from the SQLDA that the statement's SQLStmt gives as its metadata.
 * JDBC's 1-based column numbers become 0-based SQLDA indexes. getColumnType1 maps the raw SQLDA
 * type through ResultSet.getColumnTypeUpdate and narrows some types. Precision, scale, signedness,
 * class name and case sensitivity are all derived from that mapped type. When resultType marks a
 * table-columns catalog query, getColumnType reports fixed types by column position instead.
 * Schema, table and catalog names are always empty strings.
 */
package com.ibm.cac.jdbc;

import com.ibm.cac.cacapi.SQLDA;

import java.sql.SQLException;
import java.sql.Types;

/**
 * Describes the result columns of a statement from the result SQLDA of its PREPARE.
 */
public class ResultSetMetaData implements java.sql.ResultSetMetaData {
    /**
     * Read once in the constructor.
     */
    SQLDA sqlda;
    /**
     * Stays 0 unless setResultType is called. It is only compared with
     * ResultSet.QUERY_TABLE_COLUMNS.
     */
    int resultType = 0;

    public ResultSetMetaData(Statement statement) {
        sqlda = statement.getSqlStmt().getMetaData();
    }

    /**
     * Marks the result of a catalog query, whose values ResultSet translates.
     */
    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getColumnCount() throws SQLException {
        return sqlda.getColumnCount();
    }

    /**
     * The 0-based index of the named column, -1 when there is none.
     */
    public int getColumnIndex(String name) {
        // The name is compared ignoring case, and the first match wins when names repeat.
        for (int i = 0; i < sqlda.getColumnCount(); i++)
            if (sqlda.getColumnName(i).equalsIgnoreCase(name))
                return i;
        return -1;
    }

    /**
     * The JDBC type of the column's values as they are read: long strings and date and time
     * columns read as strings.
     */
    public int getColumnType1(int column) throws SQLException {
        int type = ResultSet.getColumnTypeUpdate(sqlda.getColumnType(column - 1));
        // A long string column is reported as VARCHAR.
        if (type == Types.LONGVARCHAR)
            return Types.VARCHAR;
        // A DOUBLE column whose SQLDA length is not 8 is reported as FLOAT. For example, a length
        // of 4 gives FLOAT.
        if (type == Types.DOUBLE && sqlda.getColumnLen(column - 1) != 8)
            return Types.FLOAT;
        return type;
    }

    /**
     * As getColumnType1; for the columns of a catalog query, the type that ResultSet.getObject
     * returns.
     */
    public int getColumnType(int column) throws SQLException {
        // The position is matched as passed against the TAB_COL constants. Any position not listed
        // reports VARCHAR.
        if (resultType != ResultSet.QUERY_TABLE_COLUMNS)
            return getColumnType1(column);
        switch (column) {
        case ResultSet.TAB_COL_DATA_TYPE:
        case ResultSet.TAB_COL_SIZE:
        case ResultSet.TAB_COL_BUFFER_LENGTH:
        case ResultSet.TAB_COL_SCALE:
        case ResultSet.TAB_COL_NULLABLE:
        case ResultSet.TAB_COL_NUM_PREC_RADIX:
        case ResultSet.TAB_COL_SQL_DATA_TYPE:
        case ResultSet.TAB_COL_SQL_DATETIME_SUB:
        case ResultSet.TAB_COL_CHAR_OCTET_LENGTH:
        case ResultSet.TAB_COL_ORDINAL_POSITION:
            return Types.INTEGER;
        case ResultSet.TAB_COL_SOURCE_DATA_TYPE:
            return Types.SMALLINT;
        default:
            return Types.VARCHAR;
        }
    }

    public String getColumnTypeName(int column) throws SQLException {
        return sqlda.getColumnTypeName(column - 1);
    }

    public String getColumnName(int column) throws SQLException {
        return sqlda.getColumnName(column - 1);
    }

    public String getColumnLabel(int column) throws SQLException {
        return sqlda.getColumnName(column - 1);
    }

    public int getPrecision(int column) throws SQLException {
        // Only the low 16 bits of the length are used. For DECIMAL, the high byte is the precision
        // and the low byte, read by getScale, is the scale. For example, a length of 0x0F02 gives
        // precision 15 and scale 2.
        int len = sqlda.getColumnLen(column - 1) & 0xFFFF;
        return getColumnType1(column) == Types.DECIMAL ? len >> 8 : len;
    }

    public int getScale(int column) throws SQLException {
        return getColumnType1(column) == Types.DECIMAL ? sqlda.getColumnLen(column - 1) & 0xFF : 0;
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        // The same number as the precision, for example 15 for the DECIMAL above.
        return getPrecision(column);
    }

    /**
     * Odd type codes are the nullable ones.
     */
    public int isNullable(int column) throws SQLException {
        // Tests the raw SQLDA code, not the mapped JDBC type. An even code gives columnNoNulls.
        return sqlda.getColumnType(column - 1) % 2 == 0 ? columnNoNulls : columnNullable;
    }

    public boolean isSigned(int column) throws SQLException {
        // Follows getColumnType1, not the catalog override in getColumnType.
        switch (getColumnType1(column)) {
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.DECIMAL:
        case Types.DOUBLE:
        case Types.FLOAT:
            return true;
        default:
            return false;
        }
    }

    public String getColumnClassName(int column) throws SQLException {
        switch (getColumnType1(column)) {
        case Types.DECIMAL:
            return "java.math.BigDecimal";
        case Types.INTEGER:
        case Types.SMALLINT:
            return "java.lang.Integer";
        case Types.DOUBLE:
        case Types.FLOAT:
            return "java.lang.Double";
        case Types.BINARY:
        case Types.VARBINARY:
            // "[B" is the name that Class.getName gives for byte[].
            return "[B";
        default:
            // VARCHAR and every type not listed above are reported as String.
            return "java.lang.String";
        }
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        return false;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        // Only columns whose class name is String are reported as case sensitive, so numeric and
        // binary columns are not.
        return getColumnClassName(column).equals("java.lang.String");
    }

    public boolean isSearchable(int column) throws SQLException {
        return true;
    }

    public boolean isCurrency(int column) throws SQLException {
        return false;
    }

    public String getSchemaName(int column) throws SQLException {
        return "";
    }

    public String getTableName(int column) throws SQLException {
        return "";
    }

    public String getCatalogName(int column) throws SQLException {
        return "";
    }

    public boolean isReadOnly(int column) throws SQLException {
        return false;
    }

    public boolean isWritable(int column) throws SQLException {
        return true;
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        return false;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Only this object itself can be unwrapped. Any other interface throws the not-supported
        // exception.
        if (iface.isInstance(this))
            return iface.cast(this);
        throw Connection.notSupported();
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }
}
