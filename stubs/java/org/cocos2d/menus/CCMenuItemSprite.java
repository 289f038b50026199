// Stand-in for cocos2d-android's sprite menu item: normal and selected images (replaceable); its
// size is the normal image's and its opacity is passed to both images.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemSprite extends CCMenuItem {
	protected CCNode normalImage_, selectedImage_;

	protected CCMenuItemSprite(CCNode normal, CCNode selected, Object target, String selector) {
		super(target, selector);
		setSelectedImage(selected);
		setNormalImage(normal);
	}

	public static CCMenuItemSprite item(CCNode normal, CCNode selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, target, selector);
	}

	public CCNode getNormalImage() { return normalImage_; }

	public void setNormalImage(CCNode image) {
		normalImage_ = image;
		if (image != null) setContentSize(image.getContentSize());
	}

	public CCNode getSelectedImage() { return selectedImage_; }

	public void setSelectedImage(CCNode image) { selectedImage_ = image; }

	@Override
	public void setOpacity(int o) {
		super.setOpacity(o);
		if (normalImage_ != null) normalImage_.setOpacity(o);
		if (selectedImage_ != null) selectedImage_.setOpacity(o);
	}
}
