/*
 * Builds the overlay of playback controls that sits over a video view (VideoView_K) and connects
 * its buttons, two seekbars and two time labels to that view, its media player and its audio
 * manager. The constructor adds the background first and then each control, and finally hands
 * timeHandle to the video view, which feeds it positions in milliseconds. A tap on the frame shows
 * or hides every child. A java.util.Timer countdown (set_layout_Timer) hides the controls again
 * after about three seconds, and each control stops that countdown on touch-down and restarts it
 * on release. A second Timer (set_Seek_Timer) repeats seeks, with steps that keep growing, while
 * prev or next is long-pressed. Timer threads never touch views directly; they post to Handlers
 * bound to the looper of the thread that built the frame.
 */
package Bluepin.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import taltemex.cont.smart_phonics5.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * FrameLayout whose children are all controls placed with design coordinates scaled through fix_x
 * and fix_y.
 */
public class Video_Control_Frame extends FrameLayout {
	Context context;
	Activity Ac;
	VideoView_K vdo;
	/**
	 * Screen scaledDensity, used so that the label text sizes come out in raw pixels.
	 */
	float FONT_SCALE;
	int REVISION,SEEK_TIMER;
	/**
	 * islongPush is set by the prev/next long-click listeners, read by the seek timer thread, and
	 * cleared on ACTION_UP. toggle_task is the two-tick flag of the hide countdown.
	 */
	boolean islongPush,toggle_task;
	TextView txt_curTime, txt_totalTime;
	Button play , next, prev, sizeChange,Mute, home;
	CustomSeekbar mMovie_Progress_SeekBar, mSoundseekbar;
    private TimerTask seekTimerTask = null,layoutTimerTask = null;
    private Timer Seektimer = null,layoutTimer=null;
    Handler mPlayerHandler ,mSoundHandler;
    /**
     * True while a seek or resume message to mPlayerHandler is pending, so onProgressChanged
     * queues at most one seek at a time.
     */
    boolean mPlayertask = false;
	public Video_Control_Frame(Context c, VideoView_K v) {
		super(c);
			context = c;
			vdo = v;
			FONT_SCALE = context.getResources().getDisplayMetrics().scaledDensity;
			islongPush=false;
			toggle_task= false;
			// The cast requires the context to be an Activity; any other Context throws
			// ClassCastException here.
			Ac = (Activity) context;
			
			if(800-Ac.getWindowManager().getDefaultDisplay().getHeight()!=0){
				REVISION=800-Ac.getWindowManager().getDefaultDisplay().getHeight();
			}else{
				REVISION=0;
			}
			
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Added before every other control, so it is child 0, which the tap handler below uses to
		// tell whether the controls are shown.
		ImageView Back_View = new ImageView(context);
		FrameLayout.LayoutParams Back_layout = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		Back_View.setLayoutParams(Back_layout);
		Back_View
				.setBackgroundResource(R.drawable.mov_control_back);
		addView(Back_View);
		
		setLayoutParams(layout);
		set_btn_play();
		set_btn_next();
		set_btn_prev();
		set_btn_sizeChange();
		set_Movie_SeekBar();
		set_Sound_SeekBar();
		 set_Txt_time();
		 set_btn_Mute();
		 set_btn_home();
		// Runs after set_Txt_time and set_Movie_SeekBar, so the views that timeHandle writes to
		// already exist. timeHandle itself is a field initializer, which Java runs before this
		// constructor body, so it is never null here.
		v.timeHandle =timeHandle;
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Child 0 being GONE means the controls are hidden, so this tap shows them and
				// starts the hide countdown. Otherwise it hides them and stops the countdown.
				boolean isFront = getChildAt(0).getVisibility() == View.GONE;
				int Visible;
				if (isFront)
					Visible = View.VISIBLE;
				else
					Visible = View.GONE;
				
				if (Visible == View.GONE)
					
					set_layout_Timer(false);
				else
					set_layout_Timer(true);

				Set_all_Visible(Visible);
			}
		});
		
		set_layout_Timer(true);
	}
	/**
	 * The home button's listener calls ReduceCoin and then FileEncrypt on the video's path, only
	 * when vdo is non-null. After that it calls NDKActivity.DW_prevpage in every case.
	 */
	void set_btn_home() {
		 home = new Button(context);
			FrameLayout.LayoutParams home_layout = new FrameLayout.LayoutParams(
					fix_x(79), fix_y(80));
			home_layout.gravity = Gravity.LEFT;
			home_layout.leftMargin = fix_x(150);
			home_layout.topMargin = fix_y(12);
			home.setLayoutParams(home_layout);
			home.setBackgroundResource(R.drawable.btn_movplayer_timeline);
			home.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (vdo != null) {					
					vdo.ReduceCoin();
					vdo.FileEncrypt(vdo.video_Path);
					}
					NDKActivity.DW_prevpage();
				}
			});
			addView(home);
	}
	/**
	 * Each ACTION_UP flips the mute state on the video view and then picks the background from the
	 * resulting vdo.isMute.
	 */
	void set_btn_Mute() {
		 Mute = new Button(context);
			FrameLayout.LayoutParams Mute_layout = new FrameLayout.LayoutParams(
					fix_x(74), fix_y(60));
			Mute_layout.gravity = Gravity.LEFT;
			Mute_layout.leftMargin = fix_x(840);
			// The other margins in this class go through fix_x or fix_y; this -200 is in raw
			// pixels.
			Mute_layout.topMargin = -200;
			Mute.setLayoutParams(Mute_layout);
			Mute.setBackgroundResource(R.drawable.sound_seekbar_timeline_check);
			// Returning false leaves the event unconsumed, so the button's own press handling
			// still runs. ACTION_DOWN holds the controls visible until the finger lifts.
			Mute.setOnTouchListener(new OnTouchListener() {
				@SuppressWarnings("deprecation")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						set_layout_Timer(false);
						break;
					case MotionEvent.ACTION_UP:
						set_layout_Timer(true);
						vdo.Toggle_Mute();
						if (vdo.isMute)
							Mute.setBackgroundResource(R.drawable.sound_seekbar_timeline);
						else
							Mute.setBackgroundResource(R.drawable.sound_seekbar_timeline_check);
						break;
					}
					return false;
				}
			});
			addView(Mute);
			}
	// ///////////////////////////////////////////////////////////////Sound
		public void set_Sound_Up() {
			// One step is one volume index, because the bar's maximum is the stream's maximum
			// volume.
			mSoundseekbar.setProgress(mSoundseekbar.getProgress()+ 1);
		}
		public void set_Sound_Down() {
			mSoundseekbar.setProgress(mSoundseekbar.getProgress()- 1);
		}
		/**
		 * Copies the device's current music-stream volume into the bar, for example after the
		 * volume was changed outside this overlay.
		 */
		public void set_Sound_For_Device() {
			mSoundseekbar.setProgress(vdo.Audio_Manager
					.getStreamVolume(AudioManager.STREAM_MUSIC));	
		}
		
		
							/**
							 * Builds the volume bar over STREAM_MUSIC. Its range is 0 to
							 * getStreamMaxVolume, and its start value is the current volume. Each
							 * bitmap is scaled from its own pixel size with fix_x and fix_y, with
							 * filtering off.
							 */
							void set_Sound_SeekBar() {

								Bitmap back_bitmap = BitmapFactory.decodeResource(
										context.getResources(), R.drawable.txt_qna_eng);
								Bitmap progress_bitmap = BitmapFactory
										.decodeResource(
												context.getResources(),
												R.drawable.sound_seekbar_timeline_check);
								Bitmap thumb_bitmap = BitmapFactory.decodeResource(
										context.getResources(), R.drawable.info_back_btn2_18_16_img);
								back_bitmap = Bitmap.createScaledBitmap(back_bitmap,
										fix_x(back_bitmap.getWidth()),
										fix_y(back_bitmap.getHeight()), false);

								progress_bitmap = Bitmap.createScaledBitmap(
										progress_bitmap, fix_x(progress_bitmap.getWidth()),
										fix_y(progress_bitmap.getHeight()), false);
								thumb_bitmap = Bitmap.createScaledBitmap(thumb_bitmap,
										fix_x(thumb_bitmap.getWidth()),
										fix_y(thumb_bitmap.getHeight()), false);

								mSoundseekbar = new CustomSeekbar(context,
										back_bitmap, progress_bitmap, thumb_bitmap);

								// The seekbar sets its own layout params, and these are changed in
								// place. The cast requires them to be FrameLayout.LayoutParams.
								FrameLayout.LayoutParams SeekBar_layout = (FrameLayout.LayoutParams) mSoundseekbar
										.getLayoutParams();
								SeekBar_layout.gravity = Gravity.LEFT | Gravity.BOTTOM;
								SeekBar_layout.leftMargin = fix_x(470);
								SeekBar_layout.bottomMargin = fix_y(20);
								addView(mSoundseekbar);
								mSoundseekbar.setMaxValue(vdo.Audio_Manager
										.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
								mSoundseekbar.setProgress(vdo.Audio_Manager
										.getStreamVolume(AudioManager.STREAM_MUSIC));
								mSoundseekbar
										.setOnSeekBarChangeListener(new CustomSeekbar.OnSeekBarChangeListener() {

											@Override
											public void onStopTrackingTouch(CustomSeekbar seekBar) {
												// Sends a message with no "seekto", which the
												// handler treats as a request to restart the hide
												// countdown.
												if (mSoundHandler != null) {
													Message msg = new Message();
													Bundle bundle = new Bundle();
													bundle.putBoolean("layouttimer", true);
													msg.setData(bundle);
													mSoundHandler.sendMessage(msg);
												}
											}

											@Override
											public void onStartTrackingTouch(CustomSeekbar seekBar) {
												// The handler is created on the first drag, so until
												// then onProgressChanged sends nothing and moving
												// the bar does not change the device volume.
												if (mSoundHandler == null)
													mSoundHandler = new Handler() {
														public void handleMessage(Message msg) {
															// Messages carrying "seekto" set the music volume
															// with flags 0, which shows no system volume UI. All
															// other messages pass their "layouttimer" boolean to
															// set_layout_Timer.
															if (msg.getData().getInt("seekto", -1) != -1)
																vdo.Audio_Manager.setStreamVolume(
																		AudioManager.STREAM_MUSIC,
																		msg.getData().getInt("seekto"), 0);
															else {
																set_layout_Timer(msg.getData().getBoolean(
																		"layouttimer"));
																if (msg.getData().getInt("seekto", -1) != -1)
																	vdo.Audio_Manager.setStreamVolume(
																			AudioManager.STREAM_MUSIC,
																			msg.getData().getInt("seekto"), 0);
															}
														}
													};
												if (mSoundHandler != null) {
													Message msg = new Message();
													Bundle bundle = new Bundle();
													// Applies the value under the thumb at touch-down
													// and stops the hide countdown while dragging.
													bundle.putInt("seekto", seekBar.getProgress());
													set_layout_Timer(false);
													msg.setData(bundle);
													mSoundHandler.sendMessage(msg);
												}
											}

											@Override
											public void onProgressChanged(
													CustomSeekbar seekBar, int progress,
													boolean fromUser) {
												// Every change after the handler exists is forwarded
												// as a volume index.
												if (mSoundHandler != null) {
													Message msg = new Message();
													Bundle bundle = new Bundle();
													bundle.putInt("seekto", seekBar.getProgress());
													msg.setData(bundle);
													mSoundHandler.sendMessage(msg);
												}
											}
										});
							}

	// ///////////////////////////////////////////////////////////////SEEKBAR
	void set_Movie_SeekBar() {
		// Builds the playback position bar. Its maximum starts at 100, and timeHandle later
		// replaces it with the duration in milliseconds, so progress values are milliseconds.
		Bitmap back_bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_next);
		Bitmap progress_bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_pause);
		Bitmap thumb_bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_movplayer_timeline_check);
		back_bitmap = Bitmap.createScaledBitmap(back_bitmap,
				fix_x(back_bitmap.getWidth()), fix_y(back_bitmap.getHeight()), false);

		progress_bitmap = Bitmap.createScaledBitmap(progress_bitmap,
				fix_x(progress_bitmap.getWidth()), fix_y(progress_bitmap
						.getHeight()), false);
		thumb_bitmap = Bitmap.createScaledBitmap(thumb_bitmap,

				fix_x(thumb_bitmap.getWidth()), fix_y(thumb_bitmap.getHeight()), false);

		mMovie_Progress_SeekBar = new CustomSeekbar(context, back_bitmap,
				progress_bitmap, thumb_bitmap);
		FrameLayout.LayoutParams SeekBar_layout = (FrameLayout.LayoutParams) mMovie_Progress_SeekBar
				.getLayoutParams();
		SeekBar_layout.gravity = Gravity.LEFT | Gravity.TOP;
		SeekBar_layout.leftMargin = fix_x(228);
		SeekBar_layout.topMargin = fix_y(2);
		addView(mMovie_Progress_SeekBar);
		mMovie_Progress_SeekBar.setMaxValue(100); 
		mMovie_Progress_SeekBar.setOnSeekBarChangeListener(new CustomSeekbar.OnSeekBarChangeListener() {	
			
					// Sends "seekto" without "progress". The handler takes that as the resume
					// branch, so lifting the thumb restarts playback and the update timer.
					public void onStopTrackingTouch(CustomSeekbar seekBar) {
						if (vdo.mPlayer != null && mPlayerHandler != null) {
							mPlayertask = true;
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("seekto", seekBar.getProgress());
							msg.setData(bundle);
							mPlayerHandler.sendMessage(msg);
						}
						set_layout_Timer(true);
					}

					@Override
					public void onStartTrackingTouch(CustomSeekbar seekBar) {
						// Pausing the player and its update timer at touch-down keeps timeHandle
						// from moving the thumb during the drag. It also lets onProgressChanged
						// through its isPlaying check.
						if (vdo.mPlayer != null) {
							vdo.StopUpdateTimer();
							vdo.mPlayer.pause();
							
							if (mPlayerHandler == null)
								mPlayerHandler = new Handler() {
									@SuppressWarnings("deprecation")
									public void handleMessage(Message msg) {
										// A seek message carries both keys. For example, progress
										// 125000 seeks to 125000 ms and shows 125 s as 02:05. Any
										// other message restarts playback. The flag is cleared in
										// both cases so the next change can queue a message.
										if (mPlayertask && msg.getData().getInt("progress", -1) != -1) {
											if (vdo.mPlayer.isPlaying()) {
												vdo.StopUpdateTimer();
												vdo.mPlayer.pause();
											}
											FileWriteRead.Log("d", "Progress", " 1");
											int curTime = msg.getData().getInt("progress") / 1000;
											vdo.mPlayer.seekTo(msg.getData().getInt("seekto"));
											vdo.cur_time = msg.getData().getInt("progress");
											txt_curTime.setText(String.format(
													"%02d:%02d", curTime / 60, curTime % 60));
										} else {
											FileWriteRead.Log("d", "Progress", " 2");
											play.setBackgroundResource(R.drawable.btn_prev);
											vdo.startUpdateTimer();
											vdo.mPlayer.start();
										}
										mPlayertask = false;
									}
								};
						}
						set_layout_Timer(false);
					}

					@Override
					public void onProgressChanged(CustomSeekbar seekBar,
							int progress, boolean fromUser) {

						// Queues a seek only while the player is paused, no message is pending and
						// the handler exists (after the first drag). Changes made during playback
						// therefore never seek.
						if (vdo.mPlayer != null && !vdo.mPlayer.isPlaying()
								&& !mPlayertask && mPlayerHandler != null) {
							mPlayertask = true;
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("seekto", progress);
							bundle.putInt("progress", progress);
							msg.setData(bundle);
							mPlayerHandler.sendMessage(msg);
						}
					}
				});
	}


	/**
	 * Changes every child, the background included; the frame itself stays visible and keeps
	 * receiving taps.
	 */
	void Set_all_Visible(int Visible) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(Visible);
	}
	
	void set_Txt_time(){
		txt_curTime = new TextView(context);
		txt_curTime.setGravity(Gravity.LEFT);
		FrameLayout.LayoutParams cur_layout = new FrameLayout.LayoutParams(
				fix_x(200), fix_y(40));
		cur_layout.gravity = Gravity.LEFT;
		cur_layout.topMargin = fix_y(79);
		cur_layout.leftMargin = fix_x(263);
		txt_curTime.setTextColor(Color.WHITE);
		// setTextSize takes sp, and dividing by scaledDensity makes the text 20 px. For example,
		// density 2 gives 10 sp, which is 20 px.
		txt_curTime.setTextSize(20 / FONT_SCALE);
		txt_curTime.setLayoutParams(cur_layout);
		addView(txt_curTime);
		txt_totalTime = new TextView(context);
		txt_totalTime.setGravity(Gravity.RIGHT);
		FrameLayout.LayoutParams total_layout = new FrameLayout.LayoutParams(
				fix_x(200), fix_y(40));
		total_layout.gravity = Gravity.RIGHT;
		total_layout.topMargin = fix_y(79);
		total_layout.rightMargin = fix_x(261);
		txt_totalTime.setTextColor(Color.WHITE);
		txt_totalTime.setTextSize(20 / FONT_SCALE);
		txt_totalTime.setLayoutParams(total_layout);
		addView(txt_totalTime);
	}
		
		
