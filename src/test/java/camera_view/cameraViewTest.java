/*
 * Tests the viewer's camera page under Robolectric with two fake cameras, id 0 facing back and id
 * 1 facing front. Each test opens the viewer for a maker string and moves to a page with goToPage
 * and 14. It then acts as the system by calling surfaceCreated and surfaceChanged on
 * NDKActivity.mPreview, because the camera is only checked once its surface is up. The helpers
 * check that the camera layout is attached to mainFrame and visible, and that a captured picture
 * is read back through AES.inputsreamcrypt at the surface's size.
 */
package camera_view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import Bluepin.lib.AES;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;
import Bluepin.lib.ViewerTestBase;

@RunWith(RobolectricTestRunner.class)
public class cameraViewTest extends ViewerTestBase {

	/**
	 * Runs before every test so the preview has both cameras to choose from; the samsung test
	 * expects id 1, the front camera, to open first.
	 */
	@Before
	public void twoCameras() {
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
			ShadowCamera.addCameraInfo(id, info);
		}
	}

	/** The system's surface for the preview comes up (and takes its size). */
	static cameraView surfaceUp() {
		cameraView v = NDKActivity.mPreview;
		v.surfaceCreated(v.getHolder());
		// 1024x768 is the size that takePicture later expects the decoded photo to have.
		v.surfaceChanged(v.getHolder(), PixelFormat.RGBX_8888, 1024, 768);
		return v;
	}

	static boolean cameraShown() {
		// Both checks must hold: a layout that is detached from mainFrame, or one that is GONE or
		// INVISIBLE, counts as not shown.
		return NDKActivity.CameraLayout.getParent() == NDKActivity.BSC_Activity.mainFrame
				&& NDKActivity.CameraLayout.getVisibility() == View.VISIBLE;
	}

	static void write(File f) throws Exception {
		// The three bytes are not meaningful; only the presence of the file matters to the checks.
		try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[]{1, 2, 3}); }
	}

	/**
	 * Creates the page's cache folder with both paint images in it, then moves to the page and
	 * expects the camera layout to be mainFrame's first child.
	 */
	File photoPage() throws Exception {
		File page = new File(NDKActivity.BSC_Activity.getExternalCacheDir(), ".filedata/1/unit.bundle/p6");
		page.mkdirs();
		write(new File(page, "spen_img.bma"));
		write(new File(page, "render_img.bma"));
		goToPage("p6", 14);
		assertTrue(cameraShown());
		assertSame(NDKActivity.CameraLayout, NDKActivity.BSC_Activity.mainFrame.getChildAt(0));
		return page;
	}

	void takePicture(File page) throws Exception {
		NDKActivity.getpicture();
		idle();
		assertEquals("Capturing...", ShadowToast.getTextOfLatestToast());
		// Only the encrypted photode.png should remain, and it must decode to the 1024x768 surface
		// size.
		assertFalse(new File(page, "photo.png").exists());
		Bitmap photo = BitmapFactory.decodeStream(AES.inputsreamcrypt(new FileInputStream(new File(page, "photode.png"))));
		assertEquals(1024, photo.getWidth());
		assertEquals(768, photo.getHeight());
		// NativeMethod.last holds the arguments of the most recent recorded native call, so a
		// non-null value means setphotobg was called.
		assertNotNull(NativeMethod.last("setphotobg"));
	}

	@Test
	public void cameraPage_previewPictureSwitchAndHide_onSamsung() throws Exception {
		openViewer("samsung");
		File page = photoPage();
		cameraView front = surfaceUp();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		NDKActivity.startpreview();
		idle();
		assertTrue(shadowOf(front.mCamera).isPreviewing());

		takePicture(page);
		assertFalse(shadowOf(front.mCamera).isPreviewing());
		// On this maker the picture removes spen_img.bma and keeps render_img.bma; the other-maker
		// test expects the reverse.
		assertFalse(new File(page, "spen_img.bma").exists());
		assertTrue(new File(page, "render_img.bma").exists());

		NDKActivity.changecamera();
		idle();
		// changecamera puts a new preview view into CameraLayout, so its surface has to be brought
		// up again before the back camera opens.
		assertNotSame(front, NDKActivity.mPreview);
		assertSame(NDKActivity.CameraLayout, NDKActivity.mPreview.getParent());
		cameraView back = surfaceUp();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(back.mCamera).isPreviewing());

		// Leaving the page must both hide the camera layout and stop the preview.
		NDKActivity.nextPage();
		idle();
		assertFalse(cameraShown());
		assertFalse(shadowOf(back.mCamera).isPreviewing());
	}

	@Test
	public void cameraPage_pictureDeletesPaintImage_onOtherMaker() throws Exception {
		openViewer("LGE");
		File page = photoPage();
		// no preview size has the picture's shape, and the surface's size is not one of them
		cameraView v = NDKActivity.mPreview;
		v.surfaceCreated(v.getHolder());
		// The picture size is set to 1600x900 after the surface is created but before its size
		// arrives, so the preview size is chosen against that shape.
		Camera.Parameters p = v.mCamera.getParameters();
		p.setPictureSize(1600, 900);
		v.mCamera.setParameters(p);
		surfaceUp();
		p = v.mCamera.getParameters();
		// Whatever preview size is chosen must still be one of the sizes the camera reports as
		// supported.
		assertTrue(p.getSupportedPreviewSizes().contains(p.getPreviewSize()));
		takePicture(page);
		assertFalse(new File(page, "render_img.bma").exists());
		assertTrue(new File(page, "spen_img.bma").exists());
		// On this maker, disablespen also takes the camera layout off the screen.
		NDKActivity.disablespen();
		idle();
		assertFalse(cameraShown());
	}

	@Test
	public void pageWithPhoto_showsCanvas_thenStartPreviewBringsCameraBack() throws Exception {
		openViewer("samsung");
		// This page already holds photode.png, so it opens on the canvas and not on the camera.
		File page = new File(NDKActivity.BSC_Activity.getExternalCacheDir(), ".filedata/1/unit.bundle/p7");
		page.mkdirs();
		write(new File(page, "photode.png"));
		goToPage("p7", 14);
		assertFalse(cameraShown());
		assertEquals(View.VISIBLE, NDKActivity.mSpenView.mCanvas.getVisibility());

		// startpreview must show the camera again and set the canvas to GONE.
		NDKActivity.startpreview();
		idle();
		assertTrue(cameraShown());
		assertEquals(View.GONE, NDKActivity.mSpenView.mCanvas.getVisibility());
		assertTrue(shadowOf(surfaceUp().mCamera).isPreviewing());
	}
}
