/*
 * STAND-IN, not part of the driver: it stands in for the remote SQL data server, which cannot be
 * had here. It speaks the driver's wire protocol on localhost and hands the SQL to an in-memory
 * HSQLDB database loaded from catalog.sql and a data script.
 */
package com.ibm.cac.cacapi;

import com.ibm.cac.cacencrypt.Encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.CallableStatement;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings, as key=value arguments or Properties: port (0 takes any free port, which it reports),
 * script (the data script, default demo.sql), codepage (the host code page, default Cp500), user
 * and password (when set, a bind with another user or password is refused). One thread serves each
 * connection with its own HSQLDB session, auto-commit off.
 */
public class DataServer implements Runnable {
	/**
	 * Serves the driver's wire protocol on a loopback socket and runs each request's SQL against
	 * an in-memory HSQLDB database, which the constructor builds from catalog.sql and the data
	 * script. Each server instance gets its own database number, and each accepted connection gets
	 * a Session thread with its own HSQLDB connection, auto-commit off. A session reads the bind,
	 * checks the user and password when a user is set, then dispatches each request by message
	 * type. Statements, parameter descriptions and open cursors are kept per session, keyed by the
	 * names in the requests. A FETCH finds a cursor only after an OPEN under that name.
	 */
	static final AtomicInteger databases = new AtomicInteger();

	final ServerSocket listener;
	final String dbUrl;
	final String codePage;
	final String user;
	final String password;

	public DataServer(Properties settings) throws Exception {
		codePage = settings.getProperty("codepage", "Cp500");
		new SQLCSHdr().setCodePage(codePage);
		user = settings.getProperty("user");
		password = settings.getProperty("password", "");
		dbUrl = "jdbc:hsqldb:mem:standin" + databases.incrementAndGet();
		try (java.sql.Connection db = DriverManager.getConnection(dbUrl, "SA", "");
				Statement st = db.createStatement()) {
			st.execute("SET DATABASE TRANSACTION CONTROL MVCC");
			runScript(st, "catalog.sql");
			runScript(st, settings.getProperty("script", "demo.sql"));
		}
		listener = new ServerSocket(Integer.parseInt(settings.getProperty("port", "0")), 50,
				InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		for (String arg : args)
			settings.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		DataServer server = new DataServer(settings);
		System.out.println("Stand-in data server listening on port " + server.getPort());
		server.run();
	}

	/**
	 * Runs a script from the classpath or a file: statements end with ';' at the end of a line, and
	 * lines starting with "--" are comments.
	 */
	static void runScript(Statement st, String name) throws Exception {
		InputStream in = DataServer.class.getResourceAsStream("/" + name);
		byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get(name));
		String text = new String(bytes, StandardCharsets.UTF_8).replaceAll("(?m)^\\s*--.*$", "");
		for (String sql : text.split(";\\s*(\\n|$)"))
			if (sql.trim().length() > 0)
				st.execute(sql);
	}