/**
 * On release, and only when a player exists, switches the video's size mode and applies it.
 * Size_State 2 selects one background, and any other state selects the other.
 */
void set_btn_sizeChange() {
	sizeChange = new Button(context);
	FrameLayout.LayoutParams sizeChange_layout = new FrameLayout.LayoutParams(
			fix_x(79), fix_y(80));
	sizeChange_layout.gravity = Gravity.LEFT;
	sizeChange_layout.leftMargin = fix_x(1056);
	sizeChange_layout.topMargin = fix_y(13);
	sizeChange.setLayoutParams(sizeChange_layout);
	sizeChange.setBackgroundResource(R.drawable.sound_on);
	sizeChange.setOnTouchListener(new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				set_layout_Timer(false);
				break;
			case MotionEvent.ACTION_UP:
				if (vdo.mPlayer != null) {
					
					vdo.Change_Size_Mode();
					vdo.Media_Screen_Size_Change();
					if (vdo.Size_State == 2)
						sizeChange
								.setBackgroundResource(R.drawable.sound_off);
					else
						sizeChange.setBackgroundResource(R.drawable.sound_on);
				}
				set_layout_Timer(true);

				break;
			}
			return false;
		}
	});
	addView(sizeChange);
	
}
/**
 * A short tap seeks to 0. A long press instead steps backward through the seek timer. In both
 * cases ACTION_UP starts the player and stops the seek timer.
 */
