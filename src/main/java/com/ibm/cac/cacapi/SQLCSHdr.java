/*
 * Builds and parses the 44-byte header and the variable data area of SQL request and reply
 * messages, and turns fetched row buffers back into SQLDA column values. A constructor records the
 * cursor name, statement name, statement text or transaction id and assigns their offsets.
 * prepareArgs or prepareArgsStorProc then encodes parameter values into a ROWOBJ plus a byte
 * stream, and prepareRes appends the result column layout. Each step places its section at the
 * current sizebc and then grows it, so they are called in that order before sendSQLCSHdr (or
 * sendSQLCSHdr2) and sendSQLCSData, which write the sections in the same order. On the reply side
 * recvSQLCSData stores the payload and parses metadata for describe and prepare replies; for fetch
 * replies recvSQLCSHdr() and getData() are called in turns, one record each, until the record
 * count runs out.
 */
package com.ibm.cac.cacapi;

import com.ibm.cac.sqlcli.SqlCli;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Types;
import java.util.Vector;

/**
 * One instance carries either an outgoing request (header fields, encoded arguments in rb and ob,
 * result layout in rbres) or an incoming reply (ib, curroffset, iNumberOfRecords). Each
 * recvSQLCSHdr call overwrites the same header fields with the values of the record it reads.
 */
public class SQLCSHdr
{
	/**
	 * Bytes in one header as sendSQLCSHdr writes it and recvSQLCSHdr reads it: the 4-byte sizebc,
	 * eight 1-byte fields, four shorts and six ints, 4 + 8 + 8 + 24 = 44. sendSQLCSHdr2 writes a
	 * different set of fields in the same 44 bytes.
	 */
	final static int SQLCSHDRLEN = 44;
	/**
	 * Values kept in msgtype; sendSQLCSData and recvSQLCSData use the fetch, exec, open, describe
	 * and prepare values to decide which sections to write or parse.
	 */
	final static byte TYPE_DB2STMT_DYNEXEC = (byte)0x01;
	final static byte TYPE_DB2STMT_CLOSE	= (byte)0x02;
	final static byte TYPE_DB2STMT_DESCRIBE   =(byte)0x03;
	final static byte TYPE_DB2STMT_EXECIMMED  = (byte)0x04;
	final static byte TYPE_DB2STMT_EXEC   =		(byte)0x05;
	final static byte TYPE_DB2STMT_FETCH   =	(byte)0x06;
	final static byte TYPE_DB2STMT_OPEN   =		(byte)0x07;
	final static byte TYPE_DB2STMT_PREPARE    = (byte)0x08;
	final static byte TYPE_DB2STMT_SELINTO    = (byte)0x09;
	final static byte TYPE_DB2_DYNEXEC_COMMIT     = (byte)0x06;
	final static byte TYPE_DB2_DYNEXEC_CREATE     = (byte)0x07;
	final static byte TYPE_DB2_DYNEXEC_DELETE     = (byte)0x08;
	final static byte TYPE_DB2_DYNEXEC_DROP       =(byte)0x09;
	final static byte TYPE_DB2_DYNEXEC_INSERT     =(byte)0x0C;
	final static byte TYPE_DB2_DYNEXEC_LOCKTBL    =(byte)0x0E;
	final static byte TYPE_DB2_DYNEXEC_ROLLBACK   =(byte)0x10;
	final static byte TYPE_DB2_DYNEXEC_SETCURRID  =(byte)0x11;
	final static byte TYPE_DB2_DYNEXEC_UPDATE     =(byte)0x12;
	/**
	 * Bit 13 of a column type marks a null value: prepareArgs sets it on null arguments, and
	 * getData treats an odd type that carries this bit as a null column.
	 */
	final static short COLISNULLBT13 = (short)0x2000;
	final static short COLISBINBT14 = (short)0x4000;
	
	
	// SQLDA fInLine
	final static byte TYPE_USING_HOSTVARS = (byte) 0x01 ;
	final static byte TYPE_USING_SQLDA    = (byte) 0x02 ;
	//SQLDA fDescribe
	final static byte SELECT_INLINE = (byte) 0x01 ;
	final static byte SELECT_DYNPREP    = (byte) 0x02;
	//SQLCA fretcode
	final static int SQL_SUCCESS = 0;
	final static int SQL_ERROR = -1;
	final static int SQL_INVALID_HANDLE = -2;
	final static int SQL_COMMIT = 1;
	final static int SQL_ROLLBACK = 2;


	//  SQLTYPE data types
	//are 2 byte numbers in the SQLDA, so 
	// use int for copy
	//here to avoid signed type problems
	final static int DB2_TYPE_Date           = 0x0180;
	final static int DB2_TYPE_Time           = 0x0184;
	final static int DB2_TYPE_TimeStamp      = 0x0188;
	final static int DB2_TYPE_VarLenNullTermChar = 0x01CC;
	final static int DB2_TYPE_DateWI           = 0x0181;
	final static int DB2_TYPE_TimeWI           = 0x0185;
	final static int DB2_TYPE_TimeStampWI      = 0x0189;
	final static int DB2_TYPE_VarLenNullTermCharWI = 0x01CD;
	final static int DB2_TYPE_FixedLenChar     = 0x01C4;
	final static int DB2_TYPE_FixedLenCharWI   = 0x01C5;
	final static int DB2_TYPE_VarLenChar       = 0x01C0;
	final static int DB2_TYPE_LongChar       = 0x01C8;
	final static int DB2_TYPE_VarLenCharWI     = 0x01C1;
	final static int DB2_TYPE_LongCharWI       = 0x01C9;
	final static int DB2_TYPE_FixedLenGfx      = 0x01D4;
	final static int DB2_TYPE_FixedLenGfxWI    = 0x01D5;
	final static int DB2_TYPE_VarLenGfx        = 0x01D0;
	final static int DB2_TYPE_VarLenGfxWI      = 0x01D1;
	final static int DB2_TYPE_LongGfx          = 0x01D8;
	final static int DB2_TYPE_LongGfxWI        = 0x01D9;
	final static int DB2_TYPE_Float            = 0x01E0;
	final static int DB2_TYPE_FloatWI          = 0x01E1;
	final static int DB2_TYPE_Decimal          = 0x01E4;
	final static int DB2_TYPE_DecimalWI        = 0x01E5;
	final static int DB2_TYPE_LargeInt         = 0x01F0;
	final static int DB2_TYPE_LargeIntWI       = 0x01F1;
	final static int DB2_TYPE_SmallInt         = 0x01F4;
	final static int DB2_TYPE_SmallIntWI       = 0x01F5;
	final static int DB2_TYPE_CobolDisplay     = 0x01F8;
	final static int DB2_TYPE_CobolDisplayWI   = 0x01F9;
	final static int DB2_TYPE_VarLenBinary     = 0x038C;
	final static int DB2_TYPE_VarLenBinaryWI   = 0x038D;
	final static int DB2_TYPE_FixedLenBinary   = 0x0390;
	final static int DB2_TYPE_FixedLenBinaryWI = 0x0391;
	/**
	 * prepareArgs maps the VcStr4Bit, FcStr4Bit and LcStr4Bit types to the binary types before
	 * checking conversions, and getData returns their columns as raw bytes.
	 */
	public final static int DB2_TYPE_VcStr4Bit     = 0x41C0;
	public final static int DB2_TYPE_VcStr4BitI    = 0x41C1;
	public final static int DB2_TYPE_FcStr4Bit     = 0x41C4;
	public final static int DB2_TYPE_FcStr4BitI    = 0x41C5;
	public final static int DB2_TYPE_LcStr4Bit     = 0x41C8;
	public final static int DB2_TYPE_LcStr4BitI    = 0x41C9;

	
	final static byte MINUS1 = 0x0B;
	final static byte MINUS2 = 0x0D;

	protected int sqlcshdrlen;
	/**
	 * Byte count of the message after its leading 4-byte length. It starts at 40, the rest of the
	 * header, and grows with each name, statement, argument area and result layout, so each
	 * section's offset is the sizebc value just before that section is added. On receive it is
	 * overwritten from each record header.
	 */
	protected int sizebc;
	protected byte msgtype;
	protected byte subtype;
	protected byte opentype;
	protected byte fInline;
	protected byte fUpdate;
	protected byte fExplain;
   
    protected byte fDescribe;
    
	protected byte desctype;
	/**
	 * The local variable sqln in prepareArgs, prepareArgsStorProc and prepareRes shadows this
	 * field, so only recvSQLCSHdr and setDescribe change the count the header sends.
	 */
	protected short sqln;
	
	/**
	 * crnameLen and stnameLen are character counts of the names. stmtLen is the encoded byte count
	 * of the statement, or the xid block size in the xid constructor, or -1 in the long-statement
	 * form.
	 */
	protected short crnameLen;
	protected short stnameLen;
	protected short stmtLen;
	
	/**
	 * Section offsets, measured like sizebc from after the length word; 0 means the section is
	 * absent. ArgsOffset is set by prepareArgs and rowOffset by prepareRes, and a non-zero
	 * received rowOffset tells getMetaData where parameter metadata begins.
	 */
	protected int crsrOffset;
	protected int stNameOffset;
	protected int stmtOffset;
	protected int rowOffset;
	protected int dscrOffset;
	protected int ArgsOffset;
	
	
	/**
	 * Argument layout built by prepareArgs, with ob holding the encoded values written after it.
	 * getData falls back to rb for decoding when rbres is null.
	 */
	protected ROWOBJ rb = null;
	protected ByteArrayOutputStream ob = null;
	/**
	 * Read position in ib while walking fetched records: recvSQLCSData resets it to 0,
	 * recvSQLCSHdr() moves it past a header and getData past the row data.
	 */
	protected int curroffset = 0;
	
	/**
	 * iblength is first set to the whole reply length, header included, by setDataLength or
	 * setSizebc, and recvSQLCSData then reduces it by SQLCSHDRLEN when it keeps a fetch payload in
	 * ib.
	 */
	protected byte[] ib;
	protected int iblength;
	/**
	 * Records still to be read: setNumberOfRecords fills it, each getData takes one off, and
	 * recvSQLCSHdr() returns -1 once it reaches 0.
	 */
	protected int iNumberOfRecords = 0;
	
	protected String cursorName;
	protected String stmtName;
	protected String sqlStmt;
	/**
	 * The statement encoded with the code page. sendSQLCSData writes these exact bytes, so stmtLen
	 * and the offsets are counted from them rather than from the string length.
	 */
	protected byte[] sqlBytes = null;
	
	/**
	 * Column metadata parsed from describe or prepare replies by getMetaData.
	 */
	protected SQLDA sqldametadata =null;
	protected String szCodePage = null;

	protected boolean bEndOfResultSet = false;
	
	/**
	 * Result layout from prepareRes; getData prefers it over rb when decoding rows.
	 */
	public ROWOBJ rbres = null;
    /**
     * When set, sendSQLCSData writes the xid block and does not write the statement.
     */
    private byte[] xid=null;
    public static final String HEADER_RRS = "RRS1";
    /**
     * Filled by getParameterMetaData, which always replaces it, or by setPMetaData, which only
     * fills it when empty. prepareArgs uses it to pick wire types and prepareArgsStorProc throws
     * without it.
     */
    protected SQLDA parametermetadata = null;
    private DataInputStream inputStream=null;
    private SQLCAHdr sqlCaHdr=null;
    private int iNumSQLCA=0;
    /**
     * Written only by sendSQLCSHdr2, in the bytes that sendSQLCSHdr uses for the flag bytes and
     * stmtLen.
     */
    private int iMaxRows = 0;
    private int iIsolation = 0;


