/*
 * Tests the drawing canvas that the viewer lays over pages. ViewerTestBase opens the viewer and
 * moves between pages, and NativeMethod records what the native side was told: button images by
 * tag, button states, and the last call's arguments. stroke feeds a synthetic touch gesture to the
 * canvas and tap replays a custom-button callback. The tests then check canvas mode, stroke
 * settings, canvas data, and the images or states of tags 1 to 4, which hold pen, eraser, undo and
 * redo. Page p2 shows the canvas and p3 hides it, and under the LGE maker string there is no
 * canvas at all.
 */
package com.tellavex.kidsworldforgoogleplay;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spensdk.SCanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import Bluepin.lib.GetSizeResolution;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;
import Bluepin.lib.ViewerTestBase;

@RunWith(RobolectricTestRunner.class)
public class SpenViewTest extends ViewerTestBase {

	/**
	 * Folder prefixes for button images; each button receives a normal and a pressed file name,
	 * such as down.png, up.png or none.png.
	 */
	static final String PEN = "spenimg/btn_paint/pen/", ERASER = "spenimg/btn_paint/remove/",
			UNDO = "spenimg/btn_paint/undo/", REDO = "spenimg/btn_paint/redo/";

	/**
	 * xy is a flat list of x,y pairs and must have an even length. The first pair is DOWN, the
	 * last is UP and the pairs between are MOVE. For example, 10,10,50,40,90,90 gives DOWN at
	 * (10,10), MOVE at (50,40) and UP at (90,90). A single pair gives only DOWN. The event time is
	 * t+i, so each event comes later than the one before.
	 */
	static void stroke(SCanvasView c, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
			c.dispatchTouchEvent(e);
			// The event is returned to MotionEvent's pool once it has been dispatched.
			e.recycle();
		}
	}

	/**
	 * Idling after the callback lets any UI work it posted finish before the assertions run.
	 */
	static void tap(String button) { NDKActivity.customButtonCB(button); idle(); }

	static void assertImage(int tag, String normal, String pressed) {
		// buttonImages maps a tag to the {normal, pressed} pair last sent for it.
		assertArrayEquals(new String[]{normal, pressed}, NativeMethod.buttonImages.get(tag));
	}

	@Test
	public void drawingPage_showsCanvasAtItsBoundsWithBma5Buttons() {
		openViewer("samsung");
		SpenView spen = NDKActivity.mSpenView;
		assertNotNull(spen);
		assertEquals(View.GONE, spen.mCanvas.getVisibility());
		goToPage("p2", 11);
		assertEquals(View.VISIBLE, spen.mCanvas.getVisibility());
		// Mode 10 follows pen selection here; the eraser switch below gives 11.
		assertEquals(10, spen.mCanvas.getCanvasMode());
		assertEquals(0xFF000000, spen.mCanvas.getSettingStrokeInfo().getStrokeColor());
		assertEquals(30f, spen.mCanvas.getSettingStrokeInfo().getStrokeWidth(), 0);
		// The canvas width is 800 scaled through GetOperaterWidth.
		assertEquals((int) GetSizeResolution.getinstance().GetOperaterWidth(800), spen.mCanvas.getLayoutParams().width);
		assertImage(1, PEN + "down.png", PEN + "down.png");
		assertImage(2, ERASER + "up.png", ERASER + "up.png");
		assertImage(3, UNDO + "none.png", UNDO + "none.png");
		assertImage(4, REDO + "none.png", REDO + "none.png");
		// Index 4 of the last addButton call carries the callback name, so redo is the last button
		// added.
		assertEquals("Func_redo", NativeMethod.last("addButton")[4]);

		goToPage("p3", 5);
		assertEquals(View.GONE, spen.mCanvas.getVisibility());
	}

	@Test
	public void penEraserUndoRedoAndColour_changeCanvasAndButtons() {
		openViewer("samsung");
		SCanvasView c = NDKActivity.mSpenView.mCanvas;
		goToPage("p2", 11);

		tap("toggle_eraser_Setting");
		assertEquals(11, c.getCanvasMode());
		assertImage(1, PEN + "up.png", PEN + "up.png");
		assertImage(2, ERASER + "down.png", ERASER + "down.png");
		// The first tap only switches to the eraser; a second tap on the active eraser opens
		// settings view 2, and the pen does the same with view 1.
		assertFalse(c.isSettingViewVisible(2));
		tap("toggle_eraser_Setting");
		assertTrue(c.isSettingViewVisible(2));
		tap("toggle_Pen_Setting");
		assertEquals(10, c.getCanvasMode());
		assertFalse(c.isSettingViewVisible(2));
		assertImage(1, PEN + "down.png", PEN + "down.png");
		tap("toggle_Pen_Setting");
		assertTrue(c.isSettingViewVisible(1));

		// getData snapshots the canvas content so undo and redo can be compared byte for byte.
		byte[] empty = c.getData();
		stroke(c, 10, 10, 50, 40, 90, 90);
		// Drawing closes the open pen settings view, enables undo (up/down) and leaves redo
		// disabled (none).
		assertFalse(c.isSettingViewVisible(1));
		assertImage(3, UNDO + "up.png", UNDO + "down.png");
		assertImage(4, REDO + "none.png", REDO + "none.png");
		byte[] drawn = c.getData();
		assertFalse(Arrays.equals(empty, drawn));

		tap("Func_undo");
		assertArrayEquals(empty, c.getData());
		assertImage(3, UNDO + "none.png", UNDO + "none.png");
		assertImage(4, REDO + "up.png", REDO + "down.png");
		// Redo is triggered through set_spen_state instead of a button tap, with the same effect
		// on the canvas and the redo image.
		NDKActivity.set_spen_state(NDKActivity.SPEN_STATE_REDO);
		idle();
		assertArrayEquals(drawn, c.getData());
		assertImage(4, REDO + "none.png", REDO + "none.png");

		tap("toggle_eraser_Setting");
		// Setting a colour while the eraser is active turns the pen back on; (255, 0, 0) gives
		// opaque red, 0xFFFF0000.
		NDKActivity.set_spen_color(255, 0, 0);
		idle();
		assertEquals(0xFFFF0000, c.getSettingStrokeInfo().getStrokeColor());
		assertEquals(10, c.getCanvasMode());
		assertImage(1, PEN + "down.png", PEN + "down.png");
		assertImage(2, ERASER + "up.png", ERASER + "up.png");
	}

	@Test
	public void customSpenButtons_getStatesInsteadOfImages() {
		openViewer("samsung");
		// With custom buttons, addButton is never called and states 0 or 1 are reported per tag
		// instead of images.
		NativeMethod.useCustomSpen = 1;
		SCanvasView c = NDKActivity.mSpenView.mCanvas;
		goToPage("p2", 11);
		assertNull(NativeMethod.last("addButton"));

		tap("toggle_eraser_Setting");
		assertEquals(Integer.valueOf(0), NativeMethod.buttonStates.get(1));
		assertEquals(Integer.valueOf(1), NativeMethod.buttonStates.get(2));
		stroke(c, 10, 10, 60, 60);
		assertEquals(Integer.valueOf(1), NativeMethod.buttonStates.get(3));
		assertEquals(Integer.valueOf(0), NativeMethod.buttonStates.get(4));
		tap("Func_undo");
		assertEquals(Integer.valueOf(0), NativeMethod.buttonStates.get(3));
		assertEquals(Integer.valueOf(1), NativeMethod.buttonStates.get(4));
		assertNull(NativeMethod.buttonImages.get(3));
	}

	@Test
	public void photoPageDrawing_isSavedOnLeavingAndRestoredOnReturn() throws Exception {
		openViewer("samsung");
		SCanvasView c = NDKActivity.mSpenView.mCanvas;
		File page = goToPage("p4", 14);
		// On this photo page the canvas is placed only once its layout parameters are set, here to
		// 1024x768.
		NDKActivity.Set_mCanvasLayoutParam(0, 0, 1024, 768);
		idle();
		assertEquals(View.VISIBLE, c.getVisibility());
		stroke(c, 20, 20, 200, 120);
		byte[] drawn = c.getData();

		// Leaving the page writes the canvas data to spen_img.bma in the page folder and clears
		// the canvas.
		goToPage("p5", 2);
		File saved = new File(page, "spen_img.bma");
		assertArrayEquals(drawn, Files.readAllBytes(saved.toPath()));
		assertFalse(Arrays.equals(drawn, c.getData()));

		// Returns to the saved page by hand: it sets the current page back to the saved folder,
		// then starts page 4, and the saved drawing must be loaded again.
		NDKActivity.nextPage();
		NativeMethod.setCurrentPage(page.getPath(), 14);
		NDKActivity.startPage(4, 0);
		idle();
		assertArrayEquals(drawn, c.getData());
	}

	@Test
	public void otherMaker_hasNoCanvasAndIgnoresPenCalls() {
		openViewer("LGE");
		goToPage("p2", 11);
		// With no canvas, the pen state and colour calls must change no button images and leave
		// spen_w at 0.
		assertNull(NDKActivity.mSpenView);
		assertNull(NativeMethod.last("addButton"));
		NDKActivity.set_spen_state(NDKActivity.SPEN_STATE_PEN_SETTING);
		NDKActivity.set_spen_color(0, 0, 255);
		idle();
		assertTrue(NativeMethod.buttonImages.isEmpty());
		assertEquals(0, SpenView.spen_w);
	}
}
