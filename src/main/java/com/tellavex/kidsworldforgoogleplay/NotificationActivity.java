/*
 * Shows a pushed message as a centered panel, even over the lock screen, with buttons to open the
 * app or dismiss it. onCreate reads the "msg" extra and builds the whole view tree in code. Every
 * size and margin goes through getWidth or getHeight, which scale design units from a 1280x752
 * layout by the screen size and the text scale density. getRate reads the display field, so
 * display must be assigned before any sizing call.
 */
package com.tellavex.kidsworldforgoogleplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NotificationActivity extends Activity {

    Activity noti_Activity;
    Display display;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the panel appear on a locked device and turn the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
        		WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
        		WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        noti_Activity = this;
        String message = getIntent().getStringExtra("msg");
        FrameLayout frame = new FrameLayout(this);
        FrameLayout.LayoutParams frame_param = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frame_param.gravity = Gravity.CENTER;
        frame.setLayoutParams(frame_param);
        FrameLayout layout = new FrameLayout(getApplicationContext());
        TextView textView = new TextView(getApplicationContext());
        layout.setBackgroundResource(R.drawable.push_bg);
        
        display = getWindowManager().getDefaultDisplay();
        // Example: a 1280x752 landscape screen gives a rate of 1.0, so with scaledDensity 2 the
        // panel is 708x546 pixels.
        FrameLayout.LayoutParams layout_param = new FrameLayout.LayoutParams(getWidth(354), getHeight(273));
        layout_param.gravity = Gravity.CENTER;
        layout.setLayoutParams(layout_param);

        textView.setText(message);
        FrameLayout.LayoutParams textview_layout = new FrameLayout.LayoutParams(getWidth(270), getHeight(100));
        textview_layout.setMargins(getWidth(40),getHeight(100),0,0);
        textView.setLayoutParams(textview_layout);
        textView.setTextSize(getFontsize(17));
        textView.setTextColor(Color.WHITE);
        
        Button btn_ok = new Button(this);
        FrameLayout.LayoutParams ok_layout = new FrameLayout.LayoutParams(getWidth(135), getHeight(48));
        ok_layout.setMargins(getWidth(35), getHeight(200), 0, 0);
        btn_ok.setBackgroundResource(R.drawable.btn_push_ok);
        btn_ok.setLayoutParams(ok_layout);
        btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				noti_Activity.finish();
				// OK relaunches the app with its task cleared, then ends the current process.
				Intent intent = noti_Activity.getPackageManager().getLaunchIntentForPackage("com.tellavex.kidsworldforgoogleplay");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				noti_Activity.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid()); 
			}
		});
        Button btn_cancle = new Button(this);
        FrameLayout.LayoutParams cancle_layout = new FrameLayout.LayoutParams(getWidth(135), getHeight(48));
        cancle_layout.setMargins(getWidth(185), getHeight(200), 0, 0);
        btn_cancle.setBackgroundResource(R.drawable.btn_push_cancle);
        btn_cancle.setLayoutParams(cancle_layout);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				noti_Activity.finish();
			}
		});
        layout.addView(textView);
        layout.addView(btn_ok);
        layout.addView(btn_cancle);
        frame.addView(layout);
        setContentView(frame);
    }
    /**
     * In landscape the width and height ratios to the 1280x752 reference are averaged. In portrait
     * the reference is swapped and the result is shrunk by 0.7, so a 752x1280 screen gives
     * (1+1)/2*0.7 = 0.7.
     */
    private float getRate(){
    	float result = 0.0f;
    	if(display.getWidth()>display.getHeight()){
    		result = (((float)display.getWidth()/1280) + ((float)display.getHeight()/752))/2;
    	}else{
    		result = (((float)display.getWidth()/752)+((float)display.getHeight()/1280))/2;
    		result = result * 0.7f;
    	}
    	
    	return result;
    }
	public int getWidth(float width){
		return Math.round(getRate() * width * getResources().getDisplayMetrics().scaledDensity);
	}
	public int getHeight(float height){
		return Math.round(getRate() * height * getResources().getDisplayMetrics().scaledDensity);
	}
	/**
	 * setTextSize takes sp, so the pixel result is divided back by scaledDensity: with rate 1 and
	 * density 2, 17 becomes 34 pixels and then 17 again.
	 */
	public int getFontsize(float fontsize){
		return Math.round(getWidth(fontsize) / getResources().getDisplayMetrics().scaledDensity);
	}
}