	/**
	 * Every field keeps its default; recvSQLCSHdr can then fill the header fields from a reply.
	 */
	public SQLCSHdr() {
	}
	
	/**
	 * Builds a header that carries a transaction id (xid) instead of a statement.
	 */
	public SQLCSHdr(byte msgtype, byte[] xid) {
		this.msgtype = 0;
		this.opentype = 0;
		this.fInline = 0;
		this.fUpdate = 0;
		this.fExplain = 0;
		this.desctype = 0;
		this.sqln = 0;
		this.crnameLen = 0;
		this.stnameLen = 0;
		this.crsrOffset = 0;
		this.stNameOffset = 0;
		this.stmtOffset = 0;
		this.rowOffset = 0;
		this.dscrOffset = 0;
		this.ArgsOffset = 0;
		// 40 is the header size without its length word, so the xid block starts at offset 40.
		// With a 16-byte xid stmtLen is 28 and sizebc becomes 40 + 28 + 2 = 70, the 2 being the
		// length short sendSQLCSData writes before the block.
		sizebc = 40;
		this.msgtype = msgtype;
		this.subtype = 0;
	    this.xid=xid;
	    	    
	    this.stmtLen=(short)(this.xid.length+12);//4 bytes header plus 8 bytes for <xid_length> and <log_length>
	    this.stmtOffset = sizebc;
	    sizebc += stmtLen + 2;
	}

	/**
	 * Builds a header with optional cursor name, statement name and statement text.
	 */
	public SQLCSHdr(byte msgtype, byte subtype,
			String cursorName, String stmtName, String sqlStmt,
			String szCodePage
			) throws CXException {
		this.msgtype = 0;
		this.opentype = 0;
		this.fInline = 0;
		this.fUpdate = 0;
		this.fExplain = 0;
		this.fDescribe = 1;
		this.desctype = 0;
		this.sqln = 0;
		this.crnameLen = 0;
		this.stnameLen = 0;
		this.stmtLen = 0;
		
		this.crsrOffset = 0;
		this.stNameOffset = 0;
		this.stmtOffset = 0;
		this.rowOffset = 0;
		this.dscrOffset = 0;
		this.ArgsOffset = 0;
		
		this.sizebc = 40;
		this.msgtype = msgtype;
		this.subtype = subtype;
	    this.xid=null;
		this.szCodePage = szCodePage;
		// setCodePage repeats the assignment above and also sets the static CXCodePage flags; it
		// runs before the statement is encoded below, so those flags are already in place for
		// getModBytes.
		setCodePage(szCodePage);
		
		// Each present section goes after the previous one: its offset is the current sizebc, and
		// sizebc grows by its length plus a 2-byte length prefix. Example: cursor "C1", statement
		// name "S1" and a 20-byte statement give offsets 40, 44 and 48 and sizebc 70, so getSize
		// returns 74. An absent section keeps offset 0.
		if (cursorName == null)
			this.crnameLen = 0;
		else  {
			this.crnameLen = (short)cursorName.length();
		    this.crsrOffset = sizebc;
		    sizebc += crnameLen + 2;
		    this.cursorName= cursorName;
		}
		if (stmtName == null) {
			this.stnameLen = 0;
		} else  {
			this.stnameLen = (short)stmtName.length();
		    this.stNameOffset = sizebc;
		    sizebc += stnameLen + 2;
		    this.stmtName = stmtName;
		}
		if (sqlStmt == null) {
			this.stmtLen = 0;
		} else  {
			this.sqlStmt = sqlStmt;
			sqlBytes = CXCodePage.getModBytes(this.sqlStmt,szCodePage);
		    // The length is the encoded byte count, so multi-byte code pages are counted right;
		    // the short cast only holds lengths up to 32767, and the constructor with longStmt
		    // sends a 4-byte length instead.
		    this.stmtLen = (short)sqlBytes.length;
		    this.stmtOffset = sizebc;
		    sizebc += stmtLen + 2;
		}
	}
	/**
	 * Builds a header that also carries the maximum row count and the isolation level.
	 */
	public SQLCSHdr(byte msgtype, byte subtype,
			String cursorName, String stmtName, String sqlStmt,
			String szCodePage, 
			int iMaxRows,
			int iIsolation
			) throws CXException {
		this.msgtype = 0;
		this.opentype = 0;
		// iMaxRows and iIsolation are only written by sendSQLCSHdr2. fInline, fUpdate, fExplain
		// and fDescribe keep their default 0 here, since sendSQLCSHdr2 writes iMaxRows in their
		// place.
		this.iMaxRows = iMaxRows;
		this.iIsolation = iIsolation;
		this.desctype = 0;
		this.sqln = 0;
		this.crnameLen = 0;
		this.stnameLen = 0;
		this.stmtLen = 0;
		
		this.crsrOffset = 0;
		this.stNameOffset = 0;
		this.stmtOffset = 0;
		this.rowOffset = 0;
		this.dscrOffset = 0;
		this.ArgsOffset = 0;
		
		this.sizebc = 40;
		this.msgtype = msgtype;
		this.subtype = subtype;
	    this.xid=null;
		this.szCodePage = szCodePage;
		setCodePage(szCodePage);
		
		// The sections are laid out exactly as in the constructor above: offset from the current
		// sizebc, then length plus 2 added.
		if (cursorName == null)
			this.crnameLen = 0;
		else  {
			this.crnameLen = (short)cursorName.length();
		    this.crsrOffset = sizebc;
		    sizebc += crnameLen + 2;
		    this.cursorName= cursorName;
		}
		if (stmtName == null) {
			this.stnameLen = 0;
		} else  {
			this.stnameLen = (short)stmtName.length();
		    this.stNameOffset = sizebc;
		    sizebc += stnameLen + 2;
		    this.stmtName = stmtName;
		}
		if (sqlStmt == null) {
			this.stmtLen = 0;
		} else  {
			this.sqlStmt = sqlStmt;
			sqlBytes = CXCodePage.getModBytes(this.sqlStmt,szCodePage);
		    this.stmtLen = (short)sqlBytes.length;
		    this.stmtOffset = sizebc;
		    sizebc += stmtLen + 2;
		}
	}	
	/**
	 * Builds a header with optional cursor name, statement name and statement text.
	 * longStmt - the statement length is sent as a 4-byte value
	 */
	public SQLCSHdr(byte msgtype, byte subtype,
			String cursorName, String stmtName, String sqlStmt, boolean longStmt,
			String szCodePage
			) throws CXException {
		this.msgtype = 0;
		this.opentype = 0;
		this.fInline = 0;
		this.fUpdate = 0;
		this.fExplain = 0;
		this.fDescribe = 1;
		this.desctype = 0;
		this.sqln = 0;
		this.crnameLen = 0;
		this.stnameLen = 0;
		this.stmtLen = 0;
		
		this.crsrOffset = 0;
		this.stNameOffset = 0;
		this.stmtOffset = 0;
		this.rowOffset = 0;
		this.dscrOffset = 0;
		this.ArgsOffset = 0;
		
		this.sizebc = 40;
		this.msgtype = msgtype;
		this.subtype = subtype;
		this.szCodePage = szCodePage;
		setCodePage(szCodePage);
	    this.xid=null;
		
		if (cursorName == null)
			this.crnameLen = 0;
		else  {
			this.crnameLen = (short)cursorName.length();
		    this.crsrOffset = sizebc;
		    sizebc += crnameLen + 2;
		    this.cursorName= cursorName;
		}
		if (stmtName == null) {
			this.stnameLen = 0;
		} else  {
			this.stnameLen = (short)stmtName.length();
		    this.stNameOffset = sizebc;
		    sizebc += stnameLen + 2;
		    this.stmtName = stmtName;
		}
		if (sqlStmt == null) {
			this.stmtLen = 0;
		} else  {
			this.sqlStmt = sqlStmt;
			sqlBytes = CXCodePage.getModBytes(this.sqlStmt,szCodePage);
		    this.stmtLen = (short)sqlBytes.length;
		    this.stmtOffset = sizebc;
		    
		    // In the long form the statement takes its byte count plus a 4-byte length, and
		    // stmtLen becomes -1, which sendSQLCSHdr writes as the short 0xFFFF. Example: 40000
		    // bytes at offset 40 give sizebc 40044. The message must then go out through
		    // sendSQLCSData(dos, true) so the written length field is the 4 bytes counted here.
		    if (longStmt) {
		    	sizebc += sqlBytes.length + 4;
		    	stmtLen = -1;
		    } else {
		    	sizebc += stmtLen + 2;
		    }
		}
	}	
	
	/**
	 * Decodes graphic text up to the first zero byte or length bytes, whichever comes first. Any
	 * exception in scanning or decoding, including reading past the end of ib, is replaced by the
	 * same CXException.
	 */
	public String getCX1GraphicString(byte[] ib, int offset, int length)
	  throws CXException {
		String s = null;
		try
		{
			int i = 0;
			// The empty loop only counts: i ends at the index of the first 0 byte, or at length.
			for(i = 0; i < length && ib[i + offset] != 0; i++);
			s = CXCodePage.getGraphicString(ib, offset, i, szCodePage);
		}
		catch(Exception exception)
		{
			throw new CXException(6, 1245198);
		}
		return s;
	}

	/**
	 * Same stop rule as getCX1GraphicString with single-byte decoding: for the bytes 0x41 0x42
	 * 0x00 0x00 and length 4 only the first 2 bytes are decoded.
	 */
	public String getCX1String(byte[] ib, int offset, int length)
	  throws CXException {
		String s = null;
		try
		{
			int i = 0;
			for(i = 0; i < length && ib[i + offset] != 0; i++);
			
			s = CXCodePage.getString(ib, offset, i, szCodePage);
		}
		catch(Exception exception)
		{
			throw new CXException(6, 1245198);
		}
		return s;
	}

	/**
	 * Reads float text in the form "(value)" followed by a 0 byte, as prepareArgs writes it. The
	 * scan finds the 0 within iblength, and i - 2 bytes from offset + 1 leave out both
	 * parentheses: for "(1.5)" then 0, i is 5 and "1.5" is parsed. Text that Double cannot parse
	 * throws NumberFormatException to the caller unwrapped.
	 */
	public Double getCXDouble(byte[] ib, int offset, int length)
	  throws CXException {
		checkRange(ib, offset, 1);
		int i = 0;
		for(i = 0; i < iblength - offset && ib[offset+i] != 0; i++);
		String sdata = CXCodePage.getString(ib, offset+1, i-2, null);
		return new Double(sdata);
	}

	/**
	 * Decodes exactly length bytes with no stop at a zero byte, wrapping any failure in the same
	 * CXException as the CX1 variants.
	 */
	public String getCXGraphicString(byte[] ib, int offset, int length)
	  throws CXException {
		String s = null;
		try
		{
			s = CXCodePage.getGraphicString(ib, offset, length, szCodePage);
		}
		catch(Exception exception)
		{
			throw new CXException(6, 1245198);
		}
		return s;
	}
	/**
	 * Single-byte form of getCXGraphicString; getVarChar uses it after the 2-byte length prefix.
	 */
	public String getCXString(byte[] ib, int offset, int length)
	  throws CXException {
		String s = null;
		try
		{
			s = CXCodePage.getString(ib, offset, length, szCodePage);
		}
		catch(Exception exception)
		{
			throw new CXException(6, 1245198);
		}
		return s;
	}

