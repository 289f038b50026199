package taltemex.cont.smart_phonics5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;

import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ViewerActivity: back closes the viewer, with a toast once the engine has moved a page. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

	private ViewerActivity open() {
		NDKActivity.BSC_Activity = null;
		NDKActivity.hssoundmanager = null;
		NativeMethod.reset();
		File bundle = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "unit/unit.bundle");
		bundle.mkdirs();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class).putExtra("bundlename", bundle.getPath() + "/");
		ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(bundle.getParent(), NativeMethod.appPath);
		assertEquals("unit.bundle", NativeMethod.appBundle);
		return viewer;
	}

	@Test
	public void backAfterThePageMovedShowsAToastAndCloses() {
		ViewerActivity viewer = open();
		NDKActivity.nextPage();
		assertFalse(FileWriteRead.isexit);
		viewer.onBackPressed();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void backOnTheFirstPageClosesWithoutAToast() {
		ViewerActivity viewer = open();
		assertTrue(FileWriteRead.isexit);
		viewer.onBackPressed();
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(viewer.isFinishing());
	}
}
