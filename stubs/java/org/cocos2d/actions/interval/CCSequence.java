// Stand-in for cocos2d-android's sequence: its actions one after another (kept as data; a
// CCCallFunc in it is called once the durations before it have passed).
package org.cocos2d.actions.interval;

import java.util.Arrays;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final List<CCFiniteTimeAction> actions;

	protected CCSequence(List<CCFiniteTimeAction> list) {
		super(total(list));
		actions = list;
	}

	private static float total(List<CCFiniteTimeAction> list) {
		float d = 0;
		for (CCFiniteTimeAction a : list) d += a.getDuration();
		return d;
	}

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... more) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[more.length + 1];
		all[0] = first;
		System.arraycopy(more, 0, all, 1, more.length);
		return new CCSequence(Arrays.asList(all));
	}

	@Override
	public float start(CCNode target, float at) {
		for (CCFiniteTimeAction a : actions) at = a.start(target, at);
		return at;
	}
}
