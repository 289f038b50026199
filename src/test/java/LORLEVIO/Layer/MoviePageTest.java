/*
 * Checks how movie units play. setUp marks units 0 and 1 as downloaded movie books in the status
 * table, rebuilds the page, and creates empty .mp4 files in their folders, each registered with
 * ShadowMediaPlayer as 5 s long. A tap on a unit's movie button switches to page 999. The end of a
 * clip, the back key and pausing the activity each act on activity.video and its MediaPlayer.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Bluepin.lib.VideoView_K;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.view.View;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** A movie unit (a 'movie' row, downloaded) tapped on the main page plays on the video page. */
@RunWith(RobolectricTestRunner.class)
public class MoviePageTest extends ContainerTestBase {

	/**
	 * Paths of the two movie files, filled in setUp in unit order.
	 */
	private final String[] movie = new String[2];

	@Before
	public void setUp() throws Exception {
		// is_all_play is static, so it is cleared before every test; otherwise continuous play
		// turned on by one test would carry over to the next.
		PageLayer.is_all_play = false;
		start();
		downloaded(PageLayer.MOVIE_BOOK, 0, 1);
		for (int i = 0; i < 2; i++) {
			File f = new File(folder(i), unit(i).bundle_Name + ".mp4");
			// The files only need to exist: ShadowMediaPlayer takes the duration from the
			// registered MediaInfo, not from file contents.
			f.getParentFile().mkdirs();
			f.createNewFile();
			movie[i] = f.getPath();
			// A duration of 5000 ms with no preparation delay; any other source falls back to the
			// 60 s provider of the base class.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie[i]), new MediaInfo(5000, 0));
		}
	}

	@Test
	public void movieUnitPlaysAndItsEndBringsTheMainPageOrInContinuousPlayTheNextMovie() {
		unit(0).btn_movie.activate();
		idle();
		assertEquals(999, BmaPageOption.PageNumber);
		assertPlaying(movie[0]);
		assertEquals(View.VISIBLE, activity.video.getVisibility());
		assertEquals(activity.video_control.getParent(), BmaManager.frame);
		// 5100 ms runs past the 5000 ms clip end, so completion fires and the page returns to the
		// main page.
		ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
		idle();
		assertMainPage();

		// btn_All_play turns on continuous play. The end of movie 0 then starts movie 1 on the
		// same page, and only the end of movie 1 returns to the main page.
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
		page.btn_All_play.activate();
		unit(0).btn_movie.activate();
		idle();
		VideoView_K first = activity.video;
		activity.onBackPressed();
		idle();
		assertMainPage();

		unit(1).btn_movie.activate();
		idle();
		// The same VideoView_K instance is back after leaving and returning: the page reuses the
		// view instead of creating a new one.
		assertTrue(first == activity.video);
		assertPlaying(movie[1]);
	}

	@Test
	public void pauseReleasesAndResumeRebuildsThePlayerWhereItWas() throws Exception {
		unit(0).btn_movie.activate();
		idle();
		// Moves playback 2 s ahead on the shadow clock; the sleep below is in real time, so at
		// least one second passes for the timer.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		Thread.sleep(1100); // the update timer reads the position every second
		idle();
		// the timer's tick read the position (the shadow clock may have moved a few ms more)
		int at = activity.video.cur_time;
		assertTrue(at >= 2000 && at < 2100);
		// Pausing must drop the MediaPlayer. Resuming must build a new one placed at the saved
		// cur_time, so a reading of 2000 comes back as 2000.
		controller.pause();
		assertNull(activity.video.mPlayer);
		controller.resume();
		idle();
		assertPlaying(movie[0]);
		assertEquals(at, activity.video.mPlayer.getCurrentPosition());
	}

	private void assertPlaying(String path) {
		// Compares DataSource values built from paths, so the path string must be exactly the one
		// setUp registered.
		assertEquals(DataSource.toDataSource(path), shadowOf(activity.video.mPlayer).getDataSource());
		assertTrue(activity.video.mPlayer.isPlaying());
	}

	/**
	 * The video page has been left fully when the page number is 0, the video view is gone, its
	 * player released and the control view detached from the frame.
	 */
	private void assertMainPage() {
		assertEquals(0, BmaPageOption.PageNumber);
		assertEquals(View.GONE, activity.video.getVisibility());
		assertNull(activity.video.mPlayer);
		assertFalse(activity.video_control.getParent() == BmaManager.frame);
	}
}
