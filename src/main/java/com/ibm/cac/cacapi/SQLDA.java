/*
 * Holds one SQLVAR per entry in an array sized to the larger of sqld and sqln, and reads or writes
 * each entry's type, length, name and value by zero-based index. getColumnCount reports sqld, not
 * the array length. getColumnTypeName turns a type code into an SQL type name. An index past the
 * array throws ArrayIndexOutOfBoundsException.
 */
package com.ibm.cac.cacapi;

/**
 * SQL descriptor area: the description of a statement's result columns or parameters, or one row
 * of values with their types.
 */
public class SQLDA {
	int sqldn;
	int sqld;
	int sqln;
	SQLVAR[] sqlvar;
	String szCodePage;

	public SQLDA(int sqldn, int sqld, int sqln) {
		this.sqldn = sqldn;
		this.sqld = sqld;
		this.sqln = sqln;
		// Example: sqld 3 and sqln 5 give five entries, while getColumnCount returns 3.
		sqlvar = new SQLVAR[Math.max(sqld, sqln)];
		for (int i = 0; i < sqlvar.length; i++)
			sqlvar[i] = new SQLVAR();
	}

	public void setCodePage(String szCodePage) {
		this.szCodePage = szCodePage;
	}

	public SQLVAR getSQLVAR(int i) {
		return sqlvar[i];
	}

	public int getColumnCount() {
		return sqld;
	}

	public short getColumnType(int i) {
		return sqlvar[i].sqltype;
	}

	public short getColumnLen(int i) {
		return sqlvar[i].sqllen;
	}

	public String getColumnName(int i) {
		return sqlvar[i].sqlname;
	}

	public Object getColumnData(int i) {
		return sqlvar[i].data;
	}

	public void setColumnData(int i, Object data) {
		sqlvar[i].data = data;
	}

	public void setColumnType(int i, int sqltype) {
		sqlvar[i].sqltype = (short) sqltype;
	}

	/**
	 * Marks a null column: its type keeps the null flag and it has no data.
	 */
	public void setNullIndicator(int i, int sqltype) {
		sqlvar[i].sqltype = (short) sqltype;
		sqlvar[i].data = null;
	}

	public String getColumnTypeName(int i) {
		// The mask clears the lowest bit, so 453 and 452 both give CHAR and 497 gives INTEGER.
		switch (sqlvar[i].sqltype & 0x1FFE) {
		case 384: return "DATE";
		case 388: return "TIME";
		case 392: return "TIMESTAMP";
		case 448: return "VARCHAR";
		case 452: return "CHAR";
		case 456: return "LONG VARCHAR";
		case 460: return "CHAR";
		case 464: return "VARGRAPHIC";
		case 468: return "GRAPHIC";
		case 472: return "LONG VARGRAPHIC";
		// One code names both floating types: a length of 4 gives REAL, and any other length gives
		// DOUBLE.
		case 480: return sqlvar[i].sqllen == 4 ? "REAL" : "DOUBLE";
		case 484: return "DECIMAL";
		case 496: return "INTEGER";
		case 500: return "SMALLINT";
		case 908: return "VARBINARY";
		case 912: return "BINARY";
		// A code that is not listed comes back as the unmasked number.
		default: return String.valueOf(sqlvar[i].sqltype);
		}
	}
}
