/*
 * Plays audio and video for pages drawn over a GL surface and tracks every player it starts.
 * Music, background loops and one-off sounds each get their own MediaPlayer, set up by
 * setInitSound from a file path or from a packaged asset. Short effects go through a SoundPool
 * subclass that caches sound IDs by path. Video requests are stored in fields and then posted to a
 * Handler, which creates, reuses, hides or removes the video view on the constructing thread's
 * looper. Callers drive the lifecycle through pause/resume, nextPage (clears the page's sounds and
 * video) and purgeHSSoundManager (final teardown).
 */
package Bluepin.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import camera_view.cameraView;

import org.bma5.lib.Cocos2dxGLSurfaceView;

public class HSSoundManager {
	/**
	 * Serves as both the SoundPool stream count and the cap on cached effect paths in
	 * SoundPoolManager.addSound.
	 */
	public final int MAX_PLAY_COUNT = 20;
	public FrameLayout baseFrame = null;
	public Cocos2dxGLSurfaceView mGLView = null;

	public VideoView_ videoview_=null;
	/**
	 * Pending video parameters: playVideo writes these and the VIDEO_PLAY handler reads them
	 * later, so a second playVideo before the message is handled overwrites the first request.
	 */
	int isLoop;
	int key;
	float x;
	float y;
	float width;
	float height;
	String path;
	boolean seekMode;

	/**
	 * Message codes for videohandler; only these three are handled.
	 */
	public final int VIDEO_PLAY =1000;
	public final int VIDEO_INVISIBLE =1001;
	public final int VIDEO_DESTROY =1003;
	private Handler videohandler = null;


	public AudioManager mAudioManager = null;
	public SoundPoolManager soundpoolmanager = null;
	public MediaPlayer_ singlesound = null;

	private Context context = null;

	/**
	 * Adds a caller-supplied key and the source path so list searches and the completion callback
	 * can identify a player.
	 */
	class MediaPlayer_ extends MediaPlayer {
		public int key;
		public String path;
	}
	/**
	 * bgmList holds looping or one-shot BGM players from playBGM; mentList holds sound players
	 * from playSound. Both are iterated in pause/resume and emptied by the stop methods.
	 */
	private ArrayList<MediaPlayer_> bgmList = null;
	private ArrayList<MediaPlayer_> mentList = null;
	
	/**
	 * Button name to listener object, filled by addButton and cleared on page change.
	 */
	public HashMap<String, Object> customButtonList = null;

