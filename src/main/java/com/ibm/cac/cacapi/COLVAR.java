/*
 * Holds one column descriptor (type, length and offset) and moves it as three 16-bit values, six
 * bytes in all, which matches SIZECOLVAR.
 */
package com.ibm.cac.cacapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class is a part of the Send/Receive interface
 */

public class COLVAR {
	short sqltype;
	int sqllen;
	int sqloffset;

	static final int SIZECOLVAR = 6;

	public int getColumnLen() {
		return sqllen;
	}

	public int getColumnOffset() {
		return sqloffset;
	}

	public short getColumnType() {
		return sqltype;
	}

	public void recv(DataInputStream dsInStream) throws CXException {
		try {
			this.sqltype = dsInStream.readShort();
			// Length and offset are read unsigned, giving values from 0 to 65535.
			this.sqllen = dsInStream.readUnsignedShort();
			this.sqloffset = dsInStream.readUnsignedShort();
		} catch (IOException ex1) {
			// On a read failure it returns quietly if the length is 0 or the null bit of the type
			// is set, using whatever values were read or set before; otherwise it throws.
			if (this.sqllen == 0 || (this.sqltype & SQLCSHdr.COLISNULLBT13) != 0)
				return;
			throw new CXException(6, 1245187);
		}
	}

	public void send(DataOutputStream dsOutStream) throws CXException {
		try {
			dsOutStream.writeShort(sqltype);
			// The cast keeps only the low 16 bits, so 70000 goes out as 4464.
			dsOutStream.writeShort((short) sqllen);
			dsOutStream.writeShort((short) sqloffset);
		} catch (IOException ex) {
			throw new CXException(6, 1245186);
		}
	}
	
	public void setColLength(short sLen) {
		sqllen = sLen;
	}

	public void setColVar(short sLen,short sqltype, short sOffset) {
		this.sqllen = sLen;
		this.sqltype = sqltype;
		this.sqloffset = sOffset;
	}
}
