// Stand-in for the APK expansion downloader's client stub (not served by any registry):
// connects a client to the download service and disconnects it.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub {
    void connect(Context c);

    void disconnect(Context c);
}
