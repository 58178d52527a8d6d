package com.ibm.cac.sqlcli;

import com.ibm.cac.cacapi.CXCodePage;
import com.ibm.cac.cacapi.CXException;
import com.ibm.cac.cacapi.MsgHdr;
import com.ibm.cac.cacapi.SQLCAHdr;
import com.ibm.cac.cacapi.SQLCSHdr;
import com.ibm.cac.cacapi.VciInterface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.HexFormat;

/**
 * The call-level layer: each SQLxxx method is one request to the data server and its reply. They
 * return 0 when all went well, 1 with a warning, 100 when there are no (more) rows and -1 on an
 * error; the last SQLCA, error code and CXException stay for the caller to read. The exchanges of
 * one connection are serialised.
 */
public class SqlCli {
	static final byte TYPE_DYNEXEC = 0x01;
	static final byte TYPE_CLOSE = 0x02;
	static final byte TYPE_DESCRIBE = 0x03;
	static final byte TYPE_EXECIMMED = 0x04;
	static final byte TYPE_EXEC = 0x05;
	static final byte TYPE_FETCH = 0x06;
	static final byte TYPE_OPEN = 0x07;
	static final byte TYPE_PREPARE = 0x08;
	static final byte DYNEXEC_COMMIT = 0x06;
	static final byte DYNEXEC_ROLLBACK = 0x10;

	/** A reply longer than its message header and SQLCA carries a body. */
	static final int REPLY_NOBODY_LEN = 260 + 136;
	/** The longest statement text that the short form carries. */
	static final int MAX_SHORT_STMT = 32767;

	VciInterface vci;
	String szHost;
	String szLocation;
	String szCodePage;
	int iIsolation = Connection.TRANSACTION_READ_COMMITTED;

	SQLCAHdr sqlca = new SQLCAHdr();
	int errCode;
	CXException cxException;

	public SqlCli(VciInterface vci, String szHost, String szLocation, String szCodePage) {
		this.vci = vci;
		this.szHost = szHost;
		this.szLocation = szLocation;
		this.szCodePage = szCodePage;
		// sets CXCodePage's flags for this code page before any text is converted
		new SQLCSHdr().setCodePage(szCodePage);
	}

	public SQLCAHdr getSQLCAHdr() {
		return sqlca;
	}

	public int getErrCode() {
		return errCode;
	}

	public CXException getCXException() {
		return cxException;
	}

	public int getIsolation() {
		return iIsolation;
	}

	public void setIsolation(int iIsolation) {
		this.iIsolation = iIsolation;
	}

	/**
	 * Sends hdr, then reads the reply's SQLCA and, when one follows, its header and body into hdr.
	 */
	int exchange(SQLCSHdr hdr, boolean open, boolean longStmt, SQLStmt stmt) throws CXException {
		errCode = 0;
		cxException = null;
		MsgHdr reply = new MsgHdr();
		try {
			DataOutputStream dos = new MsgHdr(szHost, szLocation, 0, hdr.getSize()).sendMsgHdr(vci);
			if (open)
				hdr.sendSQLCSHdr2(dos);
			else
				hdr.sendSQLCSHdr(dos);
			hdr.sendSQLCSData(dos, longStmt);
			dos.flush();
		} catch (IOException ex) {
			throw new CXException(7, 1245186);
		}
		DataInputStream dis = reply.recvMsgHdr(vci);
		sqlca = new SQLCAHdr();
		sqlca.recv(dis);
		if (reply.getMsgLength() > REPLY_NOBODY_LEN) {
			hdr.recvSQLCSHdr(dis);
			hdr.setDataLength(hdr.getSize());
			hdr.recvSQLCSData(dis);
		}
		int code = sqlca.getSqlcode();
		if (code == 0)
			return 0;
		errCode = code;
		cxException = new CXException(code);
		if (code == 100)
			return 100;
		if (code < 0)
			return -1;
		if (stmt != null)
			stmt.addWarning(cxException.getWarning());
		return 1;
	}

	int failed(CXException ex) {
		errCode = ex.getErrorCode();
		cxException = ex;
		return -1;
	}

	boolean isLong(String sql) throws CXException {
		return CXCodePage.getModBytes(sql, szCodePage).length > MAX_SHORT_STMT;
	}

	/**
	 * PREPARE: the statement's result and parameter descriptions come back.
	 */
	public synchronized int SQLPrepare(SQLStmt stmt) {
		try {
			boolean longStmt = isLong(stmt.sql);
			return describe(new SQLCSHdr(TYPE_PREPARE, (byte) 0, stmt.cursorName, stmt.stmtName, stmt.sql, longStmt,
					szCodePage), stmt, longStmt);
		} catch (CXException ex) {
			return failed(ex);
		}
	}

	public synchronized int SQLDescribe(SQLStmt stmt) {
		try {
			return describe(new SQLCSHdr(TYPE_DESCRIBE, (byte) 0, null, stmt.stmtName, null, szCodePage), stmt, false);
		} catch (CXException ex) {
			return failed(ex);
		}
	}

