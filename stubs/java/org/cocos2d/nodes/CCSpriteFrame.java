// Stand-in for cocos2d-android's sprite frame: a texture and a rectangle of it (plain data).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	public final CCTexture2D texture;
	public final CGRect rect;
	public final CGPoint offset;

	protected CCSpriteFrame(CCTexture2D t, CGRect r, CGPoint o) { texture = t; rect = r; offset = o; }

	public static CCSpriteFrame frame(CCTexture2D t, CGRect r, CGPoint offset) { return new CCSpriteFrame(t, r, offset); }
}