void set_btn_prev() {
	prev = new Button(context);
	FrameLayout.LayoutParams prev_layout = new FrameLayout.LayoutParams(
			fix_x(108), fix_y(91));
	prev_layout.gravity = Gravity.LEFT;
	prev_layout.leftMargin = fix_x(465);
	prev_layout.topMargin = fix_y(607);
	prev.setLayoutParams(prev_layout);
	prev.setBackgroundResource(R.drawable.icon);
	prev.setOnTouchListener(new OnTouchListener() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				set_layout_Timer(false);
				// The timer starts at touch-down but seeks only once the long click sets
				// islongPush, so a quick tap never steps.
				SEEK_TIMER=- 1000;
				set_Seek_Timer(true);

				break;

			case MotionEvent.ACTION_UP:
				// A long press only clears the flag, which leaves the player where the stepping
				// stopped. A tap makes the jump.
				if (vdo.mPlayer != null) {
				if (islongPush)
					islongPush = false;
				else {
					btn_setstart();
					vdo.mPlayer.seekTo(0);
				}
				vdo.mPlayer.start();
				}
				set_Seek_Timer(false);
				set_layout_Timer(true);
				break;
			}
			return false;
		}
	});

	// Returning false means the click is not consumed. btn_setstart restarts the update timer
	// before stepping begins.
	prev.setOnLongClickListener(new Button.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {

			btn_setstart();
			islongPush = true;
			
			return false;
		}
	});
	
	addView(prev);
}
/**
 * Mirrors prev with positive steps. Its tap seeks to getDuration, the end of the media.
 */
