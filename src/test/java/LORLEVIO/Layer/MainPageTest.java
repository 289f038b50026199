/*
 * Drives the launcher's main page as a running cocos scene: its layout at a fresh start, the
 * upgrade of an older status table, and what a tap on each menu item sets off. effect() gathers
 * that as one string of started intent, toast, popup, info panel, delete mode and menu lock.
 * reset() undoes each effect, so all items can be tapped one after another on a single page.
 * install() puts launchable packages into the shadow package manager, and units() finds unit
 * buttons by the texture path of their sprites.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.Wifi_Control;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.smart_phonics5.ContainerActivity;
import taltemex.cont.smart_phonics5.R;

/** The main page as the cocos scene the launcher runs, and what a tap on each of its buttons reaches. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest extends ContainerTestBase {
	/**
	 * Package name that the kids button either launches, when installed, or opens as a market
	 * page.
	 */
	private static final String KIDS = "com.tellavex.kidsworldforgoogleplay.global";

	/** An installed app with a launcher activity. */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		// The activity name is built from the package; only the MAIN/LAUNCHER filter added below
		// makes it resolvable as a launch target.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(main, filter);
	}

	/**
	 * Pops the next started intent and reduces it to its data URI when it has one (market and
	 * store links), or else to package|component. It returns null when nothing started, and each
	 * call consumes one intent.
	 */
	private String nextStarted() {
		Intent i = shadowOf(activity).getNextStartedActivity();
		return i == null ? null : i.getData() != null ? i.getDataString() : i.getPackage() + "|" + i.getComponent();
	}

	/**
	 * Texture path of a menu item's normal sprite; the casts fail unless the node is a
	 * CCMenuItemSprite whose normal image is a CCSprite.
	 */
	static String image(CCNode item) {
		return ((CCSprite) ((CCMenuItemSprite) item).getNormalImage()).getTexture().getPath();
	}

	/** The unit buttons of the main menu by unit number (1-8). */
	Map<Integer, CCMenuItem> units() {
		// Keys come from the digits left in the path once every non-digit is stripped, so a file
		// under btn_part/event/ whose name holds only the digit 3 gets key 3. The LinkedHashMap
		// keeps menu order, which is later compared with Item_Btn_List.
		Map<Integer, CCMenuItem> units = new LinkedHashMap<Integer, CCMenuItem>();
		for (CCNode n : page.Main_menu.getChildren()) {
			String path = image(n);
			if (path.startsWith("image_src/Button/btn_part/event/"))
				units.put(Integer.parseInt(path.replaceAll("\\D", "")), (CCMenuItem) n);
		}
		return units;
	}

	/**
	 * Positions are compared as exact floats, so a mark counts only when it sits at the very same
	 * point as the unit.
	 */
	boolean downloadMarkAt(CCNode unit) {
		for (CCNode n : page.Main_menu.getChildren())
			if (n.getTag() == 2000 && image(n).endsWith("down_button.png")
					&& n.getPosition().x == unit.getPosition().x && n.getPosition().y == unit.getPosition().y)
				return true;
		return false;
	}

	/** What a tap did: activity started, toast, popup, info panel, delete mode, menu locked. */
	String effect() {
		// Runs pending main-looper work first so the posted results of a tap are visible. The
		// parts are joined in a fixed order: for example, the Restore button yields "popup <path>,
		// locked", and a tap with no effect yields "".
		idle();
		List<String> e = new ArrayList<String>();
		// The started intent is consumed here. The latest toast is not cleared here; reset() does
		// that.
		String started = nextStarted();
		if (started != null) e.add(started);
		if (ShadowToast.getTextOfLatestToast() != null) e.add("toast " + ShadowToast.getTextOfLatestToast());
		CCNode popup = page.getChildByTag(PageLayer.COCOS2D_POPUP);
		if (popup != null) e.add("popup " + ((CCSprite) popup.getChildren().get(0)).getTexture().getPath());
		if (infoPanel() != null) e.add("info");
		if (page.is_Delete) e.add("delete mode");
		if (!page.Main_menu.isTouchEnabled()) e.add("locked");
		return String.join(", ", e);
	}

	/**
	 * Closes any popup and re-enables touch, removes an open info panel through the activity
	 * handler, and idles so the removal runs. It then clears toasts, which puts the page back as
	 * it was before the tap.
	 */
	void reset() {
		page.Close_Popup_and_TouchEnabled();
		if (infoPanel() != null)
			activity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_INFOMENU);
		idle();
		ShadowToast.reset();
	}

	@Test
	public void statusTableOfDatabaseVersion1IsMadeAnewAndDB_DeleteDropsIt() {
		// A version 1 database whose status table has only _id and state is made before start, so
		// the app has to bring it up to date. After start, unit 0 reads state 2, as on a fresh
		// install. After DB_Delete, any read throws SQLiteException.
		android.database.sqlite.SQLiteDatabase v1 = RuntimeEnvironment.getApplication().openOrCreateDatabase("data", android.content.Context.MODE_PRIVATE, null);
		v1.execSQL("create table status (_id integer primary key autoincrement, state integer not null)");
		v1.setVersion(1);
		v1.close();
		start();
		assertEquals(2, page.DBA.GetBundle_State(0, 0));
		page.DBA.DB_Delete();
		assertThrows(android.database.sqlite.SQLiteException.class, () -> page.DBA.GetBundle_State(0, 0));
	}

	@Test
	public void aReplacedPageCollectedLaterLeavesTheOpenPageAlone() {
		start();
		// SetCurWnd(0, true) builds a new PageLayer, so the kept page is no longer the one
		// BmaManager holds.
		PageLayer old = page;
		BmaManager.getInstance().SetCurWnd(0, true);
		idle();
		assertNotSame(old, BmaManager.getInstance().pagelayer);
		// The shared page index is set to 3 before the stale page's finalize runs; the assertion
		// checks that finalizing a replaced page leaves this shared state as it was.
		Bluepin.lib.ReadPageInfo.getInstanse().pageStart(3, 1);
		old.finalize(); // as the collector calls it
		assertEquals(3, Bluepin.lib.ReadPageInfo.getInstanse().pageIndex);
	}

	@Test
	public void freshStartRunsTheMainPageSceneWithMusicAndWifiNotice() {
		start();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		// The page is the running scene's only child.
		assertEquals(1, scene.getChildren().size());
		assertSame(page, scene.getChildren().get(0));
		assertTrue(page.isRunning());
		assertTrue(page.isonEnterTransitionDidFinish);
		assertTrue(page.isTouchEnabled());
		assertNull(BmaManager.getInstance().startHandler);
		// the splash has gone: the GL view is all the frame holds
		assertEquals(1, BmaManager.frame.getChildCount());
		assertSame(BmaManager.getInstance(), BmaManager.frame.getChildAt(0));
		assertTrue(SoundManager.getinstance().isPlay());
		// status table: unit 1 free and downloadable, 2-8 and the full pack not bought
		assertEquals(2, page.DBA.GetBundle_State(0, 0));
		for (int u = 1; u < 9; u++)
			assertEquals(1, page.DBA.GetBundle_State(0, u));
		for (CCNode b : new CCNode[] { page.Info, page.MoreApp, page.Restore, page.btn_All_download, page.btn_Delete })
			assertTrue(page.Main_menu.getChildren().contains(b));

		// background layer with the animated characters, below the menus
		assertSame(page.action_Layer.layer, page.getChildren().get(0));
		assertEquals(10, page.action_Layer.layer.getChildren().size());
		// unit 1 bought and downloadable, units 2-8 not bought and dimmed
		Map<Integer, CCMenuItem> units = units();
		assertEquals(8, units.size());
		assertEquals(page.Item_Btn_List, new ArrayList<CCMenuItem>(units.values()));
		// y values are written as 800 minus a distance, because cocos y grows upward: unit 1 sits
		// at 800 - 480 = 320 and unit 8 at 800 - 636 = 164.
		assertEquals(284, units.get(1).getPosition().x, 0);
		assertEquals(800 - 480, units.get(1).getPosition().y, 0);
		assertEquals(800 - 636, units.get(8).getPosition().y, 0);
		assertEquals(part_info_class.MOVIE_STATE.PURCHASED, unit(0).state);
		// Opacity 255 is fully opaque. The units not bought are drawn at 50 of 255 but stay
		// enabled, so a tap on them can still open their buy popup.
		assertEquals(255, units.get(1).getOpacity());
		assertTrue(downloadMarkAt(units.get(1)));
		for (int u = 2; u <= 8; u++) {
			assertEquals(part_info_class.MOVIE_STATE.NOT_PURCHASED, unit(u - 1).state);
			assertEquals(50, units.get(u).getOpacity());
			assertFalse(downloadMarkAt(units.get(u)));
			assertTrue(units.get(u).isEnabled());
		}
		assertTrue(page.Main_menu.isTouchEnabled());
		assertTrue(page.btn_buy_pack.get(0).getVisible());
		// Kids World button and the tab menu (its one tab is the current one, so hidden)
		assertTrue(page.getChildren().contains(page.kids));
		assertEquals("Kids_button_img/kidslink_001.png", image(page.kids.mitem));
		// The kids button's image has one running action as soon as the page starts.
		assertEquals(1, page.kids.mitem.getNormalImage().numberOfRunningActions());
		CCMenu tabs = (CCMenu) page.getChildByTag(PageLayer.COCOS2D_TAG_BACKGROUND_TAP_BUTTON);
		assertSame(page.Tab_Menu, tabs);
		assertEquals(1, tabs.getChildren().size());
		assertFalse(tabs.getChildren().get(0).getVisible());
		// the Wi-Fi notice of a fresh start
		assertNotNull(page.getChildByTag(PageLayer.COCOS2D_TAG_WIFI));
		// WIFI_IMG_ON is false on a fresh start; the next test saves 1 through Wifi_Control.Save
		// before start and then finds no notice node.
		assertFalse(Wifi_Control.WIFI_IMG_ON(activity));
	}

	@Test
	public void startAfterViewerShowsNoWifiNotice() {
		// Saving 1 before start leaves out the Wi-Fi notice, while the eight unit buttons are
		// still built.
		Wifi_Control.Save(1, RuntimeEnvironment.getApplication());
		start();
		assertNull(page.getChildByTag(PageLayer.COCOS2D_TAG_WIFI));
		assertEquals(8, page.Item_Btn_List.size());
	}

	@Test
	public void eachMainPageButtonReachesItsCallback() {
		start();
		// no network: a bought unit and "download all" stop at the network check
		noNetwork();
		Map<CCMenuItem, String> expected = new LinkedHashMap<CCMenuItem, String>();
		// Every popup path shares the pack_bg folder prefix, and every popup also locks the main
		// menu.
		String pop = "popup image_src/Popup/pack_bg/", noNet = "toast " + text(R.string.network_check);
		expected.put(page.Info, "info, locked");
		expected.put(page.MoreApp, "market://search?q=sample_publisher");
		expected.put(page.Restore, pop + "_pop_restore_1_!0@0#.png, locked");
		expected.put(page.btn_All_download, noNet);
		expected.put(page.btn_Delete, "toast " + text(R.string.deletefilesnothing));
		expected.put(page.btn_buy_pack.get(0), pop + "_pop_full_1_!0@0#.png, locked");
		Map<Integer, CCMenuItem> units = units();
		expected.put(units.get(1), noNet);
		for (int u = 2; u <= 8; u++)
			expected.put(units.get(u), pop + (u - 1) + "_1_!0@0#.png, locked");
		expected.put(page.kids.mitem, "market://details?id=" + KIDS);
		// the download mark over unit 1 calls nothing
		for (CCNode n : page.Main_menu.getChildren())
			if (n.getTag() == 2000) expected.put((CCMenuItem) n, "");
		// Every Main_menu child must be in the map, plus the kids item, which is not in Main_menu;
		// the size + 1 check fails when a button is added or lost.
		assertEquals(page.Main_menu.getChildren().size() + 1, expected.size());

		Map<CCMenuItem, String> reached = new LinkedHashMap<CCMenuItem, String>();
		for (CCMenuItem item : expected.keySet()) {
			// Each item is tapped and its effect read, then reset() runs so the next tap starts
			// from an unlocked page with no toast.
			item.activate();
			reached.put(item, effect());
			reset();
		}
		// Comparing whole maps reports every mismatching button at once, in insertion order.
		assertEquals(expected, reached);

		// the tab rebuilds the page's units and locks the menus until their images are loaded
		CCMenuItem tab = (CCMenuItem) page.Tab_Menu.getChildren().get(0);
		// Held from before the tap, to show that the tab replaced the unit buttons instead of
		// reusing them.
		CCMenuItem oldUnit = units.get(2);
		tab.activate();
		assertEquals("locked", effect());
		assertFalse(page.Tab_Menu.isTouchEnabled());
		assertFalse(page.Item_Btn_List.contains(oldUnit));
		assertEquals(8, units().size());
		// After 1000 ms of main-looper time the images are loaded: nothing is locked, and the tab
		// menu takes touches again.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("", effect());
		assertTrue(page.Tab_Menu.isTouchEnabled());
		// BmaManager, the GL view the frame holds, must be visible again after the rebuild.
		assertEquals(View.VISIBLE, BmaManager.getInstance().getVisibility());
	}

	@Test
	public void infoMoreAppsAndKidsWorldRefusedWhileDownloadingOrDeleting() {
		start();
		String downloading = "toast " + text(R.string.downloading);
		// the delete message takes precedence over a download
		String[] expected = { downloading, downloading, "toast " + text(R.string.open_delete_button) + ", delete mode" };
		// busy 0 sets a single download, 1 sets download-all, and 2 sets download-all with delete
		// mode. The flags are set directly, and no real download runs.
		for (int busy = 0; busy < 3; busy++) {
			page.is_Downloading = busy == 0;
			page.is_all_downloading = busy > 0;
			page.is_Delete = busy == 2;
			for (CCMenuItem b : new CCMenuItem[] { page.Info, page.MoreApp, page.kids.mitem }) {
				b.activate();
				assertEquals(expected[busy], effect());
				reset();
			}
		}
		// Kids World is ignored while the menu is locked (a panel is open)
		page.is_all_downloading = page.is_Delete = false;
		// menuTouch_false locks the menu as an open panel would. The kids item is outside
		// Main_menu, so it has to check the lock itself: nothing may start.
		page.menuTouch_false();
		page.kids.mitem.activate();
		assertEquals("locked", effect());
	}

	@Test
	public void kidsWorldLaunchesInstalledCompanionAndEnds() {
		// The package is installed before start. A tap then launches it instead of opening the
		// market, finishes the activity and kills the process.
		install(KIDS);
		start();
		page.kids.mitem.activate();
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(KIDS, i.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
		// ShadowProcess only records the kill, so the test JVM keeps running.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void hotAppsHidesInstalledBannersAndOpensAppOrMarket() {
		// Installing the package behind banner 1 hides that banner with opacity 0, while banner 0
		// stays visible. Banner 2 is not installed, so it opens its market page. The hidden banner
		// 1 still launches its installed app and finishes the activity.
		install("taltemex.cont.smart_phonics1");
		start();
		page.Create_Popup(9977, 0);
		// With these arguments, Create_Popup puts a HotApps node as the popup's first child; the
		// cast fails otherwise.
		HotApps hot = (HotApps) page.getChildByTag(PageLayer.COCOS2D_POPUP).getChildren().get(0);
		CCMenu banners = null;
		// The loop keeps the last CCMenu child of HotApps as the banner menu.
		for (CCNode n : hot.getChildren())
			if (n instanceof CCMenu) banners = (CCMenu) n;
		assertNotEquals(0, banners.getChildren().get(0).getOpacity());
		assertEquals(0, banners.getChildren().get(1).getOpacity());
		((CCMenuItem) banners.getChildren().get(2)).activate();
		assertEquals("market://details?id=taltemex.cont.smart_phonics2", nextStarted());
		// Closing removes both the popup and its button node and unlocks the main menu.
		page.Popup_close.activate();
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP_BUTTON));
		assertTrue(page.Main_menu.isTouchEnabled());
		page.Create_Popup(9977, 0);
		// The second open builds a new popup, so HotApps is looked up again.
		hot = (HotApps) page.getChildByTag(PageLayer.COCOS2D_POPUP).getChildren().get(0);
		for (CCNode n : hot.getChildren())
			if (n instanceof CCMenu) ((CCMenuItem) n.getChildren().get(1)).activate();
		assertEquals("taltemex.cont.smart_phonics1", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reviewPopupJoinOpensStorePageAndCloses() {
		start();
		// With these arguments the popup carries Popup_Review, whose tap must start the store page
		// and close the popup.
		page.Create_Popup(99, 0);
		page.Popup_Review.activate();
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), nextStarted());
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertTrue(page.Main_menu.isTouchEnabled());
		// Only one intent was started: once the store link is consumed, the queue is empty.
		assertNull(nextStarted());
	}
}
