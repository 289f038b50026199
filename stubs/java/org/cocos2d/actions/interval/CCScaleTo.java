// Stand-in for cocos2d-android's scale change; kept as data, not animated.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCScaleTo extends CCFiniteTimeAction {
	public final float scaleX, scaleY;

	protected CCScaleTo(float d, float sx, float sy) { super(d); scaleX = sx; scaleY = sy; }

	public static CCScaleTo action(float d, float s) { return new CCScaleTo(d, s, s); }

	public static CCScaleTo action(float d, float sx, float sy) { return new CCScaleTo(d, sx, sy); }
}
