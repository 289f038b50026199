/*
 * Each test opens the bma viewer on a bundle and writes two encrypted 32-byte movies into its
 * movie folder. It registers media info for their ".play" paths, so the shadow player treats them
 * as 10-second clips. The tests drive NDKActivity's static entry points and the control frame's
 * buttons with synthesized touches. They advance the main looper by hand so completions and timers
 * fire.
 */
package Bluepin.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import taltemex.cont.smart_phonics5.bma;

/** The viewer's movie page (the engine's Set_Movie_View) and the player's controls. */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest extends ViewerTestBase {

	/**
	 * Two different payloads, so each decrypted copy can be matched to its own source.
	 */
	private static final byte[] A = "movie a: thirty-two bytes long!!".getBytes(),
			B = "movie b: thirty-two bytes long!!".getBytes();
	private bma viewer;
	private String dir;
	private byte[] encryptedA;

	@Before
	public void start() throws Exception {
		File bundle = bundle(".filedata/1/unit.bundle");
		viewer = openViewer(bma.class, bundle.getPath());
		dir = bundle.getPath() + "/movie/";
		encryptedA = encrypted("a.mp4", A);
		encrypted("b.mp4", B);
	}

	// The engine's contents are encrypted: each movie plays from a decrypted copy.
	private byte[] encrypted(String name, byte[] plain) throws Exception {
		File src = new File(dir, name + ".src");
		src.getParentFile().mkdirs();
		Files.write(src.toPath(), plain);
		// The source is deleted, leaving only the encrypted file under the plain name.
		AES.encryptFile(src, name + ".src", name, true);
		// MediaInfo(10000, 0) means a 10000 ms duration with no preparation delay. It is keyed to
		// the ".play" path, where the viewer writes the decrypted copy it plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + name + ".play"), new MediaInfo(10000, 0));
		// The encrypted bytes are kept so a test can check that closing leaves the stored file
		// untouched.
		return Files.readAllBytes(new File(dir, name).toPath());
	}

	@Test
	public void setMovieViewShowsTheMovieOverThePageAndHomeReturnsToIt() throws Exception {
		// Showing b first means the next call must replace a movie that is already on screen.
		NDKActivity.Set_Movie_View(dir, "b.mp4");
		idle();
		VideoView_K old = NDKActivity.vdo;
		Video_Control_Frame oldControls = NDKActivity.VCF;
		NDKActivity.Set_Movie_View(dir, "a.mp4,b.mp4");
		idle();
		// the movie shown before is taken down
		assertEquals(-1, viewer.mainFrame.indexOfChild(old));
		assertEquals(-1, viewer.mainFrame.indexOfChild(oldControls));
		// State END means the old player was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old.mPlayer).getState());
		VideoView_K v = NDKActivity.vdo;
		Video_Control_Frame vcf = NDKActivity.VCF;
		assertEquals(NDKActivity.MOVIE_DISPLAY, NDKActivity.CUR_DISPLAY_STATUS);
		// The controls sit right after the video in mainFrame, so they are drawn over it.
		assertEquals(viewer.mainFrame.indexOfChild(v) + 1, viewer.mainFrame.indexOfChild(vcf));
		assertPlaying(v, "a.mp4");
		// The ".play" copy holds the plain bytes of a.
		assertArrayEquals(A, Files.readAllBytes(new File(dir, "a.mp4.play").toPath()));

		// Home tears everything down: both views leave, the ".play" copy is deleted, the encrypted
		// file stays as it was, "prevpage" goes to the native side and the status returns to
		// BSC_DISPLAY.
		vcf.home.performClick();
		assertNull(NDKActivity.vdo);
		assertEquals(-1, viewer.mainFrame.indexOfChild(vcf));
		assertEquals(-1, viewer.mainFrame.indexOfChild(v));
		assertFalse(new File(dir, "a.mp4.play").exists());
		assertArrayEquals(encryptedA, Files.readAllBytes(new File(dir, "a.mp4").toPath()));
		assertNotNull(NativeMethod.last("prevpage"));
		assertEquals(NDKActivity.BSC_DISPLAY, NDKActivity.CUR_DISPLAY_STATUS);
	}

	@Test
	public void filesPlayInTurnAndTheLastEndOrClosePlayerLeaves() throws Exception {
		NDKActivity.Set_Movie_View(dir, "a.mp4,b.mp4");
		idle();
		VideoView_K v = NDKActivity.vdo;
		// 10100 ms passes the 10-second clip, so completion fires, the next name in the list plays
		// and a's copy is removed.
		ShadowLooper.idleMainLooper(10100, TimeUnit.MILLISECONDS);
		assertPlaying(v, "b.mp4");
		assertFalse(new File(dir, "a.mp4.play").exists());
		// After the last file ends, the player leaves the frame and "prevpage" is sent.
		ShadowLooper.idleMainLooper(10100, TimeUnit.MILLISECONDS);
		assertNull(NDKActivity.vdo);
		assertEquals(-1, viewer.mainFrame.indexOfChild(v));
		assertNotNull(NativeMethod.last("prevpage"));

		NDKActivity.Set_Movie_View(dir, "b.mp4");
		idle();
		v = NDKActivity.vdo;
		assertTrue(new File(dir, "b.mp4.play").exists());
		// closePlayer does the same teardown without waiting for the end, including deleting the
		// copy.
		NDKActivity.closePlayer();
		assertNull(NDKActivity.vdo);
		assertEquals(-1, viewer.mainFrame.indexOfChild(v));
		assertFalse(new File(dir, "b.mp4.play").exists());
	}

	@Test
	public void playPausePrevNextAndLongPressSeeks() throws Exception {
		Video_Control_Frame vcf = play();
		VideoView_K v = vcf.vdo;
		tap(vcf.play);
		assertFalse(v.mPlayer.isPlaying());
		tap(vcf.play);
		assertTrue(v.mPlayer.isPlaying());

		// From 5000 ms, prev returns to the start (under 1000 ms) and keeps playing.
		v.mPlayer.seekTo(5000);
		tap(vcf.prev);
		assertTrue(v.mPlayer.getCurrentPosition() < 1000);
		assertTrue(v.mPlayer.isPlaying());

		// holding next seeks forward in steps of 1, 2, 4 ... seconds
		touch(vcf.next, MotionEvent.ACTION_DOWN, 1);
		// Waiting 100 ms past the long-press timeout makes the hold count as a long press before
		// the seek steps begin.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		int held = v.mPlayer.getCurrentPosition();
		// By the time the step has doubled to 4000, steps of 1000 and 2000 ms have been applied,
		// hence the check for at least 3000 ms past the held position.
		waitFor(10000, () -> vcf.SEEK_TIMER >= 4000);
		touch(vcf.next, MotionEvent.ACTION_UP, 1);
		idle();
		assertTrue(v.mPlayer.getCurrentPosition() + " from " + held, v.mPlayer.getCurrentPosition() >= held + 3000);

		// a tap on next goes to the end, so the next file plays
		tap(vcf.next);
		idle();
		assertPlaying(v, "b.mp4");

		// with no player (released, as a pause leaves it) prev and next do nothing
		v.mPlayer.release();
		v.mPlayer = null;
		tap(vcf.prev);
		tap(vcf.next);
		assertNull(v.mPlayer);
	}

	@Test
	public void seekBarVolumeBarMuteSizeAndTimeLabels() throws Exception {
		Video_Control_Frame vcf = play();
		VideoView_K v = vcf.vdo;
		waitFor(10000, () -> vcf.txt_totalTime.getText().toString().equals("00:10"));
		assertEquals("00:00", vcf.txt_curTime.getText().toString());

		CustomSeekbar bar = vcf.mMovie_Progress_SeekBar;
		// Half the thumb width plus half the track width is the track's middle, so the 10000 ms
		// clip seeks to 5000.
		float x = bar.thumb.getWidth() / 2 + bar.back.getWidth() * 0.5f;
		touch(bar, MotionEvent.ACTION_DOWN, x);
		touch(bar, MotionEvent.ACTION_UP, x);
		idle();
		assertEquals(5000, v.mPlayer.getCurrentPosition());
		assertTrue(v.mPlayer.isPlaying());
		waitFor(10000, () -> vcf.txt_curTime.getText().toString().equals("00:05"));

		AudioManager am = (AudioManager) viewer.getSystemService(Context.AUDIO_SERVICE);
		CustomSeekbar vol = vcf.mSoundseekbar;
		// The volume bar's range is the music stream's range.
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), vol.max);
		// Touching at half the thumb width is position 0, so the volume drops to 0. set_Sound_Up
		// then raises it by one step.
		touch(vol, MotionEvent.ACTION_DOWN, vol.thumb.getWidth() / 2);
		touch(vol, MotionEvent.ACTION_UP, vol.thumb.getWidth() / 2);
		idle();
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		vcf.set_Sound_Up();
		idle();
		assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		tap(vcf.Mute);
		// Mute toggles the player's volume between 0 and 1.
		assertEquals(0f, shadowOf(v.mPlayer).getLeftVolume(), 0);
		tap(vcf.Mute);
		assertEquals(1f, shadowOf(v.mPlayer).getLeftVolume(), 0);

		// A 400x300 video size is injected so the size modes have a 4:3 ratio to fit.
		ReflectionHelpers.setField(shadowOf(v.mPlayer), "videoWidth", 400);
		ReflectionHelpers.setField(shadowOf(v.mPlayer), "videoHeight", 300);
		tap(vcf.sizeChange);
		// Size state 2 fills the width with MATCH_PARENT.
		assertEquals(2, v.Size_State);
		assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, v.getLayoutParams().width);
		tap(vcf.sizeChange);
		assertEquals(1, v.Size_State);
		GetSizeResolution s = GetSizeResolution.getinstance();
		int w = v.getLayoutParams().width, h = v.getLayoutParams().height;
		// State 1 fits the 4:3 picture to the screen: one side equals the screen, and |3w - 4h| <
		// 8 allows for rounding.
		assertTrue(w + "x" + h, (w == (int) s.screenWidth || h == (int) s.screenHeight) && Math.abs(w * 3 - h * 4) < 8);
	}

	@Test
	public void controlsHideAfterAboutThreeSecondsAndATapShowsThem() throws Exception {
		// The time is taken before play, so the measured delay until the controls hide must exceed
		// 2900 ms.
		long shown = System.currentTimeMillis();
		Video_Control_Frame vcf = play();
		waitFor(10000, () -> vcf.getChildAt(0).getVisibility() == View.GONE);
		assertTrue(System.currentTimeMillis() - shown > 2900);
		for (int i = 0; i < vcf.getChildCount(); i++)
			assertEquals(View.GONE, vcf.getChildAt(i).getVisibility());
		// A tap on the frame shows every control again.
		vcf.performClick();
		for (int i = 0; i < vcf.getChildCount(); i++)
			assertEquals(View.VISIBLE, vcf.getChildAt(i).getVisibility());
	}

	private Video_Control_Frame play() {
		NDKActivity.Set_Movie_View(dir, "a.mp4,b.mp4");
		idle();
		return NDKActivity.VCF;
	}

	private void assertPlaying(VideoView_K v, String name) {
		// The player must be reading the decrypted ".play" copy, not the encrypted file.
		assertEquals(DataSource.toDataSource(dir + name + ".play"), shadowOf(v.mPlayer).getDataSource());
		assertTrue(v.mPlayer.isPlaying());
	}

	private static void tap(View b) {
		touch(b, MotionEvent.ACTION_DOWN, 1);
		touch(b, MotionEvent.ACTION_UP, 1);
	}

	private static void touch(View b, int action, float x) {
		// Down and event times are 0, y is 1 and meta state is 0. The event goes straight to the
		// view, with no hit testing by its parent.
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
	}
}
