// Stand-in for cocos2d-android's fade in (modified build: action_3); kept as data, not animated.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCFadeIn extends CCFiniteTimeAction {
	protected CCFadeIn(float d) { super(d); }

	public static CCFadeIn action_3(float d) { return new CCFadeIn(d); }
}
