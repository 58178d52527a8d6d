/*
 * Builds, writes and reads the fixed 796-byte bind block that follows the generic message header
 * handled by MsgHdr. Every constructor fills the fields with the same defaults: signature BND1,
 * command 16, version MESSAGE_VERSION and buffer size 0xf000. The constructors that pass lengths
 * to super set the message length to the bind block plus a parameter length. sendBindHdr lets
 * MsgHdr write its header, then appends each bind field in a fixed order, padding strings with
 * zeros to their slot widths and encrypting the password. recvBindHdr reads the same slots in the
 * same order after MsgHdr has read its header, and both return the stream so the caller can go on
 * with the data that follows.
 */
package com.ibm.cac.cacapi;

import com.ibm.cac.cacencrypt.Encrypt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entity class for the Bind header information that gets sent across the
 * connection. Contains methods to send and receive Entity class
 */
public class BindHdr extends MsgHdr {

	/**
	 * Width of the bind block alone, summed slot by slot: 4 signature, 12 for three ints, 16
	 * location, 32 user, 32 password, 16 key, 16 for four ints, 8 GTID, 16 return code, 128 for
	 * four code pages, 12 for three versions, 40 IP, 256 and 208 reserved, which gives 796.
	 */
	static final int bindHdrLength=796;

	StringBuffer szBindSignature;
	int iBindLength;
	int iBindVersion;
	int iBindType;
	StringBuffer szBindLocation;
	StringBuffer szBindUserID = null;
	/**
	 * Kept as plain text here; sendBindHdr zero-pads it to 32 bytes and encrypts it before
	 * writing, while recvBindHdr stores the received 32 bytes decoded as they are.
	 */
	StringBuffer szBindUserPassword;

	StringBuffer szBindEncryptionKey;
	int iBindKeyLength;
	int iBindMaxBuffSize;
	int iBindCompression;
	int iBindCompDictSize;
	// Pacing
	int iBindPacing;
	boolean bPacingSet;

	TagGTID strBindGTID;
	TagRetCode strBindRC;
	StringBuffer szBindHostSBCSCodePage;
	StringBuffer szBindNetworkSBCSCodePage;
	StringBuffer szBindHostDBCSCodePage;
	StringBuffer szBindNetworkDBCSCodePage;
	int iExpVersion;
	int iProductVersion;
	int iCatalogVersion;

	StringBuffer szIPAddress;
	StringBuffer szReserved1;
	StringBuffer szReserved2;
	static final String szPublic = "PUBLIC";
	/**
	 * Passed to EncryptData with the password and also written into the 16-byte key slot.
	 */
	static final String szKey = "CXA09219";
	
	//The message version to be sent from client to server
	static final int MESSAGE_VERSION = 4;
	
	/**
	 * Leaves the message length to the MsgHdr no-argument constructor; the user ID defaults to
	 * Java Client.
	 */
	public BindHdr() {

		super();
		szBindSignature = new StringBuffer(4);
		szBindSignature.append("BND1");
		iBindLength = bindHdrLength;
		iMsgCmd = 16;
		iMsgCmdFlg = 3;
		iMsgUCommand = 18;
		iBindVersion = MESSAGE_VERSION;

		iBindType = 0;
		szBindLocation = new StringBuffer(16);
		szBindUserID = new StringBuffer(32);
		szBindUserID.append("Java Client");
		szBindUserPassword = new StringBuffer(32);

		szBindEncryptionKey = new StringBuffer(16);
		iBindKeyLength = 0;
		iBindMaxBuffSize = 0xf000;
		iBindCompression = 0;
		iBindCompDictSize = 0;
		strBindGTID = new TagGTID();
		strBindRC = new TagRetCode();
		szBindHostSBCSCodePage = new StringBuffer(32);
		szBindNetworkSBCSCodePage = new StringBuffer(32);
		szBindHostDBCSCodePage = new StringBuffer(32);
		szBindNetworkDBCSCodePage = new StringBuffer(32);
		iExpVersion = 1;

		iProductVersion = 0;
		iCatalogVersion = 0;

		szIPAddress = new StringBuffer(40);

		// 256
		szReserved1 = new StringBuffer(256);
		// 208
		szReserved2 = new StringBuffer(208);
	}

