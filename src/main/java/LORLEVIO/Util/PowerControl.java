package LORLEVIO.Util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on during downloads and movies with one wake lock, and lets it sleep again.
 */
public class PowerControl {

	private static PowerManager.WakeLock wakeLock = null;

	/** bright keeps the screen at full brightness, otherwise it may dim. */
	public static void disableSleep(boolean bright) {
		if (wakeLock != null && wakeLock.isHeld())
			return;
		PowerManager pm = (PowerManager) BmaPageOption.getinstance().shareActivity.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(bright ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK,
				PowerControl.class.getName());
		wakeLock.acquire();
	}

	public static void enableSleep() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		wakeLock = null;
	}
}
