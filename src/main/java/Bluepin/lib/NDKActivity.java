/*
 * Hosts the Cocos2d-x surface and exposes static entry points that act on one shared activity,
 * BSC_Activity, and its mainFrame. Most entry points do little themselves: they pack their
 * arguments into a Message or Bundle for one of several static Handlers, one each for camera,
 * dialogs, mail, movies, progress and splash/resize, and those Handlers change the view tree.
 * Results go back through NativeMethod callbacks, keyed by a dialog tag or a channel index. Static
 * fields tie the steps together: CUR_DISPLAY_STATUS, the current dialog and its timer, the camera
 * and movie views, and the cache path. Sound and video calls are passed to hssoundmanager, and
 * their exceptions are swallowed.
 */
package Bluepin.lib;

import BezierPath.BezierPath_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import camera_view.cameraView;

import com.tellavex.kidsworldforgoogleplay.SpenView;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.bma5.lib.Cocos2dxActivity;
import org.bma5.lib.Cocos2dxGLSurfaceView;
import org.bma5.lib.Cocos2dxRenderer;

/**
 * Nearly all state is static, so every entry point reads whatever BSC_Activity, hssoundmanager and
 * the view fields hold at call time, and most of them dereference BSC_Activity with no null check.
 */
public class NDKActivity extends Cocos2dxActivity {
	
	public static final String MarketName = "GOOGLE";
	public static SpenView mSpenView = null;
	public static boolean is_insert;
	public static boolean is_resizeCom;
	
	public static FrameLayout CameraLayout;
	public static cameraView mPreview;
	
	public static final int BSC_EXIT_TOAST = 9999;
	public static final int BSC_DISPLAY = 1000;
	public static final int INTERACTION_DISPLAY = 1001;
	public static final int MOVIE_DISPLAY = 1002;
	public static final int BSC_SPLASH = 1003;
	/**
	 * Holds one of BSC_DISPLAY, INTERACTION_DISPLAY, MOVIE_DISPLAY or BSC_SPLASH. It is written by
	 * the movie, splash and resize paths and by setdisplayMode, and it is read by the delayed
	 * splash task in Movie_Handler.
	 */
	public static int CUR_DISPLAY_STATUS = BSC_DISPLAY;
	public static String OgPath;
	public static int Prev_Page_Type;
	
	public static NDKActivity BSC_Activity;
	public static Video_Control_Frame VCF;
	public static VideoView_K vdo;
	public static boolean IsneedStartPreview;
	public static SharedPreferences pref;
	
	public static int SDCARDLOCATION;   // 0 is innercard :: 1 is excard
	public final static int INNERCARD= 0;
	public final static int EXCARD= 1;
	/**
	 * Starts at 1 in onCreate, and get_excardState resets it to 1 whenever the internal card is
	 * selected.
	 */
	public static int EXCARDSTATE;
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	/**
	 * 0x40000000 is 1,073,741,824 bytes. checkMicroSDCard treats a mount as a card candidate only
	 * when its total size reaches this value.
	 */
	public static final int ONE_GIGABYTE = 0x40000000;
	/**
	 * Base folder handed out by getCacheReasource. onCreate sets it, and ChangeCachePath switches
	 * it between the internal external-cache dir and a folder on the detected card.
	 */
	public static String cachepath = null;
	public static String Exsdcard  = null;
	public static String manufacture;

	/**
	 * Values accepted by set_spen_state, from 0 to 3. Any other value is ignored there.
	 */
	public static final int SPEN_STATE_PEN_SETTING = 0x0;
	public static final int SPEN_STATE_ERASER_SETTING = 0x1;
	public static final int SPEN_STATE_UNDO = 0x2;
	public static final int SPEN_STATE_REDO = 0x3;
	
	public static boolean Viewer_State;
	public static String version;
	public static boolean isQuitMoviePage;
	
	public Cocos2dxGLSurfaceView mGLView = null;
	public static HSSoundManager hssoundmanager=null;	

    /**
     * Dip text size for dialog message text. Dialog buttons use a fixed 18 dip instead.
     */
    public static final int DIALOGMESSAGESIZE = 20;
    public static ProgerssDialog progress;
	/**
	 * @Summary	Camera layout control: 0 shows the camera layout, 1 hides it,
	 * 			2 switches between front and back camera, 3 starts the preview.
	 */ 
	public static Handler Camera_Handler= new Handler()
	{
		// msg.what picks the action: 0 attaches and shows CameraLayout, 1 stops the preview and
		// detaches it, 2 rebuilds the preview with the other camera, and 3 attaches the layout or
		// starts the preview. Any other value does nothing beyond reading the GL view's layout
		// params.
		public void handleMessage(Message msg)
		{
			// This read happens for every message, so hssoundmanager and its mGLView must be set
			// before any camera message is sent. Only case 0 uses the value, and only for logging.
			FrameLayout.LayoutParams glViewParam= (FrameLayout.LayoutParams) hssoundmanager.mGLView.getLayoutParams();
			if(msg.what==0)
			{
				boolean isAdd= true;
				// The layout is added only if it is not already a child of mainFrame. Adding a
				// view that already has a parent throws IllegalStateException, so a second
				// recapture would fail without this check.
				for(int i=0; i< BSC_Activity.mainFrame.getChildCount(); i++)
				{
					if(BSC_Activity.mainFrame.getChildAt(i)==CameraLayout)
					{
						isAdd= false;
						break;
					}
				}
				if(isAdd==false)
				{
					return;
				}
				
				CameraLayout.setVisibility(FrameLayout.VISIBLE);
				// if -> Show encode image file..
				   File encodedPhoto= new File(NativeMethod.getCurrentPagePath()+"/"+Encode_Photo_Img_Name);
				   // When the encoded photo already exists for the current page, only the drawing
				   // canvas is shown and the layout is not added.
				   if(encodedPhoto.exists()==true)
				   {
					   if(mSpenView!=null)
					   {
						   mSpenView.spen_view(1);	
					   }
					   return;
				   }
				
				// The layout gets the viewer size, rounded to whole pixels. Index 0 puts it first
				// among mainFrame's children, so it is drawn beneath every view added later.
				FrameLayout.LayoutParams Param = new FrameLayout.LayoutParams(Math.round(GetSizeResolution.getinstance().GetViewerWidth()), Math.round(GetSizeResolution.getinstance().GetViewerHeight()));
				FileWriteRead.Log("d", "cocos2d", "width : " + glViewParam.width + "     height : " + glViewParam.height);
				Param.gravity = Gravity.CENTER;
				BSC_Activity.mainFrame.addView(CameraLayout, 0,Param);
			}
			else if(msg.what==1)
			{
				if(mPreview!=null)
				{
					if(mPreview.mCamera!=null)
					{
						// The preview is stopped before the layout is removed, so the camera does
						// not keep streaming into a detached view.
						mPreview.mCamera.stopPreview();
					}
				}

				
				if(mSpenView!=null)
				 {
				 	if(mSpenView.mCanvas!=null)
				 	{
				 		mSpenView.mCanvas.clearAll(true);
				 	}	 
				 }
				
				// The layout is hidden and then detached. A later message 0 or 3 finds it missing
				// and adds it again.
				CameraLayout.setVisibility(FrameLayout.GONE);
				BSC_Activity.mainFrame.removeView(CameraLayout);
			}
			else if(msg.what==2)
			{
				// Facing is toggled from the old view: cfacing 0 gives 1, and any other value
				// gives 0. For example, a preview built with facing 1 is rebuilt with facing 0.
				int facing= 1;
				IsneedStartPreview=true;
				mPreview.setVisibility(View.GONE);
				// The old preview is hidden and removed before the new one is built, so
				// CameraLayout never holds two previews at once.
				CameraLayout.removeAllViews();
				if(mPreview.cfacing==0) {facing= 1;}
				else				    {facing= 0;}
				
				mPreview=null;
				FrameLayout.LayoutParams mPreView_layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				mPreView_layout.gravity = Gravity.LEFT;
				
				mPreview= new cameraView(BSC_Activity, facing);
				mPreview.setLayoutParams(mPreView_layout);
				CameraLayout.addView(mPreview);
				
			}
			else if(msg.what==3)
			{
				boolean isAdd= true;
				for(int i=0; i< BSC_Activity.mainFrame.getChildCount(); i++)
				{
					if(BSC_Activity.mainFrame.getChildAt(i)==CameraLayout)
					{
						Log.e("BMA", "find camera layout");
						isAdd= false;
						break;
					}
				}
				// If the layout was not attached, it is attached and the drawing canvas is hidden,
				// and the preview is not started in this message. A later message 3 with
				// the layout already attached starts it directly.
				if(isAdd==true)
				{
					IsneedStartPreview= true;
					CameraLayout.setVisibility(FrameLayout.VISIBLE);
					FrameLayout.LayoutParams Param = new FrameLayout.LayoutParams(Math.round(GetSizeResolution.getinstance().GetViewerWidth()), Math.round(GetSizeResolution.getinstance().GetViewerHeight()));
					Param.gravity = Gravity.CENTER;
					BSC_Activity.mainFrame.addView(CameraLayout,0, Param);
					
					if(mSpenView!=null)
					 {
						 mSpenView.spen_view(3);
					 }
					return;
				}
				else
				{
					Log.e("BMA", "call start preivew");
					mPreview.mCamera.startPreview();
				}
				
			}
		}
	};
	/**
	 * @Summary	Creates the camera layout and the camera preview if they are missing.
	 * 
	 */
	public void set_cameraView()
	{
		// Builds CameraLayout only when BSC_Activity is set, and builds the preview with facing 1
		// only when none exists. Neither is attached to mainFrame here; that happens in
		// Camera_Handler messages 0 and 3.
		Log.e("BMA", "set_Camera View");
		 if(CameraLayout==null && BSC_Activity!=null)
    	 {
    		 CameraLayout= new FrameLayout(BSC_Activity);
    	 }
		
    	if(mPreview==null)
		{
    		try
    		{
    			mPreview= new cameraView(BSC_Activity, 1);
    			
    			FrameLayout.LayoutParams mPreView_layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    			mPreView_layout.gravity = Gravity.LEFT;
    			mPreview.setLayoutParams(mPreView_layout);
    			
    			
    			CameraLayout.addView(mPreview);
    		}catch(Exception e)
    		{
    			// Any failure in building or adding the preview ends the method quietly. No layout
    			// or preview is reported back.
    			return;
    		}
		}
	}	
	
