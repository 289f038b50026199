// Stand-in for cocos2d-android's menu: a layer holding menu items, touch-enabled from the start.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {
	protected CCMenu(CCMenuItem... items) {
		setIsTouchEnabled(true);
		setPosition(getContentSize().width / 2, getContentSize().height / 2);
		for (CCMenuItem item : items) addChild(item);
	}

	public static CCMenu menu(CCMenuItem... items) { return new CCMenu(items); }
}
