package com.ibm.cac.cacapi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The TCP transport: one connected socket and its data streams.
 */
public class VciInterface {
	Socket socket;
	DataInputStream dis;
	DataOutputStream dos;

	public VciInterface(Socket socket) throws IOException {
		this.socket = socket;
		// a request or reply may be written in more than one piece: send each at once
		socket.setTcpNoDelay(true);
		dis = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		dos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public DataInputStream getInputStream() {
		return dis;
	}

	public DataOutputStream getOutputStream() {
		return dos;
	}

	public String getszIPAddress() {
		return socket.getLocalAddress().getHostAddress();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException ex) {
			// already closed
		}
	}
}
