// Stand-in for cocos2d-android's relative move; kept as data, not animated.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCFiniteTimeAction {
	public final CGPoint delta;

	protected CCMoveBy(float d, CGPoint p) { super(d); delta = p; }

	public static CCMoveBy action(float d, CGPoint p) { return new CCMoveBy(d, p); }
}