	/**
	 * @Summary	File names of the saved spen image, the taken photo, the encoded photo
	 * 			and the saved paint image.
	 */
	
	public static String Save_Spen_Img_Name= "spen_img.bma";
	public static String Save_Photo_Img_Name= "photo.png";
	public static String Encode_Photo_Img_Name= "photode.png";
	public static String Save_Paint_Image_Name= "render_img.bma";	
	

	/**
	 * @Summary	Takes a picture from the camera preview.
	 * 
	 */
	public static Handler picture_handler= new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Runs on the handler's thread whatever the message. It shows the toast and then asks
			// the current preview for a picture, so mPreview must exist.
			Toast.makeText(BSC_Activity, "Capturing...", Toast.LENGTH_SHORT).show();
			mPreview.getPicture();
			
		}
	};
	
	public static Handler delete_Handler= new Handler(){
		public void handleMessage(Message msg)
		{
			// 0 shows an empty-text progress dialog through showProgressDialog. 1 dismisses it
			// only if it is showing. toggleprogress is the entry point for both.
			if(msg.what==0)
			{
				showProgressDialog(0, "");
			}else if(msg.what==1)
			{
				if(progress!=null)
				if(progress.isShowing()==true)progress.dismiss();
			}
		}
	};
	
	/**
	 * Tag -1 suppresses the NativeMethod.returnMessage callback in the YES, YES_DONTREMOVE, toast
	 * and type 5 dialogs. The YESNO buttons call back whatever the tag.
	 */
	public static final int DONT_CALLBACK_TO_NDK= -1;
	public static Dialog al_dlg;  // Currently shown dialog box
	public static String selectlanguage="";
	public static String selectlanguagetemp="";
	public static String LocalString="";
	public static Timer al_timer; // Dialouge Box Terminate Timer;
	/**
	 * Paired with al_timer. dlg_Handler cancels and clears both whenever a new dialog message
	 * arrives.
	 */
	public static TimerTask al_timer_task;
	public static Handler mail_handler= new Handler(){
		// Reads the FILEPATH, UUID, EMAIL and SUBJECT keys that Send_Mail packs. It builds an HTML
		// body of device facts, adds the user-history file for helpdesk addresses, and opens a
		// share intent aimed at a mail app when one is found.
		public void handleMessage(Message msg)
		{
			Bundle bd= msg.getData();
			String FilePath= bd.getString("FILEPATH");
			String UUID= bd.getString("UUID");
			String networkstate="";
			// networkstate stays empty when there is no active network, so the body then shows an
			// empty NetworkState line.
			ConnectivityManager cm = (ConnectivityManager)BSC_Activity.getSystemService(BSC_Activity.CONNECTIVITY_SERVICE);  
			if(cm!=null){
			  NetworkInfo ni = cm.getActiveNetworkInfo();
			  if(ni!=null)
			  networkstate = ni.getTypeName();   
			} 
			
			// Free space is free blocks × block size of primary external storage. For example,
			// 1000 × 4096 gives 4,096,000 bytes, written raw into the body.
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			  long bytesAvailable = (long)stat.getFreeBlocks() * (long)stat.getBlockSize();
			  
			FileInputStream fis = null;
			
			
			//State Information
			String get_Msg= "<br/>"
							+"VERSION : "+Build.VERSION.RELEASE
							+"<br/>"
							+"APKVersion : "+NativeMethod.getApkVersion()
							+"<br/>"
							+"Device : "+android.os.Build.MODEL
							+"<br/>"
							+"Contry : "+BSC_Activity.getResources().getConfiguration().locale.toString()
							+"<br/>"
							+"NetworkState : "
							+networkstate
							+"<br/>"
							+"AvailableStorage : "
							+bytesAvailable
							+"<br/>"
							+"Market : "
							+MarketName
							+"<br/>"
							+"CS-CODE : "
							+UUID
							+"<br/><br/><br/><br/><br/><br/>";
			
			// Error Write 
			  if(bd.getString("EMAIL").contains("helpdesk")==true)
			  {
		
				  // Only addresses containing "helpdesk" get the history file. The file is
				  // rewritten first; a failure there only adds a marker to the body and reading
				  // still goes on.
				  try{
				  FileWriteRead.ReWrite_userhistory(FilePath);
				  }catch(Exception e) { get_Msg+= "<br/>reWrite_Error<br/>"; } 
			  
					try{
					// A missing file leaves fis null. Then no file text is appended and no
					// attachment is added below.
					fis= new FileInputStream(FilePath);
			  			}catch(FileNotFoundException e) { e.printStackTrace(); }
			  
					if(fis!=null)
					{
			  		try{
			  			BufferedReader bufferReader = new BufferedReader ( new InputStreamReader(fis) );
			  
			  			try {
			  				String str;
							// Every line gets a <br /> because Html.fromHtml would otherwise fold
							// the file's line breaks into spaces.
							while ( (str = bufferReader.readLine()) != null) {
							get_Msg+= str+"<br />";
							}
						} catch (IOException e) { e.printStackTrace(); }
			  		}catch(Exception e)
			  		{
			  			get_Msg+= "<br/> buffer read error <br/>";
			  		}
					}
					get_Msg+= "<br/>"+"<br/><br/><br/><br/><br/><br/><br/><br/><br/>";
			}
			  
			  
			 Intent intent = new Intent(Intent.ACTION_SEND);
		     intent.setType("text/plain");
		      
		     // Prefer the Gmail app when it is installed
	    	 PackageManager pm = BSC_Activity.getApplicationContext().getPackageManager();
	    	 List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
	    	 ResolveInfo best = null;
	    	 
	    	 // The loop does not stop at the first hit, so the last matching mail activity wins.
	    	 // With no match, the class is left unset and the system resolves the intent as usual.
	    	 for (final ResolveInfo info : matches)
	    	 {		
	    		 if (info.activityInfo.packageName.endsWith(".gm")||info.activityInfo.name.toLowerCase().contains("gmail")) 
	    		 best = info;
	    	 }
	         
	         if (best != null)
	        	 intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		    
		    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{bd.getString("EMAIL")});
		    intent.putExtra(Intent.EXTRA_SUBJECT, bd.getString("SUBJECT"));
		    intent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(get_Msg)); 
		    if(fis!=null)
		    {
		    	intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+FilePath));
		    	try {fis.close();} catch (IOException e) { e.printStackTrace(); }
		    }
		    
		    // If no activity can take the intent, a toast-type dialog is shown through ShowDialog,
		    // with no native callback.
		    try{BSC_Activity.startActivity(intent);}
		    catch(Exception e){NDKActivity.ShowDialog("Can't Send Mail", BUTTON_TYPE_TOAST, DONT_CALLBACK_TO_NDK);}

		}
	};
		
	public static Timer Movie_Splash_Timer;
	public static TimerTask Movie_Splash_Timer_Task;
	
	/**
	 * bundle key "splash" picks the mode. 0, which is also the default when the key is missing,
	 * schedules the splash and shows the loading splash. Any other value replaces the current
	 * movie with a new one. Set_Movie_View always sends 1.
	 */
	public static Handler Movie_Handler= new Handler()
	{
		public void handleMessage(Message msg)
		{
			final Bundle bd= msg.getData();
			if(bd.getInt("splash", 0)== 0)
			{
				// A pending splash task and its timer are cancelled first, so repeated splash
				// messages leave at most one task pending.
				if(Movie_Splash_Timer_Task!= null)
				{
					Movie_Splash_Timer_Task.cancel();
					Movie_Splash_Timer_Task= null;
					Movie_Splash_Timer.cancel();
					Movie_Splash_Timer= null;
				}
				// The task runs on the Timer thread and hops to the UI thread to touch views. It
				// adds the splash on top only if the status is back to BSC_DISPLAY by then and
				// Splash.getinstance() still returns null.
				Movie_Splash_Timer_Task= new TimerTask(){

					@Override
					public void run() {
						BSC_Activity.runOnUiThread(new Runnable(){

							@Override
							public void run() {
								if(CUR_DISPLAY_STATUS== BSC_DISPLAY)
								{
									if(bd.getInt("splash", 0)== 0)
									{
										if(Splash.getinstance()==null)
										{
										NDKActivity.BSC_Activity.mainFrame.addView(Splash.getinstance(NDKActivity.BSC_Activity.getApplicationContext()), NDKActivity.BSC_Activity.mainFrame.getChildCount());
										}
									}
								}
							}
						});
					}
				};
			 
				Movie_Splash_Timer= new Timer();
				// The task fires once, 1000 ms later. Status becomes BSC_SPLASH right away, and
				// loadSplashImage also queues splash message 2 on BMA5Load_Handler.
				Movie_Splash_Timer.schedule(Movie_Splash_Timer_Task, 1000);
				CUR_DISPLAY_STATUS= BSC_SPLASH;
				loadSplashImage();
			}else{
				// A movie still shown is taken down first: its views, timer and player go.
				if(vdo!=null)
				{
					BSC_Activity.mainFrame.removeView(vdo);
					BSC_Activity.mainFrame.removeView(VCF);
					if(vdo.updateTimerTask!= null){ vdo.updateTimerTask.cancel(); vdo.timer.cancel(); }
					if(vdo.mPlayer!= null) vdo.mPlayer.release();
					vdo= null;
					VCF= null;
				}

				// The screen is kept on while a movie plays. DW_prevpage releases it.
				locksleep();
				
				vdo= new VideoView_K(BSC_Activity, bd.getString("FOLDER"), bd.getString("FILES"));
				VCF= new Video_Control_Frame(BSC_Activity, vdo);
				isQuitMoviePage= false;
				
				// The video is added before its control frame, so the controls are drawn over the
				// video. Both go at the end of mainFrame's children, above the GL content.
				BSC_Activity.mainFrame.addView(vdo);
				BSC_Activity.mainFrame.addView(VCF);
				
				removeSplashImage();
				
				CUR_DISPLAY_STATUS = MOVIE_DISPLAY;
			}
		}
	};
	
	public static Handler dlg_Handler = new Handler()
	{
		// Shows one dialog at a time, stored in al_dlg. BTN_TYPE picks the layout, and TAG picks
		// which NativeMethod.returnMessage channel gets the answer.
		public void handleMessage(Message msg)
		{
			Bundle bd = msg.getData();
			// Refreshes the cached language codes so that the getLocalizedString calls below use
			// the current selection.
			getSelectLanguage();
			getSelectLanguageTemp();
			

			// A toast leaves the current dialog up, while every other type replaces it. Any other
			// BTN_TYPE only clears the previous dialog and timer.
			if(al_dlg != null && bd.getInt("BTN_TYPE") != BUTTON_TYPE_TOAST)
			{
				al_dlg.dismiss();
				al_dlg= null;
			}
			// Cancelling the pending auto-close of an earlier YES dialog stops that timer from
			// closing or reporting on the dialog built next.
			if(al_timer!=null)
			{
				al_timer.cancel();
				al_timer=null;
				al_timer_task.cancel();
				al_timer_task=null;
			}
			AlertDialog.Builder aler = new AlertDialog.Builder(BSC_Activity);
			bd.getString("MSG");
			aler.setMessage(bd.getString("MSG"));
			if(bd.getInt("BTN_TYPE")==BUTTON_TYPE_YES)
			{
				aler.setPositiveButton(getLocalizedString("confirm"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) 
							{
								if(bd.getInt("TAG")!=DONT_CALLBACK_TO_NDK)
								{
									NativeMethod.returnMessage(bd.getInt("TAG"),true);
								}
							}
				});
				//async popup cancel time => 3sec
				al_timer_task= new TimerTask()
				{
					
					@Override
					public void run() {
							
						// This runs on the Timer thread 3000 ms after scheduling and acts only if
						// the dialog is still showing, reporting true for a TAG other than -1.
						if(al_dlg!=null && al_dlg.isShowing())
						{
							al_dlg.dismiss();
							al_timer.cancel();
							al_timer_task.cancel();
							if(bd.getInt("TAG")!=DONT_CALLBACK_TO_NDK)
								NativeMethod.returnMessage(bd.getInt("TAG"),true);
						}
					}
					
				};
				// al_timer and al_timer_task are stored in the static fields so that the next
				// dialog message can cancel them before they fire.
				al_timer= new Timer();
				al_timer.schedule(al_timer_task, 3000);				
							

				// A non-cancelable dialog ignores back and outside taps. Only its button, or for
				// YES the timer, can close it.
				aler.setCancelable(false);
				al_dlg=aler.create();
				al_dlg.show();
				// The message view and buttons exist only after show(), so the text is resized
				// after showing. Calling this before show() would return null.
				TextView textView=(TextView)al_dlg.findViewById(android.R.id.message);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DIALOGMESSAGESIZE);
				((AlertDialog)al_dlg).getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

				
			}else if(bd.getInt("BTN_TYPE")==BUTTON_TYPE_YESNO)
			{
				// The positive-slot button carries the "no" label and reports false. The
				// negative-slot button carries "yes" and reports true, so each label matches the
				// value it returns.
				aler.setPositiveButton(getLocalizedString("no"), new DialogInterface.OnClickListener() {
					
								public void onClick(DialogInterface dialog, int id) {
									NativeMethod.returnMessage(bd.getInt("TAG"),false);
								}
							}
					
					).setNegativeButton(getLocalizedString("yes"), new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int id)
						{
							NativeMethod.returnMessage(bd.getInt("TAG"),true);
						}
					});
					aler.setCancelable(false);
					al_dlg= aler.create();
					al_dlg.show();
							
					TextView textView=(TextView)al_dlg.findViewById(android.R.id.message);
					
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DIALOGMESSAGESIZE);
					((AlertDialog)al_dlg).getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
					((AlertDialog)al_dlg).getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			}else if(bd.getInt("BTN_TYPE")==BUTTON_TYPE_YES_DONTREMOVE)
			{
				// Same single button as YES, but labeled "ok" and with no auto-close timer, so the
				// dialog stays until it is pressed.
				aler.setPositiveButton(getLocalizedString("ok"), new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int id) 
							{
								if(bd.getInt("TAG")!=DONT_CALLBACK_TO_NDK)
								{
									NativeMethod.returnMessage(bd.getInt("TAG"),true);
								}
							}
				
							}
				
					);
						
					aler.setCancelable(false);
					al_dlg= aler.create();
					al_dlg.show();		
					TextView textView=(TextView)al_dlg.findViewById(android.R.id.message);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DIALOGMESSAGESIZE);
					((AlertDialog)al_dlg).getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
	
			}else if(bd.getInt("BTN_TYPE")==BUTTON_TYPE_TOAST) //Toast Message
			{
				// The toast path reports true before the toast is even shown, since there is no
				// button to wait for.
				if(bd.getInt("TAG")!=DONT_CALLBACK_TO_NDK)
				{
					NativeMethod.returnMessage(bd.getInt("TAG"),true);
				}

				Toast mToast= Toast.makeText(BSC_Activity.getApplicationContext(), bd.getString("MSG"), Toast.LENGTH_SHORT);
				// The default toast view is a LinearLayout whose first child is the message text;
				// text toasts of apps targeting Android 11 or later have no view and keep the
				// system's text size.
				LinearLayout linearLayout= (LinearLayout) mToast.getView();
				if(linearLayout!=null)
					((TextView) linearLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
				mToast.show();
			}
			else if(bd.getInt("BTN_TYPE")==5)
			{
				// For example, MSG "greet/;ok" splits into "greet", the key for the message, and
				// "ok", the key for the button label.
				String keys[];
				// MSG must contain "/;" with text on both sides, or reading keys[1] throws. MSG
				// was already localized once in ShowDialog, and each part is looked up again here.
				String text= bd.getString("MSG");
				keys= text.split("/;");  // keys[0] is the message key, keys[1] the button label key
				aler.setMessage(getLocalizedString(keys[0]));
				
				aler.setPositiveButton(getLocalizedString(keys[1]), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						if(bd.getInt("TAG")!=DONT_CALLBACK_TO_NDK)
						{
							NativeMethod.returnMessage(bd.getInt("TAG"),true);
						}
					}

				});
				aler.setCancelable(false);
				al_dlg= aler.create();
				al_dlg.show();
				TextView textView= (TextView) al_dlg.findViewById(android.R.id.message);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,DIALOGMESSAGESIZE);
				// Only this type centers the message text.
				textView.setGravity(Gravity.CENTER);
				((AlertDialog)al_dlg).getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			}
			super.handleMessage(msg);
		}
		
	};
	
	public static Handler BMA5_pause_resume_Handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// 0 runs a pause followed at once by a resume on the GL view. Any other value only
			// resumes it.
			if(msg.what==0)
			{
				hssoundmanager.mGLView.onPause();
				hssoundmanager.mGLView.onResume();
			}
			else
			{
				hssoundmanager.mGLView.onResume();
			}
		}
	};
	
	
	/**
	 * BTN_TYPE values read by dlg_Handler. Type 5 is also handled there, with a message and button
	 * label taken from a "/;"-separated MSG.
	 */
	public static final int BUTTON_TYPE_YES= 0x0;
	public static final int BUTTON_TYPE_YESNO= 0x1;
	public static final int BUTTON_TYPE_YES_DONTREMOVE= 0x2;
	public static final int BUTTON_TYPE_TOAST= 0x4;
	public static final int BUTTON_TYPE_CUSTOM= 0x3; //Custom Button
	
	
	/**
	 * Tears down a showing movie by removing its views, cancelling its update timer and releasing
	 * its player, then calls NativeMethod.prevpage. Without a movie it only resets the flags, the
	 * wake lock and the status.
	 */
	public static void DW_prevpage()
	{
		if(vdo != null)
		{
			BSC_Activity.mainFrame.removeView(vdo);
			BSC_Activity.mainFrame.removeView(VCF);
			if(vdo.updateTimerTask!= null){ vdo.updateTimerTask.cancel(); vdo.timer.cancel(); }
			if(vdo.mPlayer!= null)
			{ 
				vdo.mPlayer.release();
				vdo.mPlayer= null;
			}	
			vdo= null;
			VCF= null;
			// prevpage is reached only when a movie was actually showing.
			NativeMethod.prevpage();
		}
		// The flag stops a later PrevPage error dialog from appearing after the movie page has
		// already been left.
		isQuitMoviePage= true;
		unlocksleep();
		CUR_DISPLAY_STATUS= BSC_DISPLAY;
		// Only asks the VM to collect the released player and views; it does not force collection.
		System.gc();
	}
	
	/**
	 * Set in onCreate. Any message to it calls onBackPressed on the activity that created it,
	 * which is what CallFinish sends.
	 */
	static Handler finishhandler= null;
	public String CurrentPagePath;
	
	/**
	 * Both lock methods do nothing when WakeLockManager has no instance.
	 */
	public static void locksleep(){	
		if(WakeLockManager.getinsnace()!=null)
			WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_ON);
	}
	
	public static void unlocksleep()
	{
		if(WakeLockManager.getinsnace()!=null)
			WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_OFF);
	}
	
	public static void Set_ViewerMode(boolean state)
	{
		Viewer_State= state;
	}
	
	/**
	 * 0 shows the progress dialog and 1 hides it, both through delete_Handler.
	 */
	public static void toggleprogress(int what)
	{
		delete_Handler.sendEmptyMessage(what);
	}
	
	public boolean is_first_access;
	/**
	 * new Handler() binds to the calling thread's Looper, so the caller needs one. The dialog asks
	 * the user to leave, and "yes" runs DW_prevpage.
	 */
	public static void PrevPage()
	{    
		 new Handler().post(new Runnable(){

			 public void run()
			 {
				 AlertDialog.Builder aler = new AlertDialog.Builder(BSC_Activity);
				 aler.setMessage(NDKActivity.getLocalizedString("videoplay_error"));
				 aler.setPositiveButton(NDKActivity.getLocalizedString("yes"), new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int id) 
					 {
						 NDKActivity.DW_prevpage();
					 }
				 });
				 aler.setCancelable(false);
				 // Not shown once the movie page has been quit. Failures while showing or styling
				 // it are ignored.
				 if(!isQuitMoviePage)
				 {
					 try{
						AlertDialog alert= aler.create();
						alert.show();
						alert.getWindow().getAttributes();
						TextView textView=(TextView)alert.findViewById(android.R.id.message);
						if(textView!=null) textView.setTextSize(20.0f);
						Button positiveButton= alert.getButton(DialogInterface.BUTTON_POSITIVE);
						if(positiveButton!=null)positiveButton.setTextSize(19.0f);
					 }catch(Exception e){}
				 }
			 }
		 });	
		
	}
	
	public static void insertextrasdcard()
	{
	}
	
	/**
	 * Returns the mount path of a removable card found by cross-checking /proc/mounts against
	 * vold.fstab. The result is null unless exactly one mount passes every filter.
	 */
	public static String getMicroSDCardDirectory()
	{
		List<String> mMounts = readMountsFile();
		List<String> mVold = readVoldFile();
		
		for(int i = 0; i< mMounts.size(); i++)
		{
			String mount= mMounts.get(i);
			
			// Each mount must also be listed in vold, be an existing directory, pass
			// isAvailableFileSystem and be at least 1 GiB. Any failed test removes it.
			if(!mVold.contains(mount))
			{
				// i-- undoes the loop's i++ after a removal, so the element that shifted into slot
				// i is still checked.
				mMounts.remove(i--);
			}
			else
			{
				File root= new File(mount);
				if( root.exists()== false || root.isDirectory()== false)
				{
					mMounts.remove(i--);
				}
				else
				{
					if(isAvailableFileSystem(mount))
					{
						if(checkMicroSDCard(mount)== false)
						{
							mMounts.remove(i--);
						}
					}
					else
					{
						mMounts.remove(i--);
					}
				}
			}
		}
		
		// For example, mounts "/mnt/sdcard" and "/mnt/ext" where the first is primary storage:
		// only "/mnt/ext" is left, so it is returned. Zero or two survivors both give null.
		return (mMounts.size()== 1) ? mMounts.get(0) : null;
	}
	
	/**
	 * Keeps the mount-point field of every /dev/block/vold/ line. Read errors are printed and give
	 * an empty or partial list.
	 */
	private static List<String> readMountsFile()
	{
		List<String> mMounts= new ArrayList<String>();
		
		try{
			Scanner scanner = new Scanner(new File("/proc/mounts"));
			while(scanner.hasNext())
			{
				String line = scanner.nextLine();
				if(line.startsWith("/dev/block/vold/"))
				{
					// Fields are split on runs of spaces or tabs. Field 0 is the device and field
					// 1 the mount point, so a line "/dev/block/vold/179:1 /mnt/ext vfat ..."
					// contributes "/mnt/ext".
					String[] fields = line.split("[ \t]+");
					String element= fields[1];
					mMounts.add(element);
				}
			}
			scanner.close();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return mMounts;
	}
	
	/**
	 * Keeps field 2 of every dev_mount line in vold.fstab. A missing file is only printed and
	 * gives an empty list, which then removes every mount.
	 */
	private static List<String> readVoldFile()
	{
		List<String> mVold= new ArrayList<String>();
		
		try{
			Scanner scanner= new Scanner(new File("/system/etc/vold.fstab"));
			while(scanner.hasNext())
			{
				String line= scanner.nextLine();
				if(line.startsWith("dev_mount"))
				{
					String[] fields= line.split("[ \t]+");
					
					String element= fields[2];
					if(element.contains(":"))
					{
						// Anything from the first colon on is cut, so a field "/mnt/ext:1" becomes
						// "/mnt/ext".
						element = element.substring(0, element.indexOf(":"));
					}
					
					mVold.add(element);
				}
			}
			scanner.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return mVold;
	}
	
	/**
	 * Total size is block size × block count, computed in long to avoid int overflow. For example,
	 * 4096 × 262144 = 1,073,741,824, exactly the limit, so it passes.
	 */
	private static boolean checkMicroSDCard(String fileSystemName)
	{
		StatFs statFs = new StatFs(fileSystemName);
		return (((long)statFs.getBlockSize() * (long)statFs.getBlockCount()) >= ONE_GIGABYTE);
	}
	
	private static boolean isAvailableFileSystem(String fileSystemName)
	{
		final String[] unAvailableFileSystemList= {"/dev", "/mnt/asec", "/mnt/obb", "/system", "/data", "/cache", "/efs", "/firmware"};
		
		for(String unAvailableSystem : unAvailableFileSystemList)
		{
			// This is a substring test, not a prefix test. "/mnt/sdcard/data" is rejected because
			// it contains "/data".
			if(fileSystemName.contains(unAvailableSystem))
			{
				return false;
			}
		}
		
		// The primary external storage directory itself is never offered as the removable card.
		if(Environment.getExternalStorageDirectory().getAbsolutePath().equals(fileSystemName))
		{
			return false;
		}
		
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the static defaults that the entry points rely on: orientation, card location,
		// cache paths, preferences, flags, version and the finish handler.
		super.onCreate(savedInstanceState);
		
		IsneedStartPreview= false;
		OgPath= "";
		EXCARDSTATE= 1;
		
		manufacture= Build.MANUFACTURER.toUpperCase();
		is_first_access=true;
		// Sensor landscape is requested only on API 9 and above.
		if(Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD)
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		// The location is always internal at start, so cachepath comes from the external cache dir
		// here. The Exsdcard branch would need the location preset to EXCARD.
		SDCARDLOCATION= INNERCARD;
		
		if(SDCARDLOCATION==INNERCARD){
			cachepath= getExternalCacheDir().getAbsolutePath();
		}
	    else{
	    	cachepath= Exsdcard+"/Android/data/"+getPackageName()+"/cache";
		}	
		        
	    // OgPath always keeps the internal external-cache dir, whichever card is chosen later, and
	    // getOgCacheReasource returns it.
	    OgPath= getExternalCacheDir().getAbsolutePath();
	    pref= getSharedPreferences("pref", Context.MODE_PRIVATE);
	    
		isQuitMoviePage= false;
	    Viewer_State= false;
	    FileWriteRead.aesstatus=true;

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// version stays as it was, null on first start, if the package cannot be found.
			version= packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		
		finishhandler= new WeakReference<Handler>(new Handler(){
			public void handleMessage(Message msg)
			{
				onBackPressed();
			}
		}).get();
      }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Landscape is requested again on every configuration change.
		setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
	
	@Override
	protected void onDestroy()
	{
		// The wake-lock manager is purged before the activity tears down.
		WakeLockManager.purgeWakeLockManager();
		super.onDestroy();
	}
	
	/**
	 * Work runs on the UI thread and is posted once more, so it runs on a later pass of the UI
	 * loop. true registers, re-registering if an id already exists, and false unregisters.
	 */
	public static void setPushService(final boolean pushable)
	{
		BSC_Activity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				new Handler().post(new Runnable(){
					public void run()
					{
		try{
		if(pushable)
		{
			GCMRegistrar.checkDevice(BSC_Activity);
			GCMRegistrar.checkManifest(BSC_Activity);
			// An empty id means the device is not registered yet, so it only registers. Otherwise
			// it unregisters first and then registers again.
			if(GCMRegistrar.getRegistrationId(BSC_Activity).equals(""))
			{
				GCMRegistrar.register(BSC_Activity, new String[]{"YOUR_GCM_SENDER_ID"});
				FileWriteRead.Log("d", "GCMRegistrar", "REGIST");
			}
			else
			{
				GCMRegistrar.unregister(BSC_Activity);
				GCMRegistrar.register(BSC_Activity, new String[]{"YOUR_GCM_SENDER_ID"});
				FileWriteRead.Log("d", "GCMRegistrar", "REGISTED");
			}
			}
		else{
				GCMRegistrar.unregister(BSC_Activity);
				FileWriteRead.Log("d", "GCMRegistrar", "UNREGIST");
			}
		}catch(NoClassDefFoundError no)
		{}catch(Exception e){}
					}
				});
						
			}
		});
	}
	
	public static void GCMload()
	{
		try
		{
			BSC_Activity.runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					// Registers only when the "regist" flag in the "GCM" preferences is false or
					// missing.
					if(!BSC_Activity.getSharedPreferences("GCM", Context.MODE_PRIVATE).getBoolean("regist", false))
					{
						setPushService(true);
					}
				}
			});
		}catch(Exception e){}
	}
	/**
	 * @Summary	Toggles the pen or eraser setting, or sends undo/redo to the SPen view.
	 * Parameter : spen_num - spen_status.
	 * 				
	 */
	public static void set_spen_state(int spen_num)
	{
		Log.e("BMA", "set_spen_state : "+spen_num);
		// mSpenView is not null-checked. A null view throws inside each try, and the trace is
		// printed, so the call does nothing.
		switch(spen_num)
			{
				case SPEN_STATE_PEN_SETTING:
					try
					 {
						  mSpenView.toggle_Pen_Setting();
					 }catch(Exception e){e.printStackTrace();}
					break;
				case SPEN_STATE_ERASER_SETTING:
					try
					{
						mSpenView.toggle_eraser_Setting();
					}catch(Exception e){e.printStackTrace();}
					break;
				case SPEN_STATE_UNDO:
					
					try
					 {
						  mSpenView.spen_setting(SpenView.BTN_UNDO);
					 }catch(Exception e){e.printStackTrace();}
					break;
				case SPEN_STATE_REDO:
					try
					 {
						  mSpenView.spen_setting(SpenView.BTN_REDO);
					 }catch(Exception e){e.printStackTrace();}
					break;
			}
	}
			
	/**
	 * @Summary	Get SDCard Status. 
	 * 					
	 */
	public static int get_excardState()
	{
		// While the internal card is selected, EXCARDSTATE is forced to 1 and returned. Otherwise
		// the stored value is returned unchanged.
		if(SDCARDLOCATION==INNERCARD)
			return EXCARDSTATE= 1;
		else 
			return EXCARDSTATE;
	}
	/**
	 * @Summary	Sets the pen color.
	 * Parameter : red, green, blue   - color value
	 * 					
	 */	public static void set_spen_color(int red, int green, int blue)
	{
		Log.e("BMA", "set_spen_color");
		try
		{
			// The three values are passed to the view as given, with no range check here.
			mSpenView.set_pen_color(red, green, blue);
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * @Summary	Set CanvasLayout param in SpenView Object.
	 * Parameter : x,y, w,h - Canvas Layout value by Currnet Page type.
	 * 					
	 */
	public static void Set_mCanvasLayoutParam(int x,int y, int w, int h)
	{
		try
		{
		// The canvas bounds are stored only when a SpenView exists. The camera page also hides
		// the camera and shows the drawing canvas.
		if(mSpenView!=null)
		{
			// The bounds go to static SpenView fields, so they apply to whichever SpenView reads
			// them. They are kept only when a view exists.
			SpenView.spen_x= x;
			SpenView.spen_y= y;
			SpenView.spen_w= w;
			SpenView.spen_h= h;
			
		}
		if(NativeMethod.getCurrentPageType()== cameraView.CAMERA_TYPE)
		{
			
			 Camera_Handler.sendEmptyMessage(1);
			 // spen_view(1) runs at once, while the camera teardown from message 1 runs later on
			 // Camera_Handler. A null mSpenView on a camera page throws and is caught.
			 mSpenView.spen_view(1);
		}
		
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * @Summary	Sets the current display state. 
	 * Parameter : type - current state
	 * 					
	 */
	public static void setdisplayMode(int type)
	{
		// No validation is done; any int becomes the status.
		CUR_DISPLAY_STATUS= type;
	}
	
	/**
	 * @Summary	Returns the current display state. 
	 * 					
	 */
	public static int getdisplayMode()
	{
		return CUR_DISPLAY_STATUS;
	}
	
	/**
	 * @Summary	Shows the camera layout. 
	 * 					
	 */
	public static void recapture()
	{
		Camera_Handler.sendEmptyMessage(0);
	}
	
	/**
	 * @Summary	Requests a picture from the camera preview. 
	 * 					
	 */
	public static void getpicture()
	{
		 picture_handler.sendEmptyMessage(0);
	}
	/**
	 * @Summary	Disables the SPen view and hides the camera layout. 
	 * 					
	 */
	public static void disablespen(){
		Log.e("BMA", "disable spen");
		if(mSpenView!=null){
		mSpenView.disablespen();
		}
		Camera_Handler.sendEmptyMessage(1);
	}
	
	/**
	 * @Summary	Switches between front and back camera. 
	 * 					
	 */
	public static void changecamera(){
		Camera_Handler.sendEmptyMessage(2);
	}
	
	/**
	 * @Summary	Starts the camera preview. 
	 * 					
	 */
	public static void startpreview(){
		Camera_Handler.sendEmptyMessage(3);
	}
	/**
	 * @Summary	Shows a progress dialog, dismissing the one already showing. 
	 * 					
	 */
	public static void showProgressDialog(int Caller, String message)
	{
		// Only one progress dialog is kept. A showing one is dismissed before the new one replaces
		// it, and Caller is not used.
		if(progress!=null)
		if(progress.isShowing()==true)
		{
			progress.dismiss();
		}
    	progress=ProgerssDialog.dialogShow(BSC_Activity,message,
				new ProgerssDialog.OnCancelInterface(){
					// Cancelling the dialog does not call back.
					public void onCancel(){}});
	}
	
	public static void Buy_Item(String ItemId)
	{}
	
	public static void restore_Item()
	{}
	
	public static void resetprice()
	{}
	
	
	/**
	* @method name : Send_Mail() 
	 * @Summary	Sends a mail with device information, attaching the user history for helpdesk mails.
	 * Parameter : 
	 * FilePath - path of the user history file
	 * UUID -  CS Code
	 * email - send target email...
	 * subject - send target subject...
	 * Returns      :      void
	 */
	public static void Send_Mail(String FilePath, String UUID, String email, String subject){
		// These keys must match the ones mail_handler reads; renaming one side alone drops that
		// value.
		Message msg;
		Bundle bd;
		bd= new Bundle();
		bd.putString("FILEPATH", FilePath);
		bd.putString("UUID", UUID);
		bd.putString("EMAIL", email);
		bd.putString("SUBJECT", subject);
			
		msg= new Message();
		msg.setData(bd);
			
		mail_handler.sendMessage(msg);
	}
	
	/**
	 * XORs the array in place with the key bytes, repeating the key, and returns the same array.
	 * Applying it twice gives back the input.
	 */
	private static byte[] XOR(byte[] source)
	{
		String keyvalue="YOUR_XOR_KEY";
		byte[] key= keyvalue.getBytes();
		int key_length= key.length;
		
		for(int index= 0; index< source.length; index++)
		 {
			  // index % key_length repeats the key: with a 4-byte key, byte 5 uses key[1].
			  source[index]^= key[index%key_length];
		 }    
		return source;
		}
	
	public static long getremainsize(){
		StatFs stat= new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Free bytes divided by 1024 give KiB. For example, 1000 × 4096 / 1024 = 4000.
		long bytesAvailable=(long)stat.getFreeBlocks()*(long)stat.getBlockSize()/1024;
		return bytesAvailable;
	}
	
	public static boolean get_networkstate(){
		ConnectivityManager cm= (ConnectivityManager) BSC_Activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info= null;
		boolean ret= false;
		// With no connectivity service or no active network, the result is false. Otherwise it is
		// true while connected or connecting.
		if(cm!=null)
			info= cm.getActiveNetworkInfo();
		if(info!=null)
			ret=info.isConnectedOrConnecting();
		
		return ret;
	}
	
	public static void Set_Movie_View(String folderPath, String Filenames)
	{
		Bundle bd= new Bundle();
		bd.putString("FOLDER", folderPath);
		bd.putString("FILES", Filenames);
		// splash 1 selects Movie_Handler's movie branch instead of the splash timer.
		bd.putInt("splash", 1);
		Message Msg= new Message();
		Msg.setData(bd);
		
		Movie_Handler.sendMessage(Msg);
	}
	 
	public static void closePlayer()
	{
		// DW_prevpage already sets BSC_DISPLAY; this sets it again.
		DW_prevpage();
		CUR_DISPLAY_STATUS = BSC_DISPLAY;
	}
	public static String getmanufacturer()
	{
		// The upper-cased device maker is returned only when Use_Spen_On_SamsungDisplay is on.
		// Otherwise MarketName is returned. For example, maker "Acme" gives "ACME" or "GOOGLE".
		manufacture= Build.MANUFACTURER.toUpperCase();
		if(!FileWriteRead.Use_Spen_On_SamsungDisplay)
			manufacture= MarketName;
		
		return manufacture;
	}
	
	public static void ShowDialog(String msg, int Btn_type, int tag)
	{
		Bundle bd = new WeakReference<Bundle>(new Bundle()).get();
		// MSG is localized here, on the caller's thread. TAG and BTN_TYPE are read back by
		// dlg_Handler.
		bd.putInt("TAG", tag);
		bd.putInt("BTN_TYPE", Btn_type);
		bd.putString("MSG", getLocalizedString(msg));
		Message m = new WeakReference<Message>(new Message()).get();
		
		m.setData(bd);
		dlg_Handler.sendMessage(m);
	}
	
	public static void open_samsung_market(final String packname)
	{
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
		// The intent is built and started from a post on the UI thread.
		Handler market_handler= new Handler();
		market_handler.post(
		new Runnable()
		{
			public void run()
			{	Intent intent = new Intent(Intent.ACTION_VIEW);
			    // NEW_TASK is needed because the activity is started from the application context,
			    // not from an Activity.
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    if("GOOGLE".toUpperCase().equals("SAMSUNG")){    
			    intent.setData(Uri.parse("samsungapps://ProductDetail/"+packname));
			    }
			    else{
			    
						Uri uri = Uri.parse("market://details?id="+packname);
						intent.setData(uri);
				}
			    BSC_Activity.getApplicationContext().startActivity(intent);
			}
		});}});
	}
	
	public static void open_kakaostory()
	{   
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
		// If no installed activity handles the share intent, the store page for the app's package
		// is opened instead.
		Handler kakaostory_handler= new Handler();
		kakaostory_handler.post(
				new Runnable()
				{
					public void run()
					{
						Uri kakaoLinkTestUri = Uri.parse("kakaostory://profile?id=12345678");   
						Intent intent = new Intent(Intent.ACTION_SEND, kakaoLinkTestUri);   
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);        
						List<ResolveInfo> list = BSC_Activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
						if (list == null || list.size() <= 0)
						{
							Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                Uri uri = Uri.parse("market://details?id="+"com.kakao.story");
			                marketIntent.setData(uri);
			                BSC_Activity.getApplicationContext().startActivity(marketIntent);
						}
						else
						{ 
							BSC_Activity.getApplicationContext().startActivity(intent);
						}
					}
				});
	}});
	}
	
	public static void open_weburl_link(final String url)
	{
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				BSC_Activity.getApplicationContext().startActivity(intent);
			}
		});
	}
	
	public static int getSdcardLocation()
	{
		return SDCARDLOCATION;
	}
	
	public static String getExcardExist()
	{
		return "";
	}


	/**
	 * Toggles between the internal cache and a folder on the detected card, saves the choice and
	 * returns the new path. If no single card is found, it stays internal and reloads the current
	 * layer.
	 */
	public static String ChangeCachePath() 
	{
		
		if(SDCARDLOCATION==INNERCARD){
			SDCARDLOCATION=EXCARD;
			
			Exsdcard= getMicroSDCardDirectory();
			if(Exsdcard != null)
				cachepath= Exsdcard+"/Android/data/"+BSC_Activity.getPackageName()+"/cache";
			else
			{
				cachepath= "";
				SDCARDLOCATION= INNERCARD;
				cachepath= BSC_Activity.getExternalCacheDir().getAbsolutePath();
				NativeMethod.loadcurrentLayer();
			}
			
		}else{
			SDCARDLOCATION=INNERCARD;
			cachepath= BSC_Activity.getExternalCacheDir().getAbsolutePath();
		}
		
		// The chosen location is saved under "SDCARDLOCATION" in the "pref" preferences.
		SharedPreferences.Editor editor= pref.edit();
		editor.putInt("SDCARDLOCATION", SDCARDLOCATION);
		// commit() writes synchronously, so the saved location is on disk before the path is
		// returned.
		editor.commit();
		Log.i("----------------cachepath ------------------ : ", cachepath);
		return cachepath;
	}
	
	public static String getCacheReasource()
	{
		return cachepath;
	}
	
	public static String getOgCacheReasource()
	{
		return OgPath;
	}
	
	public static String getversion()
	{
		return version;
	}

	public static String getNation()
	{
		return BSC_Activity.getResources().getConfiguration().locale.toString();
	}

	public static String getpackagename() {
		return  BSC_Activity.getApplicationInfo().packageName;
	}


	public static void SntpConnect(final int index) {
		    final  SntpClient client = new SntpClient();  
	       // Runs on a new thread, so the caller does not wait for the network, and the answer
	       // arrives through invokeindexSTRING. On failure or after the 4000 ms timeout, an empty
	       // string is sent.
	       Thread thread= new Thread(new Runnable(){
	        public void run() 
	        {
	        	long now= 0;
        		// The current time is the NTP time plus the time elapsed since the reply. For
        		// example, NTP time 1,000,000 ms taken at elapsed 5000, and now at elapsed 6500,
        		// gives 1,001,500.
        		if(client.requestTime("kr.pool.ntp.org", 4000))
	        	{
	              // Get timeResult 
	              now = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference();
	              FileWriteRead.Log("d", "ntp", now+"");
	        	   NativeMethod.invokeindexSTRING(index, now+"");
	        	}
	        	else
	        	{
	        		NativeMethod.invokeindexSTRING(index, "");	
	        	}
	    	   }
	        });
	    thread.start();
	}
	
	public static int getSystemTime()
	{
		// Whole seconds since boot, cut to int. For example, 123,456 ms gives 123.
		return (int) (SystemClock.elapsedRealtime() / 1000);
	}

    public static  String getLocalTime ()
    {
        Calendar c = Calendar. getInstance();
        Date now = c.getTime();
        // Formats the current instant in the Etc/Greenwich zone, not the device zone, as
        // "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone ("Etc/Greenwich");
        sdf.setTimeZone(tz);
        return (sdf.format(now));
    }
    
    public static String getSelectLanguage()
    {
    	// An empty native value keeps the previous cached code. A non-empty one is stored in lower
    	// case.
    	if(NativeMethod.getSelectLanguage().length()>0){
    		selectlanguage= NativeMethod.getSelectLanguage().toLowerCase();
    	}
    	return selectlanguage;
    }
    
    public static String getSelectLanguageTemp()
    {
    	if(NativeMethod.getSelectLanguageTemp().length()>0){
    		selectlanguagetemp= NativeMethod.getSelectLanguageTemp().toLowerCase();
    	}
    	return selectlanguagetemp;
    }
    

	/**
	 * Tries "<key>_<lang>" first, unless the language contains "global". It uses the temp language
	 * while the selection contains "unselect". Then it tries the bare key, then returns the key
	 * itself. For example, "yes" with "en" tries "yes_en", then "yes".
	 */
	public static String getLocalizedString(String msg) {
		int resId= 0;
		String key=msg;
		if(getSelectLanguage().contains("global")==false)
		{
			
			if(getSelectLanguage().contains("unselect")==false)
			{
				msg=msg+"_"+getSelectLanguage();
			}else
				{
					msg=msg+"_"+getSelectLanguageTemp();
				}
		}					
		
		resId=BSC_Activity.getResources().getIdentifier( msg , "string", BSC_Activity.getPackageName());
		if( resId != 0 )
		{
			// Each lookup also overwrites the static LocalString with the text returned.
			LocalString =BSC_Activity.getResources().getString(resId);
			key=LocalString;
		}
		else
		{
			msg=key;
			resId=BSC_Activity.getResources().getIdentifier( msg , "string", BSC_Activity.getPackageName());
			if( resId != 0 )
			{
				LocalString =BSC_Activity.getResources().getString(resId);
				key=LocalString;
			}
			else
			{
				LocalString =msg;
				key=LocalString;
			}
		}	
		return key;
	}
    
    public static void playBackgroundMusic(final String path)
    {
		// This and the next five wrappers hand the call to hssoundmanager on the UI thread and
		// return before it runs. Failures, including a null manager, are swallowed.
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
				try
				{
					hssoundmanager.playBackgroundMusic(path);
				}catch(Exception e){}
			}});
    }
    
    public static void stopBackgroundMusic()
    {
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
				try
				{
					hssoundmanager.stopBackgroundMusic();
				}catch(Exception e){}
			}});
    }
    
    public static void playBackgroundMusicForPath(final String path)
    {
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
				try
				{
					hssoundmanager.playBackgroundMusicForPath(path);
				}catch(Exception e){}
			}});
    }
    
    public static void stopBackgroundMusicForPath()
    {
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
				try
				{
					hssoundmanager.stopBackgroundMusicForPath();
				}catch(Exception e){}
			}});
    }
    
    public static void resumeBackgroundMusicForPath()
    {
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
				try
				{
					hssoundmanager.resumeBackgroundMusicForPath();
				}catch(Exception e){}
			}});
    }
    
    public static void pauseBackgroundMusicForPath()
    {
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
				try
				{
					hssoundmanager.pauseBackgroundMusicForPath();
				}catch(Exception e){}
			}});
    }
    
    public static void setVolumeBackgroundMusic(final float volume, final String name)
    {
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
				try
				{
					hssoundmanager.setVolume(volume, name);
				}catch(Exception e){FileWriteRead.Log("d", "cocos2d", "");}
			}});
    }
    
    public static void playBGM(String bgm, boolean isLoop, int id)
    {
    	// Unlike the background-music wrappers, the BGM, sound and effect calls run on the
    	// caller's thread.
    	try
    	{
	    	hssoundmanager.playBGM(bgm, isLoop, id);
    	}catch(Exception e){}
    }
    
    public static void stopAllBGM()
    {
    	try
    	{
    		hssoundmanager.stopAllBGM();
    	}catch(Exception e){}
    }
    
    public static void playSound(String filename, int id, boolean isloop)
    {
    	try
    	{
    		hssoundmanager.playSound(filename, id, isloop);
    	}catch(Exception e){}
    }
    
    public static int getPlayTimeForSound(String filename)
    {
    	int time= 0;
    	
    	try
    	{
        	// Any failure leaves the defaults: 0 for play time, -1 from loadEffect and false from
        	// containEffect.
        	time= hssoundmanager.getPlayTimeForSound(filename); 		
    	}catch(Exception e){}
    	
    	return time;
    }
    
    public static void stopAllSound()
    {
    	try
    	{
	    	hssoundmanager.stopAllSound();
		}catch(Exception e){}
    }
    
    public static void stopSoundWithKey(int id)
    {
    	try
    	{
    		hssoundmanager.stopSoundWithKey(id);
    	}catch(Exception e){}
    }

    public static void playSingleSound(String filename)
    {
    	try
    	{
    		hssoundmanager.playSingleSound(filename);
    	}catch(Exception e){}
    }

    public static void stopSingleSound()
    {
    	try
    	{
    		hssoundmanager.stopSingleSound();
    	}catch(Exception e){}
    }
    
    public static int loadEffect(String pathKey)
    {
    	int succeed= -1;
    	
    	try
    	{
    		succeed= hssoundmanager.loadEffect(pathKey);
    	} catch(Exception e){}
    	
    	return succeed;
    }
    
    public static void playEffect(String pathKey)
    {
    	try
    	{
    		hssoundmanager.playEffect(pathKey);
    	}catch(Exception e){}
    }
    
    public static boolean containEffect(String pathKey)
    {
    	boolean contain= false;
    	try
    	{
    		contain= hssoundmanager.containEffect(pathKey);
    	}catch(Exception e){}
    	return contain;
    }
    
    public static void playVideo(final String path, final float x, final float y, final float width, final float height, 
    		final int isloop, final boolean controller, final int id)
    {
       // The three video calls run on the UI thread, and their errors are ignored.
       BSC_Activity.runOnUiThread(new Runnable(){
		public void run()
		{
			 try
			    {
			    	hssoundmanager.playVideo(path, x, y, width, height, isloop, controller, id);
			    }catch(Exception e){}
		}
       });
    }
    
    public static void seekVideo(final float time)
    {
   	  BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
		       try
   		       {
   		    	  hssoundmanager.seekVideo(time);
		       }catch(Exception e){}
			}
        });
    }
    
    public static void playNpauseOfVideo(final boolean playflag)
    {
    	BSC_Activity.runOnUiThread(new Runnable(){
			public void run()
			{
		       try
		       {
		    	  hssoundmanager.playNpauseOfVideo(playflag);     	     
		       }catch(Exception e){}	
			}
        });
    }
 
    
    public static void nextPage()
    {
    	// isexit is cleared first. pageStop runs even when the sound manager fails, because it
    	// sits outside the try.
    	FileWriteRead.isexit= false;
		
    	try
    	{
    		hssoundmanager.nextPage();
		}catch(Exception e)
		{}
    	
		ReadPageInfo.getInstanse().pageStop();
    }

	public static void startPage(final int index, int key) 
	{
		// Splash removal is only queued on the UI thread, so it may happen after the sound manager
		// and page info have started the page.
		BSC_Activity.runOnUiThread(new Runnable(){
			public void run(){
				if(Splash.getinstance()!=null){
					Splash.getinstance().removeSplash();					
				}
			}
		});
		
		 
		try{
            hssoundmanager.startPage(index, key);
		}catch (Exception e ) {
		}
		
		 ReadPageInfo.getInstanse().pageStart(index, key);
	}
	
	// Invokes the method named by value on the registered custom button object
	public static void customButtonCB(String value)
    {
    	try
    	{
	    	 // The object stored under value must have a public no-argument method of the same
	    	 // name. For example, value "onHelp" calls customButtonList.get("onHelp").onHelp(). A
	    	 // missing entry or method does nothing.
	    	 Class<?> listenerClass= hssoundmanager.customButtonList.get(value).getClass();  
	    	 Method m= listenerClass.getMethod(value);
	    	 m.invoke(hssoundmanager.customButtonList.get(value));
    	} catch(Exception e){}
    }

	public static void onEnterTransitionDidFinish()
	{
		try
		{
			if(hssoundmanager.videoview_ != null)
			{
				hssoundmanager.videoview_.onEnterTransitionDidFinish();
			}
		}catch(Exception e){}
	}

    public static void createMenubar(final String bmapath, final String align)
    {  
       // Does nothing until InterfaceFrame has an instance.
       if(InterfaceFrame.getinstance()!=null)
       {   		
       InterfaceFrame.getinstance().CreateMenuDefault(align, bmapath);
       }
    }

    public static void makePiece(String patternIndex, String imagePath, String savePath)
    {   
    	BezierPath_2.BezierPath(patternIndex, imagePath, savePath);
    }
    
    public static void createMenuicon(final String align, final float Width, final float Height, final float adjWidth, final float adjHeight)
    {
    	// All four sizes pass through the resolution helper's operator conversion and are rounded
    	// to int before they reach CreateIcon.
    	if(InterfaceFrame.getinstance()!=null)
    		InterfaceFrame.getinstance().CreateIcon(align, Math.round(GetSizeResolution.getinstance().GetOperaterWidth(Width)), Math.round(GetSizeResolution.getinstance().GetOperaterHeight(Height)),
    		Math.round(GetSizeResolution.getinstance().GetOperaterWidth(adjWidth)), Math.round(GetSizeResolution.getinstance().GetOperaterHeight(adjHeight)));
    }
    
    public static void showMessageBox(String pText)
    {
  	   // Uses the YES layout with tag 0, so returnMessage(0, true) fires on confirm or after the
  	   // 3-second auto-close.
  	   NDKActivity.ShowDialog(pText, NDKActivity.BUTTON_TYPE_YES, 0);
    }	    
    
	public static Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView()
	{
		try
		{
			ViewGroup cocos;
			// Looks two levels deep. Each direct child of mainFrame must be a ViewGroup; the first
			// one that is not ends the search with null.
			for(int i= 0; i < BSC_Activity.mainFrame.getChildCount(); i++)
			{
				cocos= (ViewGroup) BSC_Activity.mainFrame.getChildAt(i);
				for( int index= 0; index < cocos.getChildCount(); index++)
				{
					View childView= cocos.getChildAt(index);
					if(childView instanceof Cocos2dxGLSurfaceView)
					{
						return (Cocos2dxGLSurfaceView) childView;
					}
				}
			}
		} catch(Exception e) {}

		return null;
	}
    
    public static void App_Is_Installed(String packageList, int returnChannel)
    {	
    	String installApplist="";
    	
        // The list is split on ";", and each installed package adds "name,true;". For
        // "p.one;p.two" with only p.one installed, the result is "p.one,true;", because a missing
        // package throws and is left out.
        String[] packageNames= packageList.split(";");
        for(String packageName : packageNames)
        {        	
            try
            {
            	if(BSC_Activity.getPackageManager().getApplicationIcon(packageName)!=null)
					installApplist = installApplist + packageName+",true;";
				else
					installApplist = installApplist + packageName+",false;";
            }catch(Exception e){e.printStackTrace();}            
        }

        NativeMethod.invokeindexSTRING(returnChannel, installApplist);
    }
    
    public static void App_Call(String packageName)
    {
    	Intent  intent = BSC_Activity.getPackageManager().getLaunchIntentForPackage(packageName);
    	// a package not installed, or with no launcher activity, has nothing to start
    	if(intent == null)
    		return;
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		BSC_Activity.startActivity(intent);			
    }
    
    public static Handler BMA5Load_Handler = new Handler(){
    	// 2 shows the splash and queues the full-screen resize (10000) and the viewer resize
    	// (10001). 3 removes the splash. 10000 and 10001 lay the GL view out full-screen or at
    	// viewer size. Errors are logged.
    	public void handleMessage(Message msg)
    	{
    		FileWriteRead.Log("d", "!", "BMA5Load_Handler msg.what = " + msg.what);
    		
    		try{
    		if(msg.what== 2)
    		{    			
				// The splash is added as the last child, so it covers everything else in
				// mainFrame.
				NDKActivity.BSC_Activity.mainFrame.addView(Splash.getinstance(NDKActivity.BSC_Activity.getApplicationContext()), NDKActivity.BSC_Activity.mainFrame.getChildCount());
				
				NativeMethod.invokeindex(10000); // resize
			    NativeMethod.invokeindex(10001); // start page indexing
				
    		}
    		else if(msg.what== 3)
    		{
    			Splash.getinstance().removeSplash();
    		}
    		else if(msg.what== 10000)
    		{    		
    			// is_resizeCom must be false before the wait thread starts. The thread cannot
    			// resume the GL view until it is set true again at the end of this branch.
    			is_insert=false;
    		    is_resizeCom=false;
    			Cocos2dxGLSurfaceView mGLView= hssoundmanager.mGLView;
    			InterfaceFrame.getinstance().setVisibility(View.GONE);
    			InterfaceFrame.getinstance().resetinit();
    			
    			// Pauses the GL view until the resize has finished and at least 1.5 seconds passed
    			Thread resumeThread= new Thread(){
					public void run(){
						
				    	hssoundmanager.mGLView.onPause();
				    	
				    	long pausedAt = SystemClock.elapsedRealtime();
				    	long now;
				    	while(true)
				    	{
				    		now = SystemClock.elapsedRealtime();
				    	    if (now - pausedAt > 1500 && is_resizeCom) 
				    	    {
				    	        break;
				    	    }
				    	}
				    	
						hssoundmanager.mGLView.onResume();
						FileWriteRead.Log("d", "i", "resizeinit2");
    			}};

    			resumeThread.start();
    			// Full-screen layout uses a 1280 × 752 design size; the viewer layout in 10001
    			// uses 1024 × 768.
    			Cocos2dxRenderer.resizeInit((int)GetSizeResolution.getinstance().screenWidth, (int)GetSizeResolution.getinstance().screenHeight,1280,752);
    			    			
     			FrameLayout.LayoutParams Layout_surframeparam = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().screenWidth, (int)GetSizeResolution.getinstance().screenHeight);
     			Layout_surframeparam.gravity = Gravity.CENTER;
   				BSC_Activity.mainFrame.setLayoutParams(Layout_surframeparam);
     			    			
     			FrameLayout.LayoutParams mGLViewframeparam = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().screenWidth, (int)GetSizeResolution.getinstance().screenHeight);
     			mGLViewframeparam.gravity = Gravity.CENTER;
     			mGLView.setLayoutParams(mGLViewframeparam);

     			FileWriteRead.Log("d", "i", "resizeinit1");
     			
     			// This releases the wait thread, which resumes the GL view once at least 1.5 s
     			// have passed since it paused.
     			is_resizeCom=true;
    		}
    		else if(msg.what== 10001)
    		{
    				// Viewer mode: the frame keeps the full screen width but takes the viewer
    				// height, while the GL view takes both viewer dimensions, centered.
    				CUR_DISPLAY_STATUS = INTERACTION_DISPLAY;
    				Cocos2dxGLSurfaceView mGLView= hssoundmanager.mGLView;
    				InterfaceFrame.getinstance().setVisibility(View.VISIBLE);
    				Cocos2dxRenderer.resizeInit(Math.round(GetSizeResolution.getinstance().GetViewerWidth()), Math.round(GetSizeResolution.getinstance().GetViewerHeight()),1024,768);
    				
    				FrameLayout.LayoutParams Layout_surframeparam = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().screenWidth, Math.round(GetSizeResolution.getinstance().GetViewerHeight()));
     			    Layout_surframeparam.gravity = Gravity.CENTER;
     			   				BSC_Activity.mainFrame.setLayoutParams(Layout_surframeparam);
     			    			
     			FrameLayout.LayoutParams mGLViewframeparam = new FrameLayout.LayoutParams(Math.round(GetSizeResolution.getinstance().GetViewerWidth()), Math.round(GetSizeResolution.getinstance().GetViewerHeight()));
     			mGLViewframeparam.gravity = Gravity.CENTER;
     			mGLView.setLayoutParams(mGLViewframeparam);	
    		}
    		}
    		catch(Exception e){FileWriteRead.Log("e", "i", "resizeinit1"+e);}
    	}
    };
    
	public static void loadSplashImage() 
	{
		// The status changes before the message is sent, so the status reads BSC_SPLASH before the
		// splash view is added.
		CUR_DISPLAY_STATUS = BSC_SPLASH;
		BMA5Load_Handler.sendEmptyMessage(2);
	}
	
	public static void removeSplashImage() 
	{
		BMA5Load_Handler.sendEmptyMessage(3);
	}

	public static void resizeViewer(int id) 
	{
		 BMA5Load_Handler.sendEmptyMessage(id);
	}
 
	public static void removeAllMedia() 
	{
		// Page media and background music are stopped in separate tries, so a failure in one still
		// lets the other run.
		CUR_DISPLAY_STATUS= BSC_DISPLAY;
		try{
		hssoundmanager.nextPage();
		}catch(Exception e){}
		
		try{
			hssoundmanager.stopBackgroundMusic();
		}catch(Exception e){}
	}
	
	public static void CallFinish()
	{
		// Does nothing until onCreate has created finishhandler.
		if(finishhandler!=null)
		finishhandler.sendEmptyMessage(0);
	}

	public static void invoke_index(int index)
	{}
	
	
	public static int  keypadIndex=-1;
	public static void setkeypad(int index)
	{
		// Stores the index as given, with no range check. It starts as -1.
		keypadIndex= index;
	}
}
