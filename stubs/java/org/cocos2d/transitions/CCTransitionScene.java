// Stand-in for cocos2d-android's scene transition: brings its scene in at once, and after its
// duration (main looper) ends the outgoing scene and tells the new one the transition finished.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
	protected final float duration;
	protected final CCScene inScene;
	protected CCScene outScene;

	protected CCTransitionScene(float t, CCScene s) { duration = t; inScene = s; }

	public CCScene getInScene() { return inScene; }

	public CCScene getOutScene() { return outScene; }

	public void setOutScene(CCScene s) { outScene = s; }

	@Override
	public void onEnter() {
		super.onEnter();
		inScene.onEnter();
		schedule(new Runnable() {
			public void run() { finish(); }
		}, duration);
	}

	public void finish() { CCDirector.sharedDirector().transitionDone(this); }
}
