package LORLEVIO.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Wi-Fi notice flag kept in the app's preferences: 0 on a fresh start (the container
 * activity saves 0 on leaving), 1 once the notice was shown or the viewer ran.
 */
public class Wifi_Control {

	private static final String KEY = "wifi_img";

	public static void Save(int state, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("pref", Activity.MODE_PRIVATE).edit();
		editor.putInt(KEY, state);
		editor.commit();
	}

	public static boolean WIFI_IMG_ON(Context context) {
		return context.getSharedPreferences("pref", Activity.MODE_PRIVATE).getInt(KEY, 0) == 0;
	}
}
