/*
 * Checks that the start activity opens without finishing itself, and ends destroyed once finished
 * and taken through pause, stop and destroy.
 */
package taltemex.cont.smart_phonics5;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void opensAndFinishesCleanly() {
        ActivityController<start> controller = Robolectric.buildActivity(start.class).setup();
        start a = controller.get();
        assertFalse(a.isFinishing());
        a.finish();
        controller.pause().stop().destroy();
        assertTrue(a.isDestroyed());
    }
}
