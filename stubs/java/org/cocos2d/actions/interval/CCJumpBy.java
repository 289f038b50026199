// Stand-in for cocos2d-android's jump; kept as data, not animated.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;

/**
 * Never moves its node, unlike cocos2d-android's jump.
 */
public class CCJumpBy extends CCFiniteTimeAction {
	public final CGPoint delta;
	public final float height;
	public final int jumps;

	protected CCJumpBy(float d, CGPoint p, float h, int j) { super(d); delta = p; height = h; jumps = j; }

	public static CCJumpBy action(float d, CGPoint p, float height, int jumps) { return new CCJumpBy(d, p, height, jumps); }
}
