package contentserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test helper: a folder of zips served by ContentServer, set as the JVM's HTTP and FTP proxy. */
public final class Served {

	public static File folder;
	private static ContentServer server;

	public static void start() throws IOException {
		start(Files.createTempDirectory("units").toFile());
	}

	public static void start(File served) throws IOException {
		folder = served;
		server = new ContentServer(folder);
		String port = String.valueOf(server.start(0));
		for (String p : new String[] { "http", "ftp" }) {
			System.setProperty(p + ".proxyHost", "127.0.0.1");
			System.setProperty(p + ".proxyPort", port);
		}
	}

	/** Holds answers back (a slow network) until released. */
	public static void hold(boolean on) {
		server.hold(on);
	}

	public static void stop() {
		server.stop();
		for (String p : new String[] { "http", "ftp" }) {
			System.clearProperty(p + ".proxyHost");
			System.clearProperty(p + ".proxyPort");
		}
	}

	/** A zip named name holding one entry of size random bytes. */
	public static void zip(String name, String entry, int size) throws IOException {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(new File(folder, name)))) {
			zos.putNextEntry(new ZipEntry(entry));
			zos.write(data);
			zos.closeEntry();
		}
	}
}
