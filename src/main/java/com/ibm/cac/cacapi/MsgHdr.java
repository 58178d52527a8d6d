/*
 * Writes and reads the fixed message header on a VciInterface's buffered data streams. The layout
 * adds up to MSGHDRLEN: a 4-byte signature, five big-endian 4-byte ints, a 32-byte host field, a
 * 16-byte location field and 188 zero bytes (4 + 20 + 32 + 16 + 188 = 260). Text fields use
 * CXCodePage's default code page, because null means Cp500, and are zero-padded or cut to their
 * width. The length sent counts the header and the body, so a sender sizes the header before
 * writing either.
 */
package com.ibm.cac.cacapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The 260-byte header that starts every message: signature, total message length, command,
 * command flags, user command, option, host name and location (the data source name).
 */
public class MsgHdr {
	static final int MSGHDRLEN = 260;
	static final byte[] bytezero = new byte[256];

	int iMsgLength;
	int iMsgCmd = 48;
	int iMsgCmdFlg;
	int iMsgUCommand;
	int iMsgOption;
	String szMsgHost = "";
	String szMsgLocation = "";

	public MsgHdr() {
		iMsgLength = MSGHDRLEN;
	}

	/**
	 * length counts the bytes that follow the header.
	 */
	public MsgHdr(int option, int length) {
		iMsgOption = option;
		// Example: a 40-byte body gives a message length of 300.
		iMsgLength = MSGHDRLEN + length;
	}

	public MsgHdr(String szHost, String szLoc, int option, int length) {
		this(option, length);
		szMsgHost = szHost == null ? "" : szHost;
		szMsgLocation = szLoc == null ? "" : szLoc;
	}

	public int getMsgLength() {
		return iMsgLength;
	}

	static void writeField(DataOutputStream dos, String s, int size) throws IOException, CXException {
		byte[] c = CXCodePage.getBytes(s, null);
		int n = Math.min(c.length, size);
		dos.write(c, 0, n);
		dos.write(bytezero, 0, size - n);
	}

	/**
	 * Reads the whole fixed width so the stream stays aligned with the layout, then decodes only
	 * the bytes before the first zero.
	 */
	static String readField(DataInputStream dis, int size) throws IOException, CXException {
		byte[] c = new byte[size];
		dis.readFully(c);
		int n = 0;
		while (n < size && c[n] != 0)
			n++;
		return CXCodePage.getString(c, 0, n, null);
	}

	/**
	 * Does not flush, so the caller writes the body to the same buffered stream afterwards.
	 */
	public DataOutputStream sendMsgHdr(Object stParms) throws CXException {
		DataOutputStream dos = ((VciInterface) stParms).getOutputStream();
		try {
			writeField(dos, "MSG1", 4);
			dos.writeInt(iMsgLength);
			dos.writeInt(iMsgCmd);
			dos.writeInt(iMsgCmdFlg);
			dos.writeInt(iMsgUCommand);
			dos.writeInt(iMsgOption);
			writeField(dos, szMsgHost, 32);
			writeField(dos, szMsgLocation, 16);
			dos.write(bytezero, 0, 188);
		} catch (IOException ex) {
			// CXState maps category 7 to SQLSTATE 08001.
			throw new CXException(7, 1245186);
		}
		return dos;
	}

	public DataInputStream recvMsgHdr(Object stParms) throws CXException {
		DataInputStream dis = ((VciInterface) stParms).getInputStream();
		try {
			// The signature is read only to skip past it.
			readField(dis, 4);
			iMsgLength = dis.readInt();
			iMsgCmd = dis.readInt();
			iMsgCmdFlg = dis.readInt();
			iMsgUCommand = dis.readInt();
			iMsgOption = dis.readInt();
			szMsgHost = readField(dis, 32);
			szMsgLocation = readField(dis, 16);
			dis.readFully(new byte[188]);
		} catch (IOException ex) {
			throw new CXException(7, 1245187);
		}
		return dis;
	}
}