void  set_btn_next() {
	next = new Button(context);
	FrameLayout.LayoutParams next_layout = new FrameLayout.LayoutParams(
			fix_x(108), fix_y(91));
	next_layout.gravity = Gravity.LEFT;
	next_layout.leftMargin = fix_x(716);
	next_layout.topMargin = fix_y(607);
	next.setLayoutParams(next_layout);
	next.setBackgroundResource(R.drawable.btn_play);
	next.setOnTouchListener(new OnTouchListener() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				SEEK_TIMER=1000;
				set_Seek_Timer(true);
				set_layout_Timer(false);
				break;
			case MotionEvent.ACTION_UP:
				if (vdo.mPlayer != null) {
				if (islongPush)
					islongPush = false;
				else {
					btn_setstart();
					vdo.mPlayer.seekTo(vdo.mPlayer.getDuration());
				}
				vdo.mPlayer.start();
				}
				set_Seek_Timer(false);
				set_layout_Timer(true);
				break;
			}
			return false;
		}
	});

	next.setOnLongClickListener(new Button.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			btn_setstart();
			islongPush = true;
			return false;
		}
	});

	addView(next);
	
}
/**
 * A true call with no timer running starts stepping immediately and then every 990 ms. Any other
 * call cancels the timer and task.
 */
