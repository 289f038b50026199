/*
 * Runs a full-screen landscape app whose whole UI sits in one FrameLayout kept in the static
 * BmaManager.frame, onto which the page manager view, a splash, an info menu and video views are
 * stacked. Messages to mainHandler add and remove the video and info overlays. The lifecycle and
 * back-key methods branch on the shared static BmaPageOption.PageNumber to play music, rebuild or
 * release the media player, or close popups. onCreate must run first, since it builds the frame,
 * the billing helper and the page manager that later calls use.
 */
package taltemex.cont.smart_phonics5;

import Bluepin.lib.Splash;
import Bluepin.lib.VideoView_K;
import Bluepin.lib.Video_Control_Frame;
import LORLEVIO.Layer.InfoFramlayout;
import LORLEVIO.Layer.Media_Video;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.PowerControl;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.Wifi_Control;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.GetSizeResolution;
import Bluepin.lib.ViewUnbindHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.com.billing.IabHelper;
import com.example.com.billing.IabResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class ContainerActivity extends Activity {
	private ContainerActivity conteActivity;
	public VideoView_K video = null;
	public Video_Control_Frame video_control = null;
	public String MoviePath;
	/**
	 * Counts back presses toward the two-press exit; exit_handle sets it back to zero, so only two
	 * presses close together exit.
	 */
	private int EXTIT_COUNT = 0;

	public Handler exit_handle = new Handler() {
		public void handleMessage(Message msg) {
			EXTIT_COUNT = 0;
		}
	};

	public IabHelper mHelper;
	private InfoFramlayout infoFramlayout;
	public static final int SELET_MOVIEW = 0;
	public static final int SELET_REMOVE_MOVIEW = 1;
	public static final int SELET_CREATE_MOVIEW = 3;
	public static final int SELET_CREATE_INFOMENU = 4;
	public static final int SELET_REMOVE_INFOMENU = 5;
	public static final int SELET_REMOVE_SPLASH = 6;
	public static Boolean language = null;
	public static boolean check_first_start = true;

	static {
		System.loadLibrary("encrypt");
	}
	public static final String InAppKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Built on the thread that creates the activity, so every overlay change it makes runs on the
	 * UI thread in message order.
	 */
	public Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ContainerActivity.SELET_MOVIEW:
				addMovie(msg);
				break;
			case ContainerActivity.SELET_REMOVE_MOVIEW:
				removeMovie();
				break;
			case ContainerActivity.SELET_CREATE_MOVIEW:
				video.mediaplayerCreate();
				break;
			case ContainerActivity.SELET_CREATE_INFOMENU:
				// Any earlier info menu is detached first, so repeated create messages leave only
				// one on the frame.
				if (infoFramlayout != null) {
					BmaManager.frame.removeView(infoFramlayout);
					infoFramlayout.removeAllViews();
					infoFramlayout = null;
				}
				infoFramlayout = new InfoFramlayout(conteActivity);
				BmaManager.frame.addView(infoFramlayout);
				infoFramlayout.setVisibility(View.VISIBLE);
				break;
			case ContainerActivity.SELET_REMOVE_INFOMENU:
				// Expects an info menu to be present; onBackPressed only sends this code while one
				// is visible.
				BmaManager.getInstance().pagelayer.menuTouch_true();
				BmaManager.frame.removeView(infoFramlayout);
				infoFramlayout.setVisibility(View.INVISIBLE);
				infoFramlayout.removeAllViews();
				infoFramlayout = null;
				break;
			case ContainerActivity.SELET_REMOVE_SPLASH:
				// The splash is only created on the non-opening branch of onCreate, so it may be
				// null here.
				if(BmaPageOption.getinstance().shareSplash != null)
				{
					BmaPageOption.getinstance().shareSplash.removeSplash();
				}
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Checked in order: a visible info menu, the video page, the opening page, then open
		// popups; only when pagelayer.onCloasePopup() returns false does the press reach the
		// download check and exit counter.
		if (infoFramlayout != null
				&& infoFramlayout.getVisibility() == View.VISIBLE) {
			mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_INFOMENU);
		} else if (BmaPageOption.PageNumber == BmaPageOption.VIDEO_PAGE) {
			// The queued paths are cleared before onCompletion runs, so the completion handler
			// sees no remaining paths.
			if(video.PathList != null)
			{
				video.PathList.clear();
			}
			video.onCompletion(video.mPlayer);
		} else if (BmaPageOption.PageNumber == BmaPageOption.OPENING_PAGE) {
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (!BmaManager.getInstance().pagelayer.onCloasePopup()) {
			if (BmaManager.getInstance().pagelayer.is_all_downloading
					|| BmaManager.getInstance().pagelayer.is_Downloading) {
				Toast.makeText(this, getString(R.string.downloading),
						Toast.LENGTH_LONG).show();
			} else {
				// Example: the first press makes the count 1, shows the toast and schedules a
				// reset in 2000 ms; a second press inside that window makes it 2 and finishes,
				// while a later one starts again from 1.
				EXTIT_COUNT++;
				if (EXTIT_COUNT == 2) {
					this.finish();
					super.onBackPressed();
				} else {
					exit_handle.sendEmptyMessageDelayed(0, 2000);
					Toast.makeText(this, getString(R.string.EXIT_BAKBUTTON),
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		conteActivity = this;
		Display display = getWindowManager().getDefaultDisplay();
		GetSizeResolution.getinstance().setDisplay(display);
		// Runs before the layout is built, so the ".filedata" folder is in place before the file
		// settings below are applied.
		setContansDir(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams frameparam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameparam.gravity = Gravity.CENTER;
		// Static and shared: every overlay this activity and other classes add goes onto this one
		// frame.
		BmaManager.frame = new FrameLayout(getApplicationContext());
		BmaManager.frame.setLayoutParams(frameparam);
		setContentView(BmaManager.frame);

		// These static file settings are set before BmaManager.getInstance(this) is called further
		// down.
		FileWriteRead.aesstatus = true;
		FileWriteRead.setBMA_PATH(this);
		FileWriteRead.SPLASHPATH = "loading.png";
		mHelper = new IabHelper(this, InAppKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
				}
			}
		});
		BmaPageOption.getinstance().shareActivity = this;
		BmaPageOption.isDebug = false;
		// Set false right here, so the opening branch below is never taken by this code and the
		// main page plus splash is shown.
		BmaPageOption.isOpening = false;

		// language is true only for a Korean default locale and false otherwise.
		if (Locale.getDefault().getLanguage().equals("ko")) {
			language = true;
		} else {
			language = false;
		}
		// Drops any view still held in the static singleton from an earlier activity before a new
		// one is added.
		if (BmaManager.singleton != null) {
			BmaManager.singleton.clearAnimation();
			BmaManager.singleton.clearFocus();
			BmaManager.singleton = null;
		}
		if (BmaPageOption.isOpening) {
			BmaPageOption.PageNumber = BmaPageOption.OPENING_PAGE;
			BmaManager.frame.addView(BmaManager.getInstance(this));
		} else {
			BmaPageOption.PageNumber = BmaPageOption.MAIN_PAGE;
			BmaManager.frame.addView(BmaManager.getInstance(this));
			// Kept in shareSplash so the SELET_REMOVE_SPLASH message can remove it later.
			BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash = new WeakReference<Splash>(new Splash(
					getApplicationContext())).get());
		}
	}

	// Moves the external cache folder to a sibling ".filedata" folder, or creates that folder.
	public void setContansDir(Activity activity) {
		// Example: a cache dir ending "/pkg/cache" gives "/pkg/.filedata/". An existing .filedata
		// is left alone. Otherwise the cache folder is renamed to it, or a new folder is made if
		// the cache folder is gone.
		String dir = "";
		File set_mContentForder = null;
		File ReNameforder = null;
		dir = activity.getExternalCacheDir().getAbsolutePath().substring(0,
				activity.getExternalCacheDir().getAbsolutePath()
						.lastIndexOf("/"))
				+ "/.filedata/";
		set_mContentForder = new File(dir);
		ReNameforder = new File(activity.getExternalCacheDir()
				.getAbsolutePath());
		if (!set_mContentForder.exists()) {
			if (ReNameforder.exists()) {
				ReNameforder.renameTo(set_mContentForder);
			} else {
				set_mContentForder.mkdir();
			}
		}
	}

	@Override
	public void finish() {
		// Clears the saved page keys, disposes the billing helper and saves Wi-Fi state 0 before
		// the process is killed.
		ViewUnbindHelper.unbindReferences(BmaManager.frame);
		SharedPreferences pref = getSharedPreferences("pref",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("Current_Page");
		editor.remove("runview");
		editor.commit();
		mHelper.dispose();
		Wifi_Control.Save(0, this);
		android.os.Process.killProcess(android.os.Process.myPid());
		super.finish();
	}

	@Override
	protected void onDestroy() {
		Wifi_Control.Save(0, this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The video page rebuilds its player here because onPause released it.
		if (BmaPageOption.getinstance().PageNumber == BmaPageOption.MAIN_PAGE) {
			SoundManager.getinstance().playBGM();
		} else if (BmaPageOption.getinstance().PageNumber == BmaPageOption.VIDEO_PAGE) {
			video.mediaplayerCreate();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (BmaPageOption.getinstance().PageNumber == BmaPageOption.MAIN_PAGE) {
			if (BmaManager.getInstance().pagelayer != null
					&& BmaManager.getInstance().pagelayer.deletDialog != null
					&& BmaManager.getInstance().pagelayer.deletDialog
							.isShowing()) {
				BmaManager.getInstance().pagelayer.deletDialog.dismiss();
			}
			if (BmaManager.getInstance().pagelayer != null
					&& BmaManager.getInstance().pagelayer.buy_Dialog != null
					&& BmaManager.getInstance().pagelayer.buy_Dialog
							.isShowing()) {
				BmaManager.getInstance().pagelayer.buy_Dialog.dismiss();
			}
		} else if (BmaPageOption.getinstance().PageNumber == BmaPageOption.VIDEO_PAGE) {
			// Timers are cancelled before the player is released and nulled, and onResume
			// recreates the player.
			video.timer.cancel();
			video.updateTimerTask.cancel();
			video.mPlayer.release();
			video.mPlayer = null;
		}
		// Background music stops on every pause, whatever the page.
		SoundManager.getinstance().StopBGM();
		super.onPause();
	}

	public void addMovie(Message msg) {
		// Only a Media_Video payload is acted on; any other message object does nothing.
		if (msg.obj != null && msg.obj instanceof Media_Video) {
			PowerControl.disableSleep(true);
			boolean is_video = false;
			for (int i = 0; i < BmaManager.frame.getChildCount(); i++) {
				if (BmaManager.frame.getChildAt(i).equals(video)) {
					is_video = true;
				}
			}
			// A video view that is still a child of the frame is reused, because removeMovie only
			// hides it. A new control frame is added on every call.
			if (!is_video) {
				video = new WeakReference<VideoView_K>(new VideoView_K(this,
						"", MoviePath)).get();
				BmaManager.frame.addView(video);
			} else {
				video.newVideoView_K(this, "", MoviePath);
				video.setVisibility(View.VISIBLE);
				video.Media_Screen_Size_Default();
			}
			video_control = new WeakReference<Video_Control_Frame>(
					new Video_Control_Frame(this, video)).get();
			BmaManager.frame.addView(video_control);
		}
	}

	public void removeMovie() {
		// The video view stays on the frame with GONE visibility so the next addMovie can reuse
		// it; only the control frame is detached.
		PowerControl.enableSleep();
		if (video != null) {
			BmaManager.frame.removeView(video_control);
			video.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On page 5 the volume keys also change volume through the control frame, and the event
		// still goes on to the default handling.
		if (BmaPageOption.PageNumber == 5) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				video_control.set_Sound_Up();
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				video_control.set_Sound_Down();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper sees each result first; only results it does not handle reach the
		// default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
