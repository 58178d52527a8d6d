package com.ibm.cac.sqlcli;

import com.ibm.cac.cacapi.SQLCSHdr;
import com.ibm.cac.cacapi.SQLDA;

import java.sql.ResultSet;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One statement on the data server: its statement and cursor names, its text, the result and
 * parameter descriptions from PREPARE, the arguments that OPEN and EXEC send, and the rows of its
 * cursor.
 * <p>
 * A forward-only cursor keeps only its current row. A scroll-insensitive cursor keeps every row:
 * fs fetches them into the cache on its own thread while the caller moves over those already
 * there. The raw current row is -2 before any move, -1 before the first row, 0 to n-1 on a row and
 * n after the last.
 * <p>
 * Row updates collect the new values in the set SQLDA, a copy of the current row (or an all-null
 * row to insert) whose updated columns carry the JDBC type of their value.
 */
public class SQLStmt {
	String stmtName;
	String cursorName;
	String sql;
	int resultSetType;
	int concurrency;
	int maxRows;
	boolean procedure;
	Vector args;
	SQLDA metaData;
	SQLDA paramMetaData;
	SQLCSHdr block;
	SQLWarning warnings;

	public Fetcher fs;
	final ArrayList<SQLDA> rows = new ArrayList<SQLDA>();
	boolean done;
	boolean failed;
	SQLDA current;
	int raw = -2;

	SQLDA setSqlda;
	int updatedRow = -1;

	/** The first table after FROM, the rest of the FROM clause, and what follows it. */
	static final Pattern FROM_TABLE = Pattern
			.compile("(?is)\\bFROM\\s+([\\w.$#@\"]+)(.*?)(\\b(WHERE|GROUP|ORDER|FOR|FETCH)\\b.*)?$");
	static final Pattern OTHER_TABLE = Pattern.compile("(?i),|\\bJOIN\\b");

	public SQLStmt(String stmtName, String cursorName, int resultSetType, int concurrency) {
		this.stmtName = stmtName;
		this.cursorName = cursorName;
		this.resultSetType = resultSetType;
		this.concurrency = concurrency;
	}

	public void setSql(String sql) {
		this.sql = sql;
		metaData = null;
		paramMetaData = null;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public void setArgs(Vector args) {
		this.args = args;
	}

	public void setProcedure(boolean procedure) {
		this.procedure = procedure;
	}

	public String getStmtName() {
		return stmtName;
	}

	public String getCursorName() {
		return cursorName;
	}

	public SQLDA getMetaData() {
		return metaData;
	}

	void setDescription(SQLDA metaData, SQLDA paramMetaData) {
		this.metaData = metaData;
		this.paramMetaData = paramMetaData;
	}

	synchronized void addWarning(SQLWarning w) {
		if (warnings == null)
			warnings = w;
		else
			warnings.setNextWarning(w);
	}

	public synchronized SQLWarning getWarnings() {
		return warnings;
	}

	public synchronized void clearWarnings() {
		warnings = null;
	}

	/**
	 * The cursor is open: positions start again, and a scrollable cursor starts its fetcher.
	 */
	synchronized void opened(SqlCli cli) {
		block = null;
		current = null;
		raw = -2;
		rows.clear();
		done = false;
		failed = false;
		setSqlda = null;
		updatedRow = -1;
		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY)
			fs = new Fetcher(cli);
	}

	synchronized void addRow(SQLDA row) {
		if (fs != null) {
			rows.add(row);
			notifyAll();
		} else {
			current = row;
			raw = Math.max(raw, -1) + 1;
		}
	}

	/**
	 * Fetches the rows of a scroll-insensitive cursor into the cache until the result ends, a fetch
	 * fails or stop() is called.
	 */
	public class Fetcher implements Runnable {
		SqlCli cli;
		Thread thread;
		volatile boolean stopped;

		Fetcher(SqlCli cli) {
			this.cli = cli;
			thread = new Thread(this, "fetch " + cursorName);
			thread.setDaemon(true);
			thread.start();
		}

		public void run() {
			int rc = 0;
			while (!stopped && (rc == 0 || rc == 1))
				rc = cli.SQLFetch(SQLStmt.this);
			synchronized (SQLStmt.this) {
				done = true;
				failed = rc == -1 && !stopped;
				SQLStmt.this.notifyAll();
			}
		}

