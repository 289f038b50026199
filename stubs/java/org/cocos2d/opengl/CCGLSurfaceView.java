// Stand-in for cocos2d-android's GL view: a plain SurfaceView (no GL thread or renderer) that the
// director attaches to; it constructs and lays out under Robolectric.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CCGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public CCGLSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}

	public void surfaceDestroyed(SurfaceHolder holder) {}
}
