// Stand-in for cocos2d-android's action base: actions are kept as data on their node, not animated.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	/** Called when the node runs it, at seconds from the start; returns when it ends (only CCCallFunc acts). */
	public float start(CCNode target, float at) { return at; }
}
