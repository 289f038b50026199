package Bluepin.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import taltemex.cont.smart_phonics5.ContainerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The full-screen movie player of the video page (ContainerActivity) and of the viewer's movie
 * pages (NDKActivity.Set_Movie_View). files is a comma-separated list, each name taken from folder;
 * the files play one after another, and after the last the view leaves the movie.
 * The viewer's contents are AES-encrypted (the engine gets "USEAES"), so there each file is played
 * from a decrypted copy beside it, which FileEncrypt turns back into the encrypted file.
 */
public class VideoView_K extends SurfaceView implements MediaPlayer.OnCompletionListener,
		SurfaceHolder.Callback {
	static final String PLAIN = ".play";

	Context context;
	public MediaPlayer mPlayer;
	public ArrayList<String> PathList;
	public String video_Path;
	public Timer timer;
	public TimerTask updateTimerTask;
	public Handler timeHandle;
	public int cur_time;
	public boolean isMute;
	public AudioManager Audio_Manager;
	// 1: the movie fits the screen with its own proportions; 2: it is stretched over the screen.
	public int Size_State = 1;
	boolean surface_ready;

	// Runs on the thread that built the view: the update timer and the long-press seek (both on
	// Timer threads) reach the player through it.
	Handler playerHandle = new Handler() {
		public void handleMessage(Message msg) {
			if (mPlayer == null)
				return;
			if (msg.what == 1) {
				int pos = Math.max(0, Math.min(mPlayer.getCurrentPosition() + msg.arg1,
						mPlayer.getDuration()));
				mPlayer.seekTo(pos);
				cur_time = pos;
			} else if (mPlayer.isPlaying())
				cur_time = mPlayer.getCurrentPosition();
			else
				return; // a tick left from before a pause must not move the seek bar's thumb
			if (timeHandle != null)
				timeHandle.sendMessage(Message.obtain(timeHandle, 0, cur_time, mPlayer.getDuration()));
		}
	};

	public VideoView_K(Context c, String folder, String files) {
		super(c);
		Audio_Manager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		getHolder().addCallback(this);
		newVideoView_K(c, folder, files);
		Media_Screen_Size_Default();
	}

	/** Takes a new list of files and plays its first one. */
	public void newVideoView_K(Context c, String folder, String files) {
		context = c;
		PathList = new ArrayList<String>();
		for (String name : files.split(","))
			if (name.trim().length() > 0)
				PathList.add(folder + name.trim());
		cur_time = 0;
		playFirst();
	}

	void playFirst() {
		if (PathList.isEmpty()) {
			leave();
			return;
		}
		video_Path = PathList.get(0);
		if (!(context instanceof ContainerActivity) && FileWriteRead.aesstatus)
			video_Path = FileDecrypt(video_Path);
		mediaplayerCreate();
	}

	/** Builds a player for video_Path and starts it at cur_time (0, or where onPause left it). */
	public void mediaplayerCreate() {
		StopUpdateTimer();
		if (mPlayer != null)
			mPlayer.release();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		try {
			if (surface_ready)
				mPlayer.setDisplay(getHolder());
			mPlayer.setDataSource(video_Path);
			mPlayer.prepare();
		} catch (Exception e) {
			FileWriteRead.Log("d", "VideoView_K", "can't play " + video_Path + " : " + e);
			if (context instanceof ContainerActivity)
				onCompletion(mPlayer);
			else
				NDKActivity.PrevPage();
			return;
		}
		if (isMute)
			mPlayer.setVolume(0, 0);
		mPlayer.seekTo(cur_time);
		mPlayer.start();
		Media_Screen_Size_Change();
		startUpdateTimer();
	}

	/** One file ended: the next one plays, or after the last the movie is left. */
	public void onCompletion(MediaPlayer mp) {
		StopUpdateTimer();
		FileEncrypt(video_Path);
		if (!PathList.isEmpty())
			PathList.remove(0);
		cur_time = 0;
		playFirst();
	}

	void leave() {
		if (context instanceof ContainerActivity) {
			if (mPlayer != null)
				mPlayer.release();
			mPlayer = null;
			((ContainerActivity) context).mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_MOVIEW);
			BmaManager.getInstance().SetCurWnd(BmaPageOption.MAIN_PAGE, true);
		} else
			NDKActivity.DW_prevpage();
	}

	public void startUpdateTimer() {
		StopUpdateTimer();
		updateTimerTask = new TimerTask() {
			public void run() {
				playerHandle.sendEmptyMessage(0);
			}
		};
		timer = new Timer();
		timer.schedule(updateTimerTask, 0, 1000);
	}

	// The stopped timer and task stay referenced: ContainerActivity.onPause cancels them again.
	public void StopUpdateTimer() {
		if (timer != null) {
			updateTimerTask.cancel();
			timer.cancel();
		}
	}

	/** Moves the position by ms (negative goes back), kept within the movie. */
	public void Seek_Position(int ms) {
		playerHandle.sendMessage(Message.obtain(playerHandle, 1, ms, 0));
	}

	public void Toggle_Mute() {
		isMute = !isMute;
		if (mPlayer != null)
			mPlayer.setVolume(isMute ? 0 : 1, isMute ? 0 : 1);
	}

	public void Change_Size_Mode() {
		Size_State = Size_State == 1 ? 2 : 1;
	}

	public void Media_Screen_Size_Default() {
		Size_State = 1;
		Media_Screen_Size_Change();
	}

	public void Media_Screen_Size_Change() {
		float sw = GetSizeResolution.getinstance().screenWidth;
		float sh = GetSizeResolution.getinstance().screenHeight;
		int vw = mPlayer == null ? 0 : mPlayer.getVideoWidth();
		int vh = mPlayer == null ? 0 : mPlayer.getVideoHeight();
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		param.gravity = Gravity.CENTER;
		if (Size_State == 1 && vw > 0 && vh > 0 && sw > 0 && sh > 0) {
			if (vw * sh > sw * vh) {
				param.width = (int) sw;
				param.height = (int) (sw * vh / vw);
			} else {
				param.width = (int) (sh * vw / vh);
				param.height = (int) sh;
			}
		}
		setLayoutParams(param);
	}

	/**
	 * Coins belong to the companion store app (its strings speak of them); nothing in this
	 * project keeps a coin count, so there is nothing to reduce.
	 */
	public void ReduceCoin() {
	}

	/** Writes the encrypted file back from the decrypted copy and deletes the copy. */
	public void FileEncrypt(String path) {
		if (path == null || !path.endsWith(PLAIN) || !new File(path).isFile())
			return;
		File plain = new File(path);
		AES.encryptFile(plain, plain.getAbsolutePath(),
				plain.getAbsolutePath().substring(0, plain.getAbsolutePath().length() - PLAIN.length()), true);
	}

	// Decrypts path into a copy beside it and returns the copy's path (path itself on failure).
	String FileDecrypt(String path) {
		try {
			InputStream in = new FileInputStream(path);
			InputStream plain = AES.inputsreamcrypt(in);
			in.close();
			FileOutputStream out = new FileOutputStream(path + PLAIN);
			byte[] buff = new byte[AES.BUFFER_SIZE];
			int len;
			while ((len = plain.read(buff)) != -1)
				out.write(buff, 0, len);
			out.close();
			return path + PLAIN;
		} catch (Exception e) {
			return path;
		}
	}

	// Leaving the viewer's movie in any way (home, its end, closePlayer) takes the view away: no
	// decrypted copy stays behind.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		FileEncrypt(video_Path);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surface_ready = true;
		if (mPlayer != null)
			mPlayer.setDisplay(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surface_ready = false;
	}
}