	/**
	 * Reads the next row of data from the result buffer and
	 * converts its columns into an SQLDA.
	 */
	public SQLDA getData() throws CXException {

		DataInputStream dis = null;
		int coloffset;
		SQLDA sqlda = null;
		ROWOBJ rowobj = null;
		if (CXAAPITrc.TraceLevel >= 7)
		{
			CXAAPITrc.printTraceInformation(this, 1,
					(Exception) null,
					"Entered : getData()");
		}
		
		// Without a fetched buffer there is nothing to decode, so null is returned rather than an
		// exception; recvSQLCSData only sets ib for fetch replies.
		if (ib == null) {
			if (CXAAPITrc.TraceLevel >= 7)
			{
				CXAAPITrc.printTraceInformation(this, 1,
						(Exception) null,
						"Input Buffer Is Null");
			}
			return null;
		}
		
		// sizebc here comes from the record header just read by recvSQLCSHdr(), so that call has
		// to precede each getData. The stream covers the row data after the 44-byte header.
		dis = new DataInputStream(new ByteArrayInputStream(ib, curroffset, sizebc - SQLCSHDRLEN));
		
		// finaloffset keeps the row start for the column offsets below, because curroffset moves
		// on to the next record first.
		int finaloffset = curroffset;
		
		// advance past this row, keeping 4-byte alignment
		int rowlen = sizebc;
		rowlen += 3;
		rowlen &= ~3;
		// sizebc also counts 40 header bytes that recvSQLCSHdr() already skipped together with the
		// length word, hence the minus 40. Example: a record at 0 with sizebc 97 has its data at
		// 44; rowlen rounds to 100, curroffset becomes 44 + 60 = 104, already aligned, and the
		// next header is read there.
		curroffset += rowlen - 40;
		curroffset += 3;
		curroffset &= ~3;
		
		// The count is taken before decoding, so a row that throws below still counts as read.
		iNumberOfRecords--;  
		// A layout from prepareRes wins over the argument layout in rb; if neither was built,
		// rowobj is null and recv throws NullPointerException.
		if (rbres == null)
		    rowobj = rb;
		else
			rowobj = rbres;
		// After recv, the column count, lengths, types and offsets come from rowobj, while the
		// values themselves are read straight from ib.
		rowobj.recv(dis);
		short numcols = (short) rowobj.getColumnCount();
		sqlda = new SQLDA(0, numcols, numcols);
		sqlda.setCodePage(szCodePage);		

		for (int i=0; i<numcols;i++)
		{
			int slen = rowobj.getColumnLen(i);
			short coltype = rowobj.getColumnType(i);
			coloffset = rowobj.getColumnOffset(i);
			// Column offsets count from 4 bytes past the row start and are rounded up to 4.
			// Example: row start 44 and column offset 30 give 78, so the value is read at 80.
			int colix = finaloffset + coloffset + 4;
			colix+=3;
			colix &= ~3;
			
			// A column is null only when its type is odd and carries bit 13, e.g. 0x21C1. An even
			// type with that bit goes to the switch, matches no case and throws.
			if ((coltype % 2 != 0)&&(((coltype & COLISNULLBT13) != 0)))
			{
				sqlda.setNullIndicator(i,coltype);
				sqlda.setColumnData(i, (Object) null);
			} else {
				if (CXAAPITrc.TraceLevel >= 7)
				{
					CXAAPITrc.printTraceInformation(this, 1,
							(Exception) null,
							"getData(" + i + ") SQLVARTYPE : " + coltype);
				}
				sqlda.setColumnType(i,coltype);
				// Type 0 and the COBOL display types record only the type and leave the column
				// data unset; each other listed type picks a decoder, and any unlisted type stops
				// the row with a CXException.
				switch (coltype) {
				case 0:
				case DB2_TYPE_CobolDisplay:
				case DB2_TYPE_CobolDisplayWI:
					break;
				case DB2_TYPE_Date:
				case DB2_TYPE_DateWI:
				case DB2_TYPE_Time:
				case DB2_TYPE_TimeWI:
				case DB2_TYPE_TimeStamp:
				case DB2_TYPE_TimeStampWI:
				case DB2_TYPE_FixedLenChar:
				case DB2_TYPE_FixedLenCharWI:
				case DB2_TYPE_VarLenNullTermChar:
				case DB2_TYPE_VarLenNullTermCharWI:
					sqlda.setColumnData(i, this.getCX1String(ib, colix, slen));
					break;
					
				case DB2_TYPE_VarLenChar:
				case DB2_TYPE_VarLenCharWI:
				case DB2_TYPE_LongChar:
				case DB2_TYPE_LongCharWI:
					sqlda.setColumnData(i, this.getCX1String(ib, colix, slen));
					break;
	
				case DB2_TYPE_VarLenGfx:
				case DB2_TYPE_VarLenGfxWI:
				case DB2_TYPE_LongGfx:
				case DB2_TYPE_LongGfxWI:
					// Graphic lengths are in double-byte characters, so twice as many bytes are
					// scanned; a zero byte still ends the text early.
					sqlda.setColumnData(i, this.getCX1GraphicString(ib, colix, slen*2));
					break;
				case DB2_TYPE_FixedLenGfx:
				case DB2_TYPE_FixedLenGfxWI:
					sqlda.setColumnData(i, getCX1GraphicString(ib, colix, slen*2));
					break;
				case DB2_TYPE_Decimal:
				case DB2_TYPE_DecimalWI:
					// For decimals slen is passed as the two-byte descriptor that getDecimal
					// splits into a digit count and the number of digits after the point.
					sqlda.setColumnData(i, this.getDecimal(ib, colix, slen));
					break;
				case DB2_TYPE_Float:
				case DB2_TYPE_FloatWI:
					sqlda.setColumnData(i, getCXDouble(ib, colix, slen));
					break;
	
				case DB2_TYPE_LargeInt:
				case DB2_TYPE_LargeIntWI:
				case DB2_TYPE_SmallInt:
				case DB2_TYPE_SmallIntWI:
					// Both integer types are read as 4 big-endian bytes, and checkRange first
					// makes sure all 4 lie inside ib.
					checkRange(ib, colix, 4);
					sqlda.setColumnData(i, new Integer( this.readCXInt(ib, colix)));
					break;				
				case DB2_TYPE_VarLenBinary:
				case DB2_TYPE_VarLenBinaryWI:
				case DB2_TYPE_FixedLenBinary:
				case DB2_TYPE_FixedLenBinaryWI:
				case DB2_TYPE_VcStr4Bit:
				case DB2_TYPE_VcStr4BitI:
				case DB2_TYPE_FcStr4Bit:
				case DB2_TYPE_FcStr4BitI:
				case DB2_TYPE_LcStr4Bit:
				case DB2_TYPE_LcStr4BitI:
					// Binary and Str4Bit columns are copied raw, slen bytes, with no code page
					// conversion.
					sqlda.setColumnData(i, this.getCXBinary(ib, colix, slen));
					break;				
				default:
					throw new CXException(6, 1245205);
				}
				
			}
		}
		if (CXAAPITrc.TraceLevel >= 7)
		{
			CXAAPITrc.printTraceInformation(this, 1,
					(Exception) null,
					"Exited: getData()");
		}
		return sqlda;
	}
	
	public BigDecimal getDecimal(byte[] ib, int offset, int descriptor) throws CXException {
		// Unpacks a packed decimal, two digits per byte with the sign in the low nibble of the
		// last byte. The low byte of descriptor is the number of digits after the point; the
		// second byte sets the digit count.
		int iDecLen = descriptor & 0X00FF;
		int iDecScale = ((descriptor >> 8) & 0X00FF);
		
		// p is one past the last byte: (count + 2) / 2 bytes hold the digits and the sign nibble,
		// so a count of 5 takes 3 bytes.
		int p = (iDecScale + 2) / 2 + offset;
		checkRange(ib, offset, p - offset);
		// len is the odd number of digit nibbles: a count of 5 stays 5, and a count of 4 also
		// gives 5, the first nibble being a pad.
		int len = (iDecScale / 2) * 2 + 1;
		byte[]  achar = new byte[Math.max(40, len + 2)];
		for (int i = 0; i < achar.length; i++)
			achar[i] = 0;

		// A sign nibble of 0xB or 0xD, the values of MINUS1 and MINUS2, gives the sign byte 0x60;
		// any other sign nibble gives 0xF0.
		if (((ib[p - 1] & 0xF) == 0xB) || ((ib[p - 1] & 0xF) == 0xD))
		{
			achar[0] = 0x60;
		} else
		{
			achar[0] = (byte)0xF0;
		}
		int ai = 1;
		// When every digit is after the point, the point byte 0x4B goes before the first digit.
		if (len == iDecLen) {	
			achar[ai] = (byte)0x4B;
			ai++;
		}
		// Each nibble becomes 0xF0 plus its value, high nibble first, and 0x4B is inserted once
		// iDecLen digits remain. Example: bytes 12 34 5C with descriptor 0x0502 give F0 F1 F2 F3
		// 4B F4 F5: five digits, two after the point, positive sign; getString then makes the text
		// BigDecimal parses.
		for (int i = 0; i < len; i++)
		{
			if ((i % 2) == 0) {
				achar[ai] = (byte)(0xF0 + ((ib[offset + (i / 2)] & 0xF0) >> 4));
			} else {
				achar[ai] = (byte)(0xF0 + (ib[offset + (i / 2)] & 0x0F));
			}
			ai++;
			if ((len - i - 1) == iDecLen) {
				achar[ai] = (byte)0x4B;
				ai++;
			}
		}
		
		BigDecimal bigDecimal = null;
		
		try {
			String sData = CXCodePage.getString(achar,0, ai, null);
			bigDecimal = new BigDecimal(sData);
        } catch (Exception nfe) {
            	// A malformed digit string is reported with the raw bytes in hex, at most len
            	// bytes and clipped to the array end. Any other exception is only printed, and
            	// null is returned.
            	if (nfe instanceof java.lang.NumberFormatException){
            		
            		Vector parms = new Vector();
            		parms.add("decimal");
                	byte[] achar1 = new byte[Math.min(len, ib.length - offset)];
                	System.arraycopy(ib, offset, achar1,0,achar1.length);
                	parms.add(toHexEncodedString(achar1));
                	throw new CXException(1245203,CXErr.getErrorString(1245203, parms));
	            }
	            else
	            	nfe.printStackTrace();
	        }

	        return bigDecimal;
	}

	
	   /**
	    * Turns bytes into uppercase hex, two digits per byte, except that the first two '|' bytes
	    * are copied as characters. Example: 0x0A, '|', 0xFF gives "0A|FF"; a third '|' would
	    * appear as 7C.
	    */
	   public static String toHexEncodedString(byte[] data2){ 
		      StringBuffer  sb    = new StringBuffer(); 
		      String        tmp   = null;
		    	int count = 0;
		      for(int x=0; x<data2.length; x++){
		    	if((char)data2[x]=='|' && count<2 ){
		    		sb.append((char)data2[x]);
		    		count++;
		    	}
		    	else{
		     	 tmp = Integer.toHexString(data2[x]).toUpperCase();
		      	 // Values 0 to 15 get a leading 0, and negative bytes are masked to 0-255 so they
		      	 // give two digits rather than eight.
		      	 if(data2[x]>=0 && data2[x]<=15){
		      	tmp = '0'+ tmp;
		      	}
		      	else if (data2[x]<0){
		      	tmp = Integer.toHexString(data2[x] & 0xff).toUpperCase();
		      	}
		      	sb.append(tmp);
		    	}
		      }
		      return sb.toString(); 
		    }
	
	public boolean getEOR() {
		return bEndOfResultSet;
	}
	
