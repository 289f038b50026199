/*
 * Opens NotificationActivity with a "msg" extra and inspects the views it builds. The content
 * root's first child holds a box with the text at index 0, the ok button at 1 and the cancel
 * button at 2. The layout test checks that both buttons fit inside the box and that ok sits left
 * of cancel. The click tests register a launcher activity for the companion package in the fake
 * package manager, then check which intent starts, its clear-task flag, and whether the process
 * was killed.
 */
package com.tellavex.kidsworldforgoogleplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * The companion's package; its MainActivity is registered under this name for the ok test.
     */
    private static final String COMPANION = "com.tellavex.kidsworldforgoogleplay";

    private NotificationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("msg", "New stories are here");
        // setup runs the create, start and resume steps, so the views exist when it returns.
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    private static ViewGroup box(NotificationActivity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // Walks a fixed nesting: content, then its first child, then that child's first child. A
        // change in that nesting breaks these casts.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void showsMessageInBoxWithBothButtonsInside() {
        ViewGroup box = box(open());
        assertNotNull(box.getBackground());
        assertEquals("New stories are here", ((TextView) box.getChildAt(0)).getText().toString());
        FrameLayout.LayoutParams boxLp = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertTrue(boxLp.width > 0 && boxLp.height > 0);
        for (int i = 1; i <= 2; i++) {
            Button b = (Button) box.getChildAt(i);
            assertNotNull(b.getBackground());
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) b.getLayoutParams();
            // Margin plus size must not pass the box's edge; for example, a 100-wide button at
            // leftMargin 250 fits a 400-wide box, but one at 350 does not.
            assertTrue(lp.leftMargin + lp.width <= boxLp.width);
            assertTrue(lp.topMargin + lp.height <= boxLp.height);
        }
        FrameLayout.LayoutParams ok = (FrameLayout.LayoutParams) box.getChildAt(1).getLayoutParams();
        FrameLayout.LayoutParams cancel = (FrameLayout.LayoutParams) box.getChildAt(2).getLayoutParams();
        // Ok must end at or before the point where cancel starts, so the two buttons never
        // overlap.
        assertTrue(ok.leftMargin + ok.width <= cancel.leftMargin);
    }

    @Test
    public void ok_startsCompanionWithClearedTask_andEndsProcess() {
        ComponentName main = new ComponentName(COMPANION, COMPANION + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity and a MAIN/LAUNCHER filter are both registered, so a lookup for the
        // package's launcher activity can resolve to MainActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);

        NotificationActivity a = open();
        box(a).getChildAt(1).performClick();
        assertTrue(a.isFinishing());
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // ShadowProcess records a kill of the app's own pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancel_onlyClosesTheScreen() {
        NotificationActivity a = open();
        box(a).getChildAt(2).performClick();
        assertTrue(a.isFinishing());
        // Cancel must start no activity and leave the process running.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
