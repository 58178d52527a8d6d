/*
 * Runs SQL for a connection through its SqlCli. Queries are prepared and their cursor opened into
 * a ResultSet. Other statements are executed, and their count is read from the SQLCA header. Every
 * path first closes the current result set, so at most one is open, and the result of every cli
 * call passes through connection.check. After a statement without result columns runs,
 * connection.autoCommit is called. Package-level accessors give other classes access to sqlStmt,
 * cli, the cursor position and the result-set reference.
 */
package com.ibm.cac.jdbc;

import com.ibm.cac.sqlcli.SQLStmt;
import com.ibm.cac.sqlcli.SqlCli;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * A statement of a connection. It owns one SQLStmt, with its own statement and cursor names, and
 * at most one open result set.
 */
public class Statement implements java.sql.Statement {
    Connection connection;
    SqlCli cli;
    SQLStmt sqlStmt;
    ResultSet resultSet = null;
    /**
     * -1 means no count is current. prepare and getMoreResults reset it to -1.
     */
    int updateCount = -1;
    /**
     * 0 until setMaxRows. It is passed to sqlStmt at each open.
     */
    int maxRows = 0;
    int fetchSize = 0;
    int resultSetType;
    int resultSetConcurrency;
    /**
     * Set false by open and otherwise changed only through setCloseFlag. This class never reads
     * it.
     */
    boolean closeFlag = true;
    /**
     * Set once by close and reported by isClosed.
     */
    boolean closed = false;

    Statement(Connection connection, int resultSetType, int resultSetConcurrency) {
        this.connection = connection;
        this.cli = connection.getCliObject();
        this.resultSetType = resultSetType;
        this.resultSetConcurrency = resultSetConcurrency;
        // The result set type and concurrency are passed on to SQLStmt as well as kept here.
        sqlStmt = new SQLStmt(connection.nextName("STMT"), connection.nextName("CRSR"), resultSetType,
                              resultSetConcurrency);
    }

    /**
     * PREPARE of sql, after the open result set is closed.
     */
    void prepare(String sql) throws SQLException {
        if (resultSet != null)
            resultSet.close();
        updateCount = -1;
        sqlStmt.setSql(sql);
        connection.check(cli.SQLPrepare(sqlStmt));
    }

    /**
     * OPEN of the prepared statement's cursor; the result set's metadata is read before it is handed
     * out.
     */
    ResultSet open() throws SQLException {
        if (resultSet != null)
            resultSet.close();
        // A maxRows changed through setMaxRows takes effect at the next open, not for a result set
        // that is already open.
        sqlStmt.setMaxRows(maxRows);
        connection.check(cli.SQLOpen(sqlStmt));
        closeFlag = false;
        resultSet = new ResultSet(this);
        resultSet.getMetaData();
        return resultSet;
    }

    /**
     * A statement with result columns is opened, any other is executed.
     */
    boolean execute1() throws SQLException {
        // For example, a SELECT has result columns and is opened. A statement whose metadata is
        // null or has 0 columns is executed.
        if (sqlStmt.getMetaData() != null && sqlStmt.getMetaData().getColumnCount() > 0) {
            open();
            return true;
        }
        connection.check(cli.SQLExecute(sqlStmt));
        // The count is element 2 of the SQLCA header's sqlerrd after the execute.
        updateCount = cli.getSQLCAHdr().getSqlerrd(2);
        // Called only on this execute path, not after an open.
        connection.autoCommit();
        return false;
    }

    public java.sql.ResultSet executeQuery(String sql) throws SQLException {
        prepare(sql);
        return open();
    }

    public int executeUpdate(String sql) throws SQLException {
        // Unlike execute, there is no PREPARE. The sql goes straight to SQLExecDirect with no
        // result-column check, and the count is always read from the SQLCA.
        if (resultSet != null)
            resultSet.close();
        connection.check(cli.SQLExecDirect(sqlStmt, sql));
        updateCount = cli.getSQLCAHdr().getSqlerrd(2);
        connection.autoCommit();
        return updateCount;
    }

    public boolean execute(String sql) throws SQLException {
        prepare(sql);
        return execute1();
    }

    public java.sql.ResultSet getResultSet() throws SQLException {
        return resultSet;
    }

