// Stand-in for cocos2d-android's relative move (modified build: action_3); kept as data, not animated.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCFiniteTimeAction {
	public final CGPoint delta;

	protected CCMoveBy(float d, CGPoint p) { super(d); delta = p; }

	public static CCMoveBy action_3(float d, CGPoint p) { return new CCMoveBy(d, p); }
}
