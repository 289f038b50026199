// Stand-in for cocos2d-android's fade in; kept as data, not animated.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCFadeIn extends CCFiniteTimeAction {
	protected CCFadeIn(float d) { super(d); }

	public static CCFadeIn action(float d) { return new CCFadeIn(d); }
}
