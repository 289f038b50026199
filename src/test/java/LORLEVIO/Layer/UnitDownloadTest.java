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
import LORLEVIO.Manager.BmaManager;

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
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.smart_phonics5.ContainerActivity;
import taltemex.cont.smart_phonics5.R;

@RunWith(RobolectricTestRunner.class)
public class UnitDownloadTest {

	private static final int SIZE = 300000;
	private PageLayer pl;

	@BeforeClass
	public static void serve() throws Exception {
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
	public void start() {
		Served.hold(false);
		freeBlocks(100000);
		Robolectric.buildActivity(ContainerActivity.class).setup();
		idle();
		pl = BmaManager.getInstance().pagelayer;
	}

	@Test
	public void downloadsBoughtUnitWithGrowingGauge() throws Exception {
		Button_info u = unit(0);
		assertTrue(shown(u._Downloadable));
		u.btn_movie.activate();
		assertEquals(DOWNLOADING, u.state);
		assertTrue(shown(u._ProgressBar) && shown(u.btn_cancel_download));

		List<Float> gauge = new ArrayList<Float>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 20000;
		while (u.state != DOWNLOADED) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (looper.isIdle()) {
				Thread.sleep(5);
			} else {
				looper.runOneTask();
				if (u.state == DOWNLOADING) {
					gauge.add(u._ProgressBar_gauge.getScaleX());
				}
			}
		}
		boolean between = false;
		for (int i = 0; i < gauge.size(); i++) {
			between |= gauge.get(i) > 0 && gauge.get(i) < 1;
			assertTrue(gauge.toString(), i == 0 || gauge.get(i) >= gauge.get(i - 1));
		}
		assertTrue(gauge.toString(), between && gauge.get(gauge.size() - 1) == 1f);

		assertEquals(3, dbState(0));
		assertEquals(SIZE, new File(folder(0), "smart_phonics5_1_kor.bundle").length());
		assertEquals(0, new File(u.Cache_folder).list((d, n) -> n.endsWith(".zip")).length);
		assertFalse(shown(u._ProgressBar) || shown(u.btn_cancel_download) || shown(u._Downloadable));
		assertFalse(pl.is_Downloading);
	}

	@Test
	public void noNetworkOrTooLittleSpaceStartsNothing() throws Exception {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		unit(0).btn_movie.activate();
		assertEquals(text(R.string.network_check), ShadowToast.getTextOfLatestToast());
		assertStaysBought(0);

		shadowOf(cm).setActiveNetworkInfo(net);
		freeBlocks(1000);
		unit(0).btn_movie.activate();
		assertEquals(text(R.string.no_storage_space), ShadowToast.getTextOfLatestToast());
		assertStaysBought(0);
	}

	@Test
	public void serverErrorCancelsAndUnitDownloadsAgain() throws Exception {
		File zip = new File(Served.folder, "smart_phonics5_1_kor.zip");
		File away = new File(Served.folder, "away");
		assertTrue(zip.renameTo(away));
		try {
			unit(0).btn_movie.activate();
			waitFor(() -> !pl.is_Downloading);
		} finally {
			away.renameTo(zip);
		}
		assertStaysBought(0);

		unit(0).btn_movie.activate();
		waitFor(() -> unit(0).state == DOWNLOADED && !pl.is_Downloading);
		assertEquals(3, dbState(0));
	}

	@Test
	public void cancelByConfirmingOnTheUnitAndByCancelButton() throws Exception {
		Button_info u = unit(0);
		Served.hold(true);
		u.btn_movie.activate();
		u.btn_movie.activate();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.download_cancle), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Served.hold(false);
		assertFalse(pl.is_Popup);
		assertStaysBought(0);