public void set_Seek_Timer(boolean set) {
	try {
		if (set && Seektimer == null) {
			seekTimerTask = new TimerTask() {
				public void run() {

					if (islongPush) {
						vdo.Seek_Position(SEEK_TIMER);
						// The step doubles until it passes 32000: 1000, 2000, 4000, 8000, 16000,
						// 32000 and 64000, then it stays at 64000. With prev the same values are
						// negative.
						if (Math.abs(SEEK_TIMER) <= 32000)
							SEEK_TIMER *= 2;
					}

				}
			};
			Seektimer = new Timer();
			Seektimer.schedule(seekTimerTask, 0, 990);
		} else {
			// When no timer exists, this call throws NullPointerException, and the empty catch
			// absorbs it.
			Seektimer.cancel();
			Seektimer = null;
			seekTimerTask.cancel();
			seekTimerTask = null;
		}
	} catch (Exception e) {
	}
}
/**
 * Only a true call with no timer running starts a countdown. Every other call, including a true
 * call while one runs, cancels any countdown and clears toggle_task. The method is synchronized on
 * this frame, which the task also locks.
 */
public synchronized void set_layout_Timer(boolean set)
{
	if(set && layoutTimer==null){
		layoutTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				synchronized (Video_Control_Frame.this) {
				// a countdown cancelled or replaced meanwhile hides nothing
				if(layoutTimerTask != this)
					return;
				// The first run, at 0 ms, only sets the toggle. The second run, about 2990 ms
				// later, cancels the timer and posts the hide, so the controls vanish about 3 s
				// after the countdown starts.
				if(toggle_task){
					toggle_task= false;
					set_layout_Timer(false);	
					// The task runs on the Timer thread, so the hide is posted to layouthandler
					// instead of changing views here.
					layouthandler.sendEmptyMessage(0);
				}else
					toggle_task=true;
				}
			}
		};
		layoutTimer = new Timer();
		// The first tick comes at once, so a full 2990 ms interval passes before the hiding tick.
		layoutTimer.schedule(layoutTimerTask, 0, 2990);
	}else{
		if(layoutTimer!=null && layoutTimerTask!=null)
		{
			layoutTimer.cancel();
			layoutTimer=null;
			
			layoutTimerTask.cancel();
			layoutTimerTask=null;
		}
		toggle_task= false;
	}
}

