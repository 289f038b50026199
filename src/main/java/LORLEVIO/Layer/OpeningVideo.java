/*
 * Plays the opening movie. Two loading images show for 2 s, then createOpening runs on the UI
 * thread. It copies asset 1.mp4 into a .filedata folder if needed and plays it in a VideoView
 * added to BmaManager.frame. Touching the video or reaching its end sends OpeningHandler message 0
 * and switches to MAIN_PAGE.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;

public class OpeningVideo extends CCLayer_ implements CCLayer_.onPageFinalizeListener {

	public static final int COCOS2D_TAG_BACKGROUND = -1;
	public static final int WEBVIEW_QNA = 1000;
	public static final int WEBVIEW_MOREAPP = 1001;
	public static final int WEBVIEW_COUPON = 1002;

	float rateHeight = 0;
	float rateWidth = 0;
	int titleHeight = 0;
	int webviewHeight = 0;

	/**
	 * Strips the last path segment of the external cache directory and appends "/.filedata/".
	 * Example: "/x/y/cache" becomes "/x/y/.filedata/".
	 */
	String Cache_folder = BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().substring(0,
			BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().lastIndexOf("/"))+"/.filedata/";
	String Intro_Path = "1.mp4";

	public OpeningVideo(int pageNum) {

		// Scale factors against an 800 by 1280 design size: a 1600-pixel-high display gives
		// rateHeight 2.
		rateHeight = BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getHeight()/800.0f;
		rateWidth =  BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getWidth()/1280.0f;

		titleHeight = Math.round(101 * rateHeight);

		// With that 1600-pixel display, titleHeight is 202, so webviewHeight is 1600 - 202 + 20 =
		// 1418.
		webviewHeight = BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getHeight() - titleHeight;
		webviewHeight += Math.round(10 * rateHeight);

		if(BmaManager.getInstance()!=null){
			// Registers this layer as BmaManager's current page layer while the opening runs.
			BmaManager.getInstance().pagelayer_ = this;
		}

		
		// Tags 100 and 101 are also the z-orders; Call removes the images by these tags.
		this.addChild(BMAImgClass.ImgLoad("loading1.png",0,  800), 100, 100);
		this.addChild(BMAImgClass.ImgLoad("loading2.png",640, 800), 101, 101);
		
		
		// After 2 s, cocos2d invokes Call by name on this layer.
		this.runAction(CCSequence.actions(CCDelayTime.action(2), CCCallFunc.action(this, "Call")));

	}


	/**
	 * Removes the loading images, then posts createOpening to the UI thread, because the VideoView
	 * and frame must be changed there.
	 */
	public void Call(){                                             
		this.removeChildByTag(101, true);
		this.removeChildByTag(100, true);
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createOpening();
			}
		});		
		
	} 

	public void createOpening(){
		File intro_file = new File(Cache_folder+Intro_Path);
		// The copy happens only when the file is missing, so later launches reuse the copy.
		if(!intro_file.isFile()){
			FileMove();
		}
	
		// get() is called at once on a fresh reference and returns the new VideoView, so
		// BmaManager.video holds it strongly.
		BmaManager.getInstance().video =  new WeakReference<VideoView>(new VideoView(BmaPageOption.getinstance().shareActivity)).get();
		FrameLayout.LayoutParams Backparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
		Backparam.gravity = Gravity.CENTER;
		BmaManager.getInstance().video.setLayoutParams(Backparam);
		
		BmaManager.getInstance().video.setVideoPath(Cache_folder+Intro_Path);		
		// Touch and completion do the same thing: message 0, then SetCurWnd(MAIN_PAGE, true).
		// Returning false leaves the touch unconsumed.
		BmaManager.getInstance().video.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
				BmaManager.getInstance().SetCurWnd(BmaPageOption.MAIN_PAGE, true);				
				return false;
			}
		});
		BmaManager.getInstance().video.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			public void onCompletion(MediaPlayer mp){
				BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
				BmaManager.getInstance().SetCurWnd(BmaPageOption.MAIN_PAGE, true);
			}
		});
		BmaManager.frame.addView(BmaManager.getInstance().video);
		BmaManager.getInstance().video.start();		
	}


	/**
	 * Same exit as touch and completion, except that SetCurWnd receives false instead of true.
	 */
	public void button_Callback(Object obj){

		BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
		BmaManager.getInstance().SetCurWnd(BmaPageOption.MAIN_PAGE, false);
	}


	public void FileMove(){

		File outDir=new File(Cache_folder);
		outDir.mkdirs();
		InputStream is=null;
		FileOutputStream fos=null;
		try{
			is=BmaPageOption.getinstance().shareActivity.getAssets().open(Intro_Path);
			// The buffer is sized by available(); the loop writes each chunk read until read
			// returns -1.
			int size=is.available();
			byte[] buffer=new byte[size];
			File outfile = new File(outDir+"/"+Intro_Path);
			fos = new FileOutputStream(outfile);
			int c=is.read(buffer);
			while(c!= -1){ 
				fos.write(buffer, 0,c);
				c=is.read(buffer);
			}
			is.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// a failed copy is not kept, so the next opening copies the asset again
			try{ if(is!=null) is.close(); if(fos!=null) fos.close(); }catch(IOException a){}
			new File(outDir+"/"+Intro_Path).delete();
		}
	}


	@Override
	public void onPageFinalize() {

		// Sends the same OpeningHandler message 0 that the touch and completion paths send.
		BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
	}


	@Override
	public boolean onCloasePopup() {
		return false;
	} 







}
