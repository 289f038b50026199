package taltemex.cont.smart_phonics5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;

import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ViewerActivity: back after the engine moved a page shows a toast first. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

	@Before
	public void reset() {
		NDKActivity.BSC_Activity = null;
		NDKActivity.hssoundmanager = null;
		NDKActivity.CameraLayout = null;
		NDKActivity.mPreview = null;
		NativeMethod.reset();
	}

	@Test
	public void viewerActivityToastsOnBackOnlyAfterThePageMoved() {
		File bundle = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "unit/unit.bundle");
		bundle.mkdirs();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class).putExtra("bundlename", bundle.getPath() + "/");
		ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, i).setup().get();
		idle();
		assertEquals(bundle.getParent(), NativeMethod.appPath);
		assertEquals("unit.bundle", NativeMethod.appBundle);
		assertTrue(FileWriteRead.isexit);
		viewer.onBackPressed();
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(viewer.isFinishing());

		reset();
		viewer = Robolectric.buildActivity(ViewerActivity.class, i).setup().get();
		idle();
		NDKActivity.nextPage();
		assertFalse(FileWriteRead.isexit);
		viewer.onBackPressed();
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(viewer.isFinishing());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
