// Stand-in for the uCUBE4 gateway server (gwServer) that UCube4Sender sends telegrams to. It listens
// on loopback, takes telegrams as UCube4Sender frames them (the length in bytes as a 4-byte int, then
// the UTF-8 bytes), answers each with one byte and records it: printed to standard output and
// appended as a line to a file. It passes nothing on.
//   main: the port given or the glue property ucube4.gateway.port, the file ucube4.gateway.file
package ucube4.gwserver;

import com.zentalin.glue.context.PosContext;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class GwServer {

	private final ServerSocket server;

	private final Path file;

	/** Listens on port (0: a free one) of loopback and records to file. */
	public GwServer(int port, Path file) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.file = file;
		new Thread(this::accept, "gwServer-" + server.getLocalPort()).start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	private void accept() {
		while (true) {
			try {
				Socket socket = server.accept();
				new Thread(() -> take(socket)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void take(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				byte[] bytes;
				try {
					bytes = new byte[in.readInt()];
				} catch (EOFException e) {
					return;
				}
				in.readFully(bytes);
				record(new String(bytes, StandardCharsets.UTF_8));
				out.write(1);
				out.flush();
			}
		} catch (IOException e) {
			System.err.println("gwServer: " + e);
		}
	}

	private synchronized void record(String telegram) throws IOException {
		System.out.println(telegram);
		Files.write(file, (telegram + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : PosContext.getGlueProperty("ucube4.gateway.port"));
		Path file = Paths.get(PosContext.getGlueProperty("ucube4.gateway.file")).toAbsolutePath();
		Files.createDirectories(file.getParent());
		GwServer server = new GwServer(port, file);
		System.err.println("gwServer listens on 127.0.0.1:" + server.getPort() + " and records the telegrams to " + file);
	}
}
