// Stand-in for cocos2d-android's endless repeat: keeps the repeated action as data.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	protected final CCFiniteTimeAction other;

	protected CCRepeatForever(CCFiniteTimeAction action) { other = action; }

	public static CCRepeatForever action(CCFiniteTimeAction action) { return new CCRepeatForever(action); }

	public CCFiniteTimeAction getInnerAction() { return other; }

	@Override
	public float start(CCNode target, float at) { return Float.POSITIVE_INFINITY; }
}
