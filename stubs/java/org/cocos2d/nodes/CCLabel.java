// Stand-in for cocos2d-android's text label: the string, box, alignment and font as data.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	public enum TextAlignment { LEFT, CENTER, RIGHT }

	private final String string;
	public final TextAlignment alignment;
	public final String fontName;
	public final float fontSize;

	protected CCLabel(String s, CGSize box, TextAlignment a, String font, float size) {
		string = s;
		alignment = a;
		fontName = font;
		fontSize = size;
		setContentSize(box);
	}

	public static CCLabel makeLabel(String s, CGSize box, TextAlignment a, String font, float size) {
		return new CCLabel(s, box, a, font, size);
	}

	public String getString() { return string; }

	/**
	 * Ignores the colour, unlike cocos2d-android, which tints the label's text with it.
	 */
	public void setColor(ccColor3B c) { }
}
