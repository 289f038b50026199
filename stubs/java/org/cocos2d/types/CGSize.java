// Stand-in for cocos2d-android's size type (plain data, no engine behind it).
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public CGSize(float width, float height) { this.width = width; this.height = height; }

	public static CGSize make(float width, float height) { return new CGSize(width, height); }

	@Override
	public String toString() { return width + "x" + height; }
}
