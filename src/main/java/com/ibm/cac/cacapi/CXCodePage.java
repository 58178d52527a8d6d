package com.ibm.cac.cacapi;

import java.nio.charset.Charset;

/**
 * Converts between Java strings and the host code page. A null code page means Cp500. The flags
 * are set by SQLCSHdr.setCodePage: ussflag lets "USS" stand for Cp1047, cp930 lets Cp1390 stand
 * for Cp930 (graphic data then travels without the shift-out and shift-in bytes), and cp1026 makes
 * statement text carry '"' as 0x7F.
 */
public class CXCodePage {
	public static boolean ussflag = false;
	public static boolean cp930 = false;
	public static boolean cp1026 = false;

	static final byte SHIFT_OUT = 0x0E;
	static final byte SHIFT_IN = 0x0F;

	static Charset getCharset(String cp) throws CXException {
		if (cp == null)
			cp = "Cp500";
		else if (ussflag && cp.equals("USS"))
			cp = "Cp1047";
		else if (cp930 && cp.equals("Cp1390"))
			cp = "Cp930";
		try {
			return Charset.forName(cp);
		} catch (Exception e) {
			throw new CXException(2, 1245197);
		}
	}

	static boolean isCp930(Charset cs) {
		return cp930 && cs.name().equals("x-IBM930");
	}

	public static String getString(byte[] b, int offset, int len, String cp) throws CXException {
		return new String(b, offset, len, getCharset(cp));
	}

	public static byte[] getBytes(String s, String cp) throws CXException {
		return s.getBytes(getCharset(cp));
	}

	/**
	 * Bytes of statement text.
	 */
	public static byte[] getModBytes(String s, String cp) throws CXException {
		byte[] b = getBytes(s, cp);
		if (cp1026 && b.length == s.length())
			for (int i = 0; i < b.length; i++)
				if (s.charAt(i) == '"')
					b[i] = 0x7F;
		return b;
	}

	public static String getGraphicString(byte[] b, int offset, int len, String cp) throws CXException {
		Charset cs = getCharset(cp);
		if (!isCp930(cs))
			return new String(b, offset, len, cs);
		byte[] w = new byte[len + 2];
		w[0] = SHIFT_OUT;
		System.arraycopy(b, offset, w, 1, len);
		w[len + 1] = SHIFT_IN;
		return new String(w, cs);
	}

	public static byte[] getGraphicBytes(String s, String cp) throws CXException {
		Charset cs = getCharset(cp);
		byte[] b = s.getBytes(cs);
		if (!isCp930(cs))
			return b;
		int n = 0;
		for (int i = 0; i < b.length; i++)
			if (b[i] != SHIFT_OUT && b[i] != SHIFT_IN)
				b[n++] = b[i];
		byte[] r = new byte[n];
		System.arraycopy(b, 0, r, 0, n);
		return r;
	}
}
