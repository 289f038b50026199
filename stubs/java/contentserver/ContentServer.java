package contentserver;

// Stand-in content server: serves the unit zips in one folder, by file name, whatever host the
// URL names. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort, and
// ftp.proxyHost/ftp.proxyPort for ftp URLs, which the JDK sends to the proxy as GET ftp://...).

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

	private final File folder;
	private ServerSocket server;
	private ExecutorService pool;
	private boolean held;

	public ContentServer(File folder) {
		this.folder = folder;
	}

	/** Listens on 127.0.0.1 at port (0 picks a free one) and returns the port. */
	public synchronized int start(int port) throws IOException {
		server = new ServerSocket(port, 16, InetAddress.getLoopbackAddress());
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "ContentServer");
			t.setDaemon(true);
			return t;
		});
		final ServerSocket ss = server;
		final ExecutorService p = pool;
		Thread accept = new Thread(() -> {
			while (!ss.isClosed()) {
				try {
					Socket s = ss.accept();
					p.execute(() -> serve(s));
				} catch (Exception e) {
					// closed by stop(), or the pool is shut down
				}
			}
		}, "ContentServer accept");
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	public synchronized void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			// already closed
		}
		if (pool != null) {
			pool.shutdownNow();
		}
		server = null;
		pool = null;
	}

	/** While held, found files are not sent yet (a slow network); each waits at most 30 s. */
	public synchronized void hold(boolean on) {
		held = on;
		notifyAll();
	}

	private synchronized void waitWhileHeld() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (held && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
		}
	}

	private void serve(Socket s) {
		try (Socket sock = s) {
			sock.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(sock.getInputStream());
			OutputStream out = sock.getOutputStream();
			String request = readLine(in);
			for (;;) {
				String h = readLine(in);
				if (h == null || h.isEmpty()) {
					break;
				}
			}
			String[] parts = request.split(" ");
			String path = URI.create(parts[1]).getPath();
			String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
			File file = new File(folder, name);
			if (!file.isFile()) {
				answer(out, "404 Not Found", null);
				return;
			}
			waitWhileHeld();
			answer(out, "200 OK", file);
		} catch (Exception e) {
			// the client went away or sent a broken request
		}
	}

	private static void answer(OutputStream out, String status, File file) throws IOException {
		long length = file == null ? 0 : file.length();
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: application/zip\r\nContent-Length: " + length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		if (file != null) {
			try (InputStream fin = new FileInputStream(file)) {
				fin.transferTo(out);
			}
		}
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0) {
				return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	/** java contentserver.ContentServer FOLDER PORT */
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: ContentServer FOLDER PORT");
			System.exit(2);
		}
		int port = new ContentServer(new File(args[0])).start(Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + port
				+ " (set http.proxyHost/ftp.proxyHost=127.0.0.1, http.proxyPort/ftp.proxyPort=" + port + ")");
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
			// ended
		}
	}
}
