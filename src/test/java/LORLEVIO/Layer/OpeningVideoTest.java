package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import taltemex.cont.smart_phonics5.ContainerActivity;

/** The opening page: loading images, the intro video after 2 s, and a touch back to the main page. */
@RunWith(RobolectricTestRunner.class)
public class OpeningVideoTest {

	@After
	public void tearDown() {
		SoundManager.getinstance().ReleaseBGM();
		CCDirector.sharedDirector().end();
		BmaPageOption.BmaPageOptionNull();
		ContainerActivity.check_first_start = true;
	}

	@Test
	public void openingShowsLoadingThenIntroAndTouchReturnsToMainPage() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		CCScene main = CCDirector.sharedDirector().getRunningScene();

		BmaManager.getInstance().SetCurWnd(BmaPageOption.OPENING_PAGE, true);
		shadowOf(Looper.getMainLooper()).idle();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		assertNotSame(main, scene);
		assertFalse(main.isRunning());
		assertEquals(BmaPageOption.OPENING_PAGE, BmaPageOption.PageNumber);
		OpeningVideo opening = (OpeningVideo) scene.getChildren().get(0);
		assertSame(opening, BmaManager.getInstance().pagelayer_);
		assertEquals("loading1.png", ((org.cocos2d.nodes.CCSprite) opening.getChildByTag(100)).getTexture().getPath());
		assertNull(BmaManager.getInstance().video);

		// 2 s later the loading images go and the intro (copied out of the assets) plays over the page
		ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertNotNull(opening.getChildByTag(100));
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertNull(opening.getChildByTag(100));
		assertNull(opening.getChildByTag(101));
		VideoView video = BmaManager.getInstance().video;
		assertSame(video, BmaManager.frame.getChildAt(BmaManager.frame.getChildCount() - 1));
		ShadowVideoView shadowVideo = shadowOf(video);
		assertEquals(opening.Cache_folder + "1.mp4", shadowVideo.getVideoPath());
		assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
		assertTrue(new File(opening.Cache_folder + "1.mp4").isFile());

		// a touch on the video removes it and brings the main page back
		long now = SystemClock.uptimeMillis();
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(BmaManager.getInstance().video);
		assertNull(video.getParent());
		assertEquals(BmaPageOption.MAIN_PAGE, BmaPageOption.PageNumber);
		CCNode page = CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		assertSame(BmaManager.getInstance().pagelayer, page);
		assertTrue(((PageLayer) page).isonEnterTransitionDidFinish);
		assertEquals(8, ((PageLayer) page).Item_Btn_List.size());
		assertFalse(opening.isRunning());
	}
}
