// Stand-in for cocos2d-android's frame animation: lasts its frames' time; frames are kept, not shown.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;

public class CCAnimate extends CCFiniteTimeAction {
	public final CCAnimation animation;

	protected CCAnimate(CCAnimation a) { super(a.frames().size() * a.getDelay()); animation = a; }

	public static CCAnimate action(CCAnimation a) { return new CCAnimate(a); }
}
