package com.ibm.cac.cacapi;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * The driver's message catalog. A catalog is the classpath resource "/name.properties" that maps
 * error codes to texts, with %1, %2 ... standing for parameters.
 */
public class CXErr {
	static Properties catalog = new Properties();

	/**
	 * Loads the named catalog. When it cannot be read the catalog in force is kept.
	 */
	public static synchronized void readErrorCatalog(String name) {
		try (InputStream in = CXErr.class.getResourceAsStream("/" + name + ".properties")) {
			if (in == null)
				return;
			Properties p = new Properties();
			p.load(in);
			catalog = p;
		} catch (Exception e) {
			// keep the catalog in force
		}
	}

	public static String getErrorString(int code) {
		return catalog.getProperty(String.valueOf(code), "Error " + code);
	}

	public static String getErrorString(int code, Vector parms) {
		String s = getErrorString(code);
		for (int i = parms.size(); i > 0; i--)
			s = s.replace("%" + i, String.valueOf(parms.elementAt(i - 1)));
		return s;
	}

	/**
	 * Text of an error that the server reported: code is the sqlcode, sqlerrmc its message.
	 */
	public static String getErrorString(int code, String sqlerrmc) {
		String s = catalog.getProperty(String.valueOf(code));
		if (s == null)
			return "SQLCODE " + code + ": " + (sqlerrmc == null ? "" : sqlerrmc.trim());
		return s.replace("%1", sqlerrmc == null ? "" : sqlerrmc.trim());
	}
}
