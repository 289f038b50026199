package Bluepin.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Stand-in for the BMA5 native engine's JNI surface (libbluepin.so): it records what the app hands the
   engine and answers the engine's getters from that and from the current page the engine side sets. */
public class NativeMethod {

	/** Every call the app made, in order: { name, arg1, arg2, ... }. */
	public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
	/** setAppinfo: folder and bundle name. */
	public static String appPath, appBundle;
	/** The engine's current page. */
	public static String currentPagePath = "";
	public static int currentPageType = 0;
	public static int pageIndex = -1;
	public static int useCustomSpen = 0;
	public static String selectLanguage = "";
	public static String selectLanguageTemp = "";
	/** Button images { normal, pressed } and states by tag, as addButton, changeButtonIamge and SetSpenButtonState left them. */
	public static final Map<Integer, String[]> buttonImages = new HashMap<Integer, String[]>();
	public static final Map<Integer, Integer> buttonStates = new HashMap<Integer, Integer>();

	private static void record(Object... call) { calls.add(call); }

	/** The arguments of the latest call of that name, or null. */
	public static Object[] last(String name)
	{
		synchronized (calls) {
			for (int i = calls.size() - 1; i >= 0; i--)
				if (calls.get(i)[0].equals(name)) {
					Object[] c = calls.get(i);
					Object[] args = new Object[c.length - 1];
					System.arraycopy(c, 1, args, 0, args.length);
					return args;
				}
		}
		return null;
	}

	/** Forgets every call and the engine's state. */
	public static void reset()
	{
		calls.clear();
		buttonImages.clear();
		buttonStates.clear();
		appPath = appBundle = null;
		currentPagePath = "";
		currentPageType = 0;
		pageIndex = -1;
		useCustomSpen = 0;
		selectLanguage = selectLanguageTemp = "";
	}

	/** Engine side: the page the engine is on. */
	public static void setCurrentPage(String path, int type)
	{
		currentPagePath = path;
		currentPageType = type;
	}

	/** Engine side: the GL surface is up, so the engine opens the bundle's first page. */
	public static void nativeInit(int width, int height)
	{
		record("nativeInit", width, height);
		if (appBundle == null || pageIndex >= 0) return;
		pageIndex = 0;
		setCurrentPage(appPath + "/" + appBundle, 0);
		NDKActivity.startPage(0, 0);
	}

	public static void setAppinfo(String type, String path, String bundle)
	{
		record("setAppinfo", type, path, bundle);
		appPath = path;
		appBundle = bundle;
		pageIndex = -1;
	}

	public static void removeAllResource() { record("removeAllResource"); }

	public static void nativefinish()
	{
		record("nativefinish");
		pageIndex = -1;
	}

	public static void loadcurrentLayer() { record("loadcurrentLayer"); }

	public static void prevpage() { record("prevpage"); }

	public static void setphotobg() { record("setphotobg"); }

	public static void returnMessage(int tag, boolean result) { record("returnMessage", tag, result); }

	public static void invokeindex(int index) { record("invokeindex", index); }

	public static void invokeindexSTRING(int index, String value) { record("invokeindexSTRING", index, value); }

	public static void audioPlayerDidFinishPlaying(int key) { record("audioPlayerDidFinishPlaying", key); }

	public static void addButton(String normal, String pressed, float x, float y, String name, int tag)
	{
		record("addButton", normal, pressed, x, y, name, tag);
		buttonImages.put(tag, new String[]{normal, pressed});
	}

	public static void changeButtonIamge(String normal, String pressed, int tag)
	{
		record("changeButtonIamge", normal, pressed, tag);
		buttonImages.put(tag, new String[]{normal, pressed});
	}

	public static void SetSpenButtonState(int state, int tag)
	{
		record("SetSpenButtonState", state, tag);
		buttonStates.put(tag, state);
	}

	public static String getCurrentPagePath() { return currentPagePath; }

	public static int getCurrentPageType() { return currentPageType; }

	public static int getUseCustomSpen() { return useCustomSpen; }

	public static String getSelectLanguage() { return selectLanguage; }

	public static String getSelectLanguageTemp() { return selectLanguageTemp; }

	public static String getApkVersion() { return NDKActivity.getversion(); }
}
