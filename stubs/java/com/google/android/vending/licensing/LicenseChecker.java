// Stand-in for the licensing library's LicenseChecker (not served by any registry): its licence
// server always refuses, so every check ends in dontAllow(NOT_LICENSED) on the main thread.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    public static final int NOT_LICENSED = 0x231;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LicenseCheckerCallback mPending;

    public LicenseChecker(Context context) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        mPending = callback;
        mHandler.post(new Runnable() {
            public void run() {
                LicenseCheckerCallback c;
                synchronized (LicenseChecker.this) {
                    c = mPending;
                    mPending = null;
                }
                if (c != null) {
                    c.dontAllow(NOT_LICENSED);
                }
            }
        });
    }

    /** Drops an answer not yet given. */
    public synchronized void onDestroy() {
        mPending = null;
    }
}
