// Stand-in for the licensing library's callback (not served by any registry): the answer of a licence check.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void dontAllow(int reason);
}
