/*
 * Tests back-button, download and lifecycle handling in ContainerActivity, using the activity,
 * page, controller and idle that ContainerTestBase provides once start() has run in setUp.
 */
package taltemex.cont.smart_phonics5;

import static org.junit.Assert.*;

import LORLEVIO.Layer.Buy_Dialog;
import LORLEVIO.Layer.ContainerTestBase;
import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Util.SoundManager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest extends ContainerTestBase {

	@Before
	public void setUp() {
		start();
	}

	private String backToast() {
		// Clearing earlier toasts first means a null result shows this press raised no toast.
		ShadowToast.reset();
		activity.onBackPressed();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void backClosesPopupThenHintsThenExitsWithinTwoSeconds() {
		page.Create_Popup(PageLayer.POPUP_EVENT, 0);
		// With a popup open, back only closes the popup and raises no toast.
		assertNull(backToast());
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));

		String hint = activity.getString(R.string.EXIT_BAKBUTTON);
		assertEquals(hint, backToast());
		// the hint expires after 2 s: the next press hints again
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(hint, backToast());
		assertFalse(activity.isFinishing());
		// A second press inside the two-second window finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWhileDownloadingOnlyWarns() {
		// The downloading flag is set directly; while it is on, every back press just warns, and
		// an open popup stays.
		page.is_Downloading = true;
		String downloading = activity.getString(R.string.downloading);
		assertEquals(downloading, backToast());
		assertEquals(downloading, backToast());
		assertFalse(activity.isFinishing());
		// an open popup stays while downloading
		page.Create_Popup(PageLayer.POPUP_EVENT, 0);
		assertEquals(downloading, backToast());
		assertNotNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
	}

	@Test
	public void pauseStopsMusicAndClosesDialogsResumePlaysAgain() {
		assertTrue(SoundManager.getinstance().isPlay());
		page.buy_Dialog = new Buy_Dialog(activity, page);
		page.buy_Dialog.show();
		// pause must dismiss the buy dialog and stop the music; resume must start the music again.
		controller.pause();
		assertFalse(page.buy_Dialog.isShowing());
		assertFalse(SoundManager.getinstance().isPlay());
		controller.resume();
		assertTrue(SoundManager.getinstance().isPlay());
	}
}
