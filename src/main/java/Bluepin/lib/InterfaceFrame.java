package Bluepin.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileInputStream;

/**
 * The viewer's menu frame over the GL view: the menu bar the engine asks for beside the viewer and
 * its menu icon. One instance lives per viewer.
 */
public class InterfaceFrame extends FrameLayout {

	private static InterfaceFrame singleton = null;
	public ImageView menubar = null;
	public ImageView menuicon = null;

	public static InterfaceFrame createinstance(Context context) {
		singleton = new InterfaceFrame(context);
		return singleton;
	}

	public static InterfaceFrame getinstance() {
		return singleton;
	}

	private InterfaceFrame(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** "right" puts a part on the right of the viewer, anything else on the left. */
	private static int side(String align) {
		return "right".equalsIgnoreCase(align) ? Gravity.RIGHT : Gravity.LEFT;
	}

	/**
	 * Builds the menu bar on the align side, filled with the image at bmapath (plain or AES-encrypted).
	 */
	public void CreateMenuDefault(String align, String bmapath) {
		if (menubar != null) removeView(menubar);
		menubar = new ImageView(getContext());
		menubar.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap image = BitmapFactory.decodeFile(bmapath);
		if (image == null) {
			try {
				image = BitmapFactory.decodeStream(AES.inputsreamcrypt(new FileInputStream(bmapath)));
			} catch (Exception e) {
				FileWriteRead.Log("e", "InterfaceFrame", "menubar image " + bmapath + " " + e);
			}
		}
		if (image != null) menubar.setImageBitmap(image);
		addView(menubar, 0, new FrameLayout.LayoutParams(getMenubarWidth(), ViewGroup.LayoutParams.MATCH_PARENT, side(align) | Gravity.TOP));
	}

	/**
	 * Puts the menu icon (the app's icon) of width x height on the align side, moved in by adjWidth and down by adjHeight.
	 */
	public void CreateIcon(String align, int width, int height, int adjWidth, int adjHeight) {
		if (menuicon != null) removeView(menuicon);
		menuicon = new ImageView(getContext());
		menuicon.setImageResource(getContext().getApplicationInfo().icon);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height, side(align) | Gravity.TOP);
		if (side(align) == Gravity.RIGHT) param.rightMargin = adjWidth;
		else param.leftMargin = adjWidth;
		param.topMargin = adjHeight;
		addView(menuicon, param);
	}

	/** Takes the menu bar and icon away (before the viewer is resized). */
	public void resetinit() {
		removeAllViews();
		menubar = null;
		menuicon = null;
	}

	/** Width of the space between the screen's edge and the centred viewer, where the menu bar sits. */
	public int getMenubarWidth() {
		GetSizeResolution size = GetSizeResolution.getinstance();
		return Math.round((size.screenWidth - size.GetViewerWidth()) / 2f);
	}
}