	public HSSoundManager(Context context) {

		this.context = context;
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		WeakReference<ArrayList<MediaPlayer_>> w = null;
		bgmList = (w = new 
				WeakReference<ArrayList<MediaPlayer_>>(
						new ArrayList<MediaPlayer_>())).get(); w = null;
			mentList = (w = new 
					WeakReference<ArrayList<MediaPlayer_>>(
							new ArrayList<MediaPlayer_>())).get(); w = null;
				// Built with the music stream and quality 0; pause and unloadAllEffect release
				// this pool, and resume or unloadAllEffect create a new one.
				soundpoolmanager = new SoundPoolManager(context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
				WeakReference<HashMap<String, Object>> wr2 = null;
				customButtonList = (wr2 = new 
						WeakReference<HashMap<String, Object>>(
								new HashMap<String, Object>())).get(); wr2 = null;

								WeakReference<Handler> wrr = null;
								// The Handler is created here, so its messages run on the looper
								// of the thread that built this manager; all view changes to
								// baseFrame happen there.
								videohandler = (wrr = new WeakReference<Handler>(
										new Handler() {
											public void handleMessage(Message msg) {
												switch (msg.what) {
												case VIDEO_PLAY:
													FileWriteRead.Log("d","cocos2d","VIDEO_PLAY");
													try{
														// The first request builds a VideoView_ and inserts
														// it at index 0 of baseFrame, behind the existing
														// children; later requests reuse the same view
														// through setVideo. baseFrame must be set before the
														// first VIDEO_PLAY.
														if(videoview_ == null) {
															if(WakeLockManager.getinsnace() != null){
																WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_ON);
															}
															WeakReference<VideoView_> w = null;
															videoview_ = (w = new WeakReference<VideoView_>(
																	new VideoView_(HSSoundManager.this.context, Math.round(x), Math.round(y),Math.round(width),Math.round(height),path,isLoop,seekMode,key))).get();
															w = null;
															if(videoview_ != null)
																baseFrame.addView(videoview_, 0);
														}else{
															videoview_.setVideo(Math.round(x), Math.round(y),Math.round(width),Math.round(height),path,isLoop,seekMode,key);
														}
													}catch(Exception e){
														FileWriteRead.Log("d", "test","Exception : " +e.getMessage());
													}
													break;
												// Hiding keeps the view attached so a later
												// VIDEO_PLAY can reuse it; the native side is told
												// that the video with videokey finished, but only if
												// it was visible.
												case VIDEO_INVISIBLE:
													FileWriteRead.Log("d","cocos2d","VIDEO_INVISIBLE");
													try{
														if(WakeLockManager.getinsnace() != null){
															WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_OFF);
														}
														if(videoview_ != null){
															if(videoview_.getVisibility() == View.VISIBLE){
																videoview_.mPlayer.setLooping(false);
																try{videoview_.mPlayer.stop();}catch(Exception a){}

																NativeMethod.audioPlayerDidFinishPlaying(videoview_.videokey);
																videoview_.setVisibility(View.GONE);
															}
														}
													}catch(Exception e){
													}

													break;
												// Unlike VIDEO_INVISIBLE, this stops, unbinds and
												// detaches the view and clears the field, so the
												// next VIDEO_PLAY builds a new view. If videoview_
												// is null, the exception is swallowed.
												case VIDEO_DESTROY:
													FileWriteRead.Log("d","cocos2d","VIDEO_DESTROY");
													try{
														videoview_.mPlayer.setLooping(false);
														try{videoview_.mPlayer.stop();}catch(Exception a){}
														if(WakeLockManager.getinsnace() != null){
															WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_OFF);
														}
														ViewUnbindHelper.unbindReferences(videoview_);
														baseFrame.removeView(videoview_);
														videoview_ = null;
													}catch(Exception e){

													}

													break;
												}
											}
										})).get();
	}

	/**
	 * The video view is detached first, then all MediaPlayers are released and the lists are
	 * dropped, and the effect pool is emptied last.
	 */
	public void purgeHSSoundManager() {
		context = null;
		try{
			if(videoview_!=null){
				videoview_.setVisibility(View.INVISIBLE);
				ViewUnbindHelper.unbindReferences(videoview_);
				baseFrame.removeView(videoview_);
				videoview_ = null;
			}
		}catch(Exception e){}
		try{
			customButtonList.clear();
			customButtonList = null;
		}catch(Exception e){}
		
		stopAllSound();
		stopAllBGM();
		stopBackgroundMusic();
		stopBackgroundMusicForPath();
		bgmList = null;
		mentList = null;
		
		try	{
			if(soundpoolmanager != null){
				soundpoolmanager.removeAll();
				soundpoolmanager = null;
			}
		}catch(Exception e) {};
	}

	public void pause(){
		try{
			// Forwards message 1 to the camera handler only while a camera preview exists and the
			// current page is the camera type.
			if(NDKActivity.mPreview != null && NDKActivity.mPreview.mCamera!=null && NativeMethod.getCurrentPageType() == cameraView.CAMERA_TYPE){
				NDKActivity.Camera_Handler.sendEmptyMessage(1);
			}
		}catch(Exception e){}

		try {if(backgroundmusic != null) backgroundmusic.pause();} catch(Exception e){}
		try {if(backgroundmusicforpath != null) backgroundmusicforpath.pause();} catch(Exception e){}
		// The effect pool is released entirely rather than paused; resume builds a fresh, empty
		// one, so effects must be loaded again.
		try{
			if(soundpoolmanager != null){
				soundpoolmanager.removeAll();
				soundpoolmanager.release();
				soundpoolmanager = null;
			}
		} catch(Exception e) {}
		try {	
			// BGM players are paused so resume can restart them, while sound players in mentList
			// are released by stopAllSound and do not come back.
			for(MediaPlayer_ mp : bgmList) { try {mp.pause();} catch(Exception a){} }
		}catch(Exception a){}
		try{stopAllSound();}catch(Exception e){}


		try{
			FileWriteRead.m_isPause=true;
			if(videoview_ != null){

				if(videoview_.mPlayer != null){
					// The video position is stored in a shared static, backed off by 500 ms when
					// possible: 12000 ms is stored as 11500 and 400 ms stays 400.
					FileWriteRead.videoseek=videoview_.mPlayer.getCurrentPosition();
					if(FileWriteRead.videoseek>500)
						FileWriteRead.videoseek=FileWriteRead.videoseek-500;
				}
				String osRelease=Build.VERSION.RELEASE;
				// releases such as "10" have no minor part
				int dot=osRelease.indexOf(".");
				// Keeps the major number plus one digit: "4.4.2" becomes "4.4" and selects
				// VIDEO_DESTROY, while "2.3.6" becomes "2.3", which satisfies <= 2.3f and selects
				// VIDEO_INVISIBLE.
				String version = dot < 0 ? osRelease : osRelease.substring(0,dot+2);
				if(Float.parseFloat(version)<=2.3f)
					videohandler.sendEmptyMessage(VIDEO_INVISIBLE);
				else
					videohandler.sendEmptyMessage(VIDEO_DESTROY);
			}
		}catch(Exception e){}
	}

	/**
	 * Restarts backgroundmusic and every BGM player; the for-path player paused in pause is not
	 * restarted here and needs resumeBackgroundMusicForPath.
	 */
	public void resume(){
		try {if(backgroundmusic != null) backgroundmusic.start();} catch(Exception e){}
		try{
			if(soundpoolmanager == null){
				soundpoolmanager = new SoundPoolManager(context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
			}
		}catch(Exception e){}
		try{
			for(MediaPlayer_ mp : bgmList){
				try {mp.start();} catch(Exception a){}
			}
		}catch(Exception a){}
	}

	public void setVolume(float volume, String soundpath) {
		// volume is the player's own 0..1 scale over the stream volume: 0 mutes, 0.5 halves.
		float vol = volume;
		try {if(backgroundmusic != null) backgroundmusic.setVolume(vol, vol);} catch(Exception e) {}
		try {
			String path=null;
			int seek=0;
			// An empty path restarts the current for-path track from where it is: playing at 30000
			// ms, the new player seeks to 30000. If no for-path player exists, the resulting
			// exception is only logged.
			if(soundpath.length()<=0)
			{
				path=backgroundmusicforpath.path;
				seek=backgroundmusicforpath.getCurrentPosition();
			}else
				path=soundpath;
			stopBackgroundMusicForPath();
			WeakReference<MediaPlayer_ > wr = null;

			backgroundmusicforpath = (wr = new WeakReference<MediaPlayer_>(new MediaPlayer_())).get(); wr = null;
				backgroundmusicforpath.path = path;
				setInitSound(backgroundmusicforpath, path, false);
				backgroundmusicforpath.setVolume(vol, vol);
				backgroundmusicforpath.setLooping(true);
				if(seek>0)
					backgroundmusicforpath.seekTo(seek);
				backgroundmusicforpath.start();
		} catch(Exception e) {
			FileWriteRead.Log("d","cocos2d","");
		}

	}

	/**
	 * Any player that reaches completion reports its key to the native side and is removed from
	 * both lists and released through releaseMediaPlayer.
	 */
	private void setInitSound(MediaPlayer_ mp, String path, boolean setVolume){
		if(mAudioManager == null)
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		WeakReference<OnCompletionListener> wrr = null;
		mp.setOnCompletionListener((wrr = new WeakReference<MediaPlayer.OnCompletionListener>(
				new OnCompletionListener(){
					public void onCompletion(MediaPlayer mp) {
						NativeMethod.audioPlayerDidFinishPlaying(((MediaPlayer_) mp).key);
						releaseMediaPlayer(mp);
					}
				}
				)).get());
		wrr = null;
		// Bare sdcard paths are prefixed, so "/sdcard/a.mp3" becomes "/mnt/sdcard/a.mp3"; paths
		// already holding "/mnt" are left as they are.
		if(!path.contains("/mnt")){
			if(path.contains("/sdcard/"))
				path = "/mnt"+path;
		}
		FileWriteRead.Log("d", "HSSoundManager", "setInitSound : " + path);
		AssetFileDescriptor afd = null;
		FileInputStream inputstream = null;
		try {
			// Paths under external storage or /data/data/ open as files; any other path is treated
			// as an asset name. When SDCARDLOCATION is nonzero, OgPath and Exsdcard paths are
			// checked first to choose between the two.
			if(NDKActivity.SDCARDLOCATION==0)
			{
				if(path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) || path.startsWith("/data/data/"))
				{
					WeakReference<FileInputStream> wr = null;
					inputstream = (wr = new WeakReference<FileInputStream>(
							new FileInputStream(path))).get();
					wr = null;
					mp.setDataSource(inputstream.getFD());
					inputstream.close();inputstream = null;
				} else {
					afd = context.getAssets().openFd(path);
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					afd = null;
				}
			} else
				if(path.contains(NDKActivity.OgPath))
				{
					if(path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) || path.startsWith("/data/data/"))
					{
						WeakReference<FileInputStream> wr = null;
						inputstream = (wr = new WeakReference<FileInputStream>(
								new FileInputStream(path))).get();
						wr = null;
						mp.setDataSource(inputstream.getFD());
						inputstream.close();inputstream = null;
					} else {
						afd = context.getAssets().openFd(path);
						mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						afd.close();
						afd = null;
					}
				} else if(path.contains(NDKActivity.Exsdcard) || path.startsWith("/data/data/"))
				{
					WeakReference<FileInputStream> wr = null;
					inputstream = (wr = new WeakReference<FileInputStream>(
							new FileInputStream(path))).get();wr = null;
						mp.setDataSource(inputstream.getFD());
						inputstream.close();inputstream = null;
				} else {
					afd = context.getAssets().openFd(path);
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					afd = null;
				}
				// prepare is synchronous, so the duration is readable and start can be called as
				// soon as this returns.
				mp.prepare();
		} catch (Exception e) {
			// On failure, any open descriptor or stream is closed and the player stays unprepared;
			// no exception reaches the caller.
			try { if(afd != null) afd.close(); if(inputstream != null) inputstream.close();} catch(Exception a){a.printStackTrace();}
		}
	}
	/**
	 * Each step has its own try, so a failing stop still lets the listener be cleared and the
	 * player released.
	 */
	private static void release(MediaPlayer mp){
		if(mp != null){
			try { mp.stop( ); } catch(Exception a){} 
			try { mp.setOnCompletionListener(null); } catch(Exception a) {}
			try { mp.release( ); } catch(Exception a) {}
		}
	}
	MediaPlayer_ backgroundmusic = null;
	/**
	 * Replaces any current music player; it loops until stopBackgroundMusic or purge releases it.
	 */
	public void playBackgroundMusic(String path){
		stopBackgroundMusic();
		WeakReference<MediaPlayer_> w = null;
		backgroundmusic = (w = 
				new WeakReference<MediaPlayer_>(new MediaPlayer_())).get(); w = null;
			setInitSound(backgroundmusic, path,true);
			backgroundmusic.path = path;
			backgroundmusic.setLooping(true);
			backgroundmusic.start();

	}
	public void stopBackgroundMusic(){
		if(backgroundmusic != null){
			release(backgroundmusic);
			backgroundmusic = null;
		}
	}
	MediaPlayer_ backgroundmusicforpath = null;
	/**
	 * Uses a separate field from playBackgroundMusic, so both tracks can play at once; setVolume
	 * rebuilds this player.
	 */
	public void playBackgroundMusicForPath(String path){
		stopBackgroundMusicForPath();
		WeakReference<MediaPlayer_> w = null;
		backgroundmusicforpath = (w = 
				new WeakReference<MediaPlayer_>(new MediaPlayer_())).get(); w = null;
			setInitSound(backgroundmusicforpath, path,true);
			backgroundmusicforpath.path = path;
			backgroundmusicforpath.setLooping(true);
			backgroundmusicforpath.start();
	}
	public void stopBackgroundMusicForPath(){
		if(backgroundmusicforpath != null){
			release(backgroundmusicforpath);
			backgroundmusicforpath = null;
		}
	}
	public void resumeBackgroundMusicForPath()
	{
		if(backgroundmusicforpath != null){
			backgroundmusicforpath.start();
		}
	}
	public void pauseBackgroundMusicForPath()
	{
		if(backgroundmusicforpath != null){
			backgroundmusicforpath.pause();
		}
	}
	/**
	 * Many BGM players can run together; each is found later by its key, or removed by the
	 * completion listener when a non-looping one ends.
	 */
	public void playBGM(String path, boolean isLoop, int key){
		WeakReference<MediaPlayer_> w = null;
		MediaPlayer_ mp = (w = new WeakReference<MediaPlayer_>(
				new MediaPlayer_())).get(); w = null;
		setInitSound(mp, path,true);
		mp.setLooping(isLoop);
		mp.key = key;
		mp.path = path;
		bgmList.add(mp);
		mp.start();
	}

	public void stopAllBGM() {
		try {
			if(bgmList != null)	{
				for(MediaPlayer_ mp : bgmList) release(mp);
				bgmList.clear();
			}
		} catch(Exception e) {}
	}
	/**
	 * volume_off mutes this player only; it still plays, and still reports completion with its
	 * key.
	 */
	public void playSound(String path, int key, boolean volume_off){
		MediaPlayer_ mp = null;
		WeakReference<MediaPlayer_> wp = null;
		mp = (wp = 
				new WeakReference<MediaPlayer_>(new MediaPlayer_())).get();
			wp = null;
			setInitSound(mp, path,true);
			if(volume_off)
				mp.setVolume(0, 0);
			mp.key = key;
			mp.path = path;
			mentList.add(mp);
			mp.start();
	}
	public int getPlayTimeForSound(String path) {
		// The duration of the first player in mentList with this path is returned. Otherwise a
		// separate player is prepared just to read the duration, then released.
		for(MediaPlayer_ mp : mentList) {
			if(mp.path.equals(path)) {
				return mp.getDuration();
			}
		}
		WeakReference<MediaPlayer_> w = null;
		MediaPlayer_ mp = (w = new WeakReference<MediaPlayer_>(
				new MediaPlayer_())).get(); w = null;
			setInitSound(mp, path,true);
			int duration = mp.getDuration();
			release(mp);
			return duration;
	}
	public void stopAllSound() {
		try {
			if(mentList != null) {
				for(MediaPlayer_ mp : mentList) release(mp);
				mentList.clear();
			}
		} catch(Exception e) {}
	}
	/**
	 * Only the first player with a matching key is stopped. Removal happens after the loop so the
	 * list is not changed during iteration.
	 */
	public void stopSoundWithKey(int key) {
		MediaPlayer_ mRemoved = null;
		if(mentList != null) {
			for(MediaPlayer_ mp : mentList) {
				if(mp.key == key) {
					mRemoved = mp;
					break;
				}
			}
		}
		if(mRemoved != null) {
			mentList.remove(mRemoved);
			release(mRemoved); 
		}
	}
	/**
	 * At most one single sound plays at a time; a new call releases the previous player before
	 * starting.
	 */
	public void playSingleSound(String path) {
		if(singlesound != null) {
			try	{ 
				release(singlesound); 
				singlesound = null; 
			} catch(Exception a) {}
		}
		WeakReference<MediaPlayer_> w = null;
		singlesound = (w = 
				new WeakReference<MediaPlayer_>(new MediaPlayer_())).get();
			w = null;
			setInitSound(singlesound, path,true);
			singlesound.start();
	}
	public void stopSingleSound() {
		if(singlesound != null) {
			try	{ release(singlesound); singlesound = null; } catch(Exception a) {}
		}
	}
	boolean isNewPageLoad=false;
	/**
	 * On the first effect load after nextPage, the pool is cleared once more before adding, then
	 * the flag resets.
	 */
	public int loadEffect(String path){
		if(isNewPageLoad){
			isNewPageLoad=false;
			soundpoolmanager.removeAll();
		}
		// Returns the SoundPool ID, or 0 when loading failed or the map had no entry.
		return soundpoolmanager.addSound(path);
	}
	public void playEffect(String path){
		soundpoolmanager.playSound(path);
	}
	public boolean containEffect(String path){
		return soundpoolmanager.contain(path);
	}
	public void unloadAllEffect(){
		if(soundpoolmanager != null){
			soundpoolmanager.removeAll();
			soundpoolmanager.release();
			soundpoolmanager=null;
		}
		// Always ends with a fresh, empty pool, even when none existed before.
		soundpoolmanager = new SoundPoolManager(context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
	}

	public void playVideo(String filename, float position_x, float position_y, float width, float height,int isLoop, boolean seekMode, int key){

		path=filename;

		// x is shifted right by the menu bar width; the width is rounded up with ceil through a
		// separate viewer conversion, while x, y and height are rounded to the nearest value.
		x=Math.round(InterfaceFrame.getinstance().getMenubarWidth() + GetSizeResolution.getinstance().GetOperaterWidth(position_x));
		y=Math.round(GetSizeResolution.getinstance().GetOperaterHeight(position_y));
		this.width=(float)Math.ceil(GetSizeResolution.getinstance().GetOperaterWidth_byViewer(width));
		this.height=Math.round(GetSizeResolution.getinstance().GetOperaterHeight(height));
		this.isLoop = isLoop;
		this.seekMode = seekMode;
		this.key=key;
		videohandler.sendEmptyMessage(VIDEO_PLAY);
	}

	public void seekVideo(float position){
		try{
			if(videoview_ != null){
				boolean isPlaying = videoview_.mPlayer.isPlaying(); 
				videoview_.mPlayer.pause();

				// position is a percentage of the duration: with 60000 ms and position 25, the
				// video seeks to 15000 ms. Playback resumes only if it was playing before the
				// seek.
				int seek = Math.round(videoview_.mPlayer.getDuration()*position/100);
				videoview_.mPlayer.seekTo(seek);
				if(isPlaying){
					videoview_.mPlayer.start();
				}
			}
		}catch(Exception e){}
	}

	public void playNpauseOfVideo(boolean status){
		try{
			if(videoview_ != null){
				if(status){
					videoview_.mPlayer.start();
				}
				else{
					videoview_.mPlayer.pause();
				}
			}
		}catch(Exception e){}
	}
	/**
	 * Uses the same release-based choice as pause between hiding and destroying the video, then
	 * clears buttons, sound players, BGM players and the effect pool.
	 */
	public void nextPage() {
		String osRelease=Build.VERSION.RELEASE;
		// releases such as "10" have no minor part
		int dot=osRelease.indexOf(".");
		String version = dot < 0 ? osRelease : osRelease.substring(0,dot+2);
		FileWriteRead.Log("d", "cocos2d", version+"");
		if(Float.parseFloat(version)<=2.3f)
			videohandler.sendEmptyMessage(VIDEO_INVISIBLE);
		else
			videohandler.sendEmptyMessage(VIDEO_DESTROY);
		try{
			customButtonList.clear();
		}catch(Exception e){}
		stopAllSound();
		stopAllBGM();
		soundpoolmanager.removeAll();
		isNewPageLoad=true;
	}
	public void startPage(int pageNum, int totalPage) {
	}
	/**
	 * Maps each path to its SoundPool sound ID so repeated loads of the same path reuse one ID.
	 */
	private class SoundPoolManager extends SoundPool {
		private Context mContext;
		private HashMap<String, Integer> mKeyMap=null;
		public SoundPoolManager(Context theContext, int maxStreams, int streamType, int srcQuality) {
			super(maxStreams, streamType, srcQuality);
			this.mContext = theContext;
			WeakReference<HashMap<String, Integer>> w = null;
			mKeyMap = (w = 
					new WeakReference<HashMap<String, Integer>>(
							new HashMap<String, Integer>())).get();
				w = null;
		}

		public int addSound(String path) 
		{
			int key = 0;
			// Existing paths return the cached ID without reloading.
			if(mKeyMap.keySet().contains(path)){
				key=mKeyMap.get(path);
			}else{
				// With MAX_PLAY_COUNT paths cached, one entry (the first in HashMap iteration
				// order, so no set order) is unloaded and removed; the break follows at once, so
				// the key set is not iterated again after the removal.
				if(mKeyMap.keySet().size() >= MAX_PLAY_COUNT){
					Set<String> keyset = mKeyMap.keySet();
					for(String str : keyset){
						unload(mKeyMap.get(str));
						mKeyMap.remove(str);
						break;
					}
				}
				try
				{
					String path_ = path;
					if(!path_.contains("/mnt")){
						if(path_.contains("/sdcard/"))
							path_ = "/mnt"+path_;
					}
					// File paths load directly; any other path is opened as an asset and its
					// descriptor is closed after load.
					if(path_.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) || path_.contains("mnt/sdcard/") || path_.startsWith("/data/data/"))
						key=load(path_, 1);
					else
					{
						AssetFileDescriptor afd = context.getAssets().openFd(path_);
						key=load(afd, 1);
						afd.close();
					}
					// The ID is cached under the caller's original path, not the /mnt-prefixed
					// one, so contain and playSound look up by what callers passed.
					if(key>0){
						mKeyMap.put(path, key);
					}
				}
				catch(Exception e)
				{
					FileWriteRead.Log("d","addSound.Sound : ", "" +path);
				}
			}
			return key;
		}
		public boolean contain(String path){
			return mKeyMap.keySet().contains(path);
		}
		public void playSound(String path){
			// Left and right volume are both the current music stream volume index, with priority
			// 1, no loop and normal rate.
			int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			play(mKeyMap.get(path), streamVolume, streamVolume, 1, 0, 1.0f);
		}
		/**
		 * Unloads every cached sound and empties the map; a null or empty map is left untouched.
		 */
		public void removeAll(){
			if(mKeyMap != null && mKeyMap.size()>0){
				for(String str : mKeyMap.keySet()){
					unload(mKeyMap.get(str));
				}
				mKeyMap.clear();
			}
		}
	};

	/**
	 * Called from the completion listener as well as directly; removing from both lists first
	 * keeps later stopAll loops from touching an already released player.
	 */
	public void releaseMediaPlayer(MediaPlayer mp){
		if(mp != null){
			if(bgmList != null && bgmList.contains(mp)) bgmList.remove(mp);
			if(mentList != null && mentList.contains(mp))mentList.remove(mp);
			release( mp );
		}
	}
	
	/**
	 * The button is created on the native side with its tag, while the listener object is kept
	 * here by button name.
	 */
	public void addButton(String NormalButtonName, String PressButtonName, float PositionX, float PositionY, String BtnName, Object Listener, int Tag){
		NativeMethod.addButton(NormalButtonName, PressButtonName, PositionX, PositionY, BtnName, Tag);
		customButtonList.put(BtnName, Listener);
	}
}
