// Stand-in for cocos2d-android's menu item: activate() calls the target's public method named by
// the selector, with the item as sender, when the item is enabled (what a tap on it does).
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	protected final Object targetCallback;
	protected final String selector;
	private boolean isEnabled_ = true;

	protected CCMenuItem(Object target, String selector) {
		targetCallback = target;
		this.selector = selector;
	}

	public Object getTarget() { return targetCallback; }

	public String getSelector() { return selector; }

	public boolean isEnabled() { return isEnabled_; }

	public void setIsEnabled(boolean enabled) { isEnabled_ = enabled; }

	public void activate() {
		if (!isEnabled_ || targetCallback == null || selector == null) return;
		try {
			Method m = targetCallback.getClass().getMethod(selector, Object.class);
			m.setAccessible(true);
			m.invoke(targetCallback, this);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("CCMenuItem: no public " + selector + "(Object) on " + targetCallback.getClass().getName(), e);
		}
	}
}
