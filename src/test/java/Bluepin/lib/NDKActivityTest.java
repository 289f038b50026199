/*
 * Robolectric tests that open a BMA5 viewer on a bundle folder and call NDKActivity's static entry
 * points one by one, the way the engine would. They cover dialogs, progress, sound and video, mail
 * and link intents, the cache path, localized strings, push registration, the menu bar, puzzle
 * pieces, the splash and resize, and pages. Answers sent back to the engine are read with
 * NativeMethod.last(name), which gives the arguments of the latest recorded call of that name.
 * Many entry points post their work to the main looper, so the tests run idle() before they check
 * anything.
 */
package Bluepin.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The engine's calls into NDKActivity, made as the engine makes them on an open viewer. */
@RunWith(RobolectricTestRunner.class)
public class NDKActivityTest extends ViewerTestBase {

	private BMA5 viewer;
	private File bundle;
	/**
	 * Holds every MediaPlayer created during a test, in creation order, so the last element is
	 * always the newest player.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void open() {
		// Every data source reports a 3000 ms duration and no preparation delay; the 3100 ms wait,
		// the 1500 ms seek position and the duration read later all rest on this value.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		bundle = bundle("u1/u1.bundle");
		// openViewer clears NDKActivity's statics first, so each test starts with fresh managers
		// and no recorded engine calls.
		viewer = openViewer(BMA5.class, bundle.getPath());
	}

	@Test
	public void dialogsOfEachTypeAnswerTheEngine() {
		// With the YES type, the key "yes" is shown as its localized text, the button reads
		// "Confirm", and a click answers the engine with (7, true).
		NDKActivity.ShowDialog("yes", NDKActivity.BUTTON_TYPE_YES, 7);
		AlertDialog d = click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Yes", shadowOf(d).getMessage().toString());
		assertEquals("Confirm", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertArrayEquals(new Object[] { 7, true }, NativeMethod.last("returnMessage"));

		// With the YESNO type, the positive button is labelled "No" and answers false, while the
		// negative button answers true.
		NDKActivity.ShowDialog("msg", NDKActivity.BUTTON_TYPE_YESNO, 8);
		d = click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("No", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertArrayEquals(new Object[] { 8, false }, NativeMethod.last("returnMessage"));
		NDKActivity.ShowDialog("msg", NDKActivity.BUTTON_TYPE_YESNO, 8);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertArrayEquals(new Object[] { 8, true }, NativeMethod.last("returnMessage"));

		NDKActivity.ShowDialog("msg", NDKActivity.BUTTON_TYPE_YES_DONTREMOVE, 9);
		assertEquals("OK", click(DialogInterface.BUTTON_POSITIVE).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertArrayEquals(new Object[] { 9, true }, NativeMethod.last("returnMessage"));

		// type 5: "message key/;button key"
		NDKActivity.ShowDialog("yes/;ok", 5, 11);
		d = click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Yes", shadowOf(d).getMessage().toString());
		assertArrayEquals(new Object[] { 11, true }, NativeMethod.last("returnMessage"));

		// a toast answers at once and leaves the open dialog alone
		NDKActivity.ShowDialog("yes", NDKActivity.BUTTON_TYPE_YES_DONTREMOVE, NDKActivity.DONT_CALLBACK_TO_NDK);
		idle();
		NDKActivity.ShowDialog("msg", NDKActivity.BUTTON_TYPE_TOAST, 10);
		idle();
		assertEquals("msg", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new Object[] { 10, true }, NativeMethod.last("returnMessage"));
		// al_dlg is the static handle to the shown alert dialog; the toast must not replace or
		// dismiss it.
		assertTrue(NDKActivity.al_dlg.isShowing());
		// Counting the recorded calls before the click shows that the click adds none.
		int answers = NativeMethod.calls.size();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(answers, NativeMethod.calls.size());
	}

	@Test
	public void progressDialogShowsAndGoes() {
		// An argument of 0 shows the progress dialog and 1 dismisses it; both are posted, so
		// idle() runs them.
		NDKActivity.toggleprogress(0);
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ProgerssDialog && d.isShowing());
		NDKActivity.toggleprogress(1);
		idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void soundsMusicAndEffectsPlay() throws Exception {
		// media() only creates empty files, because the shadowed players take their duration from
		// the provider set in open().
		String a = media("a.mp3"), b = media("b.mp3");
		// before any other sound: an effect plays, and music takes the volume asked for
		assertTrue(NDKActivity.loadEffect(a) > 0);
		assertTrue(NDKActivity.containEffect(a));
		NDKActivity.playEffect(a);
		// The shadow of the SoundPool held by the sound manager records each path it played.
		assertTrue(shadowOf(NDKActivity.hssoundmanager.soundpoolmanager).wasPathPlayed(a));
		((android.media.AudioManager) viewer.getSystemService(android.content.Context.AUDIO_SERVICE))
				.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 7, 0);
		// The stream volume is set to 7 first, so a left volume of 0 on the newest player shows
		// that the requested volume of 0 was applied rather than the stream volume.
		NDKActivity.setVolumeBackgroundMusic(0, b);
		idle();
		assertEquals(0f, shadowOf(players.get(players.size() - 1)).getLeftVolume(), 0);
		// Stopping here keeps this player from running on into the checks below.
		NDKActivity.stopBackgroundMusicForPath();

		NDKActivity.playSound(a, 3, false);
		MediaPlayer sound = player(a);
		assertTrue(sound.isPlaying());
		NDKActivity.playBGM(b, true, 4);
		MediaPlayer bgm = player(b);
		assertTrue(bgm.isPlaying() && bgm.isLooping());
		// 3100 ms passes the 3000 ms duration. The non-looping sound completes and reports its id
		// 3, while the looping BGM keeps playing.
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		assertArrayEquals(new Object[] { 3 }, NativeMethod.last("audioPlayerDidFinishPlaying"));
		assertTrue(bgm.isPlaying());
		NDKActivity.stopAllBGM();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());

		// The sound is looping, so it never completes by itself; only stopAllSound releases its
		// player.
		NDKActivity.playSound(a, 5, true);
		NDKActivity.stopAllSound();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());

		NDKActivity.playBackgroundMusic(b);
		MediaPlayer first = players.get(players.size() - 1);
		// A second call for the same path releases the first player and starts a new one.
		NDKActivity.playBackgroundMusic(b);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(players.get(players.size() - 1).isPlaying());
		NDKActivity.stopBackgroundMusic();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
		NDKActivity.playBackgroundMusicForPath(b);
		first = players.get(players.size() - 1);
		// Switching to another path also releases the player of the previous path.
		NDKActivity.playBackgroundMusicForPath(a);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer music = players.get(players.size() - 1);
		NDKActivity.pauseBackgroundMusicForPath();
		assertFalse(music.isPlaying());
		NDKActivity.resumeBackgroundMusicForPath();
		assertTrue(music.isPlaying());
		NDKActivity.stopBackgroundMusicForPath();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		// the player made only to read a duration is released
		assertEquals(3000, NDKActivity.getPlayTimeForSound(b));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
	}

	@Test
	public void inPageVideoPlaysSeeksPausesAndReportsItsEnd() throws Exception {
		String v = media("v.mp4");
		// The rectangle (100, 50, 400, 300) is scaled to the screen, and the left edge is shifted
		// past the menu bar; id 6 is what the end of playback reports.
		NDKActivity.playVideo(v, 100, 50, 400, 300, 0, false, 6);
		idle();
		VideoView_ video = NDKActivity.hssoundmanager.videoview_;
		// The video view is inserted as the first child of mainFrame, below anything else already
		// in it.
		assertSame(video, viewer.mainFrame.getChildAt(0));
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) video.getLayoutParams();
		GetSizeResolution size = GetSizeResolution.getinstance();
		assertEquals(InterfaceFrame.getinstance().getMenubarWidth() + Math.round(size.GetOperaterWidth(100)), p.leftMargin);
		assertEquals(Math.round(size.GetOperaterHeight(300)), p.height);
		assertEquals(DataSource.toDataSource(v), shadowOf(video.mPlayer).getDataSource());
		assertTrue(video.mPlayer.isPlaying());

		// The seek argument is a percentage of the duration: 50 of 3000 ms gives 1500 ms.
		NDKActivity.seekVideo(50);
		idle();
		assertEquals(1500, video.mPlayer.getCurrentPosition());
		NDKActivity.playNpauseOfVideo(false);
		idle();
		assertFalse(video.mPlayer.isPlaying());
		NDKActivity.playNpauseOfVideo(true);
		idle();
		// Resumed at 1500 ms, playback reaches the 3000 ms end within 1600 ms, and completion
		// reports the id 6 given to playVideo.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		assertArrayEquals(new Object[] { 6 }, NativeMethod.last("audioPlayerDidFinishPlaying"));

		// A sixth argument of 1 makes the video loop, and the existing view is reused instead of a
		// second one being created.
		NDKActivity.playVideo(v, 0, 0, 400, 300, 1, false, 7);
		idle();
		assertSame(video, NDKActivity.hssoundmanager.videoview_);
		assertTrue(video.mPlayer.isLooping());
	}

	@Test
	public void helpdeskMailAttachesTheShortenedHistory() throws Exception {
		File history = new File(bundle, "history.txt");
		FileWriter w = new FileWriter(history);
		// 150 lines, line0 to line149, is more than HISTORY_LINES, so the file gets shortened.
		for (int i = 0; i < 150; i++) w.write("line" + i + "\n");
		w.close();
		NDKActivity.Send_Mail(history.getPath(), "CS7", "helpdesk@example.com", "help");
		idle();
		Intent mail = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "helpdesk@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("file://" + history.getPath(), mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The trailing space in "line49 " stops it from matching inside "line149". The body keeps
		// the newest line but not that early one.
		assertTrue(body.contains("CS-CODE : CS7") && body.contains("line149") && !body.contains("line49 "));
		// The history file itself is rewritten down to HISTORY_LINES lines.
		assertEquals(FileWriteRead.HISTORY_LINES, java.nio.file.Files.readAllLines(history.toPath()).size());

		// Sent to a different address, the mail carries neither the attachment nor the history
		// text.
		NDKActivity.Send_Mail(history.getPath(), "CS7", "someone@example.com", "hi");
		idle();
		mail = shadowOf(viewer).getNextStartedActivity();
		assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertFalse(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("line149"));
	}

	@Test
	public void linksOpenTheirPagesAndApps() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		NDKActivity.open_weburl_link("example.com/a");
		idle();
		assertEquals("http://example.com/a", shadowOf(app).getNextStartedActivity().getDataString());
		NDKActivity.open_samsung_market("a.b");
		idle();
		assertEquals("market://details?id=a.b", shadowOf(app).getNextStartedActivity().getDataString());
		NDKActivity.open_kakaostory();
		idle();
		assertEquals("market://details?id=com.kakao.story", shadowOf(app).getNextStartedActivity().getDataString());

		// Giving a.b an application icon makes the package manager treat it as installed, while
		// c.d stays unknown.
		shadowOf(app.getPackageManager()).setApplicationIcon("a.b", new android.graphics.drawable.ColorDrawable());
		NDKActivity.App_Is_Installed("a.b;c.d", 3);
		// The answer names only a.b, as "a.b,true;"; c.d does not appear in it.
		assertArrayEquals(new Object[] { 3, "a.b,true;" }, NativeMethod.last("invokeindexSTRING"));

		android.content.pm.ResolveInfo main = new android.content.pm.ResolveInfo();
		main.activityInfo = new android.content.pm.ActivityInfo();
		main.activityInfo.packageName = "a.b";
		main.activityInfo.name = "a.b.Main";
		// A launcher activity is registered for a.b only, so App_Call can resolve that package and
		// no other.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("a.b"), main);
		NDKActivity.App_Call("a.b");
		Intent call = shadowOf(viewer).getNextStartedActivity();
		assertEquals("a.b.Main", call.getComponent().getClassName());
		assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		NDKActivity.App_Call("c.d");
		// c.d has no launcher activity, so nothing is started.
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void cachePathFallsBackToTheInnerCardAndIsKept() {
		String inner = viewer.getExternalCacheDir().getAbsolutePath();
		assertEquals(inner, NDKActivity.ChangeCachePath());
		// Changing the cache path also makes the engine reload its current layer.
		assertNotNull(NativeMethod.last("loadcurrentLayer"));
		assertEquals(NDKActivity.INNERCARD, NDKActivity.getSdcardLocation());
		// Forcing the external card in the static field and in the preferences still resolves to
		// the inner cache, and the stored value is written back as 0.
		NDKActivity.SDCARDLOCATION = NDKActivity.EXCARD;
		viewer.getSharedPreferences("pref", 0).edit().putInt("SDCARDLOCATION", 1).commit();
		assertEquals(inner, NDKActivity.ChangeCachePath());
		assertEquals(0, viewer.getSharedPreferences("pref", 0).getInt("SDCARDLOCATION", 1));
	}

	@Test
	public void localizedStringsFollowTheSelectedLanguage() {
		assertEquals("Yes", NDKActivity.getLocalizedString("yes"));
		NativeMethod.selectLanguage = "KO";
		assertEquals("Yes", NDKActivity.getLocalizedString("yes"));
		// A key that has no entry comes back unchanged.
		assertEquals("nothing", NDKActivity.getLocalizedString("nothing"));
		// "unselect" takes the temporary language; state_idle stands for a key with its language suffix
		NativeMethod.selectLanguage = "unselect";
		NativeMethod.selectLanguageTemp = "idle";
		assertEquals("State idle", NDKActivity.getLocalizedString("state"));
		NativeMethod.selectLanguage = "global";
		// With "global" the key itself is returned, not a translation.
		assertEquals("state", NDKActivity.getLocalizedString("state"));
	}

	@Test
	public void pushRegistrationIsMadeAndRenewed() {
		NDKActivity.GCMload();
		idle();
		String id = com.google.android.gcm.GCMRegistrar.getRegistrationId(viewer);
		assertTrue(id.startsWith("YOUR_GCM_SENDER_ID:"));
		// A second registration replaces the first ID with a different, non-empty one.
		NDKActivity.GCMload();
		idle();
		String renewed = com.google.android.gcm.GCMRegistrar.getRegistrationId(viewer);
		assertTrue(renewed.length() > 0 && !renewed.equals(id));
	}

	@Test
	public void menuBarAndIconAreBuilt() throws Exception {
		File bar = new File(bundle, "bar.png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(bar);
		// A 10x40 PNG serves as the menu bar image.
		android.graphics.Bitmap.createBitmap(10, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		InterfaceFrame frame = InterfaceFrame.getinstance();
		NDKActivity.createMenubar(bar.getPath(), "right");
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) frame.menubar.getLayoutParams();
		assertEquals(android.view.Gravity.RIGHT | android.view.Gravity.TOP, p.gravity);
		assertEquals(frame.getMenubarWidth(), p.width);
		assertNotNull(frame.menubar.getDrawable());
		// The size and margins are scaled with GetOperaterWidth the same way as the video
		// rectangle: 60 becomes the width and 10 the left margin.
		NDKActivity.createMenuicon("left", 60, 40, 10, 5);
		p = (FrameLayout.LayoutParams) frame.menuicon.getLayoutParams();
		GetSizeResolution size = GetSizeResolution.getinstance();
		assertEquals(Math.round(size.GetOperaterWidth(60)), p.width);
		assertEquals(Math.round(size.GetOperaterWidth(10)), p.leftMargin);
		// The frame now holds just the menu bar and the menu icon, and resetinit removes both of
		// them.
		assertEquals(2, frame.getChildCount());
		frame.resetinit();
		assertEquals(0, frame.getChildCount());
	}

	@Test
	public void makePieceCutsKnobsAndHolesAlongItsEdges() throws Exception {
		File image = new File(bundle, "img.png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(image);
		android.graphics.Bitmap src = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
		src.eraseColor(android.graphics.Color.RED);
		src.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File knob = new File(bundle, "p/knob.png"), hole = new File(bundle, "p/hole.png");
		// Type "1" cuts a piece with knobs and type "2" a piece with holes; both use the same
		// 200x200 all-red source.
		NDKActivity.makePiece("1", image.getPath(), knob.getPath());
		NDKActivity.makePiece("2", image.getPath(), hole.getPath());
		android.graphics.Bitmap k = android.graphics.BitmapFactory.decodeFile(knob.getPath());
		android.graphics.Bitmap h = android.graphics.BitmapFactory.decodeFile(hole.getPath());
		assertEquals(200, k.getWidth());
		// The transparent corner at (5, 5) and the red top-edge point (100, 20) show a knob rising
		// from the top edge of the knob piece.
		assertEquals(0, k.getPixel(5, 5));
		assertEquals(android.graphics.Color.RED, k.getPixel(100, 100));
		assertEquals(android.graphics.Color.RED, k.getPixel(100, 20));
		// In the hole piece, (100, 20) and (100, 50) are transparent, so the top edge is notched
		// inward; (20, 100) shows the left edge is cut the same way.
		assertEquals(0, h.getPixel(100, 20));
		assertEquals(0, h.getPixel(100, 50));
		assertEquals(android.graphics.Color.RED, h.getPixel(100, 100));
		assertEquals(0, h.getPixel(20, 100));
	}

	@Test
	public void splashAndResizeFollowTheEngine() throws Exception {
		NDKActivity.loadSplashImage();
		// The display mode changes at once, before the posted work adds the Splash view on top of
		// mainFrame.
		assertEquals(NDKActivity.BSC_SPLASH, NDKActivity.getdisplayMode());
		idle();
		assertTrue(viewer.mainFrame.getChildAt(viewer.mainFrame.getChildCount() - 1) instanceof Splash);
		assertArrayEquals(new Object[] { 10001 }, NativeMethod.last("invokeindex"));
		// The engine is given 10000 and then 10001 through invokeindex; the call before the last
		// one carries 10000 as its second element.
		assertEquals(10000, NativeMethod.calls.get(NativeMethod.calls.size() - 2)[1]);
		NDKActivity.removeSplashImage();
		idle();
		assertNull(Splash.getinstance());

		GetSizeResolution size = GetSizeResolution.getinstance();
		// 10000 hides the interface frame, stretches mainFrame to the full screen width and sets a
		// design width of 1280.
		NDKActivity.resizeViewer(10000);
		idle();
		assertEquals(android.view.View.GONE, InterfaceFrame.getinstance().getVisibility());
		assertEquals(Math.round(size.screenWidth), viewer.mainFrame.getLayoutParams().width);
		assertEquals(1280, org.bma5.lib.Cocos2dxRenderer.designWidth);
		// Polls for up to 2 s until the GL view reports that it is paused.
		for (int i = 0; i < 100 && !viewer.mGLView.isPause; i++) Thread.sleep(20);
		assertTrue(viewer.mGLView.isPause);
		Thread.sleep(100);
		// the GL view comes back once 1.5 s have passed
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1600));
		for (int i = 0; i < 100 && viewer.mGLView.isPause; i++) Thread.sleep(20);
		assertFalse(viewer.mGLView.isPause);

		// 10001 returns to the interaction display with the frame visible, a design width of 1024
		// and the GL view at viewer width.
		NDKActivity.resizeViewer(10001);
		idle();
		assertEquals(NDKActivity.INTERACTION_DISPLAY, NDKActivity.getdisplayMode());
		assertEquals(android.view.View.VISIBLE, InterfaceFrame.getinstance().getVisibility());
		assertEquals(1024, org.bma5.lib.Cocos2dxRenderer.designWidth);
		assertEquals(size.GetViewerWidth(), viewer.mGLView.getLayoutParams().width);
	}

	@Test
	public void pagesCustomButtonsAndFinish() {
		NativeMethod.setCurrentPage(bundle.getPath() + "/page3", 3);
		// Ending the page leaves isexit false and resets the page index to -1.
		NDKActivity.nextPage();
		assertFalse(FileWriteRead.isexit);
		assertEquals(-1, ReadPageInfo.getInstanse().pageIndex);
		NDKActivity.startPage(2, 9);
		assertEquals(2, ReadPageInfo.getInstanse().pageIndex);
		assertEquals(bundle.getPath() + "/page3", viewer.CurrentPagePath);
		// The type 3 given to setCurrentPage becomes the previous page type once the new page
		// starts.
		assertEquals(3, NDKActivity.Prev_Page_Type);

		final int[] taps = { 0 };
		Object listener = new Object() { @SuppressWarnings("unused") public void tapped() { taps[0]++; } };
		// The button is passed on to the engine with its coordinates as floats, and the tap is
		// matched to the listener by the method name "tapped".
		NDKActivity.hssoundmanager.addButton("a.png", "b.png", 10, 20, "tapped", listener, 5);
		assertArrayEquals(new Object[] { "a.png", "b.png", 10f, 20f, "tapped", 5 }, NativeMethod.last("addButton"));
		NDKActivity.customButtonCB("tapped");
		// An unknown name reaches no listener, so the count stays at 1.
		NDKActivity.customButtonCB("other");
		assertEquals(1, taps[0]);
		// After the page ends, its buttons no longer call their listeners.
		NDKActivity.nextPage();
		NDKActivity.customButtonCB("tapped");
		assertEquals(1, taps[0]);

		idle();
		NDKActivity.CallFinish();
		// back runs; what the viewer queues after killProcess would never run
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(viewer.isFinishing());
	}

	private String media(String name) throws Exception {
		File f = new File(bundle, name);
		f.createNewFile();
		return f.getPath();
	}

	/**
	 * Searches from the newest player back to the oldest for the given path, and falls back to the
	 * newest player when none matches.
	 */
	private MediaPlayer player(String path) {
		for (int i = players.size() - 1; i >= 0; i--)
			if (DataSource.toDataSource(path).equals(shadowOf(players.get(i)).getDataSource()))
				return players.get(i);
		return players.get(players.size() - 1);
	}

	/**
	 * Idling first lets the posted dialog be shown; idling after the click delivers its answer to
	 * the engine.
	 */
	private static AlertDialog click(int button) {
		idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		idle();
		return d;
	}
}
