package com.samsung.spensdk.applistener;

/** S Pen SDK stand-in: told when the stroke settings change or the canvas is cleared. */
public interface SettingStrokeChangeListener {
	void onStrokeAlphaChanged(int alpha);
	void onStrokeColorChanged(int color);
	void onStrokeStyleChanged(int style);
	void onEraserWidthChanged(int width);
	void onStrokeWidthChanged(int width);
	void onClearAll(boolean undoable);
}
