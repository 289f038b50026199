/*
 * Plain holder of stroke colour, style and width, copyable from another.
 */
package com.samsung.spen.settings;

/** S Pen SDK stand-in: the pen's colour, style and width. */
public class SettingStrokeInfo {
	private int color = 0xFF000000;
	private int style;
	private float width = 10.0f;

	public SettingStrokeInfo() {
	}

	public SettingStrokeInfo(SettingStrokeInfo other) {
		color = other.color;
		style = other.style;
		width = other.width;
	}

	public int getStrokeColor() { return color; }
	public void setStrokeColor(int color) { this.color = color; }
	public int getStrokeStyle() { return style; }
	public void setStrokeStyle(int style) { this.style = style; }
	public float getStrokeWidth() { return width; }
	public void setStrokeWidth(float width) { this.width = width; }
}
