/*
 * Turns a set of string settings into one bound session with the data server and gives out the
 * objects that use it. The setters fill the fields, and connectToDataSource parses the
 * tcp/host/port string, opens the socket, exchanges bind headers and only then creates the SqlCli.
 * Statements, the metadata object and check all work through that SqlCli. check turns a negative
 * SqlCli return code into an SQLException from the CXException and SQLCA that SqlCli kept. commit
 * and rollback go straight to SqlCli, and close sends one unbind before closing the channel.
 */
package com.ibm.cac.jdbc;

import com.ibm.cac.cacapi.BindHdr;
import com.ibm.cac.cacapi.CXErr;
import com.ibm.cac.cacapi.CXException;
import com.ibm.cac.cacapi.SQLCAHdr;
import com.ibm.cac.cacapi.VciInterface;
import com.ibm.cac.sqlcli.SqlCli;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * A connection to one data source of the data server. Driver.connect sets its properties, then
 * connectToDataSource opens the TCP connection and binds to the data source. All statements of the
 * connection share its SqlCli.
 */
public class Connection implements java.sql.Connection {
    String szUrl;
    String szDataSourceName;
    String szProtocolString;
    String szHostName;
    String szUserID;
    String szPassword;
    String szEngCat;
    String szCodePage;
    /**
     * Default fetch buffer size for the bind header, used when setFetchBufferSize is never called.
     */
    int iFetchBufferSize = 64000;
    /**
     * Seconds, used both as the connect timeout and as the socket read timeout; 0 means wait
     * without limit in both cases.
     */
    int iResponseTimeOut = 0;
    /**
     * Sent in the bind header as it stands; stays 0 unless setPacing is called.
     */
    int iPacing = 0;

    /**
     * Created only in connectToDataSource; it carries the bind and unbind headers and is handed to
     * SqlCli.
     */
    VciInterface vci;
    /**
     * Null until a bind has succeeded.
     */
    SqlCli cli;
    /**
     * Only a flag: setting it sends nothing to the server, and it takes effect only through
     * autoCommit().
     */
    boolean autoCommit = true;
    /**
     * Set by the first close() and never reset here.
     */
    boolean closed = false;
    /**
     * Counter behind nextName, guarded by that method's lock.
     */
    int nameCount = 0;

    public void setUrl(String url) {
        szUrl = url;
    }

    public void setDataSourceName(String name) {
        szDataSourceName = name;
    }

    public void setProtocolString(String protocol) {
        szProtocolString = protocol;
    }

    /**
     * "usr/pwd": the user is the text before the first '/', the password the rest.
     */
    public void setUserIDAndPassword(String userAndPassword) {
        // Only the first slash splits, so "u/p/q" gives user "u" and password "p/q".
        int i = userAndPassword.indexOf('/');
        szUserID = userAndPassword.substring(0, i);
        szPassword = userAndPassword.substring(i + 1);
    }

    public void setEngCat(String engCat) {
        szEngCat = engCat;
    }

    public void setCodePage(String codePage) {
        szCodePage = codePage;
    }

    public void setFetchBufferSize(String size) throws SQLException {
        iFetchBufferSize = number(size);
    }

    public void setResponseTimeOut(String seconds) throws SQLException {
        iResponseTimeOut = number(seconds);
    }

    public void setTraceLevel(String level) throws SQLException {
        // TraceLevel is set through the class name, so it is one value for all connections, and
        // the trace checks in connectToDataSource and close read it.
        CXAErr.TraceLevel = number(level);
    }

    public void setPacing(String pacing) throws SQLException {
        iPacing = number(pacing);
    }

