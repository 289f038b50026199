/*
 * Shows a full-screen landscape loading screen and decides whether the expansion content must be
 * downloaded, unzipped, or neither before ContainerActivity starts. onCreate first looks for an
 * already unpacked bundle in the external cache. If it is missing, a posted Runnable checks for
 * the main expansion file and unzips it on a worker thread, or else requires a Google account and
 * a network, settles any finished ".tmp" download, and then starts Downloadprocess or moves on.
 * Loadinghandler is the shared exit: it dismisses the open dialogs, starts the container and
 * finishes this activity. The IDownloaderClient callbacks drive the progress views and send
 * STATE_COMPLETED to that same exit.
 */
package taltemex.cont.smart_phonics5;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.WakeLockManager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.licensing.LicenseChecker;

import expansiondownload.Downloadprocess;

import java.io.File;

public class DownloaderActivity extends Activity implements IDownloaderClient {
  
	/**
	 * versionCode is passed to Helpers.getExpansionAPKFileName to build the main expansion file
	 * name. fileSize is the exact byte length that Helpers.doesFileExist requires, so a file of
	 * any other length does not count as complete.
	 */
	public static int versionCode = 3;
	public static long fileSize = 97069044;
    String full_path;
    
        private IStub mDownloaderClientStub;
        private LicenseChecker mChecker;
        private View mDashboard;
        private View mCellMessage;
       private  ProgressBar mPB;
       String mainFileName;
       private int mState;

   	private ProgressDialog loagindDialog ;
	AlertDialog alert = null;
    /**
     * Appended to getExternalCacheDir(), these give the path whose existence means the content is
     * already unpacked and the download is skipped.
     */
    private String interactionFile = "smart_phonics3_1_kor.bundle";
	private String interactionDir = "/smart_phonics3_1_kor/";

