package Bluepin.lib;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Frees a view tree on its way out: drawables are detached from the views and groups are
 * emptied, so the activity and bitmaps can be collected.
 */
public class ViewUnbindHelper {

	public static void unbindReferences(View view) {
		try {
			if (view == null)
				return;
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
			if (view instanceof ImageView)
				((ImageView) view).setImageDrawable(null);
			if (view instanceof WebView)
				((WebView) view).destroy();
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++)
					unbindReferences(group.getChildAt(i));
				if (!(view instanceof AdapterView))
					group.removeAllViews();
			}
		} catch (Exception e) {
			FileWriteRead.Log("e", "ViewUnbindHelper", "" + e);
		}
	}
}
