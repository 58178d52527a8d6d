package com.ibm.cac.jdbc;

import com.ibm.cac.cacapi.CXAAPITrc;

/**
 * The driver's trace facility as the JDBC classes name it.
 */
public class CXAErr extends CXAAPITrc {
}
