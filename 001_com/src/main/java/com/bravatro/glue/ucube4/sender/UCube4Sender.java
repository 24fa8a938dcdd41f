package com.bravatro.glue.ucube4.sender;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * uCUBE4 gateway sender, the UCUBE4_SENDER bean of uCube4_[Server.Type].xml. brokers gives the
 * gateway's address (host:port) of each broker name. Each call opens one socket to the broker and
 * sends the telegrams in order, each as its length in bytes (a 4-byte int) and its UTF-8 bytes, and
 * waits for the gateway's one-byte answer before the next. A socket error is thrown to the caller.
 */
public class UCube4Sender implements UCube4SenderIF {

	private Map brokers = new HashMap();

	private int timeout = 60000;

	public void setBrokers(Map brokers) {
		this.brokers = brokers;
	}

	/** Milliseconds to connect and to wait for each answer. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean sendMessage(String brokerName, List messageList) throws Exception {
		String address = (String) brokers.get(brokerName);
		if (address == null) {
			throw new IOException("Unknown broker [" + brokerName + "]");
		}
		int colon = address.lastIndexOf(':');
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), timeout);
			socket.setSoTimeout(timeout);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			InputStream in = socket.getInputStream();
			for (Object message : messageList) {
				byte[] bytes = ((String) message).getBytes(StandardCharsets.UTF_8);
				out.writeInt(bytes.length);
				out.write(bytes);
				out.flush();
				if (in.read() < 0) {
					throw new EOFException("The gateway [" + address + "] closed the connection");
				}
			}
		}
		return true;
	}
}