	public void start() {
		Thread t = new Thread(this, "stand-in data server");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	public void close() throws IOException {
		listener.close();
	}

	public void run() {
		while (!listener.isClosed()) {
			try {
				Thread t = new Thread(new Session(listener.accept()), "stand-in session");
				t.setDaemon(true);
				t.start();
			} catch (IOException ex) {
				// closed
			}
		}
	}

	/**
	 * The password field of a bind as the driver sends it.
	 */
	String encrypted(String pwd) throws CXException {
		byte[] padded = new byte[32];
		byte[] c = CXCodePage.getBytes(pwd, null);
		System.arraycopy(c, 0, padded, 0, Math.min(c.length, 32));
		return CXCodePage.getString(new Encrypt().EncryptData(BindHdr.szKey, padded, (short) 32), 0, 32, null);
	}

	/**
	 * Type code and length of a column or parameter; +1 when nullable. BIGINT travels as
	 * DECIMAL(19,0), and columns of the domains GRAPHIC and VARGRAPHIC as graphic columns.
	 */
	static int[] typeCode(int type, int precision, int scale, boolean nullable, String domain) {
		int code;
		int len;
		switch (type) {
		case Types.CHAR:
			code = 452;
			len = precision;
			break;
		case Types.VARCHAR:
			code = precision > 32767 ? 456 : 448;
			len = Math.min(precision, 32767);
			break;
		case Types.LONGVARCHAR:
		case Types.CLOB:
			code = 456;
			len = 32767;
			break;
		case Types.INTEGER:
			code = 496;
			len = 4;
			break;
		case Types.SMALLINT:
		case Types.TINYINT:
			code = 500;
			len = 2;
			break;
		case Types.BIGINT:
			code = 484;
			len = 19 << 8;
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			code = 484;
			len = Math.min(precision, 31) << 8 | scale;
			break;
		case Types.DOUBLE:
		case Types.FLOAT:
			code = 480;
			len = 8;
			break;
		case Types.REAL:
			code = 480;
			len = 4;
			break;
		case Types.BINARY:
			code = 912;
			len = precision;
			break;
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			code = 908;
			len = Math.min(precision, 32767);
			break;
		case Types.DATE:
			code = 384;
			len = 10;
			break;
		case Types.TIME:
			code = 388;
			len = 8;
			break;
		case Types.TIMESTAMP:
			code = 392;
			len = 26;
			break;
		default:
			code = 448;
			len = Math.min(Math.max(precision, 1), 32767);
		}
		if ("GRAPHIC".equals(domain))
			code = 468;
		else if ("VARGRAPHIC".equals(domain))
			code = 464;
		return new int[] { nullable ? code + 1 : code, len };
	}

	/**
	 * A packed decimal of the precision and scale in desc (precision << 8 | scale): an odd number of
	 * digits and the sign nibble C or D.
	 */
	static byte[] packed(BigDecimal v, int desc) {
		int digits = ((desc >> 8) / 2) * 2 + 1;
		String s = v.setScale(desc & 0xFF, RoundingMode.HALF_UP).unscaledValue().abs().toString();
		s = "0".repeat(Math.max(0, digits - s.length())) + s;
		s = s.substring(s.length() - digits) + (v.signum() < 0 ? "D" : "C");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	class Cursor {
		ResultSet rs;
		int[][] desc;
		boolean hasRow;
	}

	class Session implements Runnable {
		final Socket socket;
		VciInterface vci;
		java.sql.Connection db;
		int bufferSize;
		final Map<String, PreparedStatement> statements = new HashMap<String, PreparedStatement>();
		final Map<String, int[][]> paramDescs = new HashMap<String, int[][]>();
		final Map<String, Cursor> cursors = new HashMap<String, Cursor>();

		Session(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				vci = new VciInterface(socket);
				BindHdr bind = new BindHdr();
				bind.recvBindHdr(vci);
				String who = bind.szBindUserID.toString().trim();
				System.out.println("Stand-in bind: user " + who + ", fetch buffer size " + bind.iBindMaxBuffSize
						+ ", pacing " + bind.iBindCompression);
				if (user != null && !(user.equals(who)
						&& bind.szBindUserPassword.toString().equals(encrypted(password)))) {
					reply(-30082, "User ID or password is not valid", "08004", 0, (byte) 0, 0, null);
					return;
				}
				bufferSize = bind.iBindMaxBuffSize;
				db = DriverManager.getConnection(dbUrl, "SA", "");
				db.setAutoCommit(false);
				new BindHdr(bind.szMsgHost, bind.szMsgLocation, 0, who, null).sendBindHdr(vci);
				while (true) {
					MsgHdr msg = new MsgHdr();
					DataInputStream dis = msg.recvMsgHdr(vci);
					byte[] body = new byte[msg.iMsgLength - MsgHdr.MSGHDRLEN];
					dis.readFully(body);
					if (msg.iMsgCmd != 48)
						break;
					handle(body);
				}
			} catch (Exception ex) {
				// the client has gone
			} finally {
				try {
					if (db != null) {
						db.rollback();
						db.close();
					}
				} catch (SQLException ex) {
					// nothing more to do
				}
				vci.close();
			}
		}

		void handle(byte[] body) throws Exception {
			SQLCSHdr req = new SQLCSHdr();
			req.recvSQLCSHdr(new DataInputStream(new ByteArrayInputStream(body)));
			String cursor = req.crnameLen == 0 ? null : name(body, req.crsrOffset);
			String stmt = req.stnameLen == 0 ? null : name(body, req.stNameOffset);
			try {
				switch (req.msgtype) {
				case 8:
					prepare(stmt, text(body, req));
					break;
				case 3:
					describe(stmt, (byte) 3);
					break;
				case 7:
					open(stmt, cursor, body, req);
					break;
				case 6:
					fetch(cursor);
					break;
				case 2:
					Cursor c = cursors.remove(cursor);
					if (c != null)
						c.rs.close();
					reply(0, null, null, 0, (byte) 0, 0, null);
					break;
				case 4:
					try (Statement st = db.createStatement()) {
						reply(0, null, null, st.executeUpdate(text(body, req)), (byte) 0, 0, null);
					}
					break;
				case 5:
					exec(stmt, body, req);
					break;
				case 1:
					if (req.subtype == 0x06)
						db.commit();
					else
						db.rollback();
					reply(0, null, null, 0, (byte) 0, 0, null);
					break;
				default:
					reply(-1, "Unknown request " + req.msgtype, "HY000", 0, (byte) 0, 0, null);
				}
			} catch (SQLException ex) {
				reply(ex.getErrorCode() < 0 ? ex.getErrorCode() : -1, ex.getMessage(), ex.getSQLState(), 0, (byte) 0,
						0, null);
			}
		}

		/**
		 * A name at an offset of the request (offsets count from byte 4 of its header).
		 */
		String name(byte[] body, int offset) throws CXException {
			int len = ((body[offset + 4] & 0xFF) << 8) | (body[offset + 5] & 0xFF);
			return CXCodePage.getString(body, offset + 6, len, codePage);
		}

		/**
		 * The statement text: a 2-byte length, or a 4-byte one when stmtLen is -1. With the host code
		 * page Cp1026 the byte 0x7F is '"', as the host's SQL parser reads it. The host's binary
		 * string literal bx'..' becomes HSQLDB's X'..'.
		 */
		String text(byte[] body, SQLCSHdr req) throws IOException, CXException {
			DataInputStream d = new DataInputStream(new ByteArrayInputStream(body, req.stmtOffset + 4, body.length));
			int len = req.stmtLen == -1 ? d.readInt() : d.readUnsignedShort();
			int at = req.stmtOffset + 4 + (req.stmtLen == -1 ? 4 : 2);
			char[] sql = CXCodePage.getString(body, at, len, codePage).toCharArray();
			if (codePage.equals("Cp1026"))
				for (int i = 0; i < sql.length; i++)
					if (body[at + i] == 0x7F)
						sql[i] = '"';
			return new String(sql).replaceAll("(?i)\\bbx'", "X'");
		}

		void prepare(String stmt, String sql) throws Exception {
			PreparedStatement ps = sql.trim().toUpperCase().startsWith("CALL") ? db.prepareCall(sql)
					: db.prepareStatement(sql);
			PreparedStatement old = statements.put(stmt, ps);
			if (old != null)
				old.close();
			describe(stmt, (byte) 8);
		}

		/**
		 * Replies with the result SQLDA and the parameter SQLDA of a prepared statement.
		 */
		void describe(String stmt, byte msgtype) throws Exception {
			PreparedStatement ps = statements.get(stmt);
			ResultSetMetaData rm = ps instanceof CallableStatement ? null : ps.getMetaData();
			ParameterMetaData pm = ps.getParameterMetaData();
			int n = rm == null ? 0 : rm.getColumnCount();
			int[][] desc = new int[n][];
			String[] names = new String[n];
			for (int i = 0; i < n; i++) {
				desc[i] = column(rm, i + 1);
				names[i] = rm.getColumnLabel(i + 1);
			}
			int np = pm.getParameterCount();
			int[][] pdesc = new int[np][];
			int[] modes = new int[np];
			for (int i = 0; i < np; i++) {
				pdesc[i] = typeCode(pm.getParameterType(i + 1), pm.getPrecision(i + 1), pm.getScale(i + 1),
						pm.isNullable(i + 1) != ParameterMetaData.parameterNoNulls, null);
				int mode = pm.getParameterMode(i + 1);
				modes[i] = mode == ParameterMetaData.parameterModeOut ? 1
						: mode == ParameterMetaData.parameterModeInOut ? 3 : 2;
			}
			paramDescs.put(stmt, pdesc);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			d.writeInt(0);
			sqlda(d, desc, names, null);
			int rowOffset = b.size() + 40;
			sqlda(d, pdesc, new String[np], modes);
			reply(0, null, null, 0, msgtype, rowOffset, b.toByteArray());
		}

		int[] column(ResultSetMetaData rm, int i) throws SQLException {
			String domain = null;
			try (PreparedStatement ps = db.prepareStatement("SELECT DOMAIN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
					+ " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?")) {
				ps.setString(1, rm.getSchemaName(i));
				ps.setString(2, rm.getTableName(i));
				ps.setString(3, rm.getColumnName(i));
				ResultSet rs = ps.executeQuery();
				if (rs.next())
					domain = rs.getString(1);
			}
			return typeCode(rm.getColumnType(i), rm.getPrecision(i), rm.getScale(i),
					rm.isNullable(i) != ResultSetMetaData.columnNoNulls, domain);
		}

		/**
		 * An SQLDA: a 16-byte header, 16 bytes a column, then the names (byte 0, length, name).
		 */
		void sqlda(DataOutputStream d, int[][] desc, String[] names, int[] modes) throws Exception {
			int n = desc.length;
			d.writeShort(0);
			d.writeShort(0);
			d.writeInt(16 + 16 * n);
			d.writeInt(0);
			d.writeShort(n);
			d.writeShort(n);
			ByteArrayOutputStream nb = new ByteArrayOutputStream();
			for (int i = 0; i < n; i++) {
				d.writeShort(desc[i][0]);
				d.writeShort(desc[i][1]);
				if (modes != null)
					d.writeInt(modes[i]);
				d.writeInt(16 + 16 * n + nb.size());
				d.writeInt(0);
				if (modes == null)
					d.writeInt(0);
				byte[] nm = CXCodePage.getBytes(names[i] == null ? "" : names[i], codePage);
				int len = Math.min(nm.length, 127);
				nb.write(0);
				nb.write(len);
				nb.write(nm, 0, len);
			}
			d.write(nb.toByteArray());
		}

		void open(String stmt, String cursor, byte[] body, SQLCSHdr req) throws Exception {
			PreparedStatement ps = statements.get(stmt);
			bind(ps, args(body, req));
			if (req.stmtLen > 0 && req.stmtLen != db.getTransactionIsolation())
				db.setTransactionIsolation(req.stmtLen);
			ps.setMaxRows((req.fInline & 0xFF) << 24 | (req.fUpdate & 0xFF) << 16 | (req.fExplain & 0xFF) << 8
					| (req.fDescribe & 0xFF));
			Cursor c = new Cursor();
			c.rs = ps.executeQuery();
			ResultSetMetaData rm = c.rs.getMetaData();
			c.desc = new int[rm.getColumnCount()][];
			for (int i = 0; i < c.desc.length; i++)
				c.desc[i] = column(rm, i + 1);
			c.hasRow = c.rs.next();
			Cursor old = cursors.put(cursor, c);
			if (old != null)
				old.rs.close();
			reply(0, null, null, 0, (byte) 0, 0, null);
		}

		/**
		 * Replies with as many rows as fit in the bind's fetch buffer, at least one; sqlcode 100 when
		 * they end the result.
		 */
		void fetch(String cursor) throws Exception {
			Cursor c = cursors.get(cursor);
			if (c == null) {
				reply(-501, "Cursor " + cursor + " is not open", "24501", 0, (byte) 0, 0, null);
				return;
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int count = 0;
			while (c.hasRow) {
				Object[] values = new Object[c.desc.length];
				for (int i = 0; i < values.length; i++)
					values[i] = c.rs.getObject(i + 1);
				byte[] row = row(values, c.desc);
				if (count > 0 && b.size() + 44 + row.length > bufferSize)
					break;
				header(new DataOutputStream(b), row.length, (byte) 6, 0);
				b.write(row);
				count++;
				c.hasRow = c.rs.next();
			}
			reply(c.hasRow ? 0 : 100, null, null, count, (byte) 6, 0, count > 0 ? b.toByteArray() : null);
		}

		/**
		 * EXEC of a prepared statement; a procedure call answers with one row of every parameter's
		 * value after the call.
		 */
		void exec(String stmt, byte[] body, SQLCSHdr req) throws Exception {
			PreparedStatement ps = statements.get(stmt);
			Object[] args = args(body, req);
			bind(ps, args);
			if (!(ps instanceof CallableStatement)) {
				reply(0, null, null, ps.executeUpdate(), (byte) 0, 0, null);
				return;
			}
			CallableStatement cs = (CallableStatement) ps;
			ParameterMetaData pm = cs.getParameterMetaData();
			for (int i = 1; i <= args.length; i++)
				if (pm.getParameterMode(i) != ParameterMetaData.parameterModeIn)
					cs.registerOutParameter(i, pm.getParameterType(i));
			cs.execute();
			for (int i = 1; i <= args.length; i++)
				if (pm.getParameterMode(i) != ParameterMetaData.parameterModeIn)
					args[i - 1] = cs.getObject(i);
			byte[] row = row(args, paramDescs.get(stmt));
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			header(new DataOutputStream(b), row.length, (byte) 6, 0);
			b.write(row);
			reply(0, null, null, 0, (byte) 6, 0, b.toByteArray());
		}

		/**
		 * The arguments as SQLCSHdr.prepareArgs writes them: a ROWOBJ at ArgsOffset, and each value at
		 * its offset from the ROWOBJ, up to the next value's.
		 */
		Object[] args(byte[] body, SQLCSHdr req) throws Exception {
			if (req.ArgsOffset == 0)
				return new Object[0];
			int base = req.ArgsOffset + 4;
			DataInputStream d = new DataInputStream(new ByteArrayInputStream(body, base, body.length - base));
			d.readInt();
			int total = d.readInt();
			int n = d.readShort();
			d.readShort();
			int[] types = new int[n];
			int[] offsets = new int[n];
			for (int i = 0; i < n; i++) {
				types[i] = d.readShort();
				d.readUnsignedShort();
				offsets[i] = d.readUnsignedShort();
			}
			Object[] values = new Object[n];
			for (int i = 0; i < n; i++) {
				if ((types[i] & SQLCSHdr.COLISNULLBT13) != 0)
					continue;
				int end = total;
				for (int j = i + 1; j < n; j++)
					if ((types[j] & SQLCSHdr.COLISNULLBT13) == 0) {
						end = offsets[j];
						break;
					}
				int at = base + offsets[i];
				int size = end - offsets[i];
				switch (types[i] & 0x1FFE) {
				case 496:
					values[i] = new DataInputStream(new ByteArrayInputStream(body, at, 4)).readInt();
					break;
				case 500:
					values[i] = (int) new DataInputStream(new ByteArrayInputStream(body, at, 2)).readShort();
					break;
				case 480:
					String f = CXCodePage.getString(body, at, size, codePage);
					values[i] = new BigDecimal(f.substring(f.indexOf('(') + 1, f.indexOf(')')));
					break;
				case 908:
				case 912:
					values[i] = java.util.Arrays.copyOfRange(body, at, at + size);
					break;
				case 464:
				case 468:
				case 472:
					values[i] = CXCodePage.getGraphicString(body, at, size, codePage);
					break;
				default:
					values[i] = CXCodePage.getString(body, at, size, codePage);
				}
			}
			return values;
		}

		void bind(PreparedStatement ps, Object[] args) throws SQLException {
			ParameterMetaData pm = ps.getParameterMetaData();
			for (int i = 1; i <= args.length; i++) {
				if (pm.getParameterMode(i) == ParameterMetaData.parameterModeOut)
					continue;
				if (args[i - 1] == null)
					ps.setNull(i, pm.getParameterType(i));
				else
					ps.setObject(i, args[i - 1]);
			}
		}

		/**
		 * A row body: a ROWOBJ (12-byte header, 6 bytes a column), then each value at a 4-byte
		 * boundary, at roundup4(offset + 4) from the body's start.
		 */
		byte[] row(Object[] values, int[][] desc) throws Exception {
			int n = values.length;
			int start = (12 + 6 * n + 3) & ~3;
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream colvars = new DataOutputStream(b);
			for (int i = 0; i < n; i++) {
				int code = desc[i][0];
				Object v = values[i];
				if (v == null) {
					colvars.writeShort(code | 1 | SQLCSHdr.COLISNULLBT13);
					colvars.writeShort(0);
					colvars.writeShort(0);
					continue;
				}
				byte[] d;
				int len;
				switch (code & ~1) {
				case 496:
				case 500:
					d = java.nio.ByteBuffer.allocate(4).putInt(((Number) v).intValue()).array();
					len = 4;
					break;
				case 480:
					d = CXCodePage.getBytes("(" + ((Number) v).doubleValue() + ")\0", null);
					len = 8;
					break;
				case 484:
					d = packed(new BigDecimal(v.toString()), desc[i][1]);
					len = desc[i][1];
					break;
				case 908:
				case 912:
					d = (byte[]) v;
					len = d.length;
					break;
				case 464:
				case 468:
					d = CXCodePage.getGraphicBytes(v.toString(), codePage);
					len = (d.length + 1) / 2;
					break;
				default:
					d = CXCodePage.getBytes(v.toString(), codePage);
					len = d.length;
				}
				colvars.writeShort(code);
				colvars.writeShort(len);
				colvars.writeShort(start + data.size() - 4);
				data.write(d);
				while (data.size() % 4 != 0)
					data.write(0);
			}
			int total = Math.max(start + data.size(), (16 + 6 * n + 3) & ~3);
			ByteArrayOutputStream row = new ByteArrayOutputStream();
			DataOutputStream r = new DataOutputStream(row);
			r.writeInt(12 + 6 * n);
			r.writeInt(total);
			r.writeShort(n);
			r.writeShort(0);
			r.write(b.toByteArray());
			r.write(new byte[start - row.size()]);
			r.write(data.toByteArray());
			r.write(new byte[total - row.size()]);
			return row.toByteArray();
		}

		void header(DataOutputStream d, int bodyLength, byte msgtype, int rowOffset) throws CXException {
			SQLCSHdr h = new SQLCSHdr();
			h.sizebc = 40 + bodyLength;
			h.msgtype = msgtype;
			h.rowOffset = rowOffset;
			h.sendSQLCSHdr(d);
		}

		/**
		 * A reply: message header, SQLCA and, when there is a body, its SQLCSHdr and the body.
		 */
		void reply(int sqlcode, String msg, String state, int count, byte msgtype, int rowOffset, byte[] body)
				throws Exception {
			int length = SQLCAHdr.SQLCALEN + (body == null ? 0 : 44 + body.length);
			DataOutputStream d = new MsgHdr(0, length).sendMsgHdr(vci);
			d.write(CXCodePage.getBytes("SQLCA   ", null));
			d.writeInt(SQLCAHdr.SQLCALEN);
			d.writeInt(sqlcode);
			byte[] m = CXCodePage.getBytes(msg == null ? "" : msg, null);
			int ml = Math.min(m.length, 70);
			d.writeShort(ml);
			d.write(m, 0, ml);
			d.write(new byte[70 - ml + 8]);
			for (int i = 0; i < 6; i++)
				d.writeInt(i == 2 ? count : 0);
			d.write(new byte[11]);
			d.write(CXCodePage.getBytes(((state == null ? "" : state) + "00000").substring(0, 5), null));
			if (body != null) {
				header(d, body.length, msgtype, rowOffset);
				d.write(body);
			}
			d.flush();
		}
	}
}
