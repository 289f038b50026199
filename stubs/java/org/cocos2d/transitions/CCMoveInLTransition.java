// Stand-in for cocos2d-android's move-in-from-left transition (nothing is animated).
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCMoveInLTransition extends CCTransitionScene {
	public CCMoveInLTransition(float t, CCScene s) { super(t, s); }

	public static CCMoveInLTransition transition(float t, CCScene s) { return new CCMoveInLTransition(t, s); }
}
