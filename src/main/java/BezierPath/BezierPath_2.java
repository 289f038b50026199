package BezierPath;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import Bluepin.lib.AES;
import Bluepin.lib.FileWriteRead;

/**
 * Cuts a jigsaw piece out of an image. The piece's body is the image less a margin of a fifth of its
 * shorter side; each edge is flat, has a knob out into the margin or a hole in, drawn with cubic
 * Bezier curves. The pattern index gives the edges as base-3 digits (0 flat, 1 knob, 2 hole), lowest
 * first: top, right, bottom, left. Everything outside the outline becomes transparent; the piece is
 * saved as a PNG of the image's size.
 */
public class BezierPath_2 {

	/** One edge in its own frame: along the edge 0..1, outward 0..1 (the knob's height); lines and cubic curves. */
	private static final float[][] KNOB = {
		{0.35f, 0f},
		{0.45f, 0f, 0.25f, 1f, 0.5f, 1f},
		{0.75f, 1f, 0.55f, 0f, 0.65f, 0f},
		{1f, 0f},
	};
	private static final int STEPS = 16;

	public static void BezierPath(String patternIndex, String imagePath, String savePath) {
		try {
			Bitmap image = BitmapFactory.decodeFile(imagePath);
			if (image == null)
				image = BitmapFactory.decodeStream(AES.inputsreamcrypt(new FileInputStream(imagePath)));
			int w = image.getWidth(), h = image.getHeight();
			float m = Math.min(w, h) / 5f;
			int pattern = Integer.parseInt(patternIndex.trim());
			float[][] corners = {{m, m}, {w - m, m}, {w - m, h - m}, {m, h - m}};

			ArrayList<float[]> outline = new ArrayList<float[]>();
			for (int side = 0; side < 4; side++, pattern /= 3) {
				float[] a = corners[side], b = corners[(side + 1) % 4];
				int kind = pattern % 3;
				// outward normal of a clockwise outline (y down), scaled to the knob's height
				float len = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
				float nx = (b[1] - a[1]) / len * m * 0.9f, ny = -(b[0] - a[0]) / len * m * 0.9f;
				if (kind == 2) { nx = -nx; ny = -ny; }
				outline.add(a);
				if (kind == 0) continue;
				float[] p = {0f, 0f};
				for (float[] seg : KNOB) {
					if (seg.length == 2) {
						outline.add(map(a, b, nx, ny, seg[0], seg[1]));
					} else {
						for (int i = 1; i <= STEPS; i++) {
							float t = i / (float) STEPS, s = 1 - t;
							float u = s * s * s * p[0] + 3 * s * s * t * seg[0] + 3 * s * t * t * seg[2] + t * t * t * seg[4];
							float v = s * s * s * p[1] + 3 * s * s * t * seg[1] + 3 * s * t * t * seg[3] + t * t * t * seg[5];
							outline.add(map(a, b, nx, ny, u, v));
						}
					}
					p = new float[]{seg[seg.length - 2], seg[seg.length - 1]};
				}
			}

			int[] pixels = new int[w * h];
			image.getPixels(pixels, 0, w, 0, 0, w, h);
			int n = outline.size();
			float[] xs = new float[n];
			for (int y = 0; y < h; y++) {
				// even-odd scanline through the pixel centres
				float cy = y + 0.5f;
				int count = 0;
				for (int i = 0; i < n; i++) {
					float[] p1 = outline.get(i), p2 = outline.get((i + 1) % n);
					if ((p1[1] <= cy) != (p2[1] <= cy))
						xs[count++] = p1[0] + (cy - p1[1]) / (p2[1] - p1[1]) * (p2[0] - p1[0]);
				}
				Arrays.sort(xs, 0, count);
				int x = 0;
				for (int k = 0; k <= count; k += 2) {
					int inside = k < count ? Math.max(0, Math.min(w, Math.round(xs[k]))) : w;
					for (; x < inside; x++) pixels[y * w + x] = 0;
					x = k + 1 < count ? Math.max(x, Math.min(w, Math.round(xs[k + 1]))) : w;
				}
			}

			Bitmap piece = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
			File out = new File(savePath);
			if (out.getParentFile() != null) out.getParentFile().mkdirs();
			FileOutputStream os = new FileOutputStream(out);
			piece.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (Exception e) {
			FileWriteRead.Log("e", "BezierPath", patternIndex + " " + imagePath + " " + e);
		}
	}

	private static float[] map(float[] a, float[] b, float nx, float ny, float u, float v) {
		return new float[]{a[0] + (b[0] - a[0]) * u + nx * v, a[1] + (b[1] - a[1]) * u + ny * v};
	}
}
