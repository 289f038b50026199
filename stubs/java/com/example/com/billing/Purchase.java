// Stand-in for the Play in-app billing helper (no billing service here): one purchase of the account.
package com.example.com.billing;

public class Purchase {
	String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
