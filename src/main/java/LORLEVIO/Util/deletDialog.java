package LORLEVIO.Util;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.PageLayer;

import android.app.ProgressDialog;
import android.os.Handler;

import taltemex.cont.smart_phonics5.ContainerActivity;
import taltemex.cont.smart_phonics5.R;

/**
 * Shown while the selected contents are deleted; then delete mode ends and a new popup may open.
 */
public class deletDialog extends ProgressDialog {

	private PageLayer pagelayer;

	public deletDialog(ContainerActivity context, PageLayer pl) {
		super(context);
		pagelayer = pl;
		setMessage(context.getString(R.string.deleting_contents));
		setCancelable(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Posted so the message is on screen before the folders are removed.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				pagelayer.Delete_Contents();
				pagelayer.btn_Delete.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/delete_off.png"));
				pagelayer.btn_Delete.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/delete_off.png"));
				pagelayer.is_Delete = false;
				pagelayer.is_Popup = false;
				if (isShowing()) {
					dismiss();
				}
			}
		});
	}
}
