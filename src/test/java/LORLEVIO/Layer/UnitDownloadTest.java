/*
 * Runs unit downloads against a local content server that is started once for the class. It serves
 * one zip for each of units 1-3, each holding one bundle of SIZE bytes, and hold() can stall a
 * download in progress. Each test starts with downloads released, free space set and the launcher
 * running. It then taps unit, cancel, download-all and delete buttons, and waits, by running
 * main-looper tasks or polling, for changes in Button_info state and in the status table, where 2
 * is bought and 3 is downloaded.
 */
package LORLEVIO.Layer;

import static LORLEVIO.Layer.part_info_class.MOVIE_STATE.DOWNLOADED;
import static LORLEVIO.Layer.part_info_class.MOVIE_STATE.DOWNLOADING;
import static LORLEVIO.Layer.part_info_class.MOVIE_STATE.PURCHASED;
import static LORLEVIO.Layer.part_info_class.MOVIE_STATE.WAITING_FOR_DOWNLOAD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.Layer.part_info_class.Button_info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import contentserver.Served;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.smart_phonics5.R;

@RunWith(RobolectricTestRunner.class)
public class UnitDownloadTest extends ContainerTestBase {

	/**
	 * Bytes of each served bundle; the length of the unpacked file is compared with it.
	 */
	private static final int SIZE = 300000;

	@BeforeClass
	public static void serve() throws Exception {
		// The server is shared by every test in the class and stopped once in end().
		Served.start();
		for (int u = 1; u <= 3; u++) {
			Served.zip("smart_phonics5_" + u + "_kor.zip", "smart_phonics5_" + u + "_kor.bundle", SIZE);
		}
	}

	@AfterClass
	public static void end() {
		Served.stop();
	}

	@Before
	public void setUp() {
		// Releases a hold that a failed earlier test may have left on.
		Served.hold(false);
		// 100000 free blocks pass the space check; 1000, used later, do not.
		freeBlocks(100000);
		start();
	}

	@Test
	public void downloadsBoughtUnitWithGrowingGauge() throws Exception {
		Button_info u = unit(0);
		assertTrue(shown(u._Downloadable));
		// One tap on a bought unit starts its download at once: state DOWNLOADING, with the
		// progress bar and cancel button added to the menu.
		u.btn_movie.activate();
		assertEquals(DOWNLOADING, u.state);
		assertTrue(shown(u._ProgressBar) && shown(u.btn_cancel_download));

		List<Float> gauge = new ArrayList<Float>();
		// Main-looper tasks run one at a time, so the gauge scale can be sampled after each
		// progress update while the download thread runs in real time.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 20000;
		while (u.state != DOWNLOADED) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// When nothing is queued, a short sleep lets the download thread post more work.
			if (looper.isIdle()) {
				Thread.sleep(5);
			} else {
				looper.runOneTask();
				if (u.state == DOWNLOADING) {
					gauge.add(u._ProgressBar_gauge.getScaleX());
				}
			}
		}
		// The gauge must never fall, must take at least one value strictly between 0 and 1, and
		// must end at exactly 1f. For example, [0.0, 0.4, 1.0] passes, and [0.0, 1.0] fails for
		// lack of a middle value.
		boolean between = false;
		for (int i = 0; i < gauge.size(); i++) {
			between |= gauge.get(i) > 0 && gauge.get(i) < 1;
			assertTrue(gauge.toString(), i == 0 || gauge.get(i) >= gauge.get(i - 1));
		}
		assertTrue(gauge.toString(), between && gauge.get(gauge.size() - 1) == 1f);