	public BindHdr(int parmLength) {

		// The total message length is the bind block plus parmLength, so 100 parameter bytes give
		// 896.
		super(0, bindHdrLength+parmLength);
		szBindSignature = new StringBuffer(4);
		szBindSignature.append("BND1");
		iBindLength = bindHdrLength;
		iMsgCmd = 16;
		iMsgCmdFlg = 3;
		iMsgUCommand = 18;
		iBindVersion = MESSAGE_VERSION;

		iBindType = 0;
		szBindLocation = new StringBuffer(16);
		szBindUserID = new StringBuffer(32);
		szBindUserID.append("Java Client");
		szBindUserPassword = new StringBuffer(32);

		szBindEncryptionKey = new StringBuffer(16);
		iBindKeyLength = 0;
		iBindMaxBuffSize = 0xf000;
		iBindCompression = 0;
		iBindCompDictSize = 0;
		strBindGTID = new TagGTID();
		strBindRC = new TagRetCode();
		szBindHostSBCSCodePage = new StringBuffer(32);
		szBindNetworkSBCSCodePage = new StringBuffer(32);
		szBindHostDBCSCodePage = new StringBuffer(32);
		szBindNetworkDBCSCodePage = new StringBuffer(32);
		iExpVersion = 1;

		iProductVersion = 0;
		iCatalogVersion = 0;

		szIPAddress = new StringBuffer(40);

		// 256
		szReserved1 = new StringBuffer(256);
		// 208
		szReserved2 = new StringBuffer(208);

	}

	/**
	 * Used for bind on the client side to inform the host about
	 * certain parameters.
	 */
	public BindHdr(String szHost, String szloc,int parmLength) {
		// The location goes both to MsgHdr and into szBindLocation, and it must encode to at most
		// 16 bytes for sendBindHdr to pad it.
		super(szHost, szloc, 0, bindHdrLength+parmLength);
		szBindSignature = new StringBuffer(4);
		szBindSignature.append("BND1");
		iBindLength = bindHdrLength;
		iMsgCmd = 16;
		iMsgCmdFlg = 3;
		iMsgUCommand = 18;
		iBindVersion = MESSAGE_VERSION;

		iBindType = 0;
		szBindLocation = new StringBuffer(szloc);
		szBindUserID = new StringBuffer(32);
		szBindUserID.append("Java Client");
		szBindUserPassword = new StringBuffer(32);

		szBindEncryptionKey = new StringBuffer(16);
		iBindKeyLength = 0;
		iBindMaxBuffSize = 0xf000;
		iBindCompression = 0;
		iBindCompDictSize = 0;
		strBindGTID = new TagGTID();
		strBindRC = new TagRetCode();
		szBindHostSBCSCodePage = new StringBuffer(32);
		szBindNetworkSBCSCodePage = new StringBuffer(32);
		szBindHostDBCSCodePage = new StringBuffer(32);
		szBindNetworkDBCSCodePage = new StringBuffer(32);
		iExpVersion = 1;

		iProductVersion = 0;
		iCatalogVersion = 0;

		szIPAddress = new StringBuffer(40);

		// 256
		szReserved1 = new StringBuffer(256);
		// 208
		szReserved2 = new StringBuffer(208);
	}

	public BindHdr(String szHost, String szloc, int option, int parmLength) {
		// Here parmLength is the whole message length: subtracting bindHdrLength cancels the
		// addition in the delegated constructor, so 1000 reaches MsgHdr as 1000; the option is set
		// afterwards because this() must come first.
		this(szHost, szloc, parmLength - bindHdrLength);
		iMsgOption = option;
	}
	
