package Bluepin.lib;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The viewer's shared flags and paths, its log switch and its file helpers.
 */
public class FileWriteRead {

	/** Full path of the bundle the viewer opens (folder + "/" + bundle name). */
	public static String BMA_PATH = "";
	/** Folder of the app's own content, kept by setBMA_PATH(Context) for setBMA_PATH(). */
	private static String DEFAULT_PATH = "";
	public static String SPLASHPATH = "";
	public static boolean aesstatus = false;
	/** false asks for a second back press before the viewer closes. */
	public static boolean isexit = true;
	public static boolean m_isPause = false;
	public static boolean Use_Spen_On_SamsungDisplay = false;
	/** Position (ms) the in-page video goes on from. */
	public static int videoseek = 0;
	/** Lines of the user history kept by ReWrite_userhistory. */
	public static final int HISTORY_LINES = 100;

	public static void setBMA_PATH(Context context)
	{
		DEFAULT_PATH = context.getExternalCacheDir().getAbsolutePath();
		BMA_PATH = DEFAULT_PATH;
	}

	public static void setBMA_PATH()
	{
		BMA_PATH = DEFAULT_PATH;
	}

	public static void Log(String type, String tag, String msg)
	{
		if(type.equals("e"))
			android.util.Log.e(tag, msg);
		else
			android.util.Log.d(tag, msg);
	}

	/**
	 * Copies the asset folder (or file) named name into the external cache folder, keeping its tree.
	 */
	public static void assetsTosdcard(Context context, String name)
	{
		try
		{
			copyAsset(context.getAssets(), name, new File(context.getExternalCacheDir(), name));
		}catch(IOException e){ Log("e", "assetsTosdcard", name + " " + e); }
	}

	private static void copyAsset(AssetManager am, String name, File out) throws IOException
	{
		String[] list = am.list(name);
		if(list != null && list.length > 0)
		{
			out.mkdirs();
			for(String child : list)
				copyAsset(am, name + "/" + child, new File(out, child));
			return;
		}
		InputStream in = am.open(name);
		OutputStream os = new FileOutputStream(out);
		byte[] buf = new byte[8192];
		int len;
		while((len = in.read(buf)) > 0) os.write(buf, 0, len);
		os.close();
		in.close();
	}

	/**
	 * Rewrites the user history file with only its last HISTORY_LINES lines, so the mail stays short.
	 * A missing file throws.
	 */
	public static void ReWrite_userhistory(String path) throws IOException
	{
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
		String line;
		while((line = reader.readLine()) != null)
		{
			lines.add(line);
			if(lines.size() > HISTORY_LINES) lines.remove(0);
		}
		reader.close();
		OutputStream os = new FileOutputStream(path);
		for(String s : lines) os.write((s + "\n").getBytes());
		os.close();
	}
}
