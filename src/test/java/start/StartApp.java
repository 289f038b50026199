/*
 * Replays the app's launch chain inside one Robolectric test and prints each screen instead of
 * asserting anything. It sets up the launcher activity and idles the main looper, then takes every
 * activity intent the app has started, in order. Intents for the app's own package are built and
 * printed, and the others are only logged. print walks the visible view tree, then the running
 * cocos2d scene, then any dialog still showing, and finally the latest toast. The proxy settings
 * from Served stay in place for the whole chain and are cleared in the finally block.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.Served;

import java.io.File;
import java.nio.file.Files;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.smart_phonics5.ContainerActivity;

/**
 * Starts the app as a device would: the launcher activity in Robolectric, the network up, the
 * content server stand-in reachable through the proxy settings; starts each activity the app asks
 * for, then prints what the screen holds. Run: mvn -q test -Dtest=StartApp
 * (-Dcontent=FOLDER serves the unit zips in FOLDER).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String content = System.getProperty("content");
		// Without -Dcontent the served folder is a new empty temp folder, so any unit zip the app
		// requests is missing.
		Served.start(content != null ? new File(content) : Files.createTempDirectory("content").toFile());
		try {
			Activity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			print(activity);
			Application app = RuntimeEnvironment.getApplication();
			Intent next;
			// Each newly built activity may start others, which this loop then picks up in turn;
			// it ends when no started intent remains.
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				// An intent with no component, or one for another package, cannot be built here
				// and is only printed.
				if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
					System.out.println("asked for: " + next);
					continue;
				}
				// asSubclass throws if the named class is not an Activity, which ends the run.
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, next).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
				print(activity);
			}
		} finally {
			Served.stop();
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		printView(activity.getWindow().getDecorView(), "  ");
		if (CCDirector.sharedDirector().getRunningScene() != null) {
			System.out.println("scene:");
			printNode(CCDirector.sharedDirector().getRunningScene(), "  ");
		}
		// The latest dialog may belong to an earlier screen, so it is printed only while it is
		// still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			printView(dialog.getWindow().getDecorView(), "  ");
		}
		// Toasts are never reset, so the same toast text can be printed for several screens.
		if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void printView(View v, String indent) {
		// GONE and INVISIBLE views are skipped along with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) printView(g.getChildAt(i), indent + "  ");
		}
	}

	private static void printNode(CCNode node, String indent) {
		if (!node.getVisible()) return;
		// Menu items and sprites are printed as leaves, and their children are not walked; other
		// nodes print their children at the same indent, so the scene comes out flat.
		if (node instanceof CCMenuItem) {
			CCMenuItem item = (CCMenuItem) node;
			String image = item instanceof CCMenuItemSprite ? " " + ((CCMenuItemSprite) item).getNormalImage() : "";
			System.out.println(indent + "menu item -> " + item.getSelector() + image + " opacity " + item.getOpacity()
					+ (item.isEnabled() ? "" : " (disabled)"));
		} else if (node instanceof CCSprite) {
			System.out.println(indent + node);
		} else if (node.getChildren() != null) {
			for (CCNode child : node.getChildren()) printNode(child, indent);
		}
	}
}