	/**
	 * Used for bind on the client side to inform the host about
	 * certain parameters. Constructor accepting userid and pwd
	 */
	public BindHdr(String szHost, String szloc, int parmLength, String szUser,
		String szPwd) {
		super(szHost, szloc, 0, bindHdrLength+parmLength);
		szBindSignature = new StringBuffer(4);
		szBindSignature.append("BND1");
		iBindLength = bindHdrLength;
		iMsgCmd = 16;
		iMsgCmdFlg = 3;
		iMsgUCommand = 18;
		iBindVersion = MESSAGE_VERSION;
		
		iBindType = 0;
		szBindLocation = new StringBuffer(szloc);
		// A null user leaves an empty buffer, which sendBindHdr replaces with PUBLIC; a null
		// password leaves an empty buffer, sent as 32 zero bytes before encryption.
		if (szUser != null) {
			szBindUserID = new StringBuffer(szUser);
		} else {
			szBindUserID = new StringBuffer(32);
		}
		
		if (szPwd != null) {
			szBindUserPassword = new StringBuffer(szPwd);
		} else {
			szBindUserPassword = new StringBuffer(32);
		}
		
		szBindEncryptionKey = new StringBuffer(16);
		iBindKeyLength = 0;
		iBindMaxBuffSize = 0xf000;
		iBindCompression = 0;
		iBindCompDictSize = 0;
		strBindGTID = new TagGTID();
		strBindRC = new TagRetCode();
		szBindHostSBCSCodePage = new StringBuffer(32);
		szBindNetworkSBCSCodePage = new StringBuffer(32);
		szBindHostDBCSCodePage = new StringBuffer(32);
		szBindNetworkDBCSCodePage = new StringBuffer(32);
		iExpVersion = 1;
		
		iProductVersion = 0;
		iCatalogVersion = 0;
		
		szIPAddress = new StringBuffer(40);
		
		// 256
		szReserved1 = new StringBuffer(256);
		// 208
		szReserved2 = new StringBuffer(208);
	}
	
	/**
	 * Routine to receive the Bind header and the data on the receiving end.
	 *
	 * @throws com.ibm.cac.cacapi.CXException
	 */
	public DataInputStream recvBindHdr(Object stParms) throws CXException {
		DataInputStream dsInStream = null;
		try {

			// One scratch buffer serves every string slot; the widest slot is the 256-byte
			// reserved area.
			byte[] c = new byte[256];
			// MsgHdr reads its header first and fills iMsgLength and iMsgCmd, which the checks
			// below use.
			dsInStream = super.recvMsgHdr(stParms);
			// Messages shorter than 1056 bytes are rejected before any bind field is read.
			if (this.iMsgLength < 1056) {
				throw new CXException(7, 1245191);
			}
			// Each string is read at its full slot width, so padding zeros stay in the decoded
			// text; setLength(0) followed by insert replaces the buffer contents in place.
			dsInStream.readFully(c, 0, 4);
			String szBindSign = CXCodePage.getString(c, 0, 4, null);

			szBindSignature.setLength(0);
			szBindSignature.insert(0, szBindSign);
			iBindLength = dsInStream.readInt();
			iBindVersion = dsInStream.readInt();
			iBindType = dsInStream.readInt();

			dsInStream.readFully(c, 0, 16);
			String szBindLoc = CXCodePage.getString(c, 0, 16, null);
			szBindLocation.setLength(0);
			szBindLocation.insert(0, szBindLoc);

			dsInStream.readFully(c, 0, 32);
			String szBindUserId = CXCodePage.getString(c, 0, 32, null);
			szBindUserID.setLength(0);
			szBindUserID.insert(0, szBindUserId);
			dsInStream.readFully(c, 0, 32);
			String szBindPwd = CXCodePage.getString(c, 0, 32, null);
			szBindUserPassword.setLength(0);
			szBindUserPassword.insert(0, szBindPwd);
			dsInStream.readFully(c, 0, 16);
			String szBindEncKey = CXCodePage.getString(c, 0, 16, null);
			szBindEncryptionKey.setLength(0);
			szBindEncryptionKey.insert(0, szBindEncKey);
			iBindKeyLength = dsInStream.readInt();
			iBindMaxBuffSize = dsInStream.readInt();
			iBindCompression = dsInStream.readInt();
			iBindCompDictSize = dsInStream.readInt();

			// The GTID and return code arrive as two ints, then two shorts and three ints, 24
			// bytes in all.
			strBindGTID.iNode = dsInStream.readInt();
			strBindGTID.iTaskNumber = dsInStream.readInt();
			strBindRC.sGenRC = dsInStream.readShort();
			strBindRC.sFlags = dsInStream.readShort();
			strBindRC.iSpcRC = dsInStream.readInt();
			strBindRC.iData1 = dsInStream.readInt();
			strBindRC.iData2 = dsInStream.readInt();

			dsInStream.readFully(c, 0, 32);
			String szHostSBCS = CXCodePage.getString(c, 0, 32, null);
			szBindHostSBCSCodePage.setLength(0);
			szBindHostSBCSCodePage.insert(0, szHostSBCS);

			dsInStream.readFully(c, 0, 32);
			String szNetWorkSBCS = CXCodePage.getString(c, 0, 32, null);
			szBindNetworkSBCSCodePage.setLength(0);
			szBindNetworkSBCSCodePage.insert(0, szNetWorkSBCS);

			dsInStream.readFully(c, 0, 32);
			String szHostDBCS = CXCodePage.getString(c, 0, 32, null);
			szBindHostDBCSCodePage.setLength(0);
			szBindHostDBCSCodePage.insert(0, szHostDBCS);

			dsInStream.readFully(c, 0, 32);
			String szNetWorkDBCS = CXCodePage.getString(c, 0, 32, null);
			szBindNetworkDBCSCodePage.setLength(0);
			szBindNetworkDBCSCodePage.insert(0, szNetWorkDBCS);

			iExpVersion = dsInStream.readInt();
			iProductVersion = dsInStream.readInt();
			iCatalogVersion = dsInStream.readInt();

			dsInStream.readFully(c, 0, 40);
			String szIPAddr = CXCodePage.getString(c, 0, 40, null);
			szIPAddress.setLength(0);
			szIPAddress.insert(0, szIPAddr);

			dsInStream.readFully(c, 0, 256);
			String szRes1 = CXCodePage.getString(c, 0, 256, null);
			szReserved1.setLength(0);
			szReserved1.insert(0, szRes1);

			dsInStream.readFully(c, 0, 208);
			String szRes2 = CXCodePage.getString(c, 0, 208, null);
			szReserved2.setLength(0);
			szReserved2.insert(0, szRes2);
			// The command is checked only after the whole block is read, so the stream is already
			// past the bind block; a header holding 32 from setUnBind also fails here.
			if (this.iMsgCmd != 16)
				throw new CXException(7, 1245189);
		} catch (IOException ex1) {
			// Any read failure, including a stream that ends early, becomes a CXException with
			// these codes.
			throw new CXException(7, 1245187);
		}
		return dsInStream;
	}