    /**
     * Trims before parsing, so " 42 " gives 42, while text such as "4k" becomes an SQLException
     * with error 1245207 whose message is filled with the bad value and the word "int".
     */
    static int number(String value) throws SQLException {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Vector parms = new Vector();
            parms.add(value);
            parms.add("int");
            throw new SQLException(CXErr.getErrorString(1245207, parms), CXState.getSQLState(2), 1245207);
        }
    }

    /**
     * Shared error for a protocol string that is not tcp/host/port or that has a port that is not
     * a number.
     */
    static SQLException urlError() {
        return new SQLException(CXErr.getErrorString(1245192), CXState.getSQLState(7), 1245192);
    }

    /**
     * Opens the socket named by the protocol string "tcp/host/port", with RESPONSETIMEOUT as the
     * time to wait for each reply, and binds to the data source. A bind that the server refuses is
     * answered with an SQLCA that gives the reason.
     */
    public void connectToDataSource() throws SQLException {
        // The catalog is read before the protocol string is checked, so even urlError below is
        // built after it is loaded.
        if (szEngCat != null)
            CXErr.readErrorCatalog(szEngCat);
        // "tcp/dbhost/5001" splits into tcp, dbhost and 5001 ("TCP" is accepted too). "tcp/dbhost"
        // has only two parts, so it fails with urlError.
        String[] parts = szProtocolString.split("/");
        if (parts.length != 3 || !parts[0].equalsIgnoreCase("tcp"))
            throw urlError();
        int port;
        try {
            port = Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            throw urlError();
        }
        szHostName = parts[1];
        try {
            Socket socket = new Socket();
            // Seconds become milliseconds, so 30 gives 30000 ms; 0 means no limit both for the
            // connect and for each later read.
            socket.connect(new InetSocketAddress(szHostName, port), iResponseTimeOut * 1000);
            socket.setSoTimeout(iResponseTimeOut * 1000);
            vci = new VciInterface(socket);
            // The header carries host, data source, user and password, plus the fetch size and
            // pacing set next, and it must be sent before a reply is read.
            BindHdr bind = bindHdr();
            bind.setFetchBufferSize(iFetchBufferSize);
            bind.setPacing(iPacing);
            bind.sendBindHdr(vci);
            try {
                bind.recvBindHdr(vci);
            } catch (CXException ex) {
                // Only error 1245191 means the server refused the bind and follows it with an
                // SQLCA. Any other CXException is rethrown to the outer handler, which closes the
                // channel.
                if (ex.getErrorCode() != 1245191)
                    throw ex;
                SQLCAHdr sqlca = new SQLCAHdr();
                // The SQLCA is read from the same stream right after the refused header. The
                // channel is closed before the server's sqlcode, message tokens and sqlstate
                // become the SQLException, which neither outer catch intercepts.
                sqlca.recv(vci.getInputStream());
                vci.close();
                throw new SQLException(CXErr.getErrorString(sqlca.getSqlcode(), sqlca.getSqlerrmc()),
                                       sqlca.getSqlstate(), sqlca.getSqlcode());
            }
        } catch (IOException ex) {
            // Socket failures, including a connect or read that times out, become error 1245186
            // with the socket's own message appended.
            throw new SQLException(CXErr.getErrorString(1245186) + ": " + ex.getMessage(), CXState.getSQLState(7),
                                   1245186, ex);
        } catch (CXException ex) {
            // Protocol errors close the channel, and their category is mapped to an SQLSTATE.
            vci.close();
            throw new SQLException(CXErr.getErrorString(ex.getErrorCode()), CXState.getSQLState(ex.getCategory()),
                                   ex.getErrorCode(), ex);
        }
        // Created only after the bind reply was read, so getCliObject returns null before a
        // successful connect.
        cli = new SqlCli(vci, szHostName, szDataSourceName, szCodePage);
        if (CXAErr.TraceLevel != 0)
            CXAErr.printTraceInformation(this, 2, null, "Connected to " + szDataSourceName + " at " + szProtocolString);
    }

    BindHdr bindHdr() {
        return new BindHdr(szHostName, szDataSourceName, 0, szUserID, szPassword);
    }

    SqlCli getCliObject() {
        return cli;
    }

    /**
     * A new statement or cursor name, unique in this connection.
     */
    synchronized String nextName(String prefix) {
        // The pre-increment makes names start at 1: nextName("STMT") gives "STMT1", then "STMT2".
        // Because the method is synchronized, two threads never get the same number.
        return prefix + (++nameCount);
    }

    /**
     * Throws the error that the last SqlCli call reported when rc is -1.
     */
    void check(int rc) throws SQLException {
        // Any negative code is an error; zero and positive return codes pass without a lookup.
        if (rc >= 0)
            return;
        CXException ex = cli.getCXException();
        int code = ex.getErrorCode();
        // A text message from SqlCli wins. Otherwise a negative code is treated as a server
        // SQLCODE and uses the SQLCA tokens and sqlstate, while any other code uses the message
        // catalog and its error category.
        if (ex.getMessage() != null)
            throw new SQLException(ex.getMessage(), CXState.getSQLState(ex.getCategory()), code);
        if (code < 0)
            throw new SQLException(CXErr.getErrorString(code, cli.getSQLCAHdr().getSqlerrmc()),
                                   cli.getSQLCAHdr().getSqlstate(), code);
        throw new SQLException(CXErr.getErrorString(code), CXState.getSQLState(ex.getCategory()), code);
    }

    /**
     * Commits after a successful update while auto-commit is on.
     */
    void autoCommit() throws SQLException {
        // With auto-commit off nothing is sent, and the work stays open until commit or rollback.
        if (autoCommit)
            commit();
    }

    static SQLException notSupported() {
        // Each call builds a new SQLException with SQLSTATE IM001 and error 1245206.
        return new SQLException(CXErr.getErrorString(1245206), "IM001", 1245206);
    }

    public java.sql.Statement createStatement() throws SQLException {
        // Defaults to forward-only and read-only, the same pair that prepareStatement(sql) uses.
        return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return new Statement(this, resultSetType, resultSetConcurrency);
    }

    public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
        return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException {
        return new PreparedStatement(this, sql, resultSetType, resultSetConcurrency);
    }

    public java.sql.CallableStatement prepareCall(String sql) throws SQLException {
        // Only this one-argument form builds a statement; the overloads taking a result set type
        // or holdability throw notSupported.
        return new CallableStatement(this, sql);
    }

    public java.sql.DatabaseMetaData getMetaData() throws SQLException {
        return new DatabaseMetaData(this);
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        this.autoCommit = autoCommit;
    }

    public boolean getAutoCommit() throws SQLException {
        return autoCommit;
    }

    public void commit() throws SQLException {
        // check turns a negative SqlCli return code into an SQLException.
        check(cli.SQLCommit());
    }

    public void rollback() throws SQLException {
        check(cli.SQLRollback());
    }

    public void setTransactionIsolation(int level) throws SQLException {
        cli.setIsolation(level);
    }

    public int getTransactionIsolation() throws SQLException {
        return cli.getIsolation();
    }

    /**
     * Unbinds from the data source and closes the socket.
     */
    public void close() throws SQLException {
        if (closed)
            return;
        // closed is set before the unbind is sent, so a second call returns at once even if the
        // first one failed part way.
        closed = true;
        try {
            BindHdr unbind = bindHdr();
            unbind.setUnBind();
            // An unbind failure is only traced when tracing is on and is never thrown; the finally
            // block closes the channel either way.
            unbind.sendBindHdr(vci);
        } catch (CXException ex) {
            if (CXAErr.TraceLevel != 0)
                CXAErr.printTraceInformation(this, 2, ex, "close()");
        } finally {
            vci.close();
        }
    }

    public boolean isClosed() throws SQLException {
        return closed;
    }

    public String nativeSQL(String sql) throws SQLException {
        // SQL is returned unchanged, with no escape processing.
        return sql;
    }

    public SQLWarning getWarnings() throws SQLException {
        // No warnings are kept, so this returns null and clearWarnings has nothing to clear.
        return null;
    }

    public void clearWarnings() throws SQLException {
    }

    public boolean isReadOnly() throws SQLException {
        return false;
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        throw notSupported();
    }

    public void setCatalog(String catalog) throws SQLException {
        throw notSupported();
    }

    public String getCatalog() throws SQLException {
        return null;
    }

    public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException {
        throw notSupported();
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        throw notSupported();
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        throw notSupported();
    }

    public void setHoldability(int holdability) throws SQLException {
        throw notSupported();
    }

    public int getHoldability() throws SQLException {
        throw notSupported();
    }

    public Savepoint setSavepoint() throws SQLException {
        throw notSupported();
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        throw notSupported();
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        throw notSupported();
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw notSupported();
    }

    public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException {
        throw notSupported();
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
                                                       int resultSetHoldability) throws SQLException {
        throw notSupported();
    }

    public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
                                         int resultSetHoldability) throws SQLException {
        throw notSupported();
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        throw notSupported();
    }

    public java.sql.PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        throw notSupported();
    }

    public java.sql.PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        throw notSupported();
    }

    public Clob createClob() throws SQLException {
        throw notSupported();
    }

    public Blob createBlob() throws SQLException {
        throw notSupported();
    }

    public NClob createNClob() throws SQLException {
        throw notSupported();
    }

    public SQLXML createSQLXML() throws SQLException {
        throw notSupported();
    }

    public boolean isValid(int timeout) throws SQLException {
        // Looks only at the local flag: the timeout is ignored and no round trip is made, so it
        // returns true until close is called.
        return !closed;
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        // setClientInfo may only throw SQLClientInfoException, so the IM001 error is built
        // directly, with the same code and null for the failed properties.
        throw new SQLClientInfoException(CXErr.getErrorString(1245206), "IM001", 1245206, null);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        throw new SQLClientInfoException(CXErr.getErrorString(1245206), "IM001", 1245206, null);
    }

    public String getClientInfo(String name) throws SQLException {
        throw notSupported();
    }

    public Properties getClientInfo() throws SQLException {
        throw notSupported();
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw notSupported();
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw notSupported();
    }

    public void setSchema(String schema) throws SQLException {
        throw notSupported();
    }

    public String getSchema() throws SQLException {
        throw notSupported();
    }

    public void abort(Executor executor) throws SQLException {
        throw notSupported();
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw notSupported();
    }

    public int getNetworkTimeout() throws SQLException {
        throw notSupported();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Returns this connection for any type it is an instance of, such as java.sql.Connection;
        // any other type gets the IM001 error.
        if (iface.isInstance(this))
            return iface.cast(this);
        throw notSupported();
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }
}