/**
 * arg1 is the current position and arg2 the duration, both in milliseconds. For example, arg1
 * 65000 becomes 65 s, shown as 01:05. Setting the bar's max to arg2 makes its progress a position
 * in milliseconds.
 */
public Handler timeHandle = new Handler() {
	public void handleMessage(Message msg) {

		int curTime = msg.arg1 / 1000;
		int totalTime = msg.arg2 / 1000;
		txt_curTime.setText(String.format("%02d:%02d", curTime / 60, curTime % 60));
		txt_totalTime.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));
		mMovie_Progress_SeekBar.setMaxValue(msg.arg2);
		mMovie_Progress_SeekBar.setProgress(msg.arg1);
	}
};
/**
 * Runs on the handler's looper, where the views may be changed.
 */
public Handler layouthandler = new Handler() {
	public void handleMessage(Message msg) {
		Set_all_Visible(View.GONE);
	}
};
/**
 * Stops only the update timer and the button image; the player itself is not paused.
 */
public void btn_setpause(){
	vdo.StopUpdateTimer();
	play.setBackgroundResource(R.drawable.btn_sound_head);
	
}
/**
 * Pauses the player as well as the update timer. It requires a non-null vdo.mPlayer.
 */
public void set_pause(){
	vdo.mPlayer.pause();
	vdo.StopUpdateTimer();
	play.setBackgroundResource(R.drawable.btn_sound_head);
	
}
/**
 * Restarts the update timer and the image without starting the player.
 */