		u.btn_movie.activate();
		u.btn_cancel_download.activate();
		assertStaysBought(0);
	}

	@Test
	public void secondUnitQueuesAndFollows() throws Exception {
		buy(1);
		unit(0).btn_movie.activate();
		unit(1).btn_movie.activate();
		assertEquals(WAITING_FOR_DOWNLOAD, unit(1).state);
		waitFor(() -> unit(1).state == DOWNLOADED && !pl.is_Downloading);
		assertEquals(DOWNLOADED, unit(0).state);
		assertEquals(3, dbState(0));
		assertEquals(3, dbState(1));
		assertEquals(SIZE, new File(folder(1), "smart_phonics5_2_kor.bundle").length());
	}

	@Test
	public void downloadAllCancelsOnConfirmThenFetchesEveryBoughtUnit() throws Exception {
		buy(1);
		buy(2);
		Served.hold(true);
		pl.btn_All_download.activate();
		assertTrue(pl.is_all_downloading);
		assertEquals(DOWNLOADING, unit(0).state);
		assertEquals(WAITING_FOR_DOWNLOAD, unit(2).state);
		pl.btn_All_download.activate();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.alldownload_cancle), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Served.hold(false);
		assertFalse(pl.is_all_downloading);
		for (int i = 0; i < 3; i++) {
			assertStaysBought(i);
		}

		pl.btn_All_download.activate();
		waitFor(() -> !pl.is_all_downloading);
		for (int i = 0; i < 3; i++) {
			assertEquals(DOWNLOADED, unit(i).state);
			assertEquals(3, dbState(i));
		}
		assertEquals(text(R.string.all_download_complete), ShadowToast.getTextOfLatestToast());
		pl.btn_All_download.activate();
		assertEquals(text(R.string.allfile_exist), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteModeRemovesSelectedUnits() throws Exception {
		pl.btn_Delete.activate();
		assertEquals(text(R.string.deletefilesnothing), ShadowToast.getTextOfLatestToast());
		assertFalse(pl.is_Delete);
		unit(0).btn_movie.activate();
		waitFor(() -> unit(0).state == DOWNLOADED && !pl.is_Downloading);

		pl.btn_Delete.activate();
		assertTrue(pl.is_Delete);
		unit(0).btn_movie.activate();
		assertTrue(unit(0).selected && shown(unit(0).btn_delete_on));
		pl.btn_Delete.activate();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.deletefiles), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertFalse(folder(0).exists());
		assertEquals(2, dbState(0));
		assertEquals(PURCHASED, unit(0).state);
		assertTrue(shown(unit(0)._Downloadable) && !shown(unit(0).btn_delete_on));
		assertFalse(pl.is_Delete || pl.is_Popup || pl.deletDialog.isShowing());
	}

	@Test
	public void downloadedUnitWhoseFolderIsGoneCanBeDownloadedAgain() throws Exception {
		unit(0).btn_movie.activate();
		waitFor(() -> unit(0).state == DOWNLOADED && !pl.is_Downloading);
		try (Stream<Path> files = Files.walk(folder(0).toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		pl.Restore.activate();
		pl.Popup_close.activate();

		unit(0).btn_movie.activate();
		assertEquals(text(R.string.deleted_content), ShadowToast.getTextOfLatestToast());
		assertEquals(2, dbState(0));
		assertEquals(PURCHASED, unit(0).state);
		assertTrue(shown(unit(0)._Downloadable));

		unit(0).btn_movie.activate();
		waitFor(() -> unit(0).state == DOWNLOADED && !pl.is_Downloading);
		assertTrue(new File(folder(0), "smart_phonics5_1_kor.bundle").isFile());
	}

	private void assertStaysBought(int i) throws InterruptedException {
		Button_info u = unit(i);
		assertFalse(pl.is_Downloading);
		assertTrue(shown(u._Downloadable));
		assertFalse(shown(u._ProgressBar) || shown(u.btn_cancel_download));
		// nothing of a stopped download arrives later
		Thread.sleep(300);
		idle();
		assertEquals(PURCHASED, u.state);
		assertEquals(2, dbState(i));
	}

	private Button_info unit(int i) {
		return pl.Part_list.Bi.get(i);
	}

	/** Bought as the purchase path records it. */
	private void buy(int i) {
		pl.DBA.update_State_Note(pl.DBA.GetBundle_id(0, i), 2);
		unit(i).Set_Movie_Btn_img_alone(0, i);
	}

	private int dbState(int i) {
		return pl.DBA.GetBundle_State(0, i);
	}

	private File folder(int i) {
		return new File(unit(i).Cache_folder + unit(i).bundle_Name);
	}

	private boolean shown(Object item) {
		return pl.Main_menu.getChildren().contains(item);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void freeBlocks(int blocks) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, blocks, blocks);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(5);
		}
	}
}
