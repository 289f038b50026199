package LORLEVIO.Util;

import android.util.Log;

/**
 * Debug output of the page code: messages and the memory in use, logged while
 * BmaPageOption.isDebug is on.
 */
public class _Debug {

	private static final String TAG = "_Debug";

	public static void Alert(String msg) {
		if (BmaPageOption.isDebug)
			Log.d(TAG, msg);
	}

	public static void SHOW_MEMORYSIZE() {
		if (BmaPageOption.isDebug) {
			Runtime rt = Runtime.getRuntime();
			Log.d(TAG, "used : " + ((rt.totalMemory() - rt.freeMemory()) / 1024) + " KB / max : " + (rt.maxMemory() / 1024) + " KB");
		}
	}
}
