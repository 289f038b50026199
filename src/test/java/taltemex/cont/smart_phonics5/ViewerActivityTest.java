/*
 * Opens the viewer on a test bundle and checks how back behaves: after the engine moves a page, it
 * shows one toast and finishes; on the first page, it finishes with no toast.
 */
package taltemex.cont.smart_phonics5;

import static org.junit.Assert.*;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;
import Bluepin.lib.ViewerTestBase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ViewerActivity: back closes the viewer, with a toast once the engine has moved a page. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest extends ViewerTestBase {

	private ViewerActivity open() {
		File bundle = bundle("unit/unit.bundle");
		ViewerActivity viewer = openViewer(ViewerActivity.class, bundle.getPath() + "/");
		// The trailing slash is dropped, so the engine gets the bundle's parent folder as its path
		// and the bundle's own name.
		assertEquals(bundle.getParent(), NativeMethod.appPath);
		assertEquals("unit.bundle", NativeMethod.appBundle);
		return viewer;
	}

	@Test
	public void backAfterThePageMovedShowsAToastAndCloses() {
		ViewerActivity viewer = open();
		NDKActivity.nextPage();
		// Once a page has moved, isexit is false, which is the state in which back shows the
		// toast.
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
