// Stand-in for cocos2d-android's call action: calls the target's public no-argument method by name
// on the UI thread once the node runs it and the time before it in its sequence has passed.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object targetCallback;
	protected final String selector;

	protected CCCallFunc(Object t, String s) { super(0); targetCallback = t; selector = s; }

	public static CCCallFunc action(Object target, String selector) { return new CCCallFunc(target, selector); }

	@Override
	public float start(CCNode target, float at) {
		target.schedule(new Runnable() {
			public void run() { execute(); }
		}, at);
		return at;
	}

	public void execute() {
		try {
			Method m = targetCallback.getClass().getMethod(selector);
			m.setAccessible(true);
			m.invoke(targetCallback);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("CCCallFunc: no public " + selector + "() on " + targetCallback.getClass().getName(), e);
		}
	}
}