        private void setState(int newState) {
            if (mState != newState) {
                mState = newState;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // requestWindowFeature must be called before setContentView below, because Android
            // rejects window features once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);	

    		// Called before onResume and onPause, which fetch the instance with getinsnace() to
    		// send the screen on and screen off messages.
    		WakeLockManager.createinsnace(this);
    		
            FrameLayout.LayoutParams frameparam = new FrameLayout.LayoutParams(
    				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    		frameparam.gravity = Gravity.CENTER;
            FrameLayout mainFrame = new FrameLayout(this.getApplicationContext());

            mainFrame.setBackgroundResource(R.drawable.loading);
            mainFrame.setLayoutParams(frameparam);
            this.setContentView(mainFrame);		

       		// File.toString() has no trailing slash, so the result is
       		// <cache>/smart_phonics3_1_kor/smart_phonics3_1_kor.bundle.
       		String unzippedBundlePath = this.getApplication().getExternalCacheDir()
			+ interactionDir+interactionFile;
      		
			if (new File(unzippedBundlePath).exists()){
				// because already file unzip then not need donwloading process
				Intent i = new Intent(getApplicationContext(),ContainerActivity.class);
				startActivity(i);
				finish();
				
			} else {
       		final DownloaderActivity activity = this;

        // Posting the check defers it until after onCreate returns, so the loading background is
        // already in place when any dialog appears.
        new Handler().post(new Runnable() {
			@Override
			public void run() {
					 mainFileName = Helpers.getExpansionAPKFileName(activity, true, versionCode);
					 // The full path of the main expansion file inside the library's save
					 // directory.
					 final String File_resource = Helpers.generateSaveFileName(activity, mainFileName);
					
					// If the expansion file is already on disk, it is unzipped directly without
					// the account or network checks.
					if(new File(File_resource).exists()){
  			          	final Downloadprocess install = new Downloadprocess(activity, false);

	                    // Unzipping runs on its own thread so the large archive does not block the
	                    // UI thread.
	                    Thread t = new Thread() {
	                        @Override
	                        public void run() {
	                                	// The target is the root of the same cache directory in
	                                	// which onCreate looks for the unpacked bundle.
	                                	install.Download.UnZip(File_resource,activity.getApplication().getExternalCacheDir() + "/");
	                        }
	                    };
	                    t.start();  			          		
					}		
					else{
						// Each failed check shows a non-cancelable dialog and returns, and
						// pressing OK in that dialog finishes the activity.
						if(!logingChek_google()){
							Dialog_plz_google_loging();
							return ;
						}

						if(!Check_Network_info()){
							DialogNetWorkError();
							return ;
						}
						
						 mainFileName = Helpers.getExpansionAPKFileName(activity, true, versionCode);
						 FileWriteRead.Log("d","cocos2d",mainFileName);
						 // The false argument tells the library not to delete a file whose size
						 // does not match, so a partial file stays in place.
						 boolean bExpansionFilescompleted = Helpers.doesFileExist(activity, mainFileName, fileSize, false);
						 boolean bExpansionTmpFilecompleted = Helpers.doesFileExist(activity, mainFileName+".tmp", fileSize, false);
	
						 // a finished ".tmp" download is renamed to the final expansion file name
						 if (bExpansionTmpFilecompleted) {
							 // mainFileName itself has no ".tmp", so the replace leaves the final
							 // name, for example <savePath>/main.3.<package>.obb. If renameTo
							 // fails, the flag is false and the download path is taken.
							 String rename = (Helpers.getSaveFilePath(activity) + "/" + mainFileName).replace(".tmp","");
							 bExpansionFilescompleted =  new File(Helpers.getSaveFilePath(activity), mainFileName + ".tmp").renameTo(new File(rename));
						 }
	
						 if (!bExpansionFilescompleted) {
							int result = 0;
							
							if (result == 0) {
								new Downloadprocess(activity);
							}else {
								new Thread(new Runnable() {
									public void run() {
										Loadinghandler.sendEmptyMessageDelayed(0, 0);
						
									}
								}).start();
							}
						 } else {
							 // The message is sent from a background thread, but Loadinghandler
							 // was created on the main thread, so its handleMessage runs on the UI
							 // thread.
							 new Thread(new Runnable() {
								public void run() {
									Loadinghandler.sendEmptyMessageDelayed(0, 0);
							
								}
							 }).start();
						 }
					}
				}
			});
        
		}
        }
        /**
         * Returns true when any account on the device has type "com.google". The loop checks every
         * account without stopping early, and an empty account list gives false.
         */
        public boolean logingChek_google(){
      	  AccountManager accountManager= AccountManager.get(getApplicationContext());
      	  Account[] accounts = accountManager.getAccounts();
      	  boolean is_check = false;
      	  for(int i=0; i<accounts.length; i++){
      		  if(accounts[i].type.equals("com.google")){
      			  is_check =  true;
      		  }
      	  }
      	  return is_check;
      }
	/**
	 * The dialog is stored in alert so that Loadinghandler and onStop can dismiss it. Any
	 * exception thrown while building or showing it is swallowed.
	 */
	private void Dialog_plz_google_loging() {
    	try{
    		 AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
    		 alt_bld.setMessage(R.string.google_account).setCancelable(
    		 false).setPositiveButton(getString(R.string.ok),
    		 new DialogInterface.OnClickListener() {
    		 public void onClick(DialogInterface dialog,int id) {
    			 finish();
    		 }
    		 });
    		 alert = alt_bld.create();
    		 alert.setTitle(getString(R.string.google_account_Error));
    		 alert.setIcon(R.drawable.icon);
    		 alert.show();
    	 
    	 }catch(Exception e){
    	 
    	 }
	} 
	/**
	 * Returns true only when there is an active network in state CONNECTED. No active network
	 * shows a toast and returns false; any other state returns false with no toast.
	 */
	public boolean Check_Network_info(){
	     boolean is_Chech = false;
 	    ConnectivityManager connect = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(connect.getActiveNetworkInfo() == null){
            Toast.makeText(getApplicationContext(), R.string.network_check, Toast.LENGTH_SHORT).show();
	    }else if (connect.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) { 
	     	is_Chech = true;
		}
	    return is_Chech ;
	}

	/**
	 * Uses the same non-cancelable pattern: its cancel button finishes the activity, and the
	 * dialog is kept in alert.
	 */
	private void DialogSimple() {
    	try{
    		 AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
    		 alt_bld.setMessage(R.string.downloading).setCancelable(
    		 false).setPositiveButton(getString(R.string.cancel),
    		 new DialogInterface.OnClickListener() {
    		 public void onClick(DialogInterface dialog,int id) {
    			 finish();
    		 }
    		 });
    		 alert = alt_bld.create();
    		 alert.setTitle(getString(R.string.ok));
    		 alert.setIcon(R.drawable.icon);
    		 alert.show();
    	 
    	 }catch(Exception e){
    	 
    	 }
	} 
	
	private void DialogNetWorkError() {
		try{
			 AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			 alt_bld.setMessage(R.string.network_check_2).setCancelable(
			 false).setPositiveButton(getString(R.string.ok),
			 new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog,int id) {
				 finish();
			 }
			 });
			 alert = alt_bld.create();
			 alert.setTitle(getString(R.string.Network_connection_Error));
			 alert.setIcon(R.drawable.icon);
			 alert.show();
		 
		 }catch(Exception e){
		 
		 }
	}
  	
