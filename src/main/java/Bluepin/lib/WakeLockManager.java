/*
 * Keeps the device screen on by pairing a dim-screen wake lock with the window's keep-screen-on
 * flag, both switched inside one Handler so each request takes effect on the thread that built the
 * manager. Callers create the shared instance from an Activity, post KEEP_SCREEN_ON,
 * KEEP_SCREEN_OFF or KEEP_SCREEN_RESET codes through sendMessage, and purgeWakeLockManager posts a
 * reset and drops the instance.
 */
package Bluepin.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class WakeLockManager {

	
	public PowerManager.WakeLock mWakeLock;
	public Window mWindow;
	
	private static WakeLockManager singleton = null;
	
	public static int KEEP_SCREEN_ON = 1000;
	public static int KEEP_SCREEN_OFF = 1001;
	public static int KEEP_SCREEN_RESET = 1002;
	
	/**
	 * ON adds one and OFF or RESET subtracts one, but a real release zeroes it; ON, ON, OFF gives
	 * 1, 2, then 1 and at once 0.
	 */
	public int	callCount = 0;
	
	public Handler lock_handler;
	
	private WakeLockManager(Activity activity)
	{
		PowerManager powerMgr = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		mWakeLock = powerMgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
											this.getClass().getName());
		
		mWindow = activity.getWindow();
		
		// Screen on/off requests are applied on the handler's thread
		lock_handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					if(msg.what == KEEP_SCREEN_ON )
					{
						
						callCount ++ ;
						// Acquiring only when not held keeps the reference-counted lock at one
						// acquisition, so one release frees it however many ON requests arrived.
						if(mWakeLock!=null && !mWakeLock.isHeld())
						{
							FileWriteRead.Log("d", "cocos2d", "KEEP_SCREEN_ON");
							
							mWakeLock.acquire();
							mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
					}
					else if(msg.what == KEEP_SCREEN_OFF)
					{
						callCount -- ;
						if(mWakeLock!=null && mWakeLock.isHeld())
						{
							
							FileWriteRead.Log("d", "cocos2d", "KEEP_SCREEN_OFF");
							
							callCount = 0;
							mWakeLock.release();
							mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
					}
					else if(msg.what == KEEP_SCREEN_RESET)
					{
						// RESET is applied exactly like OFF; it is the code purgeWakeLockManager
						// posts.
						callCount--;
						if(mWakeLock!=null && mWakeLock.isHeld())
						{
							
							FileWriteRead.Log("d", "cocos2d", "KEEP_SCREEN_OFF");
							
							callCount = 0;
							mWakeLock.release();
							mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
					}
					
					
					
					super.handleMessage(msg);
				}
		};
		
	}
	
	
	
	public static WakeLockManager createinsnace(Activity activity)
	{
		if(singleton == null)
		{
			WeakReference<WakeLockManager> weak_wakelock = new WeakReference<WakeLockManager>(new WakeLockManager(activity));
			singleton = weak_wakelock.get();
		}
		
		return singleton;
		
	}
	
	public static WakeLockManager getinsnace()
	{
		return singleton;
	}
	
	public void sendMessage(int msg)
	{
		
		lock_handler.sendEmptyMessage(msg);
	}
	
	public static void purgeWakeLockManager()
	{
		try
		{
			// With no shared instance this throws and the empty catch absorbs it, so a repeated
			// purge has no effect.
			singleton.lock_handler.sendEmptyMessage(KEEP_SCREEN_RESET);
			singleton = null;
			
		}
		catch(Exception e){}
	}
}
