package LORLEVIO.Layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Bluepin.lib.VideoView_K;
import LORLEVIO.Layer.part_info_class.Button_info;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import taltemex.cont.smart_phonics5.ContainerActivity;

/** A movie unit (a 'movie' row, downloaded) tapped on the main page plays on the video page. */
@RunWith(RobolectricTestRunner.class)
public class MoviePageTest {

	private ActivityController<ContainerActivity> ctl;
	private ContainerActivity act;
	private final String[] movie = new String[2];

	@Before
	public void start() throws Exception {
		PageLayer.is_all_play = false;
		ctl = Robolectric.buildActivity(ContainerActivity.class).setup();
		act = ctl.get();
		idle();
		PageLayer pl = BmaManager.getInstance().pagelayer;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(act.getDatabasePath("data").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE status SET bundle_type = 'movie', state = 3 WHERE _id IN (?, ?)",
				new Object[] { pl.DBA.GetBundle_id(0, 0), pl.DBA.GetBundle_id(0, 1) });
		db.close();
		BmaManager.getInstance().SetCurWnd(0, true);
		idle();
		for (int i = 0; i < 2; i++) {
			Button_info u = unit(i);
			File f = new File(u.Cache_folder + u.bundle_Name, u.bundle_Name + ".mp4");
			f.getParentFile().mkdirs();
			f.createNewFile();
			movie[i] = f.getPath();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie[i]), new MediaInfo(5000, 0));
		}
	}

	@Test
	public void movieUnitPlaysAndItsEndBringsTheMainPage() {
		unit(0).btn_movie.activate();
		idle();
		assertEquals(999, BmaPageOption.PageNumber);
		assertPlaying(movie[0]);
		assertEquals(View.VISIBLE, act.video.getVisibility());
		assertEquals(act.video_control.getParent(), BmaManager.frame);

		ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
		idle();
		assertMainPage();
	}

	@Test
	public void continuousPlayRunsTheNextDownloadedMovie() {
		BmaManager.getInstance().pagelayer.btn_All_play.activate();
		unit(0).btn_movie.activate();
		idle();
		assertPlaying(movie[0]);
		ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
		assertPlaying(movie[1]);
		assertEquals(999, BmaPageOption.PageNumber);
		ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
		idle();
		assertMainPage();
	}

	@Test
	public void backKeyLeavesTheVideoPageAndTheViewIsReused() {
		BmaManager.getInstance().pagelayer.btn_All_play.activate();
		unit(0).btn_movie.activate();
		idle();
		VideoView_K first = act.video;
		act.onBackPressed();
		idle();
		assertMainPage();

		unit(1).btn_movie.activate();
		idle();
		assertTrue(first == act.video);
		assertPlaying(movie[1]);
	}

	@Test
	public void pauseReleasesAndResumeRebuildsThePlayerWhereItWas() throws Exception {
		unit(0).btn_movie.activate();
		idle();
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		Thread.sleep(1100); // the update timer reads the position every second
		idle();
		assertEquals(2000, act.video.cur_time);
		ctl.pause();
		assertNull(act.video.mPlayer);
		ctl.resume();
		idle();
		assertPlaying(movie[0]);
		assertEquals(2000, act.video.mPlayer.getCurrentPosition());
	}

	private void assertPlaying(String path) {
		assertEquals(DataSource.toDataSource(path), shadowOf(act.video.mPlayer).getDataSource());
		assertTrue(act.video.mPlayer.isPlaying());
	}

	private void assertMainPage() {
		assertEquals(0, BmaPageOption.PageNumber);
		assertEquals(View.GONE, act.video.getVisibility());
		assertNull(act.video.mPlayer);
		assertFalse(act.video_control.getParent() == BmaManager.frame);
	}

	private Button_info unit(int i) {
		return BmaManager.getInstance().pagelayer.Part_list.Bi.get(i);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
