package org.bma5.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/* Stand-in for the BMA5 engine's activity base: it builds mainFrame with the engine's GL view inside a
   frame that is mainFrame's first child, and leaves the content view to the subclass. */
public class Cocos2dxActivity extends Activity {

	public FrameLayout mainFrame;
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainFrame = new FrameLayout(this);
		FrameLayout glFrame = new FrameLayout(this);
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		glFrame.addView(mGLSurfaceView);
		mainFrame.addView(glFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