  	/**
  	 * Created as a field initializer during construction on the main thread, so it is bound to the
  	 * main looper. Every message, whatever its what value, takes the same exit to
  	 * ContainerActivity.
  	 */
  	private Handler Loadinghandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			
			if(alert!=null) alert.dismiss();
			if(loagindDialog!=null) loagindDialog.dismiss();
        	Intent i = new Intent(getApplicationContext(), ContainerActivity.class);
			startActivity(i);
			finish();		
					
		}
	};
 
        /**
         * Pairs with the disconnect in onStop, so the downloader client stub, when present, is
         * connected only while the activity is visible.
         */
        @Override
        protected void onStart() {
            if (null != mDownloaderClientStub) {
                mDownloaderClientStub.connect(this);
            }
            super.onStart();
        }

        @Override
        protected void onStop() {
            if (null != mDownloaderClientStub) {
                mDownloaderClientStub.disconnect(this);
            }  
            // Dismissing the dialogs when the activity stops keeps their windows from outliving
            // it.
            if(alert!=null) alert.dismiss();          
        	if(loagindDialog!=null) loagindDialog.dismiss();
        	
            super.onStop();
        }

        public void onServiceConnected(Messenger m) {
        }

        /**
         * Records the new state first. The visibility and progress logic runs only when mDashboard
         * is set, and STATE_COMPLETED returns early after handing off to Loadinghandler.
         */
        public void onDownloadStateChanged(int newState) {
            setState(newState);
            if (mDashboard != null) {
            boolean showDashboard = true;
            boolean showCellMessage = false;
            boolean indeterminate;

            switch (newState) {
            case IDownloaderClient.STATE_IDLE:
                showDashboard = true;
                indeterminate = true;
                break;
            case IDownloaderClient.STATE_DOWNLOADING:
                showDashboard = true;
                indeterminate = false;
                break;
            case IDownloaderClient.STATE_FETCHING_URL:
            case IDownloaderClient.STATE_CONNECTING:
                showDashboard = true;
                indeterminate = true;
                break;

            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                showDashboard = false;
                indeterminate = false;
                break;

            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
                showDashboard = false;
                indeterminate = false;
                showCellMessage = true;
                break;

            // showDashboard keeps its initial true value here and in the two cases below; only
            // indeterminate changes.
            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                indeterminate = false;
                break;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                indeterminate = false;
                break;
            case IDownloaderClient.STATE_COMPLETED:
				new Thread(new Runnable() {
					public void run() {
						Loadinghandler.sendEmptyMessageDelayed(0, 0);

					}
				}).start();   
				return;
            default:
                indeterminate = true;
                showDashboard = true;
                break;
            }

            // Visibility is changed only when it differs from the current value.
            int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
            if (mDashboard.getVisibility() != newDashboardVisibility) {
                mDashboard.setVisibility(newDashboardVisibility);
            }
            int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
            if (mCellMessage.getVisibility() != cellMessageVisibility) {
                mCellMessage.setVisibility(cellMessageVisibility);
            }
            mPB.setIndeterminate(indeterminate);
            }
        }

        /**
         * Any exception here is caught and ignored, so progress updates cannot crash the activity.
         */
        public void onDownloadProgress(DownloadProgressInfo progress) {
        	try {
        	progress.mOverallTotal = progress.mOverallTotal;

              // Shifting right by 8 divides the byte counts by 256 so they fit ProgressBar's int
              // range; for example, 97069044 >> 8 = 379175.
              mPB.setMax((int) (progress.mOverallTotal >> 8));
              mPB.setProgress((int) (progress.mOverallProgress >> 8));
        } catch (Exception e) {
        	

        }
        }
        
        @Override
        protected void onPause() {
    		// Screen-keeping is switched off when paused and back on in onResume, but only if a
    		// WakeLockManager instance exists.
    		if(WakeLockManager.getinsnace() != null)WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_OFF);
            if (null != mDownloaderClientStub) {
                mDownloaderClientStub.disconnect(this);
            }
            super.onPause();
        }

        @Override
        protected void onResume() {
    		if(WakeLockManager.getinsnace() != null)WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_ON);  
            if (null != mDownloaderClientStub) {
                mDownloaderClientStub.connect(this);
            }
            super.onResume();
        }
        
        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (null != mDownloaderClientStub) {
                mDownloaderClientStub.disconnect(this);
            }
            // The license checker call is wrapped in a try block, so a failure while tearing it
            // down cannot crash the activity.
            try {
               mChecker.onDestroy();
            } catch (Exception e) {
  
            }
        }

        
        /**
         * Uses the default back behaviour, which finishes the activity without any dialog or
         * download cleanup of its own.
         */
        public void onBackPressed() {
            super.onBackPressed();
        }

        
        
        
    }
