package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.smart_phonics5.ContainerActivity;
import taltemex.cont.smart_phonics5.R;

/** The main page as the cocos scene the launcher runs, and what a tap on each of its buttons reaches. */
@RunWith(RobolectricTestRunner.class)
public class MainPageSceneTest {
	ContainerActivity activity;
	PageLayer page;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		page = (PageLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	@After
	public void tearDown() {
		SoundManager.getinstance().ReleaseBGM();
		CCDirector.sharedDirector().end();
		BmaPageOption.BmaPageOptionNull();
		ContainerActivity.check_first_start = true;
	}

	static String image(CCNode item) {
		return ((CCSprite) ((CCMenuItemSprite) item).getNormalImage()).getTexture().getPath();
	}

	/** The unit buttons of the main menu by unit number (1-8). */
	Map<Integer, CCMenuItem> units() {
		Map<Integer, CCMenuItem> units = new LinkedHashMap<Integer, CCMenuItem>();
		for (CCNode n : page.Main_menu.getChildren()) {
			String path = image(n);
			if (path.startsWith("image_src/Button/btn_part/event/"))
				units.put(Integer.parseInt(path.replaceAll("\\D", "")), (CCMenuItem) n);
		}
		return units;
	}

	boolean downloadMarkAt(CCNode unit) {
		for (CCNode n : page.Main_menu.getChildren())
			if (n.getTag() == 2000 && image(n).endsWith("down_button.png")
					&& n.getPosition().x == unit.getPosition().x && n.getPosition().y == unit.getPosition().y)
				return true;
		return false;
	}

	@Test
	public void startRunsTheMainPageScene() {
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		assertEquals(1, scene.getChildren().size());
		assertSame(BmaManager.getInstance().pagelayer, page);
		assertTrue(page.isRunning());
		assertTrue(page.isonEnterTransitionDidFinish);
		assertTrue(page.isTouchEnabled());
		assertNull(BmaManager.getInstance().startHandler);
		assertEquals(1, BmaManager.frame.getChildCount());
		assertSame(BmaManager.getInstance(), BmaManager.frame.getChildAt(0));

		// background layer with the animated characters, below the menus
		assertSame(page.action_Layer.layer, page.getChildren().get(0));
		assertEquals(10, page.action_Layer.layer.getChildren().size());
		// unit 1 bought and downloadable, units 2-8 not bought and dimmed
		Map<Integer, CCMenuItem> units = units();
		assertEquals(8, units.size());
		assertEquals(page.Item_Btn_List, new ArrayList<CCMenuItem>(units.values()));
		assertEquals(284, units.get(1).getPosition().x, 0);
		assertEquals(800 - 480, units.get(1).getPosition().y, 0);
		assertEquals(800 - 636, units.get(8).getPosition().y, 0);
		assertEquals(255, units.get(1).getOpacity());
		assertTrue(downloadMarkAt(units.get(1)));
		for (int u = 2; u <= 8; u++) {
			assertEquals(50, units.get(u).getOpacity());
			assertFalse(downloadMarkAt(units.get(u)));
			assertTrue(units.get(u).isEnabled());
		}
		assertTrue(page.Main_menu.isTouchEnabled());
		assertTrue(page.btn_buy_pack.get(0).getVisible());
		// Kids World button and the tab menu (its one tab is the current one, so hidden)
		assertTrue(page.getChildren().contains(page.kids));
		assertEquals("Kids_button_img/kidslink_001.png", image(page.kids.mitem));
		assertEquals(1, page.kids.mitem.getNormalImage().numberOfRunningActions());
		CCMenu tabs = (CCMenu) page.getChildByTag(PageLayer.COCOS2D_TAG_BACKGROUND_TAP_BUTTON);
		assertSame(page.Tab_Menu, tabs);
		assertEquals(1, tabs.getChildren().size());
		assertFalse(tabs.getChildren().get(0).getVisible());
	}

	String effect() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> e = new ArrayList<String>();
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) e.add(started.getDataString());
		if (ShadowToast.getTextOfLatestToast() != null) e.add("toast " + ShadowToast.getTextOfLatestToast());
		CCNode popup = page.getChildByTag(PageLayer.COCOS2D_POPUP);
		if (popup != null) e.add("popup " + ((CCSprite) popup.getChildren().get(0)).getTexture().getPath());
		for (int i = 0; i < BmaManager.frame.getChildCount(); i++)
			if (BmaManager.frame.getChildAt(i) instanceof InfoFramlayout) e.add("info");
		if (page.is_Delete) e.add("delete mode");
		if (!page.Main_menu.isTouchEnabled()) e.add("locked");
		return String.join(", ", e);
	}

	void reset() {
		page.Close_Popup_and_TouchEnabled();
		for (int i = 0; i < BmaManager.frame.getChildCount(); i++)
			if (BmaManager.frame.getChildAt(i) instanceof InfoFramlayout)
				activity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_INFOMENU);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowToast.reset();
	}

	@Test
	public void eachMainPageButtonReachesItsCallback() {
		// no network: a bought unit and "download all" stop at the network check
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Map<CCMenuItem, String> expected = new LinkedHashMap<CCMenuItem, String>();
		String pop = "popup image_src/Popup/pack_bg/", noNet = "toast " + activity.getString(R.string.network_check);
		expected.put(page.Info, "info, locked");
		expected.put(page.MoreApp, "market://search?q=sample_publisher");
		expected.put(page.Restore, pop + "_pop_restore_1_!0@0#.png, locked");
		expected.put(page.btn_All_download, noNet);
		expected.put(page.btn_Delete, "toast " + activity.getString(R.string.deletefilesnothing));
		expected.put(page.btn_buy_pack.get(0), pop + "_pop_full_1_!0@0#.png, locked");
		Map<Integer, CCMenuItem> units = units();
		expected.put(units.get(1), noNet);
		for (int u = 2; u <= 8; u++)
			expected.put(units.get(u), pop + (u - 1) + "_1_!0@0#.png, locked");
		expected.put(page.kids.mitem, "market://details?id=com.tellavex.kidsworldforgoogleplay.global");
		// the download mark over unit 1 calls nothing
		for (CCNode n : page.Main_menu.getChildren())
			if (n.getTag() == 2000) expected.put((CCMenuItem) n, "");
		assertEquals(page.Main_menu.getChildren().size() + 1, expected.size());

		Map<CCMenuItem, String> reached = new LinkedHashMap<CCMenuItem, String>();
		for (CCMenuItem item : expected.keySet()) {
			item.activate();
			reached.put(item, effect());
			reset();
		}
		assertEquals(expected, reached);

		// the tab rebuilds the page's units and locks the menus until their images are loaded
		CCMenuItem tab = (CCMenuItem) page.Tab_Menu.getChildren().get(0);
		CCMenuItem oldUnit = units.get(2);
		tab.activate();
		assertEquals("locked", effect());
		assertFalse(page.Tab_Menu.isTouchEnabled());
		assertFalse(page.Item_Btn_List.contains(oldUnit));
		assertEquals(8, units().size());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("", effect());
		assertTrue(page.Tab_Menu.isTouchEnabled());
		assertEquals(View.VISIBLE, BmaManager.getInstance().getVisibility());
	}
}
