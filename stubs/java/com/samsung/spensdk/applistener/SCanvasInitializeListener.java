package com.samsung.spensdk.applistener;

/** S Pen SDK stand-in: told once the canvas is ready. */
public interface SCanvasInitializeListener {
	void onInitialized();
}
