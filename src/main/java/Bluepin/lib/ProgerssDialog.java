/*
 * Builds and shows a wait dialog, a centred spinning progress bar with an optional message, which
 * a back press cancels; the cancel is passed on to the caller's listener.
 */
package Bluepin.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The viewer's wait dialog: a spinning progress bar with an optional message.
 */
public class ProgerssDialog extends Dialog {

	public interface OnCancelInterface {
		void onCancel();
	}

	public ProgerssDialog(Context context) {
		super(context);
	}

	/**
	 * Shows a new wait dialog; pressing back cancels it and tells the listener.
	 */
	public static ProgerssDialog dialogShow(Context context, String message, final OnCancelInterface cancel) {
		ProgerssDialog dialog = new ProgerssDialog(context);
		// Window features must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		// A null or empty message leaves only the spinner.
		if (message != null && message.length() > 0) {
			TextView text = new TextView(context);
			text.setText(message);
			layout.addView(text);
		}
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				// With a null listener, the back press still closes the dialog but nothing else
				// runs.
				if (cancel != null) cancel.onCancel();
			}
		});
		dialog.show();
		return dialog;
	}
}
