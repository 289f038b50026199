/*
 * Builds one horizontal row for an IconTextItem: an optional icon, a first text and, when the
 * item's second field is non-empty, a blue second text. Sizes go through GetSizeResolution, while
 * text sizes use 26 scaled by the smaller of the screen-to-1280 and screen-to-752 ratios.
 * setlayerOption then styles the row using AbsListView layout params, so the row fits a list. A
 * row whose answer flag is set is gray and sized to its content; otherwise it is white with a
 * scaled height of 100.
 */
package LORLEVIO.Layer;

import Bluepin.lib.GetSizeResolution;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconTextView extends LinearLayout {
	private Context mContext = null;
	private ImageView mIcon;
	private TextView mText01;
	private TextView mText02;
	private int screenWidth;
	private int screenHeight;

	private float FONT_SCALE = 0;

	/**
	 * Screen width over 1280 and screen height over 752; the smaller of the two scales the font
	 * sizes.
	 */
	private float mRateX;
	private float mRateY;

	IconTextItem aItem;

	public IconTextView(Context context, IconTextItem aItem) {
		super(context);

		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);

		// 해상도를 구하는 부분
		screenWidth = 0;
		screenHeight = 0;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

		FONT_SCALE = metrics.scaledDensity;

		if (screenWidth <= 0 || screenHeight <= 0) {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		// For a 1920x1080 screen these are 1.5 and about 1.436, so a 26 font becomes 37 px.
		mRateX = screenWidth / 1280.0f;
		mRateY = screenHeight / 752.0f;

		LinearLayout.LayoutParams miconParam;
		if (aItem.getIcon() != null) {
			mIcon = new ImageView(context);
			// The icon gets either its own size plus 80 by 50, or a fixed 40 by 40, both passed
			// through GetSizeResolution.
			if (aItem.ismUse_iconSize()) {
				miconParam = new LinearLayout.LayoutParams(
						(int) GetSizeResolution.getinstance().GetOperaterWidth(
								aItem.getIcon().getIntrinsicWidth() + 80),
						(int) GetSizeResolution.getinstance()
								.GetOperaterHeight(
										aItem.getIcon().getIntrinsicHeight() + 50));

			} else {
				miconParam = new LinearLayout.LayoutParams(
						(int) GetSizeResolution.getinstance().GetOperaterWidth(
								40),
						(int) GetSizeResolution.getinstance()
								.GetOperaterHeight(40));
			}
			miconParam.gravity = Gravity.LEFT | Gravity.CENTER;

			mIcon.setLayoutParams(miconParam);

			mIcon.setImageDrawable(aItem.getIcon());
			addView(mIcon);
		}

		LinearLayout.LayoutParams mText_Param_01 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		mText_Param_01.gravity = Gravity.LEFT | Gravity.CENTER;

		mText01 = new TextView(context);
		mText01.setLayoutParams(mText_Param_01);

		mText01.setPadding((int) GetSizeResolution.getinstance()
				.GetOperaterWidth(10), 0, 0, 0);
		mText01.setText(aItem.getData(0));
		mText01.measure(0, 0);

		addView(mText01);
		// Without a second field mText02 stays null, so setText(1, ...) and getText1 only work for
		// items that have one.
		if (!aItem.getData(1).equals("")) {

			float fontSize = GetMinRate(26);
			LinearLayout.LayoutParams mText_Param_02 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			mText_Param_02.gravity = Gravity.LEFT | Gravity.CENTER;

			mText02 = new TextView(context);
			mText02.setLayoutParams(mText_Param_02);
			mText02.setTextColor(Color.BLUE);
			mText02.setText(aItem.getData(1));
			mText02.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			addView(mText02);
		}

		// This is called after the text views exist, since it styles mText01.
		setlayerOption(aItem);

		this.aItem = aItem;
	}

	/**
	 * Replaces the row's background, layout params and first-text styling each time it is called,
	 * so it can restyle an existing row.
	 */
	public void setlayerOption(IconTextItem aItem) {

		float fontSize = GetMinRate(26);

		if (aItem.ismAnswerCheck()) {

			this.setBackgroundColor(Color.GRAY);

			AbsListView.LayoutParams remParam = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(remParam);

			// This replaces all padding, so the left inset of 10 set in the constructor is dropped
			// for checked rows.
			mText01.setPadding(0, (int) GetSizeResolution.getinstance()
					.GetOperaterHeight(15), 0,
							(int) GetSizeResolution.getinstance().GetOperaterHeight(15));

			mText01.setTextColor(Color.BLACK);
			mText01.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		} else {

			mText01.setTextColor(Color.BLACK);

			mText01.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

			this.setBackgroundColor(Color.WHITE);

			// Unchecked rows get a fixed scaled height of 100, while checked rows wrap their
			// content.
			AbsListView.LayoutParams mParam = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) GetSizeResolution.getinstance()
							.GetOperaterHeight(100));
			this.setLayoutParams(mParam);
		}
	}

	private float GetMinRate(float source) {

		// The result is rounded to whole pixels but returned as a float.
		return Math.round(GetMinRate() * source);

	}

	/**
	 * Picks the smaller ratio so text never outgrows the dimension that shrank most; on a tie it
	 * returns mRateX, which has the same value.
	 */
	private float GetMinRate() {

		if (mRateX > mRateY)
			return mRateY;
		else
			return mRateX;

	}

	/**
	 * Index 0 sets the first text and index 1 the second; any other index is ignored.
	 */
	public void setText(int index, String data) {
		if (index == 0) {
			mText01.setText(data);
		} else if (index == 1) {
			mText02.setText(data);
		}
	}

	/**
	 * Returns the blue second text view, which is null when the item had no second field.
	 */
	public TextView getText1() {
		return mText02;
	}

	public IconTextItem getIconTextItem() {
		return aItem;
	}

	/**
	 * mIcon exists only when the item had an icon at construction.
	 */
	public void setIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
	}
}
