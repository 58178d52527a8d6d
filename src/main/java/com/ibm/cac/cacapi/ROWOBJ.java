package com.ibm.cac.cacapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Row descriptor: a 12-byte header (descriptor size, total size, column count) and one COLVAR a
 * column giving its type, length and data offset.
 */
public class ROWOBJ {
	int sqldabc;
	int totalbc;
	COLVAR[] colvars;

	public ROWOBJ(int n) {
		colvars = new COLVAR[n];
		for (int i = 0; i < n; i++)
			colvars[i] = new COLVAR();
	}

	public void setsqldabc(int sqldabc) {
		this.sqldabc = sqldabc;
	}

	public void settotalbc(int totalbc) {
		this.totalbc = totalbc;
	}

	public void setColVar(int i, short sLen, short sqltype, short sOffset) {
		colvars[i].setColVar(sLen, sqltype, sOffset);
	}

	public int getColumnCount() {
		return colvars.length;
	}

	public short getColumnType(int i) {
		return colvars[i].getColumnType();
	}

	public int getColumnLen(int i) {
		return colvars[i].getColumnLen();
	}

	public int getColumnOffset(int i) {
		return colvars[i].getColumnOffset();
	}

	public void send(DataOutputStream dos) throws CXException {
		try {
			dos.writeInt(sqldabc);
			dos.writeInt(totalbc);
			dos.writeShort(colvars.length);
			dos.writeShort(0);
		} catch (IOException ex) {
			throw new CXException(6, 1245186);
		}
		for (COLVAR c : colvars)
			c.send(dos);
	}

	/**
	 * Reads a descriptor, taking the column count that it carries.
	 */
	public void recv(DataInputStream dis) throws CXException {
		int n;
		try {
			sqldabc = dis.readInt();
			totalbc = dis.readInt();
			n = dis.readShort();
			dis.readShort();
		} catch (IOException ex) {
			throw new CXException(6, 1245187);
		}
		if (n != colvars.length) {
			colvars = new COLVAR[n];
			for (int i = 0; i < n; i++)
				colvars[i] = new COLVAR();
		}
		for (COLVAR c : colvars)
			c.recv(dis);
	}
}
