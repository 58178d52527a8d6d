/*
 * Maps each error category to an SQLSTATE; any other category, including CXException's default 6,
 * gives HY000.
 */
package com.ibm.cac.jdbc;

/**
 * SQLSTATE of each error category.
 */
public class CXState {
	public static String getSQLState(int category) {
		switch (category) {
		case 2:
			return "22018";
		case 3:
			return "HYC00";
		case 7:
			return "08001";
		default:
			return "HY000";
		}
	}
}
