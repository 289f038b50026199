/*
 * Shows a page promoting four apps as banner buttons in a two-by-two grid over a two-part
 * background. For each app that is not installed, an animated character is placed beside its
 * banner; for an installed app, the banner is made transparent instead. Every banner tap goes to
 * goMarket, which matches the sender against the four items. It then either launches the installed
 * app and ends this process, or opens the app's store page. Install state is read from the
 * PackageManager of the activity held by BmaPageOption each time it is needed, not stored.
 */
package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.BmaPageOption;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;

public class HotApps extends CCLayer {

	private PageLayer pagelayer;
	private CCMenuItemSprite menuitem_1;
	private CCMenuItemSprite menuitem_2;
	private CCMenuItemSprite menuitem_3;
	private CCMenuItemSprite menuitem_4;
	/**
	 * Frame paths for the animation shared by all four characters; each character gets its own
	 * action built from this list.
	 */
	private ArrayList<String> anmation_resource;
	/**
	 * Each PACKAGENAME_n belongs to menuitem_n, and goMarket and the install checks rely on that
	 * pairing.
	 */
	private final static String PACKAGENAME_1 = "com.tellavex.kidsworldforgoogleplay";
	private final static String PACKAGENAME_2 = "taltemex.cont.smart_phonics1";
	private final static String PACKAGENAME_3 = "taltemex.cont.smart_phonics2";
	private final static String PACKAGENAME_4 = "taltemex.cont.smart_phonics3";
	/**
	 * Name of the callback handed to each banner; it must keep matching the goMarket method below.
	 */
	private final static String GOMAKRKET_FUNCTION = "goMarket";
	
	public HotApps() {
		pagelayer = null;
		// Backgrounds are added first so the banners and characters added later sit on top.
		this.addChild(BMAImgClass.ImgLoad("hotapps/_bg1_!0@0#.png", 0, 800));
		this.addChild(BMAImgClass.ImgLoad("hotapps/_bg2_!640@0#.png", 640, 800));
		setAnmatinresource();
	}

	/**
	 * Besides filling the frame list, this builds the menu and decides for each app whether to
	 * hide its banner or add a character, so it runs once, from the constructor.
	 */
	private void setAnmatinresource() {
		// The frames make three swings from frame 1 to 4 and back, with frame 1 held for two steps
		// before the third swing. That gives twenty frames, so with the 1 s pause each loop lasts
		// 3 s.
		anmation_resource = new ArrayList<String>();
		// Sprite Animation Setting
		anmation_resource.add("hotapps/_01pini_ani1_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani2_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani3_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani4_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani3_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani2_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani1_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani2_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani3_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani4_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani3_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani2_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani1_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani1_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani2_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani3_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani4_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani3_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani2_!503@420#.png");
		anmation_resource.add("hotapps/_01pini_ani1_!503@420#.png");

		// MenuItem Setting
		final CCMenu menu = CCMenu.menu();
		menuitem_1 = BMAImgClass.itemLoad("hotapps/_banner_1_!180@263#.png",
				"hotapps/_banner_1_!180@263#.png", 180, 537, this,
				GOMAKRKET_FUNCTION);
		menuitem_2 = BMAImgClass.itemLoad("hotapps/_banner_2_!652@263#.png",
				"hotapps/_banner_2_!652@263#.png", 652, 537, this,
				GOMAKRKET_FUNCTION);
		menuitem_3 = BMAImgClass.itemLoad("hotapps/_banner_3_!180@504#.png",
				"hotapps/_banner_3_!180@504#.png", 180, 296, this,
				GOMAKRKET_FUNCTION);
		menuitem_4 = BMAImgClass.itemLoad("hotapps/_banner_4_!652@504#.png",
				"hotapps/_banner_4_!652@504#.png", 652, 296, this,
				GOMAKRKET_FUNCTION);

		menu.addChild(menuitem_1);
		menu.addChild(menuitem_2);
		menu.addChild(menuitem_3);
		menu.addChild(menuitem_4);

		menu.setAnchorPoint(0, 1);
		// Placing the menu at (0,0) makes the banner coordinates given above act as layer
		// coordinates.
		menu.setPosition(0, 0);
		this.addChild(menu);

		// An installed app's banner is only made transparent; it stays in the menu, so tapping its
		// spot still reaches goMarket and launches the app.
		if (AppleInstallCheck(PACKAGENAME_1)) {
			menuitem_1.setOpacity(0);
		} else {
			// Each character sits about 320 right of and 157 below its banner's coordinates, for
			// example (503,380) against (180,537).
			CCSprite item_1 = BMAImgClass.ImgLoad(
					"hotapps/_01pini_ani1_!503@420#.png", 503, 380);
			this.addChild(item_1);
			// A new action is built for each sprite, since a running action is tied to one target.
			item_1.runAction(new CoCoimgUtill().Sprite_Animation(
					anmation_resource, "ani_1"));
		}
		if (AppleInstallCheck(PACKAGENAME_2)) {
			menuitem_2.setOpacity(0);
		}else { 
			
			CCSprite item_2=BMAImgClass.ImgLoad("hotapps/_01pini_ani1_!503@420#.png", 972, 380);
			this.addChild(item_2);
			item_2.runAction( new CoCoimgUtill().Sprite_Animation(anmation_resource, "ani_2"));
			
		}
		if (AppleInstallCheck(PACKAGENAME_3)) {
			menuitem_3.setOpacity(0);
		}else { 
			
			CCSprite item_3=BMAImgClass.ImgLoad("hotapps/_01pini_ani1_!503@420#.png", 502, 138);
			this.addChild(item_3);
			item_3.runAction( new CoCoimgUtill().Sprite_Animation(anmation_resource, "ani_3"));
			
		}
		if (AppleInstallCheck(PACKAGENAME_4)) {
			menuitem_4.setOpacity(0);
		}else { 
			
			CCSprite item_4=BMAImgClass.ImgLoad("hotapps/_01pini_ani1_!503@420#.png", 972, 138);
			this.addChild(item_4);
			item_4.runAction( new CoCoimgUtill().Sprite_Animation(anmation_resource, "ani_4"));
		}

	}

