// Stand-in for cocos2d-android's endless repeat: it never ends.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	protected CCRepeatForever(CCFiniteTimeAction action) { }

	public static CCRepeatForever action(CCFiniteTimeAction action) { return new CCRepeatForever(action); }

	@Override
	public float start(CCNode target, float at) { return Float.POSITIVE_INFINITY; }
}
