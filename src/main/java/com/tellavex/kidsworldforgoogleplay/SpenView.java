/*
 * Wraps an SCanvasView drawing canvas and its pen and eraser setting panel in one layout, and
 * drives the canvas through messages posted to Handlers. Because of this, spen_view, spen_setting,
 * set_pen_color, set_data and disablespen can be called from any thread while the canvas work runs
 * on the thread that built the view. The static spen_x, spen_y, spen_w and spen_h fields place the
 * canvas when it is loaded. Canvas listeners report undo, redo, pen and eraser button states
 * through NativeMethod, as image swaps or as numeric states depending on getUseCustomSpen. Pen
 * style and width changes are kept in fields so that a color change, which rebuilds the setting
 * panel, can apply them again.
 */
package com.tellavex.kidsworldforgoogleplay;

import Bluepin.lib.GetSizeResolution;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SpenView extends FrameLayout {
	
	/**
	 * Built in the constructor before any Handler runs; every handler dereferences it without a
	 * null check except disablespen_handler.
	 */
	public SCanvasView mCanvas = null;
	
	/**
	 * Container that createSettingView fills; it is placed at scaled offsets 450 and 150 and added
	 * above the canvas.
	 */
	public FrameLayout Canvas_Setting_View = null;
	
	/**
	 * Unscaled placement read only when spen_view_handler handles message 1, so it must be set
	 * before that message is sent.
	 */
	public static int spen_x = 0;	
	public static int spen_y = 0;
	public static int spen_w = 0;
	public static int spen_h = 0;
	
	/**
	 * Static and reset to false by each new SpenView; undo and redo button updates happen only
	 * while it is true on the paint page.
	 */
	public static boolean is_Paint_Started = false;
	
	public static final int BTN_PEN = 1;
	public static final int BTN_ERASER = 2;
	public static final int BTN_UNDO = 3;
	public static final int BTN_REDO = 4;
	public static final int PAINT_TYPE = 11;
	
	/**
	 * Unscaled offset added to spen_x before scaling, so the canvas starts 140 units to the right
	 * of spen_x.
	 */
	public final int INTERFACE_WIDTH = 140;
	
	/**
	 * A value of -1 in either field means no style or width has been recorded since the last load;
	 * the color handler then leaves that stroke property unchanged.
	 */
	public int CHANGE_PEN_TYPE;
	public int CHANGE_PEN_WIDTH;
	public int CHANGE_PEN_COLOR;
	
	/**
	 * True only while spen_set_color_handler rebuilds the setting panel; during that time the
	 * listener ignores style and width reports, so the values saved earlier are the ones applied
	 * again.
	 */
	public boolean RECREATE_SETTINGVIEW = false;
	/**
	 * Set to false the first time the pen panel is opened after a load; until then a saved width
	 * is not applied again on a color change.
	 */
	public boolean isfirst_show_settingview = true;
	
	public SpenView(Context context) {		
		super(context);
		is_Paint_Started  = false;
		mCanvas = null;
		mCanvas = new SCanvasView(context);
		CHANGE_PEN_TYPE = -1;
		CHANGE_PEN_WIDTH = -1;
		
		// Sets the first stroke defaults once the canvas is ready; spen_view_handler later
		// overrides style and width on each load with 0 and 30.
		mCanvas.setSCanvasInitializeListener(new SCanvasInitializeListener(){

			@Override
			public void onInitialized() {
				mCanvas.setZoomEnable(false);
				mCanvas.setVisibility(View.GONE);
				SettingStrokeInfo strokeInfo = mCanvas.getSettingStrokeInfo();
				
				if(strokeInfo != null)
				{
					strokeInfo.setStrokeColor(Color.BLACK);
					strokeInfo.setStrokeStyle(4);
					strokeInfo.setStrokeWidth(50.0f);
					mCanvas.setSettingStrokeInfo(strokeInfo);
				}
			
			}
			
		});
		mCanvas.setHistoryUpdateListener(new HistoryUpdateListener()
		{

			@Override
			public void onHistoryChanged(boolean canUndo, boolean canRedo) {
				
				// Each history change also closes both setting panels, so drawing a stroke
				// dismisses any open panel.
				mCanvas.showSettingView(BTN_PEN, false);
				mCanvas.showSettingView(BTN_ERASER, false);	
				
				// The history callback may fire on any page, so buttons are updated only on the
				// paint page after painting has started.
				int pageType = NativeMethod.getCurrentPageType();
				if(pageType == PAINT_TYPE && is_Paint_Started == true)
				{
					// With getUseCustomSpen 0, button images are swapped, and a disabled button
					// uses the same none image for both states; with any other value, state 1 or 0
					// is sent instead.
					if(NativeMethod.getUseCustomSpen() == 0)
					{
					if(canUndo)
					{
						NativeMethod.changeButtonIamge("spenimg/btn_paint/undo/up.png", "spenimg/btn_paint/undo/down.png", BTN_UNDO);
					}
					else
					{
						NativeMethod.changeButtonIamge("spenimg/btn_paint/undo/none.png", "spenimg/btn_paint/undo/none.png", BTN_UNDO);
					}
					
					if(canRedo)
					{
						NativeMethod.changeButtonIamge("spenimg/btn_paint/redo/up.png", "spenimg/btn_paint/redo/down.png", BTN_REDO);
					}
					else
					{
						NativeMethod.changeButtonIamge("spenimg/btn_paint/redo/none.png", "spenimg/btn_paint/redo/none.png", BTN_REDO);
					}
					}
					else
					{
						if(canUndo)
						{
							NativeMethod.SetSpenButtonState(1, BTN_UNDO);
						}
						else
						{
							NativeMethod.SetSpenButtonState(0, BTN_UNDO);
						}
						
						if(canRedo)
						{
							NativeMethod.SetSpenButtonState(1, BTN_REDO);
						}
						else
						{
							NativeMethod.SetSpenButtonState(0, BTN_REDO);
						}
						
					}
				}
				
			}});
		
		
			mCanvas.setSettingStrokeChangeListener(new SettingStrokeChangeListener(){
				@Override
					public void onStrokeAlphaChanged(int alpha) {
						
					}
		
					@Override
					public void onStrokeColorChanged(int color) {
						
		
					}

					@Override
					public void onStrokeStyleChanged(int style) {
						// Outside a rebuild the reported style is always kept; during a rebuild it
						// is kept only when the saved style is 4.
						if(RECREATE_SETTINGVIEW == false|| CHANGE_PEN_TYPE == 4)
						{
							CHANGE_PEN_TYPE = style;
						}
					}

					@Override
					public void onEraserWidthChanged(int width) {
					}

					@Override
					public void onStrokeWidthChanged(int width) {
						if(RECREATE_SETTINGVIEW == false|| CHANGE_PEN_TYPE == 4)
						{
							CHANGE_PEN_WIDTH = width;
						}
					}
					@Override
					public void onClearAll(boolean check) {
						// Clearing always returns the buttons to pen selected and eraser
						// unselected. This branch tests for 1, the reverse of the test in the
						// other methods.
						if(NativeMethod.getUseCustomSpen() == 1)
						{
							NativeMethod.SetSpenButtonState(1, BTN_PEN);
							NativeMethod.SetSpenButtonState(0, BTN_ERASER);
						}
						else
						{
							NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/down.png", "spenimg/btn_paint/pen/down.png", BTN_PEN);
							NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/up.png", "spenimg/btn_paint/remove/up.png", BTN_ERASER);
						}
						
					}
		
				});
			
			Canvas_Setting_View = new FrameLayout(context);
			
			// The margins are scaled through GetSizeResolution so the panel keeps the same place
			// on screens of any resolution.
			FrameLayout.LayoutParams setting_view_layout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
			setting_view_layout.gravity = Gravity.LEFT;
			setting_view_layout.leftMargin = (int) GetSizeResolution.getinstance().GetOperaterWidth(450);
			setting_view_layout.topMargin = (int) GetSizeResolution.getinstance().GetOperaterHeight(150);
			Canvas_Setting_View.setLayoutParams(setting_view_layout);
			Create_setting_View(context);
			
			addView(mCanvas);
			addView(Canvas_Setting_View);
				
		}
	
	/**
	 * Attaches the setting panel to Canvas_Setting_View with an empty resource map; the context
	 * argument is not read, so the color handler passes null.
	 */
	void Create_setting_View(Context c)
	{
		HashMap<String, Integer> settingResourceMap = new HashMap<String, Integer>();
		mCanvas.createSettingView(Canvas_Setting_View, settingResourceMap);
	}
	
	/**
	 * Updates the button look at once on the caller's thread, then leaves the mode change or panel
	 * toggle to spen_setting_handler.
	 */
	public void toggle_Pen_Setting()
	{		
		if(NativeMethod.getUseCustomSpen() == 0)
		{
			NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/down.png", "spenimg/btn_paint/pen/down.png", BTN_PEN);
			NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/up.png", "spenimg/btn_paint/remove/up.png", BTN_ERASER);
		}
		else
		{
			NativeMethod.SetSpenButtonState(1, BTN_PEN);
			NativeMethod.SetSpenButtonState(0, BTN_ERASER);
		}
		this.spen_setting_handler.sendEmptyMessage(BTN_PEN);
	}
	
	public void toggle_eraser_Setting()
	{
		if(NativeMethod.getUseCustomSpen() == 0)
		{
			NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/up.png", "spenimg/btn_paint/pen/up.png", BTN_PEN);
			NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/down.png", "spenimg/btn_paint/remove/down.png", BTN_ERASER);
		}
		else
		{
			NativeMethod.SetSpenButtonState(0, BTN_PEN);
			NativeMethod.SetSpenButtonState(1, BTN_ERASER);
		}
		this.spen_setting_handler.sendEmptyMessage(BTN_ERASER);
	}
	
	/**
	 * Posts the value as msg.what; spen_setting_handler acts only on BTN_PEN, BTN_ERASER, BTN_UNDO
	 * and BTN_REDO and ignores other values.
	 */
	public void spen_setting(int stats)
	{
		this.spen_setting_handler.sendEmptyMessage(stats);
	}
	
	/**
	 * See spen_view_handler for the meaning of 0 to 3; other values still close the panels and
	 * reset to pen mode.
	 */
	public void spen_view(int stats)
	{
		this.spen_view_handler.sendEmptyMessage(stats);
	}
	
	public void disablespen()
	{
		this.disablespen_handler.sendEmptyMessage(0);
	}
	
	/**
	 * Returns false if opening, writing or closing throws; an existing file at the path is
	 * overwritten.
	 */
	public static boolean writeBytedata( String aFilename, byte[] imgBuffer)
    {
    	 boolean rtn = true;
    	
    	 FileOutputStream output = null;
    	 try{
    		 File aFile = new File(aFilename); 
    		 
    		 output = new FileOutputStream(aFile);
    		 output.write(imgBuffer);    		 
    		 // On success the finally block closes the stream a second time, which
    		 // FileOutputStream allows.
    		 output.close();
        	}
        	catch ( FileNotFoundException e ) { 
        		e.printStackTrace();
        		rtn = false;
        	}    	
        	catch ( IOException e ) { 
        		e.printStackTrace();
        		rtn = false;
        	}
        	finally{
        		if(output != null){
        			try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
						rtn = false;
					}
        		}
        	}
        	return rtn;
    }
	
	/**
	 * Unlike the other entry points this runs on the caller's thread. It does nothing unless
	 * NDKActivity.manufacture is exactly "SAMSUNG" and the canvas returns data, and the write
	 * result is ignored.
	 */
	public void save_img(String path)
	{    
		if(NDKActivity.manufacture.equals("SAMSUNG"))
		{		
	        byte[] imgBytes = mCanvas.getData();
	        if ( imgBytes != null ){
	        	File file = new File(path);
	        	  if(file.exists()){
	        	   file.delete();
	        	  }
	            writeBytedata( path, imgBytes);
	        }
		}		
	}

	/**
	 * The file is checked only now; if it is deleted before the message is handled, readBytedata
	 * returns null.
	 */
	public void set_data(String path)
	{		
		File file = new File(path);
		if(file.exists())
		{
		Bundle bd = new Bundle();
		bd.putString("PATH", path);
		Message msg = new Message();
		msg.setData(bd);
		this.spen_set_data.sendMessage(msg);
		}
	}
	
	/**
	 * Returns null if the file cannot be opened or read; the buffer size comes from File.length
	 * cast to int.
	 */
	public static byte[] readBytedata(String aFilename)
    { 
    	 byte[] imgBuffer = null;
    	 
    	 FileInputStream input = null;
    	
    	 try{
    		 File aFile = new File(aFilename); 
    		
    		 input = new FileInputStream(aFile);
    		 int imgSize = (int)aFile.length();
    		 imgBuffer = new byte[imgSize];
    		 
    		 // A single read call fills the buffer; its return count is not checked.
    		 input.read(imgBuffer);
    		 input.close();
    		}
    		catch ( FileNotFoundException e ) { 
    				e.printStackTrace();
    		}    	
    		catch ( IOException e ) { 
    				e.printStackTrace();
    		}
    		
    		finally{
        		if(input!= null){
        			try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
        		}	
    	}
    	
        return imgBuffer;
    }
	
	/**
	 * Only closes both panels and hides the canvas; unlike message 0 of spen_view_handler, the
	 * drawing is not cleared.
	 */
	Handler disablespen_handler = new Handler() 
	 {
		 public void handleMessage(android.os.Message msg) 
		 { 
			 if ( mCanvas != null )
			 {
				 mCanvas.showSettingView(2, false);               //  지우개 설정창 없애기
			     mCanvas.showSettingView(1, false);               	 //  펜 설정창 없애기
			     mCanvas.setVisibility(View.GONE);              //  spen View 없애기
			 }	 
		 }
	 };
	 
	 /**
	  * The path travels in the Bundle under "PATH" because a Message built with new carries no
	  * object here.
	  */
	 Handler spen_set_data = new Handler() 
	 {
		 public void handleMessage(android.os.Message msg) 
		 { 
			 Bundle bd = msg.getData();			 
			 String check_path = bd.getString("PATH");
			 byte[] in = SpenView.readBytedata(check_path);
			 mCanvas.setData(in);
		 }
	 };
	
	Handler spen_view_handler = new Handler() 
	 {
		 public void handleMessage(android.os.Message msg) 
		 { 			 
			 if(msg.what == 0) 			 
			 {				
				 mCanvas.clearAll(false);    //  spen View reset
				 mCanvas.setVisibility(View.GONE);  //  spen View 없애기
			 }
			 else if(msg.what == 1) //로딩
			 {			
				 // For example spen_x 100 gives a left margin of GetOperaterWidth(240), while
				 // width and height scale spen_w and spen_h directly.
				 FrameLayout.LayoutParams mCanvasLayout_param 
				  = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().GetOperaterWidth(spen_w)
						  						   , (int)GetSizeResolution.getinstance().GetOperaterHeight(spen_h));
				  mCanvasLayout_param.gravity = Gravity.LEFT;
				  mCanvasLayout_param.leftMargin = (int)GetSizeResolution.getinstance().GetOperaterWidth(spen_x + INTERFACE_WIDTH);
				  mCanvasLayout_param.topMargin = (int)GetSizeResolution.getinstance().GetOperaterHeight(spen_y);
				  
				  mCanvas.setLayoutParams(mCanvasLayout_param);
				  mCanvas.setVisibility(View.VISIBLE);  //  spen View 보이기				   	         
				  // Each load forgets the saved style and width and marks the panel as not yet
				  // opened, so state from a previous picture is not carried over.
				  CHANGE_PEN_TYPE = -1;
				  CHANGE_PEN_WIDTH = -1;
				  isfirst_show_settingview = true;
				  SettingStrokeInfo strokeInfo = mCanvas.getSettingStrokeInfo();
 					if(strokeInfo != null)
 					{
 						// With the custom button set the previous color is kept, while style and
 						// width are always reset.
 						if(NativeMethod.getUseCustomSpen() == 0)
 						{
 							strokeInfo.setStrokeColor(Color.BLACK);
 						}
 						
 						strokeInfo.setStrokeStyle(0);
 						strokeInfo.setStrokeWidth(30.0f);
 						mCanvas.setSettingStrokeInfo(strokeInfo);
 					}
				 
				
			 }
			 else if(msg.what == 2) //리셋
			 {
				 mCanvas.clearAll(false);    //  spen View reset
			 }
			 else if(msg.what == 3) //언로딩
			 {
				 mCanvas.setVisibility(View.GONE);  //  spen View 없애기
			 }
			    //  설정창 없애기
			    mCanvas.showSettingView(2, false);               //  지우개 설정창 없애기
			    mCanvas.showSettingView(1, false);               //  펜 설정창 없애기
			    mCanvas.setCanvasMode(10);						//  펜 모드 설정
			    super.handleMessage(msg);				
		 }
	 };
	 	 
	 /**
	  * Color parts travel in a Bundle; a missing key would read as 0.
	  */
	 public void set_pen_color(int r, int g, int b)
	 {
		 Bundle bd = new Bundle();
		 bd.putInt("RED", r);
		 bd.putInt("GREEN", g);
		 bd.putInt("BLUE", b);
		 Message msg = new Message();
		 msg.setData(bd);
		 this.spen_set_color_handler.sendMessage(msg);
	 }
	 
	 Handler spen_set_color_handler = new Handler() 
	 {
		 public void handleMessage(android.os.Message msg) 
		 { 
			  Bundle bd = msg.getData();
			  int r = bd.getInt("RED");
			  int g = bd.getInt("GREEN");
			  int b = bd.getInt("BLUE");
			  // Recreating the panel may report style or width changes, so the flag is raised
			  // first and lowered only at the end of the handler.
			  RECREATE_SETTINGVIEW = true;
			  mCanvas.showSettingView(1, false);
			      mCanvas.showSettingView(2, false);   
			      Create_setting_View(null);
			  SettingStrokeInfo strokeInfo = mCanvas.getSettingStrokeInfo();
				if(strokeInfo != null)
				{
					
					// Alpha is always 255; for example r 255, g 0, b 0 gives 0xFFFF0000.
					CHANGE_PEN_COLOR = Color.argb(255, r, g, b);
					strokeInfo.setStrokeColor(CHANGE_PEN_COLOR);
					if(CHANGE_PEN_TYPE != -1)
					{
						strokeInfo.setStrokeStyle(CHANGE_PEN_TYPE);
					}
					// The width is applied again only after the pen panel has been opened since
					// the last load, because only then can the user have chosen it.
					if(CHANGE_PEN_WIDTH != -1 && isfirst_show_settingview == false)
					{
						strokeInfo.setStrokeWidth(CHANGE_PEN_WIDTH);
					}
					mCanvas.setSettingStrokeInfo(strokeInfo);
				}
				
			  // A color change always leaves the canvas in pen mode and the pen button selected.
			  mCanvas.setCanvasMode(10);						//  펜 모드 설정
			     
			   if(NativeMethod.getUseCustomSpen() == 0)
				{				  
					NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/down.png", "spenimg/btn_paint/pen/down.png", BTN_PEN);
					NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/up.png", "spenimg/btn_paint/remove/up.png", BTN_ERASER);
				}
				else
				{
					NativeMethod.SetSpenButtonState(1, BTN_PEN);
					NativeMethod.SetSpenButtonState(0, BTN_ERASER);
				}
			  RECREATE_SETTINGVIEW = false;
		 }
	 };
	
	Handler spen_setting_handler = new Handler() 
	 {
		 public void handleMessage(android.os.Message msg) 
		 { 			 
			     // The first press on a tool only switches to its mode and closes the other panel;
			     // a second press while in that mode toggles its own panel.
			     if(msg.what == BTN_PEN)
			     {
			    	 if(mCanvas.getCanvasMode() == 10)
			    	 {
			    		 if(mCanvas.isSettingViewVisible(1))
			    		 {
			    			 mCanvas.showSettingView(1, false);                 //  펜 설정창 없애기
			    		 }
			    		 else
			    		 {
			    			 mCanvas.showSettingView(1, true);                 //  펜 설정창 보이기
			    			 // Only opening the pen panel clears this flag; the eraser panel does
			    			 // not.
			    			 isfirst_show_settingview = false;
			    		 }
			    	 }
			    	 else
			    	 {
			    		 mCanvas.setCanvasMode(10);						    //  펜 모드 설정
					     mCanvas.showSettingView(2, false);                 //  지우개 설정창 없애기			 
			    	 }
			     }
			     else if(msg.what == BTN_ERASER)
			     {
			    	 if(mCanvas.getCanvasMode() == 11)
			    	 {
			    		 if(mCanvas.isSettingViewVisible(2))
			    		 {
			    			 mCanvas.showSettingView(2, false);                 //  지우개 설정창 없애기
			    		 }
			    		 else
			    		 {
			    			 mCanvas.showSettingView(2, true);                 //  지우개 설정창 보이기
			    		 }
			    	 }
			    	 else
			    	 {
			    		 mCanvas.setCanvasMode(11);						    //  지우개 모드 설정
					     mCanvas.showSettingView(1, false);                 //  펜 설정창 없애기
			    	 }			    	 
			     }
			     else if(msg.what == BTN_UNDO) 
			     {
			    	 mCanvas.undo();								 //  undo 사용
			     }
			     else if(msg.what == BTN_REDO) 
			     {
			    	 mCanvas.redo();								 //  redo 사용
			     }	 
		 }
	 };
}
