package com.samsung.spensdk;

// S Pen SDK stand-in: a plain drawing view. Touch draws strokes (canvas mode 10 pen, 11 eraser),
// with undo/redo history, clear, data as bytes, and pen/eraser setting panels.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SCanvasView extends View {
	private static final int MODE_PEN = 10;
	private static final int MODE_ERASER = 11;
	private static final int SETTING_PEN = 1;
	private static final int SETTING_ERASER = 2;
	private static final int DATA_MAGIC = 0x53435631; // "SCV1"
	private static final int STYLE_COUNT = 5;

	/** One stroke: eraser or pen, its paint values and its points (x, y pairs). */
	private static class Stroke {
		boolean eraser;
		int color, style;
		float width;
		float[] points = new float[0];
		int n;

		void add(float x, float y) {
			if (n + 2 > points.length) points = java.util.Arrays.copyOf(points, Math.max(16, points.length * 2));
			points[n++] = x;
			points[n++] = y;
		}
	}

	private SCanvasInitializeListener initListener;
	private HistoryUpdateListener historyListener;
	private SettingStrokeChangeListener strokeListener;
	private SettingStrokeInfo strokeInfo;
	private int eraserWidth = 30;
	private int canvasMode = MODE_PEN;
	private boolean initialized;

	/** Each history entry is a whole drawing; historyPos is the one shown. */
	private final List<List<Stroke>> history = new ArrayList<List<Stroke>>();
	private int historyPos;
	private Stroke current;

	private View penPanel, eraserPanel;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SCanvasView(Context context) {
		super(context);
		history.add(Collections.<Stroke>emptyList());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setSCanvasInitializeListener(SCanvasInitializeListener l) { initListener = l; }
	public void setHistoryUpdateListener(HistoryUpdateListener l) { historyListener = l; }
	public void setSettingStrokeChangeListener(SettingStrokeChangeListener l) { strokeListener = l; }
	/** This stand-in does not zoom. */
	public void setZoomEnable(boolean enable) { }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!initialized) post(new Runnable() {
			public void run() {
				if (initialized) return;
				initialized = true;
				strokeInfo = new SettingStrokeInfo();
				if (initListener != null) initListener.onInitialized();
			}
		});
	}

	/** A copy of the pen settings, or null until the canvas is initialized. */
	public SettingStrokeInfo getSettingStrokeInfo() {
		return strokeInfo == null ? null : new SettingStrokeInfo(strokeInfo);
	}

	public boolean setSettingStrokeInfo(SettingStrokeInfo info) {
		if (strokeInfo == null || info == null) return false;
		SettingStrokeInfo old = strokeInfo;
		strokeInfo = new SettingStrokeInfo(info);
		if (strokeListener != null) {
			if (old.getStrokeColor() != info.getStrokeColor()) {
				if (Color.alpha(old.getStrokeColor()) != Color.alpha(info.getStrokeColor()))
					strokeListener.onStrokeAlphaChanged(Color.alpha(info.getStrokeColor()));
				strokeListener.onStrokeColorChanged(info.getStrokeColor());
			}
			if (old.getStrokeStyle() != info.getStrokeStyle()) strokeListener.onStrokeStyleChanged(info.getStrokeStyle());
			if (old.getStrokeWidth() != info.getStrokeWidth()) strokeListener.onStrokeWidthChanged((int) info.getStrokeWidth());
		}
		return true;
	}

	public void setCanvasMode(int mode) { canvasMode = mode; }
	public int getCanvasMode() { return canvasMode; }

	// ---- history ----

	private List<Stroke> drawing() { return history.get(historyPos); }

	private void push(List<Stroke> state) {
		while (history.size() > historyPos + 1) history.remove(history.size() - 1);
		history.add(state);
		historyPos++;
		changed();
	}

	private void changed() {
		invalidate();
		if (historyListener != null) historyListener.onHistoryChanged(historyPos > 0, historyPos < history.size() - 1);
	}

	private void reset(List<Stroke> state) {
		history.clear();
		history.add(state);
		historyPos = 0;
		changed();
	}

	public boolean undo() {
		if (historyPos == 0) return false;
		historyPos--;
		changed();
		return true;
	}

	public boolean redo() {
		if (historyPos >= history.size() - 1) return false;
		historyPos++;
		changed();
		return true;
	}

	/** Clears the drawing; undoable keeps the clear as a step of the history, else the history goes too. */
	public void clearAll(boolean undoable) {
		current = null;
		if (undoable) {
			if (!drawing().isEmpty()) push(Collections.<Stroke>emptyList());
		} else reset(Collections.<Stroke>emptyList());
		if (strokeListener != null) strokeListener.onClearAll(undoable);
	}

	// ---- drawing by touch ----

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (canvasMode != MODE_PEN && canvasMode != MODE_ERASER) return false;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			current = new Stroke();
			current.eraser = canvasMode == MODE_ERASER;
			if (current.eraser) current.width = eraserWidth;
			else {
				SettingStrokeInfo s = strokeInfo != null ? strokeInfo : new SettingStrokeInfo();
				current.color = s.getStrokeColor();
				current.style = s.getStrokeStyle();
				current.width = s.getStrokeWidth();
			}
			current.add(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (current == null) return false;
			for (int h = 0; h < e.getHistorySize(); h++) current.add(e.getHistoricalX(h), e.getHistoricalY(h));
			current.add(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (current == null) return false;
			current.add(e.getX(), e.getY());
			List<Stroke> next = new ArrayList<Stroke>(drawing());
			next.add(current);
			current = null;
			push(next);
			return true;
		case MotionEvent.ACTION_CANCEL:
			current = null;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		for (Stroke s : drawing()) drawStroke(canvas, s);
		if (current != null) drawStroke(canvas, current);
		canvas.restoreToCount(layer);
	}

	private void drawStroke(Canvas canvas, Stroke s) {
		paint.setXfermode(s.eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
		paint.setColor(s.color);
		// style 4 (marker) is see-through, the others solid
		if (s.style == 4 && !s.eraser) paint.setAlpha(Color.alpha(s.color) / 2);
		paint.setStrokeWidth(s.width);
		paint.setStrokeCap(s.style == 0 ? Paint.Cap.BUTT : Paint.Cap.ROUND);
		Path path = new Path();
		path.moveTo(s.points[0], s.points[1]);
		for (int i = 2; i < s.n; i += 2) path.lineTo(s.points[i], s.points[i + 1]);
		if (s.n == 2) path.lineTo(s.points[0] + 0.1f, s.points[1]);
		canvas.drawPath(path, paint);
	}

	// ---- data ----

	/** The drawing as bytes (its strokes); setData takes them back. */
	public byte[] getData() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(DATA_MAGIC);
			out.writeInt(drawing().size());
			for (Stroke s : drawing()) {
				out.writeBoolean(s.eraser);
				out.writeInt(s.color);
				out.writeInt(s.style);
				out.writeFloat(s.width);
				out.writeInt(s.n);
				for (int i = 0; i < s.n; i++) out.writeFloat(s.points[i]);
			}
			out.flush();
		} catch (IOException e) {
			return null;
		}
		return bytes.toByteArray();
	}

	/** Restores a drawing from getData's bytes as a fresh history; false (and nothing changed) for bad bytes. */
	public boolean setData(byte[] data) {
		if (data == null) return false;
		List<Stroke> strokes = new ArrayList<Stroke>();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			if (in.readInt() != DATA_MAGIC) return false;
			for (int count = in.readInt(); count > 0; count--) {
				Stroke s = new Stroke();
				s.eraser = in.readBoolean();
				s.color = in.readInt();
				s.style = in.readInt();
				s.width = in.readFloat();
				int n = in.readInt();
				if (n < 2 || n % 2 != 0) return false;
				s.points = new float[n];
				for (s.n = 0; s.n < n; s.n++) s.points[s.n] = in.readFloat();
				strokes.add(s);
			}
		} catch (IOException e) {
			return false;
		}
		reset(strokes);
		return true;
	}

	// ---- setting panels ----

	/** Builds the pen (1) and eraser (2) panels, hidden, in parent; a new call replaces the old ones. */
	public boolean createSettingView(ViewGroup parent, HashMap<String, Integer> resources) {
		// The resources map is never read here, whereas the SDK uses it to supply its setting
		// panels' layouts and images; this stub builds plain seek bars and numbered buttons
		// instead.
		if (penPanel != null && penPanel.getParent() != null) ((ViewGroup) penPanel.getParent()).removeView(penPanel);
		if (eraserPanel != null && eraserPanel.getParent() != null) ((ViewGroup) eraserPanel.getParent()).removeView(eraserPanel);
		Context c = parent.getContext();

		LinearLayout pen = new LinearLayout(c);
		pen.setOrientation(LinearLayout.VERTICAL);
		pen.addView(widthBar(c, false));
		LinearLayout styles = new LinearLayout(c);
		for (int i = 0; i < STYLE_COUNT; i++) {
			final int style = i;
			Button b = new Button(c);
			b.setText(String.valueOf(i));
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SettingStrokeInfo s = getSettingStrokeInfo();
					if (s == null) return;
					s.setStrokeStyle(style);
					setSettingStrokeInfo(s);
				}
			});
			styles.addView(b);
		}
		pen.addView(styles);

		LinearLayout eraser = new LinearLayout(c);
		eraser.setOrientation(LinearLayout.VERTICAL);
		eraser.addView(widthBar(c, true));
		Button clear = new Button(c);
		clear.setText("Clear All");
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { clearAll(true); }
		});
		eraser.addView(clear);

		penPanel = pen;
		eraserPanel = eraser;
		pen.setVisibility(GONE);
		eraser.setVisibility(GONE);
		parent.addView(pen);
		parent.addView(eraser);
		return true;
	}

	private SeekBar widthBar(Context c, final boolean eraser) {
		SeekBar bar = new SeekBar(c);
		bar.setMax(72);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar b, int progress, boolean fromUser) {
				if (!fromUser) return;
				int w = Math.max(1, progress);
				if (eraser) {
					eraserWidth = w;
					if (strokeListener != null) strokeListener.onEraserWidthChanged(w);
				} else {
					SettingStrokeInfo s = getSettingStrokeInfo();
					if (s == null) return;
					s.setStrokeWidth(w);
					setSettingStrokeInfo(s);
				}
			}
			public void onStartTrackingTouch(SeekBar b) {}
			public void onStopTrackingTouch(SeekBar b) {}
		});
		return bar;
	}

	public void showSettingView(int which, boolean show) {
		View panel = which == SETTING_PEN ? penPanel : which == SETTING_ERASER ? eraserPanel : null;
		if (panel == null) return;
		if (show) {
			SeekBar bar = (SeekBar) ((ViewGroup) panel).getChildAt(0);
			bar.setProgress(which == SETTING_ERASER ? eraserWidth : strokeInfo == null ? 0 : (int) strokeInfo.getStrokeWidth());
		}
		panel.setVisibility(show ? VISIBLE : GONE);
	}

	public boolean isSettingViewVisible(int which) {
		View panel = which == SETTING_PEN ? penPanel : which == SETTING_ERASER ? eraserPanel : null;
		return panel != null && panel.getVisibility() == VISIBLE;
	}
}