	int describe(SQLCSHdr hdr, SQLStmt stmt, boolean longStmt) throws CXException {
		hdr.setDescribe(0);
		int rc = exchange(hdr, false, longStmt, stmt);
		if (rc >= 0)
			stmt.setDescription(hdr.getSqlMetaData(), hdr.getPMetaData());
		return rc;
	}

	/**
	 * OPEN the statement's cursor with its arguments, its maximum row count and the isolation level.
	 */
	public synchronized int SQLOpen(SQLStmt stmt) {
		try {
			SQLCSHdr hdr = new SQLCSHdr(TYPE_OPEN, (byte) 0, stmt.cursorName, stmt.stmtName, null, szCodePage,
					stmt.maxRows, iIsolation);
			hdr.setPMetaData(stmt.paramMetaData);
			hdr.prepareArgs(stmt.args);
			hdr.prepareRes(stmt.metaData);
			int rc = exchange(hdr, true, false, stmt);
			if (rc >= 0)
				stmt.opened(this);
			return rc;
		} catch (CXException ex) {
			return failed(ex);
		}
	}

	/**
	 * Takes the next row of the FETCH block in hand, sending FETCH for another block when it is used
	 * up and the result has not ended.
	 */
	public synchronized int SQLFetch(SQLStmt stmt) {
		try {
			int rc = 0;
			SQLCSHdr hdr = stmt.block;
			if (hdr == null || (hdr.getNumberOfRecords() == 0 && !hdr.getEOR())) {
				hdr = new SQLCSHdr(TYPE_FETCH, (byte) 0, stmt.cursorName, stmt.stmtName, null, szCodePage);
				hdr.prepareRes(stmt.metaData);
				rc = exchange(hdr, false, false, stmt);
				if (rc < 0)
					return rc;
				stmt.block = hdr;
				hdr.setNumberOfRecords(sqlca.getSqlerrd(2));
				if (rc == 100) {
					hdr.setEOR();
					rc = 0;
				}
			}
			if (hdr.recvSQLCSHdr() != 0) {
				errCode = 100;
				cxException = new CXException(100);
				return 100;
			}
			stmt.addRow(hdr.getData());
			return rc;
		} catch (CXException ex) {
			return failed(ex);
		}
	}

	/**
	 * CLOSE the statement's cursor.
	 */
	public synchronized int SQLClose(SQLStmt stmt) {
		try {
			stmt.block = null;
			return exchange(new SQLCSHdr(TYPE_CLOSE, (byte) 0, stmt.cursorName, null, null, szCodePage), false,
					false, stmt);
		} catch (CXException ex) {
			return failed(ex);
		}
	}

	/**
	 * EXECUTE IMMEDIATE of sql; the SQLCA's sqlerrd[2] is the update count.
	 */
	public synchronized int SQLExecDirect(SQLStmt stmt, String sql) {
		try {
			boolean longStmt = isLong(sql);
			return exchange(new SQLCSHdr(TYPE_EXECIMMED, (byte) 0, null, null, sql, longStmt, szCodePage), false,
					longStmt, stmt);
		} catch (CXException ex) {
			return failed(ex);
		}
	}

	/**
	 * EXECUTE of the prepared statement with its arguments. A procedure call's reply carries one row,
	 * the parameters' values after the call, which becomes the current row.
	 */
	public synchronized int SQLExecute(SQLStmt stmt) {
		try {
			SQLCSHdr hdr = new SQLCSHdr(TYPE_EXEC, (byte) 0, null, stmt.stmtName, null, szCodePage);
			hdr.setPMetaData(stmt.paramMetaData);
			if (stmt.procedure)
				hdr.prepareArgsStorProc(stmt.args);
			else
				hdr.prepareArgs(stmt.args);
			int rc = exchange(hdr, false, false, stmt);
			if (rc >= 0 && stmt.procedure) {
				stmt.opened(this);
				hdr.setNumberOfRecords(1);
				if (hdr.recvSQLCSHdr() == 0)
					stmt.addRow(hdr.getData());
			}
			return rc;
		} catch (CXException ex) {
			return failed(ex);
		}
	}

	public synchronized int SQLCommit() {
		return dynExec(DYNEXEC_COMMIT);
	}

	public synchronized int SQLRollback() {
		return dynExec(DYNEXEC_ROLLBACK);
	}

	int dynExec(byte subtype) {
		try {
			return exchange(new SQLCSHdr(TYPE_DYNEXEC, subtype, null, null, null, szCodePage), false, false, null);
		} catch (CXException ex) {
			return failed(ex);
		}
	}

	/**
	 * "01FF" gives the bytes 0x01 and 0xFF.
	 */
	public static byte[] hexString2byte(String s) throws CXException {
		try {
			return HexFormat.of().parseHex(s);
		} catch (IllegalArgumentException ex) {
			throw new CXException(2, 1245197);
		}
	}
}
