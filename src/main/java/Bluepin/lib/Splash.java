package Bluepin.lib;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The loading image (FileWriteRead.SPLASHPATH in the app's assets) shown full screen until
 * removeSplash. getinstance(context) keeps one shared splash for the viewer; new Splash(context)
 * makes a separate one.
 */
public class Splash extends ImageView {

	private static Splash singleton = null;

	public static Splash getinstance(Context context) {
		if (singleton == null)
			singleton = new Splash(context);
		return singleton;
	}

	/** The shared splash, or null when none is shown. */
	public static Splash getinstance() {
		return singleton;
	}

	public Splash(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setScaleType(ScaleType.FIT_XY);
		setBackgroundColor(Color.BLACK);
		// A touch on the splash must not reach the views below it.
		setClickable(true);
		try {
			InputStream in = context.getAssets().open(FileWriteRead.SPLASHPATH);
			setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (Exception e) {
			FileWriteRead.Log("e", "Splash", "no splash image " + FileWriteRead.SPLASHPATH + " : " + e);
		}
	}

	/** Takes the splash off its frame; the engine's GL thread may call this too. */
	public void removeSplash() {
		if (singleton == this)
			singleton = null;
		Runnable remove = new Runnable() {
			public void run() {
				if (getParent() != null)
					((ViewGroup) getParent()).removeView(Splash.this);
				setImageDrawable(null);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			remove.run();
		else
			new Handler(Looper.getMainLooper()).post(remove);
	}
}
