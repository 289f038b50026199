package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import LORLEVIO.Layer.part_info_class.MOVIE_STATE;
import LORLEVIO.Manager.BmaManager;
import billing.db.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.smart_phonics5.ContainerActivity;
import taltemex.cont.smart_phonics5.R;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	static final String UNIT2 = "smartphonics_book5_unit2";
	ContainerActivity act;
	PageLayer pl;

	void start() {
		act = Robolectric.buildActivity(ContainerActivity.class).setup().get();
		idle();
		pl = BmaManager.getInstance().pagelayer;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	int state(String key) {
		return pl.DBA.Get_marketkey_state(key);
	}

	String text(int id) {
		return act.getString(id);
	}

	// Buy button of the open popup, then the safe code typed right and OK.
	Buy_Dialog confirm() {
		pl.Popup_billing.activate();
		Buy_Dialog d = pl.buy_Dialog;
		assertTrue(d.isShowing());
		d.editbox.setText(d.code_text.getText());
		d.btn_ok.performClick();
		assertFalse(d.isShowing());
		return d;
	}

	// A returning user's table: free unit, units 2 and 3 bought, full pack bought.
	static void seed() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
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
		assertEquals(2, state("free"));
		assertEquals(1, state(UNIT2));
		assertEquals(1, state("smartphonics_book5_unit3"));
		assertEquals(1, state(PageLayer.FULL_PACK));
		assertEquals(MOVIE_STATE.NOT_PURCHASED, pl.Part_list.Bi.get(1).state);
		assertTrue(pl.btn_buy_pack.get(0).getVisible());
	}

	@Test
	public void startUpWithoutNetworkKeepsTheTable() {
		seed();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertEquals(2, state(UNIT2));
		assertEquals(2, state(PageLayer.FULL_PACK));
		assertFalse(pl.btn_buy_pack.get(0).getVisible());
	}

	@Test
	public void buyUnitUnpaidThenPaid() {
		start();
		pl.Item_Btn_List.get(1).activate();
		assertNotNull(pl.getChildByTag(PageLayer.COCOS2D_POPUP));

		// Cancel closes the dialog; a wrong code asks again.
		pl.Popup_billing.activate();
		pl.buy_Dialog.btn_cancle.performClick();
		assertFalse(pl.buy_Dialog.isShowing());
		pl.Popup_billing.activate();
		Buy_Dialog d = pl.buy_Dialog;
		d.editbox.setText("x" + d.code_text.getText());
		d.btn_ok.performClick();
		assertTrue(d.isShowing());
		assertEquals(text(R.string.Re_confirmation), d.message.getText().toString());
		d.dismiss();

		// Unpaid: nothing changes, the popup stays.
		confirm();
		idle();
		assertEquals(1, state(UNIT2));
		assertNotNull(pl.getChildByTag(PageLayer.COCOS2D_POPUP));

		// Paid while the store screen is open.
		confirm();
		act.mHelper.recordPurchase(UNIT2);
		idle();
		assertEquals(2, state(UNIT2));
		assertEquals(MOVIE_STATE.PURCHASED, pl.Part_list.Bi.get(1).state);
		assertNull(pl.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertEquals(1, state("smartphonics_book5_unit3"));
	}

	@Test
	public void buyFullPack() {
		start();
		pl.btn_buy_pack.get(0).activate();
		confirm();
		act.mHelper.recordPurchase(PageLayer.FULL_PACK);
		idle();
		for (int i = 1; i < 8; i++) {
			assertEquals(MOVIE_STATE.PURCHASED, pl.Part_list.Bi.get(i).state);
			assertEquals(2, state("smartphonics_book5_unit" + (i + 1)));
		}
		assertFalse(pl.btn_buy_pack.get(0).getVisible());
		assertNull(pl.getChildByTag(PageLayer.COCOS2D_POPUP));
	}

	@Test
	public void restoreAppliesTheInventory() {
		start();
		act.mHelper.recordPurchase("smartphonics_book5_unit3");
		pl.Restore.activate();
		pl.Popup_Restore.activate();
		assertNull(pl.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertEquals(text(R.string.check_purchase), ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(2, state("smartphonics_book5_unit3"));
		assertEquals(1, state(UNIT2));

		act.mHelper.recordPurchase(PageLayer.FULL_PACK);
		pl.Restore.activate();
		pl.Popup_Restore.activate();
		idle();
		assertEquals(2, state(UNIT2));
		assertEquals(2, state(PageLayer.FULL_PACK));
	}

	@Test
	public void alreadyOwnedUnitIsAppliedFromTheInventory() {
		start();
		act.mHelper.recordPurchase("smartphonics_book5_unit4");
		pl.Item_Btn_List.get(3).activate();
		confirm();
		assertEquals(text(R.string.already_bundle), ShadowToast.getTextOfLatestToast());
		assertNull(pl.getChildByTag(PageLayer.COCOS2D_POPUP));
		idle();
		assertEquals(2, state("smartphonics_book5_unit4"));
		assertEquals(MOVIE_STATE.PURCHASED, pl.Part_list.Bi.get(3).state);
	}

	@Test
	public void popupCloseIsHeldWhileDownloading() {
		start();
		pl.Item_Btn_List.get(1).activate();
		pl.is_Downloading = true;
		pl.Popup_close.activate();
		assertEquals(text(R.string.downloading), ShadowToast.getTextOfLatestToast());
		assertNotNull(pl.getChildByTag(PageLayer.COCOS2D_POPUP));
		pl.is_Downloading = false;
		pl.Popup_close.activate();
		assertNull(pl.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertNull(pl.getChildByTag(PageLayer.COCOS2D_POPUP_BUTTON));
	}

	@Test
	public void buyWithoutNetworkOpensNoDialog() {
		start();
		pl.Item_Btn_List.get(1).activate();
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		pl.Popup_billing.activate();
		assertNull(pl.buy_Dialog);
		assertEquals(text(R.string.network_check), ShadowToast.getTextOfLatestToast());
	}
}
