/*
 * Tests the info panel that the main page's Info button opens over the cocos view. The panel holds
 * a question list in which one answer opens at a time, and a mail row that starts a chooser
 * wrapping a send intent. It closes through its own back button or through the back key. Each test
 * starts the launcher fresh through the base class and opens the panel with openInfo.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.smart_phonics5.R;

@RunWith(RobolectricTestRunner.class)
public class InfoFramlayoutTest extends ContainerTestBase {

	@Before
	public void setUp() {
		start();
	}

	/**
	 * Activating the Info item posts work to the main looper, so idle() has to run before the
	 * panel is among the frame's children; the result is null if it never got there.
	 */
	private InfoFramlayout openInfo() {
		page.Info.activate();
		idle();
		return infoPanel();
	}

	/**
	 * Goes through ListView's item click path without a laid-out row view, passing the position
	 * again as the row id.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	/**
	 * Reads the adapter's model object for a row; the cast fails unless the adapter holds
	 * IconTextItem entries.
	 */
	private static IconTextItem row(ListView list, int position) {
		return (IconTextItem) list.getAdapter().getItem(position);
	}

	@Test
	public void questionOpensAnswerBelowAndMailRowOpensChooser() {
		InfoFramlayout info = openInfo();
		// Child 1 of the panel is taken as the question list, and child 2 (clicked in
		// backButtonAndBackKeyClosePanel) as its back button.
		ListView list = (ListView) info.getChildAt(1);
		// header, questions 2-7, mail row
		assertEquals(8, list.getCount());
		// Row 0 is the header and carries the icon size flag. Tapping it adds no row, since after
		// taps on rows 0 and 1 exactly one answer row exists.
		assertTrue(row(list, 0).ismUse_iconSize());
		tap(list, 0);
		tap(list, 1);
		// Opening the question at row 1 inserts its answer right after it, at row 2, so the list
		// grows from 8 to 9 rows.
		assertEquals(9, list.getCount());
		assertTrue(row(list, 2).ismAnswerCheck());
		assertEquals(activity.getString(R.string.info_answer_item1), row(list, 2).getData(0));
		// an answer row opens nothing
		tap(list, 2);
		assertEquals(9, list.getCount());
		// another question moves the open answer under it
		tap(list, 3);
		assertEquals(9, list.getCount());
		// Row 3 was the next question, pushed down by the open answer. After the tap the old
		// answer is gone, and that question sits at row 2 with its own answer at row 3.
		assertEquals(activity.getString(R.string.info_item3), row(list, 2).getData(0));
		assertEquals(activity.getString(R.string.info_answer_item2), row(list, 3).getData(0));
		// the open question closes again
		tap(list, 2);
		assertEquals(8, list.getCount());
		for (int i = 0; i < 8; i++)
			assertFalse(row(list, i).ismAnswerCheck());

		// With every answer closed, the mail row is back at 7. The chooser wraps the send intent,
		// which is unwrapped from EXTRA_INTENT.
		tap(list, 7);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { activity.getString(R.string.info_item_maileLink) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(activity.getString(R.string.app_name)));
		// The body must hold the upper-cased device name and the OS release, both read from Build
		// at run time.
		assertTrue(text.contains(Build.DEVICE.toUpperCase()));
		assertTrue(text.contains("OS : " + Build.VERSION.RELEASE));
		assertEquals(8, list.getCount());
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanListHasEighthQuestion() {
		ListView list = (ListView) openInfo().getChildAt(1);
		assertEquals(9, list.getCount());
		tap(list, 7);
		assertEquals(activity.getString(R.string.info_answer_item7), row(list, 8).getData(0));
		tap(list, 9);
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject is the app name followed by a fixed Korean suffix.
		assertEquals(activity.getString(R.string.app_name) + " 문의", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backButtonAndBackKeyClosePanel() {
		InfoFramlayout info = openInfo();
		// Clicking child 2 must detach the panel and enable touches on the main menu again.
		info.getChildAt(2).performClick();
		idle();
		assertNull(info.getParent());
		assertTrue(page.Main_menu.isTouchEnabled());

		info = openInfo();
		// The back key closes only the panel: the activity must not finish, and no toast may
		// appear.
		activity.onBackPressed();
		idle();
		assertNull(info.getParent());
		assertTrue(page.Main_menu.isTouchEnabled());
		assertFalse(activity.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
