/*
 * Tests the container's unit purchase flow against the market-key table that DbAdapter stores. A
 * test may seed rows, then start() opens the page, and state() reads each key's stored state. In
 * these checks 2 marks a unit as held and 1 as not held. Purchases are made on activity.mHelper
 * with recordPurchase, and idle() lets the page apply them. The start-up check, buying, restore
 * and the popup's guards are each checked through the buy dialog and the popup tagged
 * COCOS2D_POPUP.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;

import LORLEVIO.Layer.part_info_class.MOVIE_STATE;
import billing.db.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.smart_phonics5.R;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends ContainerTestBase {
	static final String UNIT2 = "smartphonics_book5_unit2";

	int state(String key) {
		return page.DBA.Get_marketkey_state(key);
	}

	// Buy button of the open popup, then the safe code typed right and OK.
	Buy_Dialog confirm() {
		page.Popup_billing.activate();
		Buy_Dialog d = page.buy_Dialog;
		assertTrue(d.isShowing());
		// Copying the shown code into the edit box types it correctly, so OK closes the dialog.
		d.editbox.setText(d.code_text.getText());
		d.btn_ok.performClick();
		assertFalse(d.isShowing());
		return d;
	}

	// A returning user's table: free unit, units 2 and 3 bought, full pack bought.
	static void seed() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		// All rows share the same type arguments; the last argument is the market key, and the
		// pack row has no download URL.
		db.createNote(PageLayer.INTERACTION_BOOK, 2, 0, "http://h/1.zip", "free");
		db.createNote(PageLayer.INTERACTION_BOOK, 2, 0, "http://h/2.zip", UNIT2);
		db.createNote(PageLayer.INTERACTION_BOOK, 2, 0, "http://h/3.zip", "smartphonics_book5_unit3");
		db.createNote(PageLayer.PACKAGE, 2, 0, null, PageLayer.FULL_PACK);
		db.close();
	}

	@Test
	public void startUpCheckTakesBackWhatTheAccountDoesNotHold() {
		seed();
		start();
		// The account holds nothing, so every bought row goes back to 1, while "free" keeps its 2.
		assertEquals(2, state("free"));
		assertEquals(1, state(UNIT2));
		assertEquals(1, state("smartphonics_book5_unit3"));
		assertEquals(1, state(PageLayer.FULL_PACK));
		// unit(1) is the second unit, whose key is UNIT2; with the pack no longer held, the pack
		// button shows again.
		assertEquals(MOVIE_STATE.NOT_PURCHASED, unit(1).state);
		assertTrue(page.btn_buy_pack.get(0).getVisible());
	}

	@Test
	public void startUpWithoutNetworkKeepsTheTable() {
		seed();
		noNetwork();
		start();
		// Without network the start-up check leaves the table as seeded, and the held pack keeps
		// its button hidden.
		assertEquals(2, state(UNIT2));
		assertEquals(2, state(PageLayer.FULL_PACK));
		assertFalse(page.btn_buy_pack.get(0).getVisible());
	}

	@Test
	public void buyUnitUnpaidThenPaid() {
		start();
		// Button index 1 belongs to unit 2; tapping it opens the purchase popup.
		page.Item_Btn_List.get(1).activate();
		assertNotNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));

		// Cancel closes the dialog; a wrong code asks again.
		page.Popup_billing.activate();
		page.buy_Dialog.btn_cancle.performClick();
		assertFalse(page.buy_Dialog.isShowing());
		page.Popup_billing.activate();
		Buy_Dialog d = page.buy_Dialog;
		// A wrong code keeps the dialog open with the re-confirmation message.
		d.editbox.setText("x" + d.code_text.getText());
		d.btn_ok.performClick();
		assertTrue(d.isShowing());
		assertEquals(text(R.string.Re_confirmation), d.message.getText().toString());
		d.dismiss();

		// Unpaid: nothing changes, the popup stays.
		confirm();
		idle();
		assertEquals(1, state(UNIT2));
		assertNotNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));

		// Paid while the store screen is open.
		confirm();
		// The purchase is recorded after the dialog closes, and idle() then delivers it to the
		// page.
		activity.mHelper.recordPurchase(UNIT2);
		idle();
		assertEquals(2, state(UNIT2));
		assertEquals(MOVIE_STATE.PURCHASED, unit(1).state);
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
		// Only the bought key changes; unit 3 keeps its 1.
		assertEquals(1, state("smartphonics_book5_unit3"));
	}

	@Test
	public void buyFullPack() {
		start();
		page.btn_buy_pack.get(0).activate();
		confirm();
		activity.mHelper.recordPurchase(PageLayer.FULL_PACK);
		idle();
		// Unit index i uses the key suffix i + 1, so indexes 1 to 7 cover unit2 to unit8.
		for (int i = 1; i < 8; i++) {
			assertEquals(MOVIE_STATE.PURCHASED, unit(i).state);
			assertEquals(2, state("smartphonics_book5_unit" + (i + 1)));
		}
		assertFalse(page.btn_buy_pack.get(0).getVisible());
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
	}

	@Test
	public void restoreAppliesTheInventory() {
		start();
		activity.mHelper.recordPurchase("smartphonics_book5_unit3");
		page.Restore.activate();
		page.Popup_Restore.activate();
		// Restore closes the popup at once and shows a toast; the table changes only after idle().
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertEquals(text(R.string.check_purchase), ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(2, state("smartphonics_book5_unit3"));
		// Only the recorded unit3 is set; UNIT2 stays 1.
		assertEquals(1, state(UNIT2));

		activity.mHelper.recordPurchase(PageLayer.FULL_PACK);
		page.Restore.activate();
		page.Popup_Restore.activate();
		idle();
		// Once the pack is recorded, restore also sets UNIT2 to 2 along with the pack itself.
		assertEquals(2, state(UNIT2));
		assertEquals(2, state(PageLayer.FULL_PACK));
	}

	@Test
	public void alreadyOwnedUnitIsAppliedFromTheInventory() {
		start();
		activity.mHelper.recordPurchase("smartphonics_book5_unit4");
		page.Item_Btn_List.get(3).activate();
		confirm();
		// The unit is already held, so the page shows a toast and closes the popup instead of
		// buying it again.
		assertEquals(text(R.string.already_bundle), ShadowToast.getTextOfLatestToast());
		assertNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));
		idle();
		assertEquals(2, state("smartphonics_book5_unit4"));
		assertEquals(MOVIE_STATE.PURCHASED, unit(3).state);
	}

	@Test
	public void popupHoldsCloseWhileDownloadingAndOpensNoDialogWithoutNetwork() {
		start();
		page.Item_Btn_List.get(1).activate();
		page.is_Downloading = true;
		// Close is refused while a download runs: a toast is shown and the popup stays.
		page.Popup_close.activate();
		assertEquals(text(R.string.downloading), ShadowToast.getTextOfLatestToast());
		assertNotNull(page.getChildByTag(PageLayer.COCOS2D_POPUP));

		page.is_Downloading = false;
		noNetwork();
		page.Popup_billing.activate();
		// Without network no buy dialog is created at all, only a toast.
		assertNull(page.buy_Dialog);
		assertEquals(text(R.string.network_check), ShadowToast.getTextOfLatestToast());
	}
}
