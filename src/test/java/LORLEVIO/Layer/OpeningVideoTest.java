/*
 * Switches from the main page to the opening page and follows it on the shadow clock. Loading
 * sprites at tags 100 and 101 stay for 2 s; then an intro clip copied into the page's cache folder
 * plays in a VideoView added on top of the frame. A touch on that view removes it and brings back
 * a new main page as the running scene.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

/** The opening page: loading images, the intro video after 2 s, and a touch back to the main page. */
@RunWith(RobolectricTestRunner.class)
public class OpeningVideoTest extends ContainerTestBase {

	@Test
	public void openingShowsLoadingThenIntroAndTouchReturnsToMainPage() throws Exception {
		start();
		CCScene main = CCDirector.sharedDirector().getRunningScene();

		// SetCurWnd with true replaces the running scene, and the old main scene stops running.
		BmaManager.getInstance().SetCurWnd(BmaPageOption.OPENING_PAGE, true);
		idle();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		assertNotSame(main, scene);
		assertFalse(main.isRunning());
		assertEquals(BmaPageOption.OPENING_PAGE, BmaPageOption.PageNumber);
		OpeningVideo opening = (OpeningVideo) scene.getChildren().get(0);
		assertSame(opening, BmaManager.getInstance().pagelayer_);
		assertEquals("loading1.png", ((CCSprite) opening.getChildByTag(100)).getTexture().getPath());
		// No VideoView exists before the 2 s delay.
		assertNull(BmaManager.getInstance().video);

		// 2 s later the loading images go and the intro (copied out of the assets) plays over the page
		ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertNotNull(opening.getChildByTag(100));
		// 1999 ms falls one short and the last 1 ms triggers the change, so the delay is exactly
		// 2000 ms of main-looper time.
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertNull(opening.getChildByTag(100));
		assertNull(opening.getChildByTag(101));
		VideoView video = BmaManager.getInstance().video;
		// As the frame's last child, the video is drawn above the GL view and receives touches
		// first.
		assertSame(video, BmaManager.frame.getChildAt(BmaManager.frame.getChildCount() - 1));
		ShadowVideoView shadowVideo = shadowOf(video);
		assertEquals(opening.Cache_folder + "1.mp4", shadowVideo.getVideoPath());
		// START means play was called on the view.
		assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
		assertTrue(new File(opening.Cache_folder + "1.mp4").isFile());

		// a touch on the video removes it and brings the main page back
		long now = SystemClock.uptimeMillis();
		// One ACTION_DOWN is enough; no ACTION_UP is sent.
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		idle();
		assertNull(BmaManager.getInstance().video);
		assertNull(video.getParent());
		assertEquals(BmaPageOption.MAIN_PAGE, BmaPageOption.PageNumber);
		PageLayer mainPage = BmaManager.getInstance().pagelayer;
		// The main page is a new PageLayer inside the running scene, with its enter transition
		// done and all eight unit buttons.
		assertSame(mainPage, CCDirector.sharedDirector().getRunningScene().getChildren().get(0));
		assertTrue(mainPage.isonEnterTransitionDidFinish);
		assertEquals(8, mainPage.Item_Btn_List.size());
		assertFalse(opening.isRunning());
	}
}