    public int getUpdateCount() throws SQLException {
        return updateCount;
    }

    public boolean getMoreResults() throws SQLException {
        // A statement has one result at most, so this closes it and always reports none left, with
        // the update count reset to -1.
        if (resultSet != null)
            resultSet.close();
        updateCount = -1;
        return false;
    }

    public void setMaxRows(int max) throws SQLException {
        maxRows = max;
    }

    public int getMaxRows() throws SQLException {
        return maxRows;
    }

    public void close() throws SQLException {
        // A second close returns at once.
        if (closed)
            return;
        closed = true;
        if (resultSet != null)
            resultSet.close();
    }

    public boolean isClosed() throws SQLException {
        return closed;
    }

    public int getResultSetType() throws SQLException {
        return resultSetType;
    }

    public int getResultSetConcurrency() throws SQLException {
        return resultSetConcurrency;
    }

    public void setFetchSize(int rows) throws SQLException {
        // Only stored. This class passes it nowhere.
        fetchSize = rows;
    }

    public int getFetchSize() throws SQLException {
        return fetchSize;
    }

    public java.sql.Connection getConnection() throws SQLException {
        return connection;
    }

    public SQLWarning getWarnings() throws SQLException {
        return sqlStmt.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        sqlStmt.clearWarnings();
    }

    SQLStmt getSqlStmt() {
        return sqlStmt;
    }

    SQLStmt getSqlStatement() {
        // Returns the same object as getSqlStmt.
        return sqlStmt;
    }

    SqlCli getCliObject() {
        return cli;
    }

    Connection getCXAConnectionObj() {
        return connection;
    }

    void setCloseFlag(boolean closeFlag) {
        this.closeFlag = closeFlag;
    }

    void clearResultSet() {
        // Drops the reference without closing the result set.
        resultSet = null;
    }

    void resetUpdates() {
        sqlStmt.resetUpdates();
    }

    int getRawCurrentRow() {
        return sqlStmt.getRawCurrentRow();
    }

    void setRawCurrentRow(int row) {
        sqlStmt.setRawCurrentRow(row);
    }

    int getRowNumber() {
        return sqlStmt.getRowNumber();
    }

    int getRevRowNumber() {
        return sqlStmt.getRevRowNumber();
    }

    public int getMaxFieldSize() throws SQLException {
        throw Connection.notSupported();
    }

    public void setMaxFieldSize(int max) throws SQLException {
        throw Connection.notSupported();
    }

    public void setEscapeProcessing(boolean enable) throws SQLException {
        throw Connection.notSupported();
    }

    public int getQueryTimeout() throws SQLException {
        throw Connection.notSupported();
    }

    public void setQueryTimeout(int seconds) throws SQLException {
        throw Connection.notSupported();
    }

    public void cancel() throws SQLException {
        throw Connection.notSupported();
    }

    public void setCursorName(String name) throws SQLException {
        throw Connection.notSupported();
    }

    public void setFetchDirection(int direction) throws SQLException {
        throw Connection.notSupported();
    }

    public int getFetchDirection() throws SQLException {
        throw Connection.notSupported();
    }

    public void addBatch(String sql) throws SQLException {
        throw Connection.notSupported();
    }

    public void clearBatch() throws SQLException {
        throw Connection.notSupported();
    }

    public int[] executeBatch() throws SQLException {
        throw Connection.notSupported();
    }

    public boolean getMoreResults(int current) throws SQLException {
        throw Connection.notSupported();
    }

    public java.sql.ResultSet getGeneratedKeys() throws SQLException {
        throw Connection.notSupported();
    }

    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        throw Connection.notSupported();
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        throw Connection.notSupported();
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        throw Connection.notSupported();
    }

    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        throw Connection.notSupported();
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        throw Connection.notSupported();
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        throw Connection.notSupported();
    }

    public int getResultSetHoldability() throws SQLException {
        throw Connection.notSupported();
    }

    public void setPoolable(boolean poolable) throws SQLException {
        throw Connection.notSupported();
    }

    public boolean isPoolable() throws SQLException {
        throw Connection.notSupported();
    }

    public void closeOnCompletion() throws SQLException {
        throw Connection.notSupported();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        throw Connection.notSupported();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this))
            return iface.cast(this);
        throw Connection.notSupported();
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }
}