	/**
	 * getMetaData: extract the column meta data from the byte buffer bytesIn
	 * into sqldametadata, and the parameter meta data if present
	 * @param bytesIn
	 * @return always null
	 */
	
	public SQLDA getMetaData(byte[] bytesIn, int bytesinsize) throws CXException
	{
		DataInputStream dis = null; 
		if (CXAAPITrc.TraceLevel >= 7)
		{
			CXAAPITrc.printTraceInformation(this, 1,
					(Exception) null,
					"Entered : getMetaData() : bufsize : " + bytesinsize);
		}
		// The SQLDA starts 4 bytes into the payload, and ByteArrayInputStream caps the length at
		// the array end. The stream holds a 16-byte SQLDA header and then 16 bytes per variable.
		dis = new DataInputStream(new ByteArrayInputStream(bytesIn, 4 , bytesinsize - SQLCSHDRLEN));
		
		try {

			byte reserved1 =   dis.readByte();
			byte reserved2 =   dis.readByte();
			short sqldaid  =   dis.readShort();
			int   sqldabc  =   dis.readInt();
			int   sqldn    =   dis.readInt();
			short sqld     =   dis.readShort();
			short sqln     =   dis.readShort();
			
			// sqld and sqln come from the reply, and the loop reads sqln entries, so that many
			// must follow the header.
			sqldametadata = new SQLDA(sqldn,sqld,sqln);
			sqldametadata.setCodePage(szCodePage);
			int sqlvarix = 0;
			int metalen = 0;
			for (int i =0; i < sqln; i++)
			{
				SQLVAR libSqlVar = sqldametadata.getSQLVAR(i);
				libSqlVar.setsqltype( dis.readShort());
				libSqlVar.setsqllen(dis.readShort());
				// The name position is the first int, replaced by each of the next two ints that
				// is positive, so the last positive one wins; 4 is then added because the stream
				// began 4 bytes into bytesIn.
				sqlvarix = dis.readInt();
				metalen = dis.readInt();  
				 
	 			if (metalen > 0)
	 				sqlvarix = metalen; 
	 			metalen = dis.readInt();  
	 			if (metalen > 0)
	 				sqlvarix = metalen; 
				sqlvarix += 4;
				
				// The name is a length byte at sqlvarix + 1 followed by its text. The byte is
				// signed, so a length over 127 reads as negative and checkRange rejects it.
				checkRange(bytesIn, sqlvarix, 2);
				checkRange(bytesIn, sqlvarix+2, bytesIn[sqlvarix+1]);
				libSqlVar.setsqlname(CXCodePage.getString(bytesIn, sqlvarix+2, bytesIn[sqlvarix+1], szCodePage));
			}
			
		} catch (IOException ioe) {
			if (CXAAPITrc.TraceLevel >= 1)
			{
				CXAAPITrc.printTraceInformation(this, 1, ioe,
					"Error getMetaData()");
			}
		}
		
		// A non-zero rowOffset from the received header means parameter metadata follows; its
		// result is kept in parametermetadata.
		if (rowOffset != 0)
		    getParameterMetaData(bytesIn, bytesinsize);
		return null;
	}

	public int getNumberOfRecords() {
		return iNumberOfRecords;
	}

	/**
	 * getParameterMetaData: extract the parameter meta data from the byte buffer bytesIn 
	 * @param bytesIn
	 * @return the parameter meta data
	 */
	
	public SQLDA getParameterMetaData(byte[] bytesIn, int bytesinsize) throws CXException
	{
		DataInputStream dis = null; 
		if (CXAAPITrc.TraceLevel >= 7)
		{
			CXAAPITrc.printTraceInformation(this, 1,
					(Exception) null,
					"Entered : getParameterMetaData() : bufsize : " + bytesinsize);
		}
		
		// rowOffset also counts the 40 header bytes after the length word, which the payload no
		// longer has, so 40 is taken off to index bytesIn. The block from there to the end is
		// copied, and name positions below index that copy.
		int res_rowOffset= rowOffset - 40;

		checkRange(bytesIn, res_rowOffset, bytesinsize - SQLCSHDRLEN - res_rowOffset);
		byte[] bytesIn1 = new byte[bytesinsize - SQLCSHDRLEN - res_rowOffset];
		System.arraycopy(bytesIn, res_rowOffset, bytesIn1, 0, bytesinsize - SQLCSHDRLEN - res_rowOffset);
		dis = new DataInputStream(new ByteArrayInputStream(bytesIn1, 0 , bytesinsize - SQLCSHDRLEN - res_rowOffset));
		
		try {

			byte reserved1 =   dis.readByte();
			byte reserved2 =   dis.readByte();
			short sqldaid  =   dis.readShort();
			int   sqldabc  =   dis.readInt();
			int   sqldn    =   dis.readInt();
			short sqld     =   dis.readShort();
			short sqln     =   dis.readShort();
			
			parametermetadata = new SQLDA(sqldn,sqld,sqln);
			parametermetadata.setCodePage(szCodePage);
			int sqlvarix = 0;
			int metalen = 0;
			for (int i =0; i < sqln; i++)
			{
				SQLVAR libSqlVar = parametermetadata.getSQLVAR(i);
				libSqlVar.setsqltype( dis.readShort());
				libSqlVar.setsqllen(dis.readShort());
				
				// The first int of each entry also sets sqlindex, with 2 used when it is 0; the
				// short cast keeps only its low 16 bits.
				sqlvarix = dis.readInt();//SQLNAMELEN4BT6
				if (sqlvarix != 0)
				 libSqlVar.setsqlindex((short)sqlvarix);
				else
				libSqlVar.setsqlindex((short)2);
				
				// As in getMetaData, the last positive of the next two ints replaces the name
				// position, here with no shift, since the copy starts at the block.
				metalen = dis.readInt();  
	 			if (metalen > 0)
	 				sqlvarix = metalen; 
	 			metalen = dis.readInt();  
	 			if (metalen > 0)
	 				sqlvarix = metalen; 
				
				checkRange(bytesIn1, sqlvarix, 2);
				checkRange(bytesIn1, sqlvarix+2, bytesIn1[sqlvarix+1]);
				libSqlVar.setsqlname(CXCodePage.getString(bytesIn1, sqlvarix+2, bytesIn1[sqlvarix+1], szCodePage));
			}
			
		} catch (IOException ioe) {
			// As in getMetaData, an IOException is only traced and the partly filled SQLDA is
			// still returned.
			if (CXAAPITrc.TraceLevel >= 1)
			{
				CXAAPITrc.printTraceInformation(this, 1, ioe,
					"Error getMetaData()");
			}
		}
		return parametermetadata;
	}
	
	public SQLDA getPMetaData()
	{
		return parametermetadata;
	}

	public int getSize() {
		// sizebc leaves out the 4-byte length word that sendSQLCSHdr writes first, so the full
		// message size adds it back.
		return sizebc+4;
	}

	public SQLDA getSqlMetaData()
	{
		return sqldametadata;
	}

	/**
	 * Reads a 2-byte big-endian length and then that many bytes of text; a length of 0 gives null
	 * rather than an empty string.
	 */
	public String getVarChar(byte[] b, int coloffset) throws CXException {
		checkRange(b, coloffset, 2);
		short len=readCXShort(b,coloffset);
		if (len==0) return null;
		else
		return getCXString(b,coloffset+2,len);
	}

	/**
	 * prepareArgs: format the byte arguments into the sqlda according to the arguments 
	 * @param args
	 */
	
