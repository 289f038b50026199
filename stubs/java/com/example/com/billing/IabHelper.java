// Stand-in for the Play in-app billing helper: there is no billing service, so the account owns nothing and
// every purchase flow ends unpaid; only a test's own recordPurchase call puts a purchase on the account.
package com.example.com.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	boolean mSetupDone = false;
	// The store account's purchases (skus).
	final Set<String> mOwned = new LinkedHashSet<String>();
	Handler mHandler = new Handler(Looper.getMainLooper());

	// The purchase flow in progress: its request code, item and listener.
	int mRequestCode;
	String mPurchasingSku;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
		mSetupDone = true;
		if (listener != null) listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
	}

	public void dispose() {
		mSetupDone = false;
		mPurchaseListener = null;
	}

	// A test's call: the account has paid for sku (as if the user had bought it in the store).
	public void recordPurchase(String sku) {
		mOwned.add(sku);
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		final Inventory inv = new Inventory();
		for (String sku : mOwned) inv.mPurchaseMap.put(sku, new Purchase(sku));
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inv);
			}
		});
	}

	// Opens the store's purchase screen; its answer comes back through handleActivityResult.
	public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
			OnIabPurchaseFinishedListener listener) {
		checkSetupDone("launchPurchaseFlow");
		if (mOwned.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED), null);
			return;
		}
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPurchaseListener = listener;
		// The store screen closes without a payment unless one was recorded while it was open.
		mHandler.post(new Runnable() {
			public void run() {
				handleActivityResult(requestCode, Activity.RESULT_OK, null);
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (resultCode == Activity.RESULT_OK && mOwned.contains(mPurchasingSku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase(mPurchasingSku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED), null);
		}
		return true;
	}

	void checkSetupDone(String operation) {
		if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
	}
}