	/**
	 * Common routine to send the bindheader.
	 * @throws CXException
	 */
	public DataOutputStream sendBindHdr(Object stParms) throws CXException {
		DataOutputStream dsOutStream = null;
		try {
			int i = 0;
			byte[] encArray = new byte[32];
			byte[] passwd = new byte[32];
			byte[] c;
			Encrypt ec = new Encrypt();

			// MsgHdr writes its header first, and the bind fields must follow in exactly the order
			// recvBindHdr reads them.
			dsOutStream = super.sendMsgHdr(stParms);

			szIPAddress.setLength(0);
			// The IP address is refreshed from stParms on every send, so stParms must be a
			// VciInterface or the cast throws ClassCastException.
			szIPAddress.insert(0, ((VciInterface) stParms).getszIPAddress());
			
			c = CXCodePage.getBytes(szBindSignature.toString(), null);
			// Only the first four encoded bytes are written, so the signature must encode to at
			// least four bytes.
			dsOutStream.write(c,0,4);

			dsOutStream.writeInt(iBindLength);
			dsOutStream.writeInt(iBindVersion);
			dsOutStream.writeInt(iBindType);

			c = CXCodePage.getBytes(szBindLocation.toString(), null);
			dsOutStream.write(c, 0, c.length);
			// Pads to the 16-byte slot; an encoding longer than the slot makes the length
			// negative, and write then throws IndexOutOfBoundsException, which the IOException
			// handler does not catch.
			dsOutStream.write(bytezero, 0, 16 - c.length);

			// An empty user ID is sent as PUBLIC, and the replacement stays in the field for later
			// sends.
			if (szBindUserID.toString().length() == 0)
				szBindUserID = new StringBuffer(szPublic);
			c = CXCodePage.getBytes(szBindUserID.toString(), null);
			dsOutStream.write(c, 0, c.length);
			dsOutStream.write(bytezero, 0, 32 - c.length);

			c = CXCodePage.getBytes(szBindUserPassword.toString(), null);

			// Pad the password with zeros to 32 bytes
			for (i = 0; i < 32; i++)
				passwd[i] = 0;
			// Copies the encoded password over the zeroed buffer; more than 32 bytes overruns
			// passwd and throws ArrayIndexOutOfBoundsException.
			for (i = 0; i < c.length; i++)
				passwd[i] = c[i];
			encArray = ec.EncryptData(szKey, passwd, (short) 32);
			// The whole array returned by EncryptData is written, so its length sets the width of
			// this slot on the wire.
			dsOutStream.write(encArray, 0, encArray.length);

			// Unlike the other strings, the key is encoded with the platform default charset
			// rather than CXCodePage.
			c = szKey.getBytes();
			dsOutStream.write(c, 0, c.length);
			dsOutStream.write(bytezero, 0, 16 - c.length);

			// The key length sent is the character count of szKey.
			iBindKeyLength = szKey.length();

			dsOutStream.writeInt(iBindKeyLength);
			dsOutStream.writeInt(iBindMaxBuffSize);
			// The pacing value takes the compression slot when it is not negative; it starts at 0,
			// so it is sent unless setPacing was given a negative number.
			if (iBindPacing > -1) 
				dsOutStream.writeInt(iBindPacing);
			else
				dsOutStream.writeInt(iBindCompression);
			dsOutStream.writeInt(iBindCompDictSize);

			// The GTID and return code go out as ints and shorts in the order recvBindHdr reads
			// them.
			dsOutStream.writeInt(strBindGTID.iNode);
			dsOutStream.writeInt(strBindGTID.iTaskNumber);
			dsOutStream.writeShort(strBindRC.sGenRC);
			dsOutStream.writeShort(strBindRC.sFlags);
			dsOutStream.writeInt(strBindRC.iSpcRC);
			dsOutStream.writeInt(strBindRC.iData1);
			dsOutStream.writeInt(strBindRC.iData2);
			
			c = CXCodePage.getBytes(szBindHostSBCSCodePage.toString(), null);
			dsOutStream.write(c, 0, c.length);
			dsOutStream.write(bytezero, 0, 32 - c.length);
			
			c = CXCodePage.getBytes(szBindNetworkSBCSCodePage.toString(), null);
			dsOutStream.write(c, 0, c.length);
			dsOutStream.write(bytezero, 0, 32 - c.length);
			
			c = CXCodePage.getBytes(szBindHostDBCSCodePage.toString(), null);
			dsOutStream.write(c, 0, c.length);
			dsOutStream.write(bytezero, 0, 32 - c.length);
			
			c = CXCodePage.getBytes(szBindNetworkDBCSCodePage.toString(), null);
			dsOutStream.write(c, 0, c.length);
			dsOutStream.write(bytezero, 0, 32 - c.length);
			
			dsOutStream.writeInt(iExpVersion);
			dsOutStream.writeInt(iProductVersion);
			dsOutStream.writeInt(iCatalogVersion);

			szIPAddress.toString().getBytes("Cp500");
			c = CXCodePage.getBytes(szIPAddress.toString(), null);
			dsOutStream.write(c, 0, c.length);
			dsOutStream.write(bytezero, 0, 40 - c.length);
			
			szReserved1.toString().getBytes("Cp500");
			c = CXCodePage.getBytes(szReserved1.toString(), null);
			dsOutStream.write(c, 0, c.length);
			dsOutStream.write(bytezero, 0, 256 - c.length);
			
			szReserved2.toString().getBytes("Cp500");
			c = CXCodePage.getBytes(szReserved2.toString(), null);
			dsOutStream.write(c, 0, c.length);
			dsOutStream.write(bytezero, 0, 208 - c.length);
			
			// Flushes before returning the stream to the caller, who writes any data that follows.
			dsOutStream.flush();
		} catch (IOException ex) {
			// Write failures map to a CXException code different from the one used on the receive
			// path.
			throw new CXException(7, 1245186);
		}
		return dsOutStream;
	}

	/**
	 * Routine to set the fetch buffer size
	 * @param bufSize
	 */
	public void setFetchBufferSize(int bufSize) {
		// Takes effect in the max buffer slot on the next sendBindHdr; the size is not checked.
		iBindMaxBuffSize = bufSize;
	}

	/**
	 * Routine to set the command type as UnBind by the client just before
	 * terminating
	 */
	public void setUnBind() {

		// Command 32 replaces the 16 set by every constructor; recvBindHdr accepts only 16.
		iMsgCmd = 32;
	}
	
	public void setPacing(int size) {
		// A negative size makes sendBindHdr write iBindCompression in the shared slot instead.
		iBindPacing = size;
	}
	
	public int getPacing() {
		return iBindPacing;
	}
	
	public int getiProductVersion() {
		return iProductVersion;
	}

	public int getiCatalogVersion() {
		return iCatalogVersion;
	}

}
