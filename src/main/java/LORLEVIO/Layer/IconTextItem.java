package LORLEVIO.Layer;

import android.graphics.drawable.Drawable;

/**
 * One row of the Info list: an optional icon and two texts. mUse_iconSize shows the icon at its
 * own size, mAnswerCheck marks an answer row, mtouchLock keeps a row from opening an answer, and
 * selectable marks the question whose answer is open.
 */
public class IconTextItem {

	private int mItemIndex = 0;
	private Drawable mIcon;
	private String[] mData;
	private boolean mUse_iconSize;
	private boolean mAnswerCheck;
	private boolean mtouchLock;
	private boolean mSelectable = false;

	public IconTextItem(int index, Drawable icon, String data01, String data02, boolean use_iconSize, boolean answerCheck, boolean touchLock) {
		this(icon, data01, data02, use_iconSize, answerCheck, touchLock);
		mItemIndex = index;
	}

	public IconTextItem(Drawable icon, String data01, String data02, boolean use_iconSize, boolean answerCheck, boolean touchLock) {
		mIcon = icon;
		mData = new String[] { data01, data02 };
		mUse_iconSize = use_iconSize;
		mAnswerCheck = answerCheck;
		mtouchLock = touchLock;
	}

	public IconTextItem(Drawable icon, String data01, String data02, boolean touchLock) {
		this(icon, data01, data02, false, false, touchLock);
	}

	public int getmItemIndex() {
		return mItemIndex;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public String getData(int index) {
		return mData[index];
	}

	public boolean ismUse_iconSize() {
		return mUse_iconSize;
	}

	public boolean ismAnswerCheck() {
		return mAnswerCheck;
	}

	public boolean isMtouchLock() {
		return mtouchLock;
	}

	public boolean isSelectable() {
		return mSelectable;
	}

	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}
}
