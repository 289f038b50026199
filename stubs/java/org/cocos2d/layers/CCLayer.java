// Stand-in for cocos2d-android's layer: a screen-sized node with a touch-enabled flag.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled_;

	public CCLayer() { setContentSize(CCDirector.sharedDirector().winSize()); }

	public static CCLayer node() { return new CCLayer(); }

	public boolean isTouchEnabled() { return isTouchEnabled_; }

	public void setIsTouchEnabled(boolean enabled) { isTouchEnabled_ = enabled; }
}
