package org.bma5.lib;

import android.content.Context;
import android.view.SurfaceView;

/* Stand-in for the BMA5 engine's GL view: a plain surface that draws nothing; once attached to a window
   it tells its renderer the surface is up, as the GL thread would. */
public class Cocos2dxGLSurfaceView extends SurfaceView {

	public boolean isPause = false;
	private Cocos2dxRenderer mRenderer;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		mRenderer = renderer;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			public void run() {
				if (mRenderer != null)
					mRenderer.onSurfaceCreated(getWidth(), getHeight());
			}
		});
	}

	public void onPause() {
		isPause = true;
	}

	public void onResume() {
		isPause = false;
	}
}
