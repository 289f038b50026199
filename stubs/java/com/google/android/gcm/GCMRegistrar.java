/*
 * Keeps registration in private preferences; register stores an id at once, unlike the real
 * library, which waits for the GCM service's answer.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/* Stand-in for the GCM client library and its push server: registration is kept locally in the app's
   preferences; no server is reached. */
public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {}

	public static void checkDevice(Context context) {}

	public static void checkManifest(Context context) {}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String id : senderIds) senders.append(senders.length() > 0 ? "," : "").append(id);
		prefs(context).edit().putString(PROPERTY_REG_ID, senders + ":" + UUID.randomUUID()).commit();
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove(PROPERTY_REG_ID).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
