package LORLEVIO.Util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Fetches one unit's zip on its own thread into a file in cacheFolder, unpacks it into
 * cacheFolder + bundleName + "/" and deletes the zip. Each step goes to the listener on the UI
 * thread; after Cancel() nothing more of that download is reported.
 */
public class DownloadClass {

	private DownloadListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// The running download's thread; a thread that is no longer this one has been cancelled.
	private volatile Thread worker;

	public void setListner(DownloadListener l) {
		listener = l;
	}

	public void Download(final String cacheFolder, final String bundleName, final String url) {
		Cancel();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				fetch(cacheFolder, bundleName, url);
			}
		}, "Download " + bundleName);
		worker = t;
		t.start();
	}

	public void Cancel() {
		worker = null;
	}

	private boolean live() {
		return worker == Thread.currentThread();
	}

	private void fetch(String cacheFolder, String bundleName, String url) {
		File zip = null;
		try {
			new File(cacheFolder).mkdirs();
			// A file of its own, so a cancelled download still ending cannot touch the next one's.
			zip = File.createTempFile(bundleName, ".zip", new File(cacheFolder));
			URLConnection con = new URL(url).openConnection();
			long total = con.getContentLengthLong();
			InputStream is = con.getInputStream();
			OutputStream os = new FileOutputStream(zip);
			try {
				byte[] buf = new byte[16 * 1024];
				long received = 0;
				int shown = -1;
				for (int n; (n = is.read(buf)) > 0;) {
					if (!live()) {
						return;
					}
					os.write(buf, 0, n);
					received += n;
					// Progress is told once per percent.
					if (total > 0 && received * 100 / total != shown) {
						shown = (int) (received * 100 / total);
						report(1111, received, total);
					}
				}
			} finally {
				os.close();
				is.close();
			}
			report(1000, total, total);
		} catch (Exception e) {
			if (zip != null) {
				zip.delete();
			}
			report(-1001, 0, 0);
			return;
		} finally {
			if (!live() && zip != null) {
				zip.delete();
			}
		}

		try {
			unzip(zip, new File(cacheFolder + bundleName + "/"));
			report(2000, 0, 0);
		} catch (Exception e) {
			report(-2000, 0, 0);
		} finally {
			zip.delete();
		}
	}

	private void unzip(File zip, File dir) throws IOException {
		ZipFile zf = new ZipFile(zip);
		try {
			byte[] buf = new byte[16 * 1024];
			for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements() && live();) {
				ZipEntry entry = en.nextElement();
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					for (int n; (n = in.read(buf)) > 0;) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} finally {
			zf.close();
		}
	}

	private void report(final int result, long process, long size) {
		final Thread task = Thread.currentThread();
		final ProcessingDATA data = new ProcessingDATA(result, process, size);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (worker != task || listener == null) {
					return;
				}
				if (result < 0 || result == 2000) {
					worker = null;
				}
				if (result < 0) {
					listener.ERROR(data);
				} else if (result == 1111) {
					listener.Downloading(data);
				} else {
					listener.Complete(data);
				}
			}
		});
	}
}