	public void prepareArgs(Vector args) throws CXException
	{
		// This local shadows the field, so the header's sqln is not changed here.
		int sqln = 0;
		int i;
		int bytestoread = 0;
		int colLen = 0;
		String tmp = null;
		BigDecimal bdtmp = null;
		Integer inttmp = null;
		Double dbltmp = null;
		boolean hextype = false;

		if (CXAAPITrc.TraceLevel >= 7)
		{
			CXAAPITrc.printTraceInformation(this, 1,
					(Exception) null,
					"Entered : prepareArgs()");
		}
		
		// A null or empty list leaves ob, rb, ArgsOffset and sizebc untouched, so no argument
		// section is sent.
		if(args == null) {
			if (CXAAPITrc.TraceLevel >= 7)
			{
				CXAAPITrc.printTraceInformation(this, 1,
						(Exception) null,
						"prepareArgs() Args are null ");
			}
			return;
		}
		if (CXAAPITrc.TraceLevel >= 7)
		{
			CXAAPITrc.printTraceInformation(this, 1,
					(Exception) null,
					"prepareArgs(" + args.toString() + ")" +
					"args size : " + args.size());
		}
		sqln = args.size();		
		if ( sqln == 0 ) 
			return;
		
		// Four zero bytes used to pad float text up to a 4-byte boundary.
		byte[] b = new byte[0x04];
		int q = 0;
	
		for (q = 0; q < 0x04; q++)
		  b[q] = 0;
		SQLVAR sqlvar = null;
		
		ob = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(ob);
		
		// Arguments start where the message currently ends; prepareRes, called after this, places
		// the result layout behind them.
		ArgsOffset = sizebc;
		
		ROWOBJ rowobj = new ROWOBJ(sqln);
		rb = rowobj;

		// 12-byte header plus 6 bytes per column entry
		int tsqldastart = sqln * 6 + 12;
		// Value offsets count from the start of the ROWOBJ: with 3 arguments the first value sits
		// at 3 * 6 + 12 = 30, and each value moves the next by its byte count.
		rowobj.setsqldabc(tsqldastart);
		int metatype = 0;
		SQLVAR parametermetadatasqlvar = null;

		try {
			for (i=0; i<sqln; i++) {		
				sqlvar = (SQLVAR) args.elementAt(i);
				
				// Metadata entries are matched to arguments from the end. With 5 arguments and 3
				// entries, arguments 0 and 1 get metatype 0 and argument 2 uses entry 0; with 2
				// arguments and 3 entries they use entries 1 and 2. Without metadata metatype
				// stays 0.
				if(parametermetadata != null)
				{
					if (sqln != parametermetadata.sqld)
					{
						if (i < sqln - parametermetadata.sqld)
						{
							metatype = 0;
							parametermetadatasqlvar = null;
						} else
						{
							parametermetadatasqlvar = parametermetadata.getSQLVAR(i - (sqln - parametermetadata.sqld));
							metatype = parametermetadatasqlvar.getColumnType();
						}
					} else
					{
						parametermetadatasqlvar = parametermetadata.getSQLVAR(i);
						metatype = parametermetadatasqlvar.getColumnType();
					}
				}
				
				int coltype = sqlvar.getColumnType();
				Object odatain = sqlvar.getData();
				
				int cactype = coltype;
				if (CXAAPITrc.TraceLevel >= 7)
				{
					CXAAPITrc.printTraceInformation(this, 1,
							(Exception) null,
							"prepareArgs, coltype:" + cactype);
				}
				if (odatain==null)
				{
					if (CXAAPITrc.TraceLevel >= 7)
					{
						CXAAPITrc.printTraceInformation(this, 1,
								(Exception) null,
								"prepareArgs, Object is null ");
					}
					
					// A null value writes no bytes: it gets length 0, the current offset and its
					// metadata type, or DB2_TYPE_FixedLenCharWI when there is none, made odd and
					// marked with bit 13. Example: 0x01C0 becomes 0x01C1 and then 0x21C1;
					// tsqldastart does not advance.
					colLen = 0;
					cactype = metatype;
					if (cactype  == 0)
						cactype = DB2_TYPE_FixedLenCharWI;

					if (cactype  % 2 == 0)
						cactype++;
					cactype |= COLISNULLBT13;
		    	    // Offsets are stored as shorts, so an offset above 0xFFFF stops the call with
		    	    // a CXException.
		    	    if (tsqldastart > 0xffff)
						 throw new CXException(1245204);
					rowobj.setColVar(i,(short)colLen,(short)cactype,(short)tsqldastart);
				}
				else
				{
					if (CXAAPITrc.TraceLevel >= 7)
					{
						CXAAPITrc.printTraceInformation(this, 1,
								(Exception) null,
								"prepareArgs, Object is non null ");
					}
					if (CXAAPITrc.TraceLevel >= 7)
					{
						CXAAPITrc.printTraceInformation(this, 1,
								(Exception) null,
						    "prepareArgs(" +
							coltype +
							    ")");
					}
					colLen = 0;
						
					// From here on the Str4Bit types count as the matching binary types, both for
					// the conversion check and for the hex handling below.
					switch (metatype)
					{
					case DB2_TYPE_VcStr4Bit:
					case DB2_TYPE_FcStr4Bit:
					case DB2_TYPE_LcStr4Bit:
						metatype = DB2_TYPE_VarLenBinary;
						break;
				
					case DB2_TYPE_VcStr4BitI:
					case DB2_TYPE_FcStr4BitI:
					case DB2_TYPE_LcStr4BitI:
						metatype = DB2_TYPE_VarLenBinaryWI;
						break;
					
					default:
						break;
					}
					
					// Checks that binary values only go with binary parameter types
					binaryCheckConvertable(odatain, sqlvar, parametermetadata, i, metatype, coltype);
					
					int slen = 0;
					switch (coltype) {
					case Types.LONGVARBINARY:
					case Types.VARBINARY:
					case Types.BINARY:
						// A byte array is written as it is, as fixed-length binary; a String is
						// kept for hex decoding after the switch. binaryCheckConvertable has
						// already rejected any other value type for these JDBC types.
						if (odatain instanceof byte[]) {
						    byte[] in = (byte[])odatain;
							cactype = DB2_TYPE_FixedLenBinary;
					    	dos.write(in,0,in.length);
							bytestoread = in.length;
						} else if (odatain instanceof String) {
							tmp = (String)odatain;
							hextype = true;
						}
				    	break;
					case Types.LONGVARCHAR:
						tmp = (String)odatain;
						// metatype from VarLenBinary to FixedLenBinaryWI, 0x038C to 0x0391, marks
						// a binary parameter, whose text is then decoded as hex.
						if (metatype >= DB2_TYPE_VarLenBinary && metatype <= DB2_TYPE_FixedLenBinaryWI) {
							hextype = true;
						} else if ((metatype != DB2_TYPE_LongGfx) &&
								(metatype != DB2_TYPE_LongGfxWI)) {
							cactype = DB2_TYPE_LongChar;
							bytestoread = putString(dos, tmp);
						} else {
							cactype = DB2_TYPE_FixedLenGfx;
							bytestoread = putGraphicString(dos, tmp);
							colLen = bytestoread/2;
						}
						break;
					case Types.CHAR :
						tmp = (String)odatain;
						if (metatype >= DB2_TYPE_VarLenBinary && metatype <= DB2_TYPE_FixedLenBinaryWI) {
    	    				hextype = true;
						} else if ((metatype == DB2_TYPE_VarLenGfx) ||
    							(metatype == DB2_TYPE_VarLenGfxWI) ||
    							(metatype == DB2_TYPE_FixedLenGfx) ||
    							(metatype == DB2_TYPE_FixedLenGfxWI)
    					) {
    						cactype = DB2_TYPE_FixedLenGfx;
    						bytestoread = putGraphicString(dos, tmp);
    						colLen = bytestoread/2;
    					} else if ((metatype == DB2_TYPE_LongGfx) ||
    								(metatype == DB2_TYPE_LongGfxWI)) {
    						cactype = DB2_TYPE_LongGfx;
    						bytestoread = putGraphicString(dos, tmp);
    						colLen = bytestoread/2;
    					} else {
    						cactype = DB2_TYPE_FixedLenChar;
    						bytestoread = putString(dos, tmp);
    					}
						break;
					case Types.DECIMAL:	
					    // Decimals go out as float text: "(" + value + ")", a 0 byte and zero
					    // padding to 4 bytes. Example: 12.5 gives "(12.5)", 6 + 1 = 7 bytes padded
					    // to 8.
					    cactype = DB2_TYPE_Float;
						bdtmp = (BigDecimal)odatain;
						tmp = "("+bdtmp.toString()+")";
						putString(dos, tmp);
						dos.writeByte(0); 
						colLen = (tmp.length()+1+3 )&~3;
						dos.write(b, 0, colLen - (tmp.length()+1));
						bytestoread = colLen;
						break;
					case Types.INTEGER:
						cactype = DB2_TYPE_LargeInt;
						// Integer and small integer values are written big-endian, 4 and 2 bytes;
						// both JDBC types expect an Integer, and any other class throws
						// ClassCastException at the cast.
						inttmp = (Integer)odatain;
						bytestoread = 4;
						dos.writeInt(inttmp);
						break; 
					case Types.SMALLINT:
						cactype = DB2_TYPE_SmallInt;
						inttmp = (Integer)odatain;
						bytestoread = 2;
						dos.writeShort(inttmp.shortValue());
						break; 
					case Types.FLOAT:
					case Types.DOUBLE:
						cactype = DB2_TYPE_Float;
						dbltmp = (Double)odatain;
						tmp = "("+ dbltmp.toString()+")";
						putString(dos, tmp);
						if (CXAAPITrc.TraceLevel >= 7)
						{
							CXAAPITrc.printTraceInformation(this, 1,
									(Exception) null,
									"prepareArgs, dbString  " + tmp);
						}
						dos.writeByte(0); 
						// Example: 1.5 gives "(1.5)", 5 + 1 = 6 bytes padded with 2 zero bytes to
						// 8; colLen is later set to 8 for every float.
						colLen = (tmp.length()+1+3 )&~3;
						dos.write(b, 0, colLen - (tmp.length()+1));
						bytestoread = colLen;
						break; 			
					case Types.VARCHAR:
						tmp = (String)odatain;					  
						// The length is counted in characters; above 254 the value goes as a long
						// character or long graphic type.
						slen = tmp.length();
						if (metatype >= DB2_TYPE_VarLenBinary && metatype <= DB2_TYPE_FixedLenBinaryWI) {
							hextype = true;
						} else if (slen > 254) {
							if ((metatype != DB2_TYPE_LongGfx) &&
									(metatype != DB2_TYPE_LongGfxWI)) {
								cactype = DB2_TYPE_LongChar;
								bytestoread = putString(dos, tmp);
							} else {
								cactype = DB2_TYPE_LongGfx;
								bytestoread = putGraphicString(dos, tmp);
								colLen = bytestoread/2;
							}
						} else if ((metatype == DB2_TYPE_VarLenGfx) ||
								(metatype == DB2_TYPE_VarLenGfxWI) ||
								(metatype == DB2_TYPE_FixedLenGfx) ||
								(metatype == DB2_TYPE_FixedLenGfxWI)
						) {
							cactype = DB2_TYPE_FixedLenGfx;
							// With graphic metadata a shorter value is padded to the column length
							// by formatGraphicFixedLength before encoding; parametermetadatasqlvar
							// is set whenever metatype is non-zero.
							short maxlen = parametermetadatasqlvar.getColumnLen();
    						if (slen < maxlen)
    							tmp = formatGraphicFixedLength(maxlen, tmp);
							bytestoread = putGraphicString(dos, tmp);
							colLen = bytestoread/2;
						} else if ((metatype == DB2_TYPE_LongGfx) ||
								(metatype == DB2_TYPE_LongGfxWI)) {
							cactype = DB2_TYPE_LongGfx;
							bytestoread = putGraphicString(dos, tmp);
							colLen = bytestoread/2;
						} else {
							cactype = DB2_TYPE_FixedLenChar;
							bytestoread = putString(dos, tmp);
						}
						break;
					default:
							// Without a known JDBC type the value's Java class picks the encoding,
							// with the same string rules as VARCHAR except that graphic metadata
							// gives no padding.
							if (odatain instanceof String) {
								tmp = (String) odatain;
								slen = tmp.length();
								if (metatype >= DB2_TYPE_VarLenBinary && metatype <= DB2_TYPE_FixedLenBinaryWI) {
									hextype = true;
								} else if (slen > 254) {
									if ((metatype != DB2_TYPE_LongGfx) &&
											(metatype != DB2_TYPE_LongGfxWI)) {
										cactype = DB2_TYPE_LongChar;
										bytestoread = putString(dos, tmp);
									} else {
										cactype = DB2_TYPE_LongGfx;
										bytestoread = putGraphicString(dos, tmp);
										colLen = bytestoread/2;
									}
								} else if (!((metatype == DB2_TYPE_VarLenGfx)
										|| (metatype == DB2_TYPE_VarLenGfxWI)
										|| (metatype == DB2_TYPE_FixedLenGfx)
										|| (metatype == DB2_TYPE_FixedLenGfxWI))) {
									if ((metatype != DB2_TYPE_LongGfx) &&
											(metatype != DB2_TYPE_LongGfxWI)) {
										cactype = DB2_TYPE_FixedLenChar;
										bytestoread = putString(dos, tmp);
									} else {
										cactype = DB2_TYPE_LongGfx;
										bytestoread = putGraphicString(dos, tmp);
										colLen = bytestoread/2;
									}
								} else {
									cactype = DB2_TYPE_FixedLenGfx;
									bytestoread = putGraphicString(dos, tmp);
									colLen = bytestoread/2;
								}
	
							} else if (odatain instanceof BigDecimal) {
								cactype = DB2_TYPE_Float;
						    	bdtmp = (BigDecimal)odatain;
								tmp =  "("+bdtmp.toString()+")";
								putString(dos, tmp);
								dos.writeByte(0); 
								colLen = (tmp.length()+1+3 )&~3;
								dos.write(b, 0, colLen - (tmp.length()+1));
								bytestoread = colLen;
	                 		} else if (odatain instanceof Short) {								
								cactype =DB2_TYPE_SmallInt;
								bytestoread = 2;
								dos.writeShort(((Short)odatain).shortValue());  
							} else if (odatain instanceof Integer) {				
								cactype = DB2_TYPE_LargeInt;
								inttmp = (Integer)odatain;
								bytestoread = 4;
								dos.writeInt(inttmp);
	                		} else if ((odatain instanceof Float) || (odatain instanceof Double)) {
								cactype = DB2_TYPE_Float;
								tmp = "("+ odatain.toString()+")";
								putString(dos, tmp);
								if (CXAAPITrc.TraceLevel >= 7)
								{
									CXAAPITrc.printTraceInformation(this, 1,
											(Exception) null,
											"prepareArgs, dbString  " + tmp);
								}
								dos.writeByte(0);
								colLen = (tmp.length()+1+3 )&~3;
								dos.write(b, 0, colLen - (tmp.length()+1));
								bytestoread = colLen;
							} else if (odatain instanceof byte[])//For types as BLOB, BINARY etc. 
							{						    
							    byte[] in1 = (byte[])odatain;
								cactype = DB2_TYPE_FixedLenBinary;
							    dos.write(in1,0,in1.length);
								bytestoread = in1.length;
							} else   {
								// Any other value type is not supported.
								throw new CXException(3, 1245205);
							}	
							break;
					}
					
					// strings bound to binary parameters are sent as hex-decoded bytes
					if (hextype == true) {
						byte[] bdata = SqlCli.hexString2byte(tmp);
						cactype = DB2_TYPE_FixedLenBinary;
					    dos.write(bdata,0,bdata.length);
					    bytestoread = bdata.length;			
					    // Cleared so the next argument does not inherit the flag.
					    hextype = false;
					}
					
					// Every float entry carries length 8, while its data takes bytestoread bytes.
					if (cactype == DB2_TYPE_Float) {
					   colLen = 8;
					}  
					   
					// Graphic values have already set colLen to their character count, bytes / 2;
					// all others use their byte count.
					if (colLen == 0)
					    colLen = bytestoread;
					
					if (tsqldastart > 0xffff)
						 throw new CXException(1245204);
					
					// The entry gets the offset of the value just written, and tsqldastart then
					// moves past it, so values are packed in argument order with only the float
					// padding between them.
					rowobj.setColVar(i,(short)colLen,(short)cactype,(short)tsqldastart);
					tsqldastart += bytestoread;
				}
			} //end the for loop
		}
		catch (IOException ioe)
		{
			throw new CXException(1245193);
		}	
		// The final offset is the size of the whole argument area, entries plus values, and the
		// message grows by that many bytes.
		rowobj.settotalbc(tsqldastart);
		sizebc += tsqldastart;
	}
	