		public void stop() {
			stopped = true;
			try {
				thread.join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Waits until the cache holds more than n rows or the fetcher has ended.
	 */
	synchronized void waitFor(int n) {
		try {
			while (fs != null && !done && rows.size() <= n)
				wait();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	public void WaitForResultSet() {
		waitFor(Integer.MAX_VALUE);
	}

	/**
	 * Moves to the next cached row: 0 on a row, 2 past the last, 3 when the fetch failed.
	 */
	public synchronized int getNextRow() {
		int next = Math.max(raw, -1) + 1;
		waitFor(next);
		if (next < rows.size()) {
			raw = next;
			current = rows.get(raw);
			return 0;
		}
		if (failed)
			return 3;
		raw = rows.size();
		current = null;
		return 2;
	}

	/**
	 * Moves to the previous cached row: 0 on a row, 2 before the first.
	 */
	public synchronized int getPrevRow() {
		if (raw <= 0) {
			raw = -1;
			current = null;
			return 2;
		}
		raw = Math.min(raw, rows.size()) - 1;
		current = rows.get(raw);
		return 0;
	}

	public synchronized void beforeFirst() {
		raw = -1;
		current = null;
	}

	public synchronized void afterLast() {
		WaitForResultSet();
		raw = rows.size();
		current = null;
	}

	public synchronized boolean isBeforeFirst() {
		waitFor(0);
		return raw < 0 && rows.size() > 0;
	}

	public synchronized boolean isAfterLast() {
		waitFor(raw);
		return raw >= rows.size() && rows.size() > 0;
	}

	public synchronized boolean isFirst() {
		return raw == 0 && rows.size() > 0;
	}

	public synchronized boolean isLast() {
		waitFor(raw + 1);
		return raw >= 0 && raw == rows.size() - 1;
	}

	public synchronized int getRawCurrentRow() {
		return raw;
	}

	public synchronized void setRawCurrentRow(int raw) {
		this.raw = raw;
	}

	public synchronized int getRowNumber() {
		return raw + 1;
	}

	/**
	 * The row number counted from the last row.
	 */
	public synchronized int getRevRowNumber() {
		WaitForResultSet();
		return rows.size() - raw;
	}

	public synchronized Object getDataObject(int i) {
		return current == null ? null : current.getColumnData(i);
	}

	public int getParameterCount() {
		return paramMetaData == null ? 0 : paramMetaData.getColumnCount();
	}

	public int getParameterColumnType(int i) {
		return paramMetaData.getColumnType(i);
	}

	public int getParameterColumnLen(int i) {
		return paramMetaData.getColumnLen(i);
	}

	/**
	 * A DECIMAL's length holds its precision in the high byte and its scale in the low byte.
	 */
	public int getParameterColumnPrecision(int i) {
		return (paramMetaData.getColumnLen(i) >> 8) & 0xFF;
	}

	public int getParameterColumnScale(int i) {
		return paramMetaData.getColumnLen(i) & 0xFF;
	}

	/**
	 * 1 out, 2 in, 3 in/out.
	 */
	public int getParameterMode(int i) {
		return paramMetaData.getSQLVAR(i).getsqlindex();
	}

	/**
	 * Stores value as column col (1-based) of the set SQLDA, typed jdbcType. The first update of a
	 * row copies the row into the set SQLDA. Returns -1 when there is no such column or row.
	 */
	public synchronized int UpdateCurrentRow(int col, int jdbcType, Object value) {
		if (setSqlda == null)
			setSqlda = copyRow(current, current);
		if (setSqlda == null || col < 1 || col > setSqlda.getColumnCount())
			return -1;
		setSqlda.setColumnType(col - 1, jdbcType);
		setSqlda.setColumnData(col - 1, value);
		updatedRow = raw;
		return 0;
	}

	/**
	 * A new row with the types of types and the values of values; null when either is missing.
	 */
	SQLDA copyRow(SQLDA types, SQLDA values) {
		if (types == null || values == null)
			return null;
		int n = types.getColumnCount();
		SQLDA row = new SQLDA(0, n, n);
		for (int i = 0; i < n; i++) {
			row.setColumnType(i, types.getColumnType(i));
			row.setColumnData(i, values.getColumnData(i));
		}
		return row;
	}

	/**
	 * The set SQLDA, or the current row's values as they were read.
	 */
	public synchronized SQLDA getSqlda(boolean set) {
		return set ? setSqlda : current;
	}

	public synchronized void createInsertSqlda() {
		int n = metaData.getColumnCount();
		setSqlda = copyRow(metaData, new SQLDA(0, n, n));
	}

	public synchronized void resetUpdates() {
		setSqlda = null;
	}

	public synchronized int getUpdatedRow() {
		return updatedRow;
	}

	public synchronized void resetUpdatedRow() {
		updatedRow = -1;
	}

	/**
	 * The single table that the query reads, or null when it reads more than one.
	 */
	public String getTableName() {
		Matcher m = FROM_TABLE.matcher(sql);
		if (!m.find() || OTHER_TABLE.matcher(m.group(2)).find())
			return null;
		return m.group(1);
	}

	public boolean getIsUpdatable() {
		return concurrency == ResultSet.CONCUR_UPDATABLE && getTableName() != null;
	}

	/**
	 * Makes a change visible in the scroll cache: 1 appends the inserted row, 2 gives the current
	 * row its updated values, 3 removes the current row.
	 */
	public synchronized void setVisible(int change) {
		if (change == 2 && current != null) {
			for (int i = 0; i < setSqlda.getColumnCount(); i++)
				if (setSqlda.getColumnType(i) <= 100)
					current.setColumnData(i, setSqlda.getColumnData(i));
		} else if (fs != null && change == 1) {
			rows.add(copyRow(metaData, setSqlda));
		} else if (fs != null && change == 3 && raw >= 0 && raw < rows.size()) {
			rows.remove(raw--);
			current = null;
		}
	}

	/**
	 * The INSERT (1), UPDATE (2) or DELETE (3) text with ? markers for the current row's table, null
	 * when the result is not updatable.
	 */
	public String getUpdateStatement(int type) {
		if (!getIsUpdatable())
			return null;
		StringBuffer names = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < metaData.getColumnCount(); i++) {
			String sep = i > 0 ? "," : "";
			names.append(sep).append(metaData.getColumnName(i));
			marks.append(sep).append('?');
			where.append(i > 0 ? " AND " : "").append(metaData.getColumnName(i)).append(" = ?");
		}
		switch (type) {
		case 1:
			return "INSERT INTO " + getTableName() + " ( " + names + " ) VALUES (" + marks + ")";
		case 2:
			return "UPDATE " + getTableName() + " SET " + names.toString().replace(",", " = ?,") + " = ? WHERE "
					+ where;
		default:
			return "DELETE FROM " + getTableName() + " WHERE " + where;
		}
	}
}
