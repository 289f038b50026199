// Stand-in for the Play in-app billing helper (no billing service here): the purchases the account holds.
package com.example.com.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}
}