	/**
	 * prepareArgsStorProc: format the byte arguments into the sqlda according to the
	 * arguments and the parameter meta data of a stored procedure
	 * @param args
	 */
	public void prepareArgsStorProc(Vector args) throws CXException
	{
		int sqln = 0;
		int i;
		int bytestoread = 0;
		int colLen = 0;
		String tmp = null;
		BigDecimal bdtmp = null;
		Integer inttmp = null;
		Double dbltmp = null;

		if (CXAAPITrc.TraceLevel >= 7)
		{
			CXAAPITrc.printTraceInformation(this, 1,
					(Exception) null,
					"Entered : prepareArgs()");
		}
		
		if(args == null) {
			if (CXAAPITrc.TraceLevel >= 7)
			{
				CXAAPITrc.printTraceInformation(this, 1,
						(Exception) null,
						"prepareArgs() Args are null ");
			}
			return;
		}
		if (CXAAPITrc.TraceLevel >= 7)
		{
			CXAAPITrc.printTraceInformation(this, 1,
					(Exception) null,
					"prepareArgs(" + args.toString() + ")" +
					"args size : " + args.size());
		}
		sqln = args.size();		
		if ( sqln == 0 ) 
			return;
		
		byte[] b = new byte[0x04];
		int q = 0;
	
		for (q = 0; q < 0x04; q++)
		  b[q] = 0;
		SQLVAR sqlvar = null;
		
		ob = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(ob);
		
		ArgsOffset = sizebc;
		
		ROWOBJ rowobj = new ROWOBJ(sqln);
		rb = rowobj;

		// 12-byte header plus 6 bytes per column entry
		int tsqldastart = sqln * 6 + 12;
		rowobj.setsqldabc(tsqldastart);

		try {
			for (i=0; i<sqln; i++) {		
				sqlvar = (SQLVAR) args.elementAt(i);
				
				// Unlike prepareArgs, metadata is required and matched to arguments by the same
				// index, not from the end.
				if (parametermetadata == null)
					throw new CXException(3, 1245205);
				
				int metatype = parametermetadata.getSQLVAR(i).getColumnType();
				
				int coltype = sqlvar.getColumnType();
				Object odatain = sqlvar.getData();
				
				int cactype = coltype;
				if (CXAAPITrc.TraceLevel >= 7)
				{
					CXAAPITrc.printTraceInformation(this, 1,
							(Exception) null,
							"prepareArgs, coltype:" + cactype);
				}
				if (odatain==null)
				{
					if (CXAAPITrc.TraceLevel >= 7)
					{
						CXAAPITrc.printTraceInformation(this, 1,
								(Exception) null,
								"prepareArgs, Object is null ");
					}
					
					colLen = 0;
					// A null takes its metadata type directly, made odd and marked with bit 13; a
					// type of 0 becomes 0x2001.
					cactype = metatype;
					
					if (cactype %2 == 0)
						cactype++;
					cactype |= COLISNULLBT13;
		    	    if (tsqldastart > 0xffff)
						 throw new CXException(1245204);
					rowobj.setColVar(i,(short)colLen,(short)cactype,(short)tsqldastart);
				}
				else
				{
					if (CXAAPITrc.TraceLevel >= 7)
					{
						CXAAPITrc.printTraceInformation(this, 1,
								(Exception) null,
								"prepareArgs, Object is non null ");
					}
					if (CXAAPITrc.TraceLevel >= 7)
					{
						CXAAPITrc.printTraceInformation(this, 1,
								(Exception) null,
						    "prepareArgs(" +
							coltype +
							    ")");
					}
					colLen = 0;
					
					// Every chosen type is the odd, indicator variant, and there is no hex
					// handling: a byte array, whatever its JDBC type, reaches the default branch
					// and is rejected there.
					switch (coltype) {
					case Types.LONGVARCHAR:
						tmp = (String)odatain;
						if ((metatype != DB2_TYPE_LongGfx) &&
								(metatype != DB2_TYPE_LongGfxWI)) {
							cactype = DB2_TYPE_LongCharWI;
							bytestoread = putString(dos, tmp);
						} else {
							cactype = DB2_TYPE_FixedLenGfxWI;
							bytestoread = putGraphicString(dos, tmp);
							colLen = bytestoread/2;
						}
						break;
					case Types.CHAR :
						tmp = (String)odatain;
					    // Any graphic metadata, long graphic included, gives fixed-length graphic
					    // here, with no padding.
					    if ((metatype == DB2_TYPE_VarLenGfx) ||  
								(metatype == DB2_TYPE_VarLenGfxWI) ||  
								(metatype == DB2_TYPE_FixedLenGfx) ||
								(metatype == DB2_TYPE_FixedLenGfxWI) ||
								(metatype == DB2_TYPE_LongGfx) ||
								(metatype == DB2_TYPE_LongGfxWI)
								) {
						  cactype = DB2_TYPE_FixedLenGfxWI;
						  bytestoread = putGraphicString(dos, tmp);
						  colLen = bytestoread/2;
					    } else {
							cactype = DB2_TYPE_FixedLenCharWI;
							bytestoread = putString(dos, tmp);
					    }
						break;
					case Types.DECIMAL:	
					    cactype = DB2_TYPE_FloatWI;
						bdtmp = (BigDecimal)odatain;
						tmp = "("+bdtmp.toString()+")";
						putString(dos, tmp);
						dos.writeByte(0); 
						colLen = (tmp.length()+1+3 )&~3;
						dos.write(b, 0, colLen - (tmp.length()+1));
						bytestoread = colLen;
						break;
					case Types.INTEGER:
						cactype = DB2_TYPE_LargeIntWI;
						inttmp = (Integer)odatain;
						bytestoread = 4;
						dos.writeInt(inttmp);
						break; 
					case Types.SMALLINT:
						cactype = DB2_TYPE_SmallIntWI;
						inttmp = (Integer)odatain;
						bytestoread = 2;
						dos.writeShort(inttmp.shortValue());
						break; 
					case Types.FLOAT:
					case Types.DOUBLE:
						cactype = DB2_TYPE_FloatWI;
						dbltmp = (Double)odatain;
						tmp = "("+ dbltmp.toString()+")";
						putString(dos, tmp);
						if (CXAAPITrc.TraceLevel >= 7)
						{
							CXAAPITrc.printTraceInformation(this, 1,
									(Exception) null,
									"prepareArgs, dbString  " + tmp);
						}
						dos.writeByte(0); 
						colLen = (tmp.length()+1+3 )&~3;
						dos.write(b, 0, colLen - (tmp.length()+1));
						bytestoread = colLen;
						break; 			
					case Types.VARCHAR:
						tmp = (String)odatain;					  
						if (tmp.length() > 254) {
							if ((metatype != DB2_TYPE_LongGfx) &&  
									(metatype != DB2_TYPE_LongGfxWI)) {
									cactype = DB2_TYPE_LongCharWI;
									bytestoread = putString(dos, tmp);
							 } else {
									cactype = DB2_TYPE_LongGfxWI;
									bytestoread = putGraphicString(dos, tmp);
									colLen = bytestoread/2;
							 }
						} else {
							if ((metatype == DB2_TYPE_VarLenGfx) ||
								 (metatype == DB2_TYPE_VarLenGfxWI) ||
								 (metatype == DB2_TYPE_FixedLenGfx) ||
								 (metatype == DB2_TYPE_FixedLenGfxWI) ||
								 (metatype == DB2_TYPE_LongGfx) ||
								 (metatype == DB2_TYPE_LongGfxWI)) {
							  cactype = DB2_TYPE_FixedLenGfxWI;
							  bytestoread = putGraphicString(dos, tmp);
							  colLen = bytestoread/2;
							} else  {
								cactype = DB2_TYPE_FixedLenCharWI;
							    bytestoread = putString(dos, tmp);
							}
						}
						break;
					default:
							if (odatain instanceof String) {
								tmp = (String) odatain;
								if (tmp.length() > 254) {
									if ((metatype != DB2_TYPE_LongGfx) &&  
											(metatype != DB2_TYPE_LongGfxWI)) {
										cactype = DB2_TYPE_LongCharWI;
										bytestoread = putString(dos, tmp);
									} else {
										cactype = DB2_TYPE_LongGfxWI;
										bytestoread = putGraphicString(dos, tmp);
										colLen = bytestoread/2;
									}
								} else {
									if ((metatype == DB2_TYPE_VarLenGfx) ||  
											(metatype == DB2_TYPE_VarLenGfxWI) ||
											(metatype == DB2_TYPE_FixedLenGfx) ||
											(metatype == DB2_TYPE_FixedLenGfxWI) ||
											(metatype == DB2_TYPE_LongGfx) ||  
											(metatype == DB2_TYPE_LongGfxWI)) {
										cactype = DB2_TYPE_FixedLenGfxWI;
										bytestoread = putGraphicString(dos, tmp);
										colLen = bytestoread/2;
									} else { 
										cactype = DB2_TYPE_FixedLenCharWI;
										bytestoread = putString(dos, tmp);								    								    
									}	
								}	
	
							} else if (odatain instanceof BigDecimal) {
								cactype = DB2_TYPE_FloatWI;
						    	bdtmp = (BigDecimal)odatain;
								tmp =  "("+bdtmp.toString()+")";
								putString(dos, tmp);
								dos.writeByte(0); 
								colLen = (tmp.length()+1+3 )&~3;
								dos.write(b, 0, colLen - (tmp.length()+1));
								bytestoread = colLen;
	                 		} else if (odatain instanceof Short) {								
								cactype =DB2_TYPE_SmallIntWI;
								bytestoread = 2;
								dos.writeShort(((Short)odatain).shortValue());  
							} else if (odatain instanceof Integer) {				
								cactype = DB2_TYPE_LargeIntWI;
								inttmp = (Integer)odatain;
								bytestoread = 4;
								dos.writeInt(inttmp);
	                		} else if ((odatain instanceof Float) || (odatain instanceof Double)) {
								cactype = DB2_TYPE_FloatWI;
								tmp = "("+ odatain.toString()+")";
								putString(dos, tmp);
								if (CXAAPITrc.TraceLevel >= 7)
								{
									CXAAPITrc.printTraceInformation(this, 1,
											(Exception) null,
											"prepareArgs, dbString  " + tmp);
								}
								dos.writeByte(0);
								colLen = (tmp.length()+1+3 )&~3;
								dos.write(b, 0, colLen - (tmp.length()+1));
								bytestoread = colLen;
							} else   {
								throw new CXException(3, 1245205);
							}	
							break;
					}
					
					// Every float entry carries length 8, as in prepareArgs.
					if (cactype == DB2_TYPE_FloatWI) {
					   colLen = 8;
					}  
					   
					if (colLen == 0)
					    colLen = bytestoread;
					
					if (tsqldastart > 0xffff)
						 throw new CXException(1245204);
					
					rowobj.setColVar(i,(short)colLen,(short)cactype,(short)tsqldastart);
					tsqldastart += bytestoread;
				}
			} //end the for loop
		}
		catch (IOException ioe)
		{
			throw new CXException(1245193);
		}	
		rowobj.settotalbc(tsqldastart);
		sizebc += tsqldastart;
	}

