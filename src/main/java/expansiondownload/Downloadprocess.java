package expansiondownload;

import android.app.Activity;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import taltemex.cont.smart_phonics5.ContainerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Expansion file work for DownloaderActivity. Downloadprocess(activity) starts the expansion
 * download, which first checks the licence, and reports each state to the activity as its
 * IDownloaderClient. Downloadprocess(activity, false) only gives Download.UnZip.
 */
public class Downloadprocess implements LicenseCheckerCallback {

	private final Activity activity;
	private LicenseChecker mChecker;
	public final Download Download = new Download();

	public Downloadprocess(Activity activity) {
		this(activity, true);
	}

	public Downloadprocess(Activity activity, boolean download) {
		this.activity = activity;
		if (download) {
			((IDownloaderClient) activity).onDownloadStateChanged(IDownloaderClient.STATE_FETCHING_URL);
			mChecker = new LicenseChecker(activity);
			mChecker.checkAccess(this);
		}
	}

	/** The licence server refused: the download ends unlicensed. */
	public void dontAllow(int reason) {
		((IDownloaderClient) activity).onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
	}

	public class Download {

		/**
		 * Unpacks the expansion zip into destFolder, then the loading screen goes on to
		 * ContainerActivity on the main thread.
		 */
		public void UnZip(String zipFile, String destFolder) {
			byte[] buffer = new byte[64 * 1024];
			ZipFile zip = null;
			try {
				File dest = new File(destFolder);
				zip = new ZipFile(zipFile);
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File out = new File(dest, entry.getName());
					if (entry.isDirectory()) {
						out.mkdirs();
						continue;
					}
					out.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					FileOutputStream fos = new FileOutputStream(out);
					try {
						for (int len; (len = in.read(buffer)) > 0;)
							fos.write(buffer, 0, len);
					} finally {
						in.close();
						fos.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (zip != null) zip.close();
				} catch (Exception e) {
				}
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.startActivity(new Intent(activity.getApplicationContext(), ContainerActivity.class));
					activity.finish();
				}
			});
		}
	}
}