public void btn_setstart(){
	vdo.startUpdateTimer();
	play.setBackgroundResource(R.drawable.btn_prev);
}
/**
 * Starts the player, then the update timer. It requires a non-null vdo.mPlayer.
 */
public void set_start(){
	vdo.mPlayer.start();
	vdo.startUpdateTimer();
	play.setBackgroundResource(R.drawable.btn_prev);
}
void set_btn_play() {
	play = new Button(context);
	FrameLayout.LayoutParams play_layout = new FrameLayout.LayoutParams(
			fix_x(108), fix_y(91));
	play_layout.gravity = Gravity.LEFT;
	play_layout.leftMargin = fix_x(594);
	play_layout.topMargin = fix_y(607);
	play.setLayoutParams(play_layout);
	play.setBackgroundResource(R.drawable.btn_prev);
	play.setOnTouchListener(new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN holds the controls visible. ACTION_UP toggles between set_pause and
			// set_start based on isPlaying, and then restarts the hide countdown.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				set_layout_Timer(false);
				break;
			case MotionEvent.ACTION_UP:
				if (vdo.mPlayer != null) {
				if (vdo.mPlayer.isPlaying()) 
					set_pause();
				else
					set_start();
				}
				set_layout_Timer(true);
				break;
			}
			return false;
		}
	});

	addView(play);
	
}
/**
 * Converts a design x value through the GetSizeResolution singleton, and the int cast drops any
 * fraction.
 */
public int fix_x(int x){
	return (int) (GetSizeResolution.getinstance()
			.get_BSC_width(x));
}
/**
 * Same as fix_x for vertical values, using get_BSC_height.
 */
public int fix_y(int y){
	return (int) (GetSizeResolution.getinstance()
			.get_BSC_height(y));
	
}


}
