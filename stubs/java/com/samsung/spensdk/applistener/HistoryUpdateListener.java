package com.samsung.spensdk.applistener;

/** S Pen SDK stand-in: told after every change of the canvas history. */
public interface HistoryUpdateListener {
	void onHistoryChanged(boolean canUndo, boolean canRedo);
}
