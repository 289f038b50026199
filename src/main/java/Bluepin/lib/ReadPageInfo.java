package Bluepin.lib;

/**
 * Which viewer page is open (index and key) and since when (ms); pageStop closes it.
 */
public class ReadPageInfo {

	private static ReadPageInfo singleton = null;

	public int pageIndex = -1;
	public int pageKey = -1;
	public long startTime = 0;

	public static ReadPageInfo getInstanse() {
		if (singleton == null)
			singleton = new ReadPageInfo();
		return singleton;
	}

	public static void ReadPageInfoNull() {
		singleton = null;
	}

	public void pageStart(int index, int key) {
		pageIndex = index;
		pageKey = key;
		startTime = System.currentTimeMillis();
	}

	public void pageStop() {
		if (pageIndex != -1)
			FileWriteRead.Log("d", "ReadPageInfo", "page " + pageIndex + " open for " + (System.currentTimeMillis() - startTime) + " ms");
		pageIndex = -1;
		pageKey = -1;
		startTime = 0;
	}
}
