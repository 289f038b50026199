package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Bluepin.lib.Splash;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.Wifi_Control;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.smart_phonics5.ContainerActivity;
import taltemex.cont.smart_phonics5.R;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	private static final String KIDS = "com.tellavex.kidsworldforgoogleplay.global";
	ContainerActivity activity;
	PageLayer page;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		SoundManager.getinstance().ReleaseBGM();
		CCDirector.sharedDirector().end();
		BmaPageOption.BmaPageOptionNull();
		ContainerActivity.check_first_start = true;
	}

	private void start() {
		activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		page = BmaManager.getInstance().pagelayer;
	}

	/** An installed app with a launcher activity. */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(main, filter);
	}

	private String nextStarted() {
		Intent i = shadowOf(activity).getNextStartedActivity();
		return i == null ? null : i.getData() != null ? i.getDataString() : i.getPackage() + "|" + i.getComponent();
	}

	private void assertToast(int res) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(res), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	@Test
	public void freshStartShowsMainPageWithMusicAndWifiNotice() {
		start();
		for (int i = 0; i < BmaManager.frame.getChildCount(); i++)
			assertFalse(BmaManager.frame.getChildAt(i) instanceof Splash);
		assertTrue(SoundManager.getinstance().isPlay());
		// status table: unit 1 free and downloadable, 2-8 and the full pack not bought
		assertEquals(2, page.DBA.GetBundle_State(0, 0));
		for (int u = 1; u < 9; u++)
			assertEquals(1, page.DBA.GetBundle_State(0, u));
		for (CCNode b : new CCNode[] { page.Info, page.MoreApp, page.Restore, page.btn_All_download, page.btn_Delete })
			assertTrue(page.Main_menu.getChildren().contains(b));
		assertEquals(8, page.Item_Btn_List.size());
		assertEquals(part_info_class.MOVIE_STATE.PURCHASED, page.Part_list.Bi.get(0).state);
		assertEquals(255, page.Item_Btn_List.get(0).getOpacity());
		for (int u = 1; u < 8; u++) {
			assertEquals(part_info_class.MOVIE_STATE.NOT_PURCHASED, page.Part_list.Bi.get(u).state);
			assertEquals(50, page.Item_Btn_List.get(u).getOpacity());
		}
		assertNotNull(page.kids.mitem);
		assertNotNull(page.getChildByTag(PageLayer.COCOS2D_TAG_WIFI));
		assertFalse(Wifi_Control.WIFI_IMG_ON(activity));
	}

	@Test
	public void startAfterViewerShowsNoWifiNotice() {
		Wifi_Control.Save(1, RuntimeEnvironment.getApplication());
		start();
		assertNull(page.getChildByTag(PageLayer.COCOS2D_TAG_WIFI));
		assertEquals(8, page.Item_Btn_List.size());
	}

	@Test
	public void moreAppsOpensMarketSearchUnlessBusy() {
		start();
		page.MoreApp.activate();
		assertEquals("market://search?q=sample_publisher", nextStarted());
		page.is_Downloading = true;
		page.MoreApp.activate();
		assertToast(R.string.downloading);
		page.is_Downloading = false;
		page.is_Delete = true;
		page.MoreApp.activate();
		assertToast(R.string.open_delete_button);
		assertNull(nextStarted());
	}

	@Test
	public void kidsWorldWithoutCompanionOpensItsMarketPage() {
		start();
		page.kids.mitem.activate();
		assertEquals("market://details?id=" + KIDS, nextStarted());
		page.is_all_downloading = true;
		page.kids.mitem.activate();
		assertToast(R.string.downloading);
		page.is_Delete = true;
		page.kids.mitem.activate();
		assertToast(R.string.open_delete_button);
		// ignored while the menu is locked (a panel is open)
		page.is_all_downloading = page.is_Delete = false;
		page.menuTouch_false();
		page.kids.mitem.activate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void kidsWorldLaunchesInstalledCompanionAndEnds() {
		install(KIDS);
		start();
		page.kids.mitem.activate();
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(KIDS, i.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void hotAppsHidesInstalledBannersAndOpensAppOrMarket() {
		install("taltemex.cont.smart_phonics1");
		start();
		page.Create_Popup(9977, 0);
		assertFalse(page.Main_menu.isTouchEnabled());
		HotApps hot = (HotApps) page.getChildByTag(PageLayer.COCOS2D_POPUP).getChildren().get(0);
		CCMenu banners = null;
		for (CCNode n : hot.getChildren())
			if (n instanceof CCMenu) banners = (CCMenu) n;
		assertNotEquals(0, banners.getChildren().get(0).getOpacity());
		assertEquals(0, banners.getChildren().get(1).getOpacity());
		((CCMenuItem) banners.getChildren().get(2)).activate();
		assertEquals("market://details?id=taltemex.cont.smart_phonics2", nextStarted());
		page.Popup_close.activate();
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP_BUTTON));
		assertTrue(page.Main_menu.isTouchEnabled());
		page.Create_Popup(9977, 0);
		hot = (HotApps) page.getChildByTag(PageLayer.COCOS2D_POPUP).getChildren().get(0);
		for (CCNode n : hot.getChildren())
			if (n instanceof CCMenu) ((CCMenuItem) n.getChildren().get(1)).activate();
		assertEquals("taltemex.cont.smart_phonics1", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reviewPopupJoinOpensStorePageAndCloses() {
		start();
		page.Create_Popup(99, 0);
		page.Popup_Review.activate();
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), nextStarted());
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertTrue(page.Main_menu.isTouchEnabled());
		page.Create_Popup(99, 0);
		page.Popup_close.activate();
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertTrue(page.Main_menu.isTouchEnabled());
		assertNull(nextStarted());
	}
}
