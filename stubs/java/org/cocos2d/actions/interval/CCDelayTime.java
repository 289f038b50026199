// Stand-in for cocos2d-android's wait (modified build: action_3).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {
	protected CCDelayTime(float d) { super(d); }

	public static CCDelayTime action_3(float d) { return new CCDelayTime(d); }
}
