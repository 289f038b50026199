package Bluepin.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

/**
 * The in-page video the engine asks for: shown at x, y with width x height inside the viewer's frame,
 * played from path (a file, else an asset), looping when isLoop is 1, going on from
 * FileWriteRead.videoseek when seekMode is set; a video that ends tells the engine its key.
 */
public class VideoView_ extends SurfaceView implements SurfaceHolder.Callback {

	public MediaPlayer mPlayer = null;
	public int videokey;

	public VideoView_(Context context, int x, int y, int width, int height, String path, int isLoop, boolean seekMode, int key) {
		super(context);
		getHolder().addCallback(this);
		setVideo(x, y, width, height, path, isLoop, seekMode, key);
	}

	public void setVideo(int x, int y, int width, int height, String path, int isLoop, boolean seekMode, int key) {
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
		param.leftMargin = x;
		param.topMargin = y;
		setLayoutParams(param);
		videokey = key;
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		try {
			mPlayer = new MediaPlayer();
			if (new File(path).exists()) {
				mPlayer.setDataSource(path);
			} else {
				AssetFileDescriptor afd = getContext().getAssets().openFd(path);
				mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}
			if (getHolder().getSurface() != null && getHolder().getSurface().isValid())
				mPlayer.setDisplay(getHolder());
			mPlayer.setLooping(isLoop == 1);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					if (!mp.isLooping())
						NativeMethod.audioPlayerDidFinishPlaying(videokey);
				}
			});
			mPlayer.prepare();
			if (seekMode && FileWriteRead.videoseek > 0)
				mPlayer.seekTo(FileWriteRead.videoseek);
			mPlayer.start();
		} catch (Exception e) {
			FileWriteRead.Log("e", "VideoView_", path + " " + e);
		}
		setVisibility(View.VISIBLE);
	}

	/** The page's transition has ended: a video not yet playing starts. */
	public void onEnterTransitionDidFinish() {
		try {
			if (mPlayer != null && !mPlayer.isPlaying())
				mPlayer.start();
		} catch (Exception e) {}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (mPlayer != null) mPlayer.setDisplay(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	public void surfaceDestroyed(SurfaceHolder holder) {}
}