		assertEquals(3, dbState(0));
		assertEquals(SIZE, new File(folder(0), "smart_phonics5_1_kor.bundle").length());
		// No .zip is left in the cache folder after unpacking.
		assertEquals(0, new File(u.Cache_folder).list((d, n) -> n.endsWith(".zip")).length);
		assertFalse(shown(u._ProgressBar) || shown(u.btn_cancel_download) || shown(u._Downloadable));
		assertFalse(page.is_Downloading);
	}

	@Test
	public void noNetworkOrTooLittleSpaceStartsNothing() throws Exception {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The active network is kept so it can be restored for the second part.
		NetworkInfo net = cm.getActiveNetworkInfo();
		noNetwork();
		unit(0).btn_movie.activate();
		assertEquals(text(R.string.network_check), ShadowToast.getTextOfLatestToast());
		assertStaysBought(0);

		shadowOf(cm).setActiveNetworkInfo(net);
		// With 1000 free blocks the space check fails, so the storage toast appears and no
		// download starts.
		freeBlocks(1000);
		unit(0).btn_movie.activate();
		assertEquals(text(R.string.no_storage_space), ShadowToast.getTextOfLatestToast());
		assertStaysBought(0);

		// Download all during a unit's download: yes to restarting it all, with the network gone meanwhile
		freeBlocks(100000);
		// Holding the server keeps unit 0 downloading, so download-all has to ask whether to
		// cancel it.
		Served.hold(true);
		unit(0).btn_movie.activate();
		page.btn_All_download.activate();
		// The network is dropped between the prompt and the yes, so the restart runs into the
		// network check; the cancel button then stops unit 0's held download.
		noNetwork();
		confirm(R.string.download_cancle_and_alldownload);
		assertEquals(text(R.string.network_check), ShadowToast.getTextOfLatestToast());
		assertFalse(page.is_Popup);
		unit(0).btn_cancel_download.activate();
		Served.hold(false);
		assertStaysBought(0);
	}

	@Test
	public void serverErrorCancelsAndUnitDownloadsAgain() throws Exception {
		// Moving the zip away makes the server fail the request. The finally block puts it back,
		// so the retry and later tests find it.
		File zip = new File(Served.folder, "smart_phonics5_1_kor.zip");
		File away = new File(Served.folder, "away");
		assertTrue(zip.renameTo(away));
		try {
			unit(0).btn_movie.activate();
			waitFor(20000, () -> !page.is_Downloading);
		} finally {
			away.renameTo(zip);
		}
		assertStaysBought(0);
		// the failed unit leaves the queue, so it does not start again after another download
		assertTrue(page.Down_ID_List.isEmpty());

		// With the zip back in place, the retry downloads and the table reads 3.
		unit(0).btn_movie.activate();
		waitDownloaded(0);
		assertEquals(3, dbState(0));
	}

	@Test
	public void cancelByConfirmingOnTheUnitAndByCancelButton() throws Exception {
		Button_info u = unit(0);
		Served.hold(true);
		// A second tap on a downloading unit asks whether to cancel it.
		u.btn_movie.activate();
		u.btn_movie.activate();
		confirm(R.string.download_cancle);
		Served.hold(false);
		assertFalse(page.is_Popup);
		assertStaysBought(0);

		// The second round stops the download with the cancel button, without any dialog.
		u.btn_movie.activate();
		u.btn_cancel_download.activate();
		assertStaysBought(0);
		// A cancelled unit leaves the queue, so it does not start after the next download.
		assertTrue(page.Down_ID_List.isEmpty());
	}

	@Test
	public void cancelButtonDuringDownloadAllGoesOnToTheNextUnit() throws Exception {
		// buy(1) gives download-all two units; cancelling unit 0 moves straight on to unit 1,
		// which ends with the completion toast.
		buy(1);
		Served.hold(true);
		page.btn_All_download.activate();
		unit(0).btn_cancel_download.activate();
		assertEquals(DOWNLOADING, unit(1).state);
		Served.hold(false);
		waitFor(20000, () -> !page.is_all_downloading);
		assertStaysBought(0);
		assertEquals(DOWNLOADED, unit(1).state);
		assertEquals(text(R.string.all_download_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondUnitQueuesAndFollows() throws Exception {
		// A tap while unit 0 downloads puts unit 1 in WAITING_FOR_DOWNLOAD. Unit 1 only starts
		// after unit 0, so waiting for it also covers unit 0.
		buy(1);
		unit(0).btn_movie.activate();
		unit(1).btn_movie.activate();
		assertEquals(WAITING_FOR_DOWNLOAD, unit(1).state);
		waitDownloaded(1);
		assertEquals(DOWNLOADED, unit(0).state);
		assertEquals(3, dbState(0));
		assertEquals(3, dbState(1));
		assertEquals(SIZE, new File(folder(1), "smart_phonics5_2_kor.bundle").length());
	}

	@Test
	public void downloadAllCancelsOnConfirmThenFetchesEveryBoughtUnit() throws Exception {
		// Units 0-2 are bought. While held, unit 0 downloads and unit 2 waits, and a second
		// download-all tap asks to cancel them all.
		buy(1);
		buy(2);
		Served.hold(true);
		page.btn_All_download.activate();
		assertTrue(page.is_all_downloading);
		assertEquals(DOWNLOADING, unit(0).state);
		assertEquals(WAITING_FOR_DOWNLOAD, unit(2).state);
		page.btn_All_download.activate();
		confirm(R.string.alldownload_cancle);
		Served.hold(false);
		assertFalse(page.is_all_downloading);
		for (int i = 0; i < 3; i++) {
			assertStaysBought(i);
		}

		page.btn_All_download.activate();
		waitFor(20000, () -> !page.is_all_downloading);
		for (int i = 0; i < 3; i++) {
			assertEquals(DOWNLOADED, unit(i).state);
			assertEquals(3, dbState(i));
		}
		assertEquals(text(R.string.all_download_complete), ShadowToast.getTextOfLatestToast());
		// With every bought unit downloaded, download-all shows only the allfile_exist toast.
		page.btn_All_download.activate();
		assertEquals(text(R.string.allfile_exist), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteModeRemovesSelectedUnits() throws Exception {
		unit(0).btn_movie.activate();
		waitDownloaded(0);

		// The first Delete tap enters delete mode, a unit tap then selects the unit, and the
		// second Delete tap asks for confirmation.
		page.btn_Delete.activate();
		assertTrue(page.is_Delete);
		unit(0).btn_movie.activate();
		assertTrue(unit(0).selected && shown(unit(0).btn_delete_on));
		page.btn_Delete.activate();
		confirm(R.string.deletefiles);

		assertFalse(folder(0).exists());
		assertEquals(2, dbState(0));
		assertEquals(PURCHASED, unit(0).state);
		assertTrue(shown(unit(0)._Downloadable) && !shown(unit(0).btn_delete_on));
		assertFalse(page.is_Delete || page.is_Popup || page.deletDialog.isShowing());
	}

	@Test
	public void downloadedUnitWhoseFolderIsGoneCanBeDownloadedAgain() throws Exception {
		unit(0).btn_movie.activate();
		waitDownloaded(0);
		// Deletes children before their parents (reverse order) so the folder goes away while the
		// table still reads 3.
		try (Stream<Path> files = Files.walk(folder(0).toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		page.Restore.activate();
		page.Popup_close.activate();

		// The first tap finds the folder missing: it shows the toast, sets the table back to 2 and
		// shows the download mark. Only the second tap downloads.
		unit(0).btn_movie.activate();
		assertEquals(text(R.string.deleted_content), ShadowToast.getTextOfLatestToast());
		assertEquals(2, dbState(0));
		assertEquals(PURCHASED, unit(0).state);
		assertTrue(shown(unit(0)._Downloadable));

		unit(0).btn_movie.activate();
		waitDownloaded(0);
		assertTrue(new File(folder(0), "smart_phonics5_1_kor.bundle").isFile());
	}

	/**
	 * Checks the menu at once, then waits 300 ms and runs posted tasks, so that any late callback
	 * from the stopped download would already have changed the state or the table before the final
	 * checks.
	 */
	private void assertStaysBought(int i) throws InterruptedException {
		Button_info u = unit(i);
		assertFalse(page.is_Downloading);
		assertTrue(shown(u._Downloadable));
		assertFalse(shown(u._ProgressBar) || shown(u.btn_cancel_download));
		// nothing of a stopped download arrives later
		Thread.sleep(300);
		idle();
		assertEquals(PURCHASED, u.state);
		assertEquals(2, dbState(i));
	}

	/**
	 * Both conditions are awaited, so the page has finished with the download and has not only set
	 * the unit's state.
	 */
	private void waitDownloaded(int i) throws InterruptedException {
		waitFor(20000, () -> unit(i).state == DOWNLOADED && !page.is_Downloading);
	}

	/** Answers yes to the dialog asking that message. */
	private void confirm(int message) {
		// The message must match, so a different prompt is never confirmed by mistake.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(message), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Bought as the purchase path records it. */
	private void buy(int i) {
		// Writes 2 for the unit's bundle id and redraws only that unit's button, without
		// rebuilding the page.
		page.DBA.update_State_Note(page.DBA.GetBundle_id(0, i), 2);
		unit(i).Set_Movie_Btn_img_alone(0, i);
	}

	private int dbState(int i) {
		return page.DBA.GetBundle_State(0, i);
	}

	private boolean shown(Object item) {
		// A part counts as shown while it is a child of Main_menu.
		return page.Main_menu.getChildren().contains(item);
	}

	private static void freeBlocks(int blocks) {
		// Registers 200000 total blocks for the external storage root, with the given free and
		// available counts.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, blocks, blocks);
	}
}
