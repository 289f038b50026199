/*
 * Holds one MediaPlayer behind a lazily made singleton. bgm first releases any earlier player, so
 * at most one track is loaded at a time. The other methods check for a null player, so they do
 * nothing, or report false, before bgm or after a failed load.
 */
package LORLEVIO.Util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

/**
 * The main page's looping background music, read from the app's assets. bgm prepares it,
 * playBGM starts it, StopBGM pauses it and ReleaseBGM drops the player.
 */
public class SoundManager {

	private static SoundManager singleton = null;

	private MediaPlayer player = null;

	public static SoundManager getinstance() {
		if (singleton == null) {
			WeakReference<SoundManager> tempobj = new WeakReference<SoundManager>(new SoundManager());
			singleton = tempobj.get();
		}
		return singleton;
	}

	public void bgm(String path) {
		ReleaseBGM();
		try {
			AssetFileDescriptor afd = BmaPageOption.getinstance().shareActivity.getAssets().openFd(path);
			player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setLooping(true);
			// prepare is synchronous, so the track is ready when bgm returns. On any failure the
			// half-built player is released and left null.
			player.prepare();
		} catch (Exception e) {
			_Debug.Alert("bgm " + path + " : " + e);
			ReleaseBGM();
		}
	}

	public void playBGM() {
		if (player != null && !player.isPlaying())
			player.start();
	}

	public void StopBGM() {
		// pause keeps the play position, so playBGM resumes from where StopBGM left off.
		if (player != null && player.isPlaying())
			player.pause();
	}

	public void ReleaseBGM() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public boolean isPlay() {
		return player != null && player.isPlaying();
	}
}
