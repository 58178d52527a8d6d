/*
 * Reads the communication area field by field in big-endian order, with widths of 8, 4, 4, 2, 70,
 * 8, 24, 11 and 5 bytes, which total SQLCALEN, 136. The skipped fields are read into one reused
 * 70-byte scratch buffer.
 */
package com.ibm.cac.cacapi;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The 136-byte SQL communication area that starts every SQL reply: the sqlcode, the message, the
 * sqlerrd counters and the SQLSTATE.
 */
public class SQLCAHdr {
	static final int SQLCALEN = 136;

	int sqlcode;
	String sqlerrmc = "";
	int[] sqlerrd = new int[6];
	String sqlstate = "00000";

	public void recv(DataInputStream dis) throws CXException {
		try {
			byte[] c = new byte[70];
			dis.readFully(c, 0, 8);
			dis.readInt();
			sqlcode = dis.readInt();
			int sqlerrml = dis.readShort();
			dis.readFully(c, 0, 70);
			// The length that was sent is clamped to the 70-byte field, so 80 gives 70 and a
			// negative value gives 0.
			sqlerrmc = CXCodePage.getString(c, 0, Math.max(0, Math.min(sqlerrml, 70)), null);
			dis.readFully(c, 0, 8);
			for (int i = 0; i < 6; i++)
				sqlerrd[i] = dis.readInt();
			dis.readFully(c, 0, 11);
			dis.readFully(c, 0, 5);
			sqlstate = CXCodePage.getString(c, 0, 5, null);
		} catch (IOException ex) {
			throw new CXException(7, 1245187);
		}
	}

	public int getSqlcode() {
		return sqlcode;
	}

	public String getSqlerrmc() {
		return sqlerrmc;
	}

	public int getSqlerrd(int i) {
		return sqlerrd[i];
	}

	public String getSqlstate() {
		return sqlstate;
	}
}
