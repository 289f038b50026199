// Stand-in for cocos2d-android's director (modified build: theApp, texture_, GetGL10): runs and
// replaces scenes on the calling thread, sending onEnter/onEnterTransitionDidFinish down the new
// scene and onExit/cleanup to the old one. There is no GL: GetGL10() is null.
package org.cocos2d.nodes;

import android.app.Activity;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static Activity theApp;
	private static CCDirector shared;
	private static GL10 gl;

	public CCTexture2D texture_;
	private final CGSize screenSize = CGSize.make(1280, 800);
	private CCScene runningScene;

	public static CCDirector sharedDirector() {
		if (shared == null) shared = new CCDirector();
		return shared;
	}

	public static GL10 GetGL10() { return gl; }

	public Activity getActivity() { return theApp; }

	public void attachInView(View view) { }

	public void setScreenSize(float w, float h) { screenSize.width = w; screenSize.height = h; }

	public CGSize winSize() { return CGSize.make(screenSize.width, screenSize.height); }

	public void setLandscape(boolean on) { }

	public void setAnimationInterval(double interval) { }

	public CCScene getRunningScene() { return runningScene; }

	public void runWithScene(CCScene scene) {
		if (runningScene == null) replaceScene(scene);
	}

	public void replaceScene(CCScene scene) {
		if (runningScene instanceof CCTransitionScene) ((CCTransitionScene) runningScene).finish();
		CCScene out = runningScene;
		if (scene instanceof CCTransitionScene) {
			((CCTransitionScene) scene).setOutScene(out);
			runningScene = scene;
			scene.onEnter();
			return;
		}
		if (out != null) {
			out.onExit();
			out.cleanup();
		}
		runningScene = scene;
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
	}

	/** Called by a transition once its time is over: its scene becomes the running one. */
	public void transitionDone(CCTransitionScene t) {
		if (runningScene != t) return;
		t.onExit();
		t.cleanup();
		CCScene out = t.getOutScene();
		if (out != null) {
			out.onExit();
			out.cleanup();
		}
		runningScene = t.getInScene();
		runningScene.onEnterTransitionDidFinish();
	}

	/** Ends the running scene and forgets the activity (as after the app's end). */
	public void end() {
		if (runningScene instanceof CCTransitionScene) ((CCTransitionScene) runningScene).finish();
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
		}
		runningScene = null;
		texture_ = null;
		theApp = null;
		CCTextureCache.sharedTextureCache().removeAllTextures();
	}
}