	/**
	 * Describes the result column types so that the rows and
	 * contained columns can be read.
	 * @param sqldesc
	 */
	public void prepareRes(SQLDA sqldesc) throws CXException
	{
		int sqln = 0;
		int i;
		
		if (sqldesc == null) {
			return;
		}

		// The result layout starts where the message currently ends, so calling this after
		// prepareArgs places it after the arguments.
		rowOffset = sizebc;
		sqln = sqldesc.getColumnCount();
		ROWOBJ rowobj = new ROWOBJ(sqln);
		rbres = rowobj;
		
		// 12-byte header plus 6 bytes per column entry
		int tsqldastart = sqln * 6 + 12;
		rowobj.setsqldabc(tsqldastart);
		// Only column entries are described: each gets the same offset sqln * 6 + 12 and no data
		// bytes are counted, so the message grows by the entries alone. Example: 4 columns add 36
		// bytes.
		for (i=0; i<sqln; i++) {		
			short colLen = sqldesc.getColumnLen(i);  
			short cactype = sqldesc.getColumnType(i);
			
		    if (tsqldastart > 0xffff)
				 throw new CXException(1245204);
			
			rowobj.setColVar(i,colLen,cactype,(short)tsqldastart);
		} 
		
		rowobj.settotalbc(tsqldastart);
		sizebc += tsqldastart;
	}

	/**
	 * Writes the code-page bytes of s and returns their count, which callers use as the value's
	 * data length.
	 */
	public int putGraphicString(DataOutputStream out, String s)
	  throws CXException {
		int i = 0;
		try
		{
			byte abyte0[] = CXCodePage.getGraphicBytes(s, szCodePage);
			i = abyte0.length;
			out.write(abyte0, 0, i);
		}
		catch(IOException ioexception)
		{
			throw new CXException(2, 1245197);
		}
		return i;
	}

	/**
	 * Same as putGraphicString with single-byte encoding; the returned count, not s.length(), is
	 * the data length.
	 */
	public int putString(DataOutputStream out, String s)
	  throws CXException {
		int i = 0;
		try
		{
			byte abyte0[] = CXCodePage.getBytes(s, szCodePage);
			i = abyte0.length;
			out.write(abyte0, 0, i);
		}
		catch(IOException ioexception)
		{
			throw new CXException(2, 1245197);
		}
		return i;
	}

	/**
	 * Big-endian: the bytes 00 00 01 02 give 258. Nothing is range-checked here, so getData calls
	 * checkRange first.
	 */
	public int readCXInt(byte[] b, int offset)
	{
		return 
		      ((b[offset] & 0xff)<<24)+
		      ((b[offset+1] & 0xff)<<16)+  
		      ((b[offset+2] & 0xff)<<8)+
		      (((b[offset+3] & 0xff)<<0));		
	}
	
	/**
	 * Big-endian and signed: the bytes FF FE give -2.
	 */
	public short readCXShort(byte[] b, int offset)
	{
		short sx= (short)(
		      
		      ((b[offset] & 0xff)<<8)+
		      
		      ((b[offset+1] & 0xff)<<0));
		return sx;
	}

	public byte[] getCXBinary(byte[] b, int offset, int datalen) throws CXException {
		// checkRange turns an out-of-range column into a CXException before the copy could throw
		// an index exception.
		checkRange(b, offset, datalen);
		byte[] bdata = new byte[datalen];
		System.arraycopy(b, offset, bdata, 0, datalen);
		return bdata;
	}

	private static void checkRange(byte[] buf, int offset, int length) throws CXException {
		// Written as offset > buf.length - length so that no sum can overflow int. Example: a
		// 10-byte buffer accepts offset 8 with length 2 but not with length 3.
		if (buf == null || offset < 0 || length < 0 || offset > buf.length - length)
			throw new CXException(1245187);
	}
	
	/**
	 * recvSQLCSData: receive rows after sqlca according to metadata descriptions
	 * Receives the data after the sqlca header to a buffer for later use
	 * Client Class calls before the actual turning of bytes into data so a 
	 * data fetch call will be transparent to the user who will just see column values
	 * row by row.
	 * 
	 */
	public void recvSQLCSData(DataInputStream dis) throws CXException {
        // iblength is the whole reply including its 44-byte header, already taken from dis; a
        // header-only reply has nothing more to read. This test comes first, so exactly 44 returns
        // quietly and only less than 44 throws.
        if ((iblength - SQLCSHDRLEN) == 0)
        	return;
        if (iblength < SQLCSHDRLEN)
        	throw new CXException(1245187);
		byte[] b;
		try
		{
			b = new byte[iblength - SQLCSHDRLEN];		 
			// readFully waits for every payload byte and throws EOFException, an IOException, if
			// the stream ends first.
			dis.readFully(b, 0, iblength - SQLCSHDRLEN);
			
			if ( msgtype ==	TYPE_DB2STMT_DESCRIBE)
			{
				// getMetaData gets the full reply length and takes the header size off again
				// itself.
				getMetaData(b, iblength);
			}
			if ( msgtype ==	TYPE_DB2STMT_PREPARE)
			{
				getMetaData(b, iblength);
			} 

			// For fetch replies the payload is kept for recvSQLCSHdr() and getData(): iblength
			// becomes the payload length and reading restarts at 0. Describe and prepare payloads
			// are not kept.
			if ( msgtype ==	TYPE_DB2STMT_FETCH || msgtype ==	TYPE_DB2STMT_FETCH)
			{
				ib = b;
				iblength -= SQLCSHDRLEN;
				curroffset = 0;
			}	
		}	  
		catch (IOException ioe) {
		    throw new CXException(1245187);
		}
		return;
	}
	
	
	public int recvSQLCSHdr() throws CXException
	{
		// Returns -1 when the record count is used up or a full header would pass iblength;
		// otherwise reads the header at curroffset and leaves curroffset at the row data for
		// getData.
		if (iNumberOfRecords == 0)
			return -1;
		if (curroffset+SQLCSHDRLEN>iblength)
			return -1;
		
		DataInputStream dis = null;
		dis = new DataInputStream(new ByteArrayInputStream(ib, curroffset, SQLCSHDRLEN));
		curroffset+=SQLCSHDRLEN;
		recvSQLCSHdr(dis);
		return 0;
	}
	
	
	public void recvSQLCSHdr(DataInputStream dis) throws CXException {
		try {
			// Fields are read in exactly the order sendSQLCSHdr writes them, 44 bytes; a short
			// stream becomes a CXException.
			sizebc = dis.readInt();
			msgtype = dis.readByte();
			subtype = dis.readByte();
			opentype = dis.readByte();
			fInline = dis.readByte();
			fUpdate = dis.readByte();
			fExplain = dis.readByte();
			fDescribe = dis.readByte();
			desctype = dis.readByte();
			sqln = dis.readShort();
			crnameLen = dis.readShort();
			stnameLen = dis.readShort();
			stmtLen = dis.readShort();
			crsrOffset = dis.readInt();
			stNameOffset = dis.readInt();
			stmtOffset = dis.readInt();
			rowOffset = dis.readInt();
			dscrOffset = dis.readInt();
			ArgsOffset = dis.readInt();
		} catch (IOException ioe) {
		    throw new CXException(1245187);
		}
	}

	public void sendSQLCSData(DataOutputStream dos) throws CXException {
		try
		{
			// Sections go out in the order their offsets were assigned: cursor name, statement
			// name, xid block or statement, argument layout and values, result layout, each text
			// with a 2-byte length first.
			if (crnameLen != 0)
			{
				dos.writeShort(crnameLen);
				dos.write(CXCodePage.getBytes(cursorName, szCodePage), 0, crnameLen);
				dos.flush();
			}
			if (stnameLen != 0)
			{
				dos.writeShort(stnameLen);
				dos.write(CXCodePage.getBytes(stmtName, szCodePage), 0, stnameLen);
			}
			if(xid!=null && xid.length!=0)
			{
				// The length short counts the 4-character header and the two ints, 12 bytes, plus
				// the xid; the log length is always sent as 0.
				dos.writeShort((short)(xid.length+12));//<log_ptr4_l_bt23>
				byte[] header = CXCodePage.getBytes(HEADER_RRS, szCodePage);
				dos.write(header,0,header.length);
				dos.writeInt(xid.length); // <xid_length_bt23>
				dos.writeInt(0);// <log_length_bt23>
				dos.write(xid,0,xid.length);// <xid>
			}
			// With an xid the statement is not written, and stmtLen then holds the length of the
			// xid block. Empty text is sent with its length 0, as the constructors count it.
			if (sqlBytes != null && xid==null)
			{
				short stlen = (short)sqlBytes.length;
				dos.writeShort(stlen);
				dos.write(sqlBytes,0,stlen);
				dos.flush();
			}
			// The argument layout goes with fetch, exec and open, its encoded values from ob only
			// with open and exec, and the result layout with all three; other message types send
			// no row sections.
			if (msgtype == TYPE_DB2STMT_FETCH || 
					msgtype == TYPE_DB2STMT_EXEC ||
					msgtype == TYPE_DB2STMT_OPEN)
			{
				if (rb != null)
					rb.send(dos);
			}
			if (msgtype == TYPE_DB2STMT_OPEN || msgtype == TYPE_DB2STMT_EXEC)
			{
				if (ob != null)
				{
					byte[] arr = ob.toByteArray();
					dos.write(arr,0,arr.length);
				}
			}
			if (msgtype == TYPE_DB2STMT_FETCH || 
					msgtype == TYPE_DB2STMT_EXEC ||
					msgtype == TYPE_DB2STMT_OPEN)
			{
				if (rbres != null)
					rbres.send(dos);
			}
			
		} catch (IOException ioe) {
		    throw new CXException(1245186);
		}                         

		return;
	}
	
	
	/**
	 * Writes the same sections as sendSQLCSData(dos); only the statement length width differs, so
	 * longStmt has to match the constructor form that counted it in sizebc.
	 */
	public void sendSQLCSData(DataOutputStream dos, boolean longStmt) throws CXException {
		try
		{
			if (crnameLen != 0)
			{
				dos.writeShort(crnameLen);
				dos.write(CXCodePage.getBytes(cursorName, szCodePage), 0, crnameLen);
				dos.flush();
			}
			if (stnameLen != 0)
			{
				dos.writeShort(stnameLen);
				dos.write(CXCodePage.getBytes(stmtName, szCodePage), 0, stnameLen);
			}
			if(xid!=null && xid.length!=0)
			{
				dos.writeShort((short)(xid.length+12));//<log_ptr4_l_bt23>
				byte[] header = CXCodePage.getBytes(HEADER_RRS, szCodePage);
				dos.write(header,0,header.length);
				dos.writeInt(xid.length); // <xid_length_bt23>
				dos.writeInt(0);// <log_length_bt23>
				dos.write(xid,0,xid.length);// <xid>
			}
			// In the long form the statement is written even though stmtLen is -1, with a 4-byte
			// length. Empty text is sent with its length 0, as the constructors count it.
			if (sqlBytes != null && xid==null)
			{
				if (longStmt) {
					int stlen = sqlBytes.length;
					dos.writeInt(stlen);
					dos.write(sqlBytes,0,stlen);
				} else {
					short stlen = (short)sqlBytes.length;
					dos.writeShort(stlen);
					dos.write(sqlBytes,0,stlen);
				}
				dos.flush();
			}
			if (msgtype == TYPE_DB2STMT_FETCH || 
					msgtype == TYPE_DB2STMT_EXEC ||
					msgtype == TYPE_DB2STMT_OPEN)
			{
				if (rb != null)
					rb.send(dos);
			}
			if (msgtype == TYPE_DB2STMT_OPEN || msgtype == TYPE_DB2STMT_EXEC)
			{
				if (ob != null)
				{
					byte[] arr = ob.toByteArray();
					dos.write(arr,0,arr.length);
				}
			}
			if (msgtype == TYPE_DB2STMT_FETCH || 
					msgtype == TYPE_DB2STMT_EXEC ||
					msgtype == TYPE_DB2STMT_OPEN)
			{
				if (rbres != null)
					rbres.send(dos);
			}
			
		} catch (IOException ioe) {
		    throw new CXException(1245186);
		}                         

		return;
	}
	
	
	public void sendSQLCSHdr(DataOutputStream dos) throws CXException {
		try
		{

			// The field order defines the 44-byte header and mirrors recvSQLCSHdr(dis).
			dos.writeInt(sizebc);
			dos.writeByte(msgtype);
			dos.writeByte(subtype);
			dos.writeByte(opentype);
			dos.writeByte(fInline);
			dos.writeByte(fUpdate);
			dos.writeByte(fExplain);
			dos.writeByte(fDescribe);
			dos.writeByte(desctype);
			dos.writeShort(sqln);
			dos.writeShort(crnameLen);
			dos.writeShort(stnameLen);
			dos.writeShort(stmtLen);
			dos.writeInt(crsrOffset);
			dos.writeInt(stNameOffset);
			dos.writeInt(stmtOffset);
			dos.writeInt(rowOffset);
			dos.writeInt(dscrOffset);
			dos.writeInt(ArgsOffset);
			dos.flush();
		} catch (IOException ioe) {
		    throw new CXException(1245186);
		}                         

		return;
	}
	public void sendSQLCSHdr2(DataOutputStream dos) throws CXException {
		try
		{
			// Same 44 bytes as sendSQLCSHdr, but iMaxRows fills the four bytes of fInline to
			// fDescribe and iIsolation takes the place of stmtLen.
			dos.writeInt(sizebc);
			dos.writeByte(msgtype);
			dos.writeByte(subtype);
			dos.writeByte(opentype);
			dos.writeInt(iMaxRows);
			dos.writeByte(desctype);
			dos.writeShort(sqln);
			dos.writeShort(crnameLen);
			dos.writeShort(stnameLen);
			dos.writeShort(iIsolation);
			dos.writeInt(crsrOffset);
			dos.writeInt(stNameOffset);
			dos.writeInt(stmtOffset);
			dos.writeInt(rowOffset);
			dos.writeInt(dscrOffset);
			dos.writeInt(ArgsOffset);
			dos.flush();
		} catch (IOException ioe) {
		    throw new CXException(1245186);
		}                         

		return;
	}

