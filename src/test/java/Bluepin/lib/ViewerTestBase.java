package Bluepin.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tellavex.kidsworldforgoogleplay.SpenView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import taltemex.cont.smart_phonics5.bma;

/** Helpers of the tests that open the viewer (the container tests extend it too: a downloaded unit opens the viewer). */
public abstract class ViewerTestBase {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done; fails after ms. */
	public static void waitFor(long ms, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(5);
		}
	}

	/** Clears what an earlier viewer left in NDKActivity's statics and in the engine stand-in. */
	public static void resetViewer() {
		NDKActivity.BSC_Activity = null;
		NDKActivity.hssoundmanager = null;
		NDKActivity.mSpenView = null;
		NDKActivity.CameraLayout = null;
		NDKActivity.mPreview = null;
		NDKActivity.vdo = null;
		SpenView.spen_x = SpenView.spen_y = SpenView.spen_w = SpenView.spen_h = 0;
		NativeMethod.reset();
	}

	/** A bundle folder under the app's external cache. */
	public static File bundle(String path) {
		File bundle = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), path);
		bundle.mkdirs();
		return bundle;
	}

	/** Opens a viewer activity on a bundle as the container hands it over. */
	public static <T extends Activity> T openViewer(Class<T> type, String bundlename) {
		resetViewer();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("bundlename", bundlename);
		T viewer = Robolectric.buildActivity(type, i).setup().get();
		idle();
		return viewer;
	}

	/** Opens bma on a device of that maker, up to the bundle's first page. */
	public static bma openViewer(String manufacturer) {
		ShadowBuild.setManufacturer(manufacturer);
		return openViewer(bma.class, bundle(".filedata/1/unit.bundle").getPath());
	}

	/** The engine moves to a page: the old one ends, the canvas bounds are set, the new one starts. */
	public static File goToPage(String name, int type) {
		File dir = bundle(".filedata/1/unit.bundle/" + name);
		NDKActivity.nextPage();
		NativeMethod.setCurrentPage(dir.getPath(), type);
		NDKActivity.Set_mCanvasLayoutParam(100, 60, 800, 500);
		NDKActivity.startPage(1, 0);
		idle();
		return dir;
	}
}
