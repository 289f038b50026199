// Stand-in for cocos2d-android's action with a duration (kept as data).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
	protected final float duration;

	protected CCFiniteTimeAction(float d) { duration = d; }

	public float getDuration() { return duration; }

	@Override
	public float start(CCNode target, float at) { return at + duration; }
}
