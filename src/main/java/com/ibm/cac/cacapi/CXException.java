package com.ibm.cac.cacapi;

import java.sql.SQLWarning;

/**
 * Error raised by the driver's wire and conversion layer. The category tells the kind of error
 * (see jdbc.CXState), the code its catalog message.
 */
public class CXException extends Exception {
	int iCategory = 6;
	int iErrorCode;

	public CXException(int code) {
		iErrorCode = code;
	}

	public CXException(int category, int code) {
		iCategory = category;
		iErrorCode = code;
	}

	public CXException(int code, String message) {
		super(message);
		iErrorCode = code;
	}

	public int getCategory() {
		return iCategory;
	}

	public int getErrorCode() {
		return iErrorCode;
	}

	public SQLWarning getWarning() {
		return new SQLWarning(getMessage() == null ? CXErr.getErrorString(iErrorCode) : getMessage(),
				null, iErrorCode);
	}
}