	public void setCodePage(String szCodePage) {
		// The CXCodePage flags are static and this method never clears them, so a later call with
		// another code page leaves them set.
		this.szCodePage = szCodePage;	
		if (szCodePage != null)
		{
			
			if (szCodePage.equals("USS"))
			{
				CXCodePage.ussflag = true;
			}
			else if (szCodePage.equals("Cp930") ||
					szCodePage.equals("Cp1390") )
			{
				CXCodePage.cp930 = true;
			}
			else if (szCodePage.equals("Cp1026"))
			{
				CXCodePage.cp1026 = true;
			}
		}
		return ;
	}

	public void setDataLength(int iDataLength) {
		// iblength must hold the full reply length, header included, before recvSQLCSData reads.
		this.iblength = iDataLength;
	}
	
	public void setDescribe(int ibytesout)
	{
		// The count is cast to short and sent in the next header, together with fDescribe set to
		// SELECT_INLINE and desctype 1.
		sqln = (short)ibytesout;
		fDescribe = SELECT_INLINE;
		desctype = 1;
	}
	
	public void setEOR() {
		this.bEndOfResultSet = true;
	}
	
	public void setNumberOfRecords(int iNumberOfRecords) {
		this.iNumberOfRecords = iNumberOfRecords;
	}
	
	public void setOpenType(byte opentype) {
		this.opentype = opentype;	
	}
	
	public void setPMetaData(SQLDA metadata) {
		// Only fills parametermetadata when nothing is set yet, whereas getParameterMetaData
		// always replaces it.
		if(parametermetadata == null)
		    parametermetadata = metadata;
	}

	public void setSizebc(int iDataLength) {
		// Same effect as setDataLength: only iblength is set.
		this.iblength = iDataLength;
	}
	
	public void setSubType(byte subtype) {
		this.subtype = subtype;	
	}
	
	public void setXid(byte[] xid)
	{
		// sizebc and stmtLen are left as they are; only the xid constructor counts the block in
		// them.
		this.xid=xid;
	}

	
	/**
	 * Appends (maxcolumnlen minus data length) pairs of the bytes 0x81, 0x40. With 5 and a
	 * 3-character value, 4 bytes are appended. The loop steps i twice per pass, and the bytes
	 * are decoded as Shift_JIS, where each pair is one ideographic space (U+3000).
	 */
	private String formatGraphicFixedLength(int maxcolumnlen, String data) {
		// prepareArgs calls this only when the value is shorter than maxlen, so offset is
		// positive.
		int offset = maxcolumnlen-data.length();
		byte[] afix = new byte[offset*2];
		for(int i = 0; i < offset*2; i++)
		{
			afix[i] = (byte) 0x81;
			i++;
			afix[i] = (byte) 0x40;
		}	

		return data+(new String(afix, Charset.forName("Shift_JIS")));
	}
	
	public void setDataInputStream(DataInputStream dis) 
	{
		inputStream=dis;
	}
	
	public DataInputStream getDataInputStream()
	{
		return inputStream;
	}
	
	public void setSQLCAHdr(SQLCAHdr sqlcahdr)
	{
		this.sqlCaHdr=sqlcahdr;
	}
	
	public SQLCAHdr getSQLCAHdr()
	{
		return this.sqlCaHdr;
	}
	
	public void setNumSQLCA(int iNumSQLCA)
	{
		this.iNumSQLCA = iNumSQLCA;
	}	
	
	public int getNumSQLCA()
	{
		return this.iNumSQLCA;
	}
	
	private boolean binaryCheckConvertable(Object customValue, 
			SQLVAR sqlVar, SQLDA sqlda, int parmix, int metatype, int coltype) throws CXException {
		// Throws CXException 1245207 naming the two mismatched types, otherwise returns true;
		// prepareArgs does not use the result and relies on the throw.
		if (coltype != 0) {
			//A typed call: byte[] values are only allowed for binary JDBC types,
			// and binary JDBC types only accept byte[] or String values.
			if (customValue instanceof byte[]) {
				switch (coltype) {
					case Types.LONGVARBINARY:
					case Types.VARBINARY:
					case Types.BINARY:
					break;
					
					default:
						Vector parms = new Vector();
		    			parms.add("byte[]");
		    			parms.add(sqlVar.getJDBCColTypeName());
		    			throw new CXException(1245207, CXErr.getErrorString(1245207, parms));
				}
			} else if (!(customValue instanceof String)) {
				switch (coltype) {
					case Types.LONGVARBINARY:
					case Types.VARBINARY:
					case Types.BINARY:
		    			Vector parms = new Vector();
		    			parms.add(customValue.getClass().getName());
		    			parms.add(sqlVar.getJDBCColTypeName());
		    			throw new CXException(1245207, CXErr.getErrorString(1245207, parms));
					default:
						break;
				}
			}
			
			// Example: an Integer bound as Types.INTEGER to a VarLenBinary parameter fails in the
			// default branch below, while a String bound as Types.VARCHAR to it passes and is
			// later decoded as hex.
			if (metatype == 0)
				return true; //No type panelty needed since a non-metadata condition.
			
			//Binary JDBC types need a binary meta type; other non-character
			// JDBC types must not be bound to a binary meta type.
			switch (coltype) {
				case Types.LONGVARBINARY:
				case Types.VARBINARY:
				case Types.BINARY:
					switch (metatype) {
						case DB2_TYPE_VarLenBinary:
						case DB2_TYPE_VarLenBinaryWI:
						case DB2_TYPE_FixedLenBinary:
						case DB2_TYPE_FixedLenBinaryWI:
						break;
						
						default:
							Vector parms = new Vector();
			    			parms.add(sqlVar.getJDBCColTypeName());
			    			parms.add(parametermetadata.getColumnTypeName(parmix));
			    			throw new CXException(1245207, CXErr.getErrorString(1245207, parms));
					}
					break;
				case Types.LONGVARCHAR:
				case Types.CHAR:
				case Types.VARCHAR:
					break;
				default:
					switch (metatype) {
						case DB2_TYPE_VarLenBinary:
						case DB2_TYPE_VarLenBinaryWI:
						case DB2_TYPE_FixedLenBinary:
						case DB2_TYPE_FixedLenBinaryWI:
			    			Vector parms = new Vector();
			    			parms.add(sqlVar.getJDBCColTypeName());
			    			parms.add(parametermetadata.getColumnTypeName(parmix));
			    			throw new CXException(1245207, CXErr.getErrorString(1245207, parms));
						default:
							break;
					}
					break;
			}
    	} else {
    		//If not passed in a typed call, if metatype returns a binary meta type
    		//  if the conversion is not setting a binary value, will throw invalidcconversion error
    		//  if conversion is setting a binary value, will allow it.
    		if (metatype == 0) {
    			return true;  //No type panelty needed since a non-metadata condition.
    		}
    		
    		// Example: with no JDBC type, a byte array bound to a FixedLenChar parameter fails,
    		// while a String or an Integer bound to it passes.
    		if (customValue instanceof byte[]) {
    			switch (metatype) {
					case DB2_TYPE_VarLenBinary:
					case DB2_TYPE_VarLenBinaryWI:
					case DB2_TYPE_FixedLenBinary:
					case DB2_TYPE_FixedLenBinaryWI:
					break;
					
					default:
						Vector parms = new Vector();
		    			parms.add("byte[]");
		    			parms.add(parametermetadata.getColumnTypeName(parmix));
		    			throw new CXException(1245207, CXErr.getErrorString(1245207, parms));
    			}
    		} else if (!(customValue instanceof String)) {
	    		switch (metatype) {
					case DB2_TYPE_VarLenBinary:
					case DB2_TYPE_VarLenBinaryWI:
					case DB2_TYPE_FixedLenBinary:
					case DB2_TYPE_FixedLenBinaryWI:
		    			Vector parms = new Vector();
		    			parms.add(customValue.getClass().getName());
		    			parms.add(parametermetadata.getColumnTypeName(parmix));
		    			throw new CXException(1245207, CXErr.getErrorString(1245207, parms));
					default:
						break;
    			}
    		}
    	}
    	return true;
	}
}
