// Stand-in for cocos2d-android's sprite: a node showing a texture (kept as data); its content size is the texture's.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCTexture2D texture_;

	protected CCSprite(CCTexture2D tex) { setTexture(tex); }

	public static CCSprite sprite(String path) { return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path)); }

	public static CCSprite sprite(CCTexture2D tex) { return new CCSprite(tex); }

	public CCTexture2D getTexture() { return texture_; }

	public void setTexture(CCTexture2D tex) {
		texture_ = tex;
		setContentSize(CGSize.make(tex.getWidth(), tex.getHeight()));
	}

	@Override
	public String toString() { return "CCSprite[" + texture_.getPath() + "]"; }
}
