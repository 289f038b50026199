package Bluepin.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A seek bar drawn from three bitmaps: the track (back), the filled part (progress, cut at the
 * current value) and the thumb. Its size is the track's width plus one thumb, so the thumb's centre
 * can reach both ends of the track; the layout params are set here, the caller only places them.
 */
public class CustomSeekbar extends View {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(CustomSeekbar seekBar, int progress, boolean fromUser);
		void onStartTrackingTouch(CustomSeekbar seekBar);
		void onStopTrackingTouch(CustomSeekbar seekBar);
	}

	Bitmap back, progress_img, thumb;
	int max = 100, progress = 0;
	OnSeekBarChangeListener listener;

	public CustomSeekbar(Context context, Bitmap back, Bitmap progress, Bitmap thumb) {
		super(context);
		this.back = back;
		this.progress_img = progress;
		this.thumb = thumb;
		setLayoutParams(new FrameLayout.LayoutParams(back.getWidth() + thumb.getWidth(),
				Math.max(back.getHeight(), thumb.getHeight())));
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
	}

	public void setMaxValue(int value) {
		max = Math.max(value, 0);
		if (progress > max)
			setValue(max, false);
		invalidate();
	}

	public void setProgress(int value) {
		setValue(value, false);
	}

	public int getProgress() {
		return progress;
	}

	void setValue(int value, boolean fromUser) {
		value = Math.max(0, Math.min(value, max));
		if (value == progress)
			return;
		progress = value;
		invalidate();
		if (listener != null)
			listener.onProgressChanged(this, progress, fromUser);
	}

	// x of the thumb's centre, from thumb width / 2 (0) to that plus the track width (max).
	int thumbCenter() {
		return thumb.getWidth() / 2 + (max == 0 ? 0 : (int) ((long) back.getWidth() * progress / max));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = thumb.getWidth() / 2;
		int top = (getHeight() - back.getHeight()) / 2;
		canvas.drawBitmap(back, left, top, null);
		int filled = thumbCenter() - left;
		if (filled > 0) {
			int w = Math.min(filled, progress_img.getWidth());
			canvas.drawBitmap(progress_img, new Rect(0, 0, w, progress_img.getHeight()),
					new Rect(left, top, left + w, top + back.getHeight()), null);
		}
		canvas.drawBitmap(thumb, thumbCenter() - thumb.getWidth() / 2,
				(getHeight() - thumb.getHeight()) / 2, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			if (listener != null)
				listener.onStartTrackingTouch(this);
			track(event.getX());
			break;
		case MotionEvent.ACTION_MOVE:
			track(event.getX());
			break;
		case MotionEvent.ACTION_UP:
			track(event.getX());
		case MotionEvent.ACTION_CANCEL:
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}

	void track(float x) {
		float rate = (x - thumb.getWidth() / 2) / Math.max(back.getWidth(), 1);
		setValue(Math.round(Math.max(0, Math.min(rate, 1)) * max), true);
	}
}
