package com.ibm.cac.cacapi;

import java.sql.JDBCType;

/**
 * One column or parameter of an SQLDA: its type code, length, name, mode (sqlindex, parameters
 * only) and value. As an argument of a statement the type is the JDBC type of the value.
 */
public class SQLVAR {
	short sqltype;
	short sqllen;
	short sqlindex;
	String sqlname = "";
	Object data;

	public SQLVAR() {
	}

	public SQLVAR(int jdbcType, Object data) {
		this.sqltype = (short) jdbcType;
		this.data = data;
	}

	public void setsqltype(short sqltype) {
		this.sqltype = sqltype;
	}

	public void setsqllen(short sqllen) {
		this.sqllen = sqllen;
	}

	public void setsqlname(String sqlname) {
		this.sqlname = sqlname;
	}

	public void setsqlindex(short sqlindex) {
		this.sqlindex = sqlindex;
	}

	public short getColumnType() {
		return sqltype;
	}

	public short getColumnLen() {
		return sqllen;
	}

	public short getsqlindex() {
		return sqlindex;
	}

	public Object getData() {
		return data;
	}

	public String getJDBCColTypeName() {
		try {
			return JDBCType.valueOf(sqltype).getName();
		} catch (IllegalArgumentException ex) {
			return String.valueOf(sqltype);
		}
	}
}
