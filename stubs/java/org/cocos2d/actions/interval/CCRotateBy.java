// Stand-in for cocos2d-android's relative rotation; kept as data, not animated.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCRotateBy extends CCFiniteTimeAction {
	public final float angle;

	protected CCRotateBy(float d, float a) { super(d); angle = a; }

	public static CCRotateBy action(float d, float angle) { return new CCRotateBy(d, angle); }
}
