/*
 * Holds app-wide page settings as static fields (page constants, the current page, paths and
 * flags), plus a lazily created singleton that lets classes share the activity, frame, layer and
 * splash.
 */
package LORLEVIO.Util;

import Bluepin.lib.Splash;

import android.app.Activity;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import org.cocos2d.layers.CCLayer;

public class BmaPageOption{
	
	/**
	 * OPENING_PAGE, VIDEO_PAGE and WEBVIEW_PAGE select special layers in BmaManager.SwitchPage;
	 * other numbers get a PageLayer.
	 */
	public static final int MAIN_PAGE = 0;
	public static final int OPENING_PAGE = 10;
	public static final int VIDEO_PAGE = 999;
	public static final int WEBVIEW_PAGE = 1000;
	
	public static int MAX_PAGE =  5;
	
	/**
	 * Current page, written by BmaManager before each switch.
	 */
	public static int PageNumber = MAIN_PAGE;
	public static int selectIndex = 0;
	public static long CUTLINETIME = 1500;
	
	public static boolean isDebug = false;
	public static boolean isOpening = false;
	public static boolean MenubarSate = false;	
	
	public static String BUNDLENAME = "bundlename";
	public static String SPLASHPATH = "loading.png";
	public static String BMA_PATH = "";
	
	/**
	 * Download uses the Encrypt folder only when this key has at least one character.
	 */
	public static final String AESKEY = "";
	
	private static BmaPageOption singleton = null;
	
	public Activity shareActivity;
	public FrameLayout shareFrame;
	public CCLayer shareLayer;	
	
	public Splash shareSplash;
	
	public static BmaPageOption getinstance() {
		if (singleton == null) {
			WeakReference<BmaPageOption> tempobj = new WeakReference<BmaPageOption>(new BmaPageOption());
			singleton = tempobj.get();
		}
		return singleton;
	}	
	
	public BmaPageOption()
	{
		this.shareActivity = null;
		this.shareFrame = null;
		this.shareSplash = null;
		this.shareLayer = null;
	}

	/**
	 * Clears the singleton, so the next getinstance call builds a new one with every shared
	 * reference null.
	 */
	public static void BmaPageOptionNull() {
		singleton = null;
	}	
}
