/*
 * Runs Download against the local content server that Served reaches through the JVM proxy
 * settings, and records every message code the handler receives. A unit whose zip is served should
 * unpack under BMA_PATH, leave no zip behind in the temp folder and report 0. A zip that is not
 * served, an entry blocked by a folder, and a BMA_PATH whose folders do not exist should each
 * report 1 and nothing else.
 */
package LORLEVIO.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import contentserver.Served;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Test
	public void fetchesOverFtpAndUnpacksIntoBmaPathThenFailsOnMissingZip() throws Exception {
		Served.start();
		try {
			// The entry holds 50000 random bytes, and the length check after the download compares
			// against that same count.
			Served.zip("unit.zip", "pages/unit.bundle", 50000);
			File dir = Files.createTempDirectory("bma").toFile();
			// BMA_PATH is a static field, so each case below overwrites it before it starts a new
			// Download.
			BmaPageOption.BMA_PATH = dir + "/unit/";
			final List<Integer> told = new ArrayList<Integer>();
			Handler h = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					told.add(msg.what);
				}
			};

			new Download(h, "unit");
			// Idling runs the messages queued on the main looper, so told is filled before it is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList(0), told);
			assertEquals(50000, new File(dir, "unit/pages/unit.bundle").length());
			assertFalse(new File(dir, "unit.zip").exists());

			told.clear();
			new Download(h, "missing");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList(1), told);

			// a folder where the zip's file goes: the unpacking fails, and only that is told
			told.clear();
			BmaPageOption.BMA_PATH = dir + "/other/";
			// A folder sits on the exact path the unpacked entry needs, so writing the entry fails
			// even though the download succeeds.
			new File(dir, "other/pages/unit.bundle").mkdirs();
			new Download(h, "unit");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList(1), told);

			// the zip can't be written where BMA_PATH points
			told.clear();
			BmaPageOption.BMA_PATH = dir + "/none/unit/";
			new Download(h, "unit");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList(1), told);
		} finally {
			Served.stop();
		}
	}
}