	/**
	 * getApplicationInfo throws when the package is absent; any exception, not only that one, is
	 * read as not installed.
	 */
	public boolean AppleInstallCheck(String packageName) {
		PackageManager packageManager = BmaPageOption.getinstance().shareActivity
				.getPackageManager();
		boolean isPackageInstalled = false;
		try {
			packageManager.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			isPackageInstalled = true;
		} catch (Exception e) {
			isPackageInstalled = false;
		}
		return isPackageInstalled;
	}

	public void goMarket(Object sender) {

		// The null checks let a tap after clear fall through, and only the banner equal to the
		// sender acts.
		if (menuitem_1 != null) {
			if (menuitem_1.equals(sender)) {
				// 설치여부 확인후 존재하면 실행 없으면 마켓으로 이동
				if (AppleInstallCheck(PACKAGENAME_1)) {
					// When the app is installed, this starts its launch intent, then finishes this
					// activity and kills this process so the promoted app is left in front.
					// startActivity comes first so the launch is already requested before the
					// process ends.
					BmaPageOption.getinstance().shareActivity
							.startActivity(new Intent(
									BmaPageOption.getinstance().shareActivity
											.getApplicationContext()
											.getPackageManager()
											.getLaunchIntentForPackage(
													PACKAGENAME_1)));
					BmaPageOption.getinstance().shareActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					BmaPageOption.getinstance().shareActivity
							.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ PACKAGENAME_1)));
				}

			}
		}

		// Same launch-or-store handling as the first banner, for PACKAGENAME_2; the third and
		// fourth banners repeat it with their own package names.
		if (menuitem_2 != null) {
			if (menuitem_2.equals(sender)) {
				// 설치여부 확인후 존재하면 실행 없으면 마켓으로 이동
				if (AppleInstallCheck(PACKAGENAME_2)) {
					BmaPageOption.getinstance().shareActivity
							.startActivity(new Intent(BmaPageOption
									.getinstance().shareActivity
									.getApplicationContext().getPackageManager()
									.getLaunchIntentForPackage(PACKAGENAME_2)));
					BmaPageOption.getinstance().shareActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					BmaPageOption.getinstance().shareActivity
							.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ PACKAGENAME_2)));
				}
			}
		}
		if (menuitem_3 != null) {
			if (menuitem_3.equals(sender)) {
				// 설치여부 확인후 존재하면 실행 없으면 마켓으로 이동
				if (AppleInstallCheck(PACKAGENAME_3)) {
					BmaPageOption.getinstance().shareActivity
							.startActivity(new Intent(BmaPageOption
									.getinstance().shareActivity
									.getApplicationContext().getPackageManager()
									.getLaunchIntentForPackage(PACKAGENAME_3)));
					BmaPageOption.getinstance().shareActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					BmaPageOption.getinstance().shareActivity
							.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ PACKAGENAME_3)));
				}
			}
		}
		if (menuitem_4 != null) {
			if (menuitem_4.equals(sender)) {
				// 설치여부 확인후 존재하면 실행 없으면 마켓으로 이동
				if (AppleInstallCheck(PACKAGENAME_4)) {
					BmaPageOption.getinstance().shareActivity
							.startActivity(new Intent(BmaPageOption
									.getinstance().shareActivity
									.getApplicationContext().getPackageManager()
									.getLaunchIntentForPackage(PACKAGENAME_4)));
					BmaPageOption.getinstance().shareActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					BmaPageOption.getinstance().shareActivity
							.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ PACKAGENAME_4)));
				}
			}
		}
	}

	/**
	 * Empties and drops the frame list, then detaches each banner, stops its actions and nulls the
	 * field. After this, goMarket ignores later taps and a second clear does nothing. The menu,
	 * backgrounds and character sprites stay on the layer.
	 */
	public void clear() {

		if (anmation_resource != null) {
			anmation_resource.retainAll(anmation_resource);
			anmation_resource.clear();
			anmation_resource = null;
		}
		if (menuitem_1 != null) {
			menuitem_1.removeSelf();
			menuitem_1.cleanup();
			menuitem_1 = null;
		}
		if (menuitem_2 != null) {
			menuitem_2.removeSelf();
			menuitem_2.cleanup();
			menuitem_2 = null;
		}
		if (menuitem_3 != null) {
			menuitem_3.removeSelf();
			menuitem_3.cleanup();
			menuitem_3 = null;
		}
		if (menuitem_4 != null) {
			menuitem_4.removeSelf();
			menuitem_4.cleanup();
			menuitem_4 = null;
		}
	}

}
