/*
 * Covers the paths DownloaderActivity takes at start. These depend on what is in shadow storage:
 * an unpacked bundle in the external cache, an expansion zip in the obb folder, a full-size .tmp
 * file, or nothing. They also depend on the account and network state. Each test builds the
 * activity, idles the main looper, and checks whether it finished and started ContainerActivity,
 * or which toast and dialog it showed. Unpacking and renaming are done by worker threads, so those
 * tests poll with waitForFinish before they assert.
 */
package taltemex.cont.smart_phonics5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloaderActivityTest {

    private static final String PKG = "taltemex.cont.smart_phonics5";
    private Application app;
    private File obbDir;
    private File bundle;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The obb folder under shadow external storage, named after the package; setUp creates it
        // so tests can place files there.
        obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PKG);
        obbDir.mkdirs();
        // The file whose presence marks the content as unpacked; the zip test writes an entry with
        // the same relative path.
        bundle = new File(app.getExternalCacheDir(), "smart_phonics3_1_kor/smart_phonics3_1_kor.bundle");
    }

    private File obb(String suffix) {
        // An empty suffix gives the finished expansion file name, and ".tmp" gives the partial
        // download's name.
        return new File(obbDir, "main.3." + PKG + ".obb" + suffix);
    }

    private void addGoogleAccount() {
        // The account type com.google is what the no-account test leaves out.
        shadowOf(AccountManager.get(app)).addAccount(new Account("kid@example.com", "com.google"));
    }

    private DownloaderActivity start() {
        DownloaderActivity a = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        // Idling lets the work posted during setup run before the caller inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Runs the main looper until the worker threads have made the screen go on (or 5 s pass). */
    private static void waitForFinish(DownloaderActivity a) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, and stops early once the activity finishes. A
        // timeout does not fail here; assertWentToContainer fails afterwards.
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertWentToContainer(DownloaderActivity a) {
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        // Only the class name of the started component is compared.
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unpackedBundle_goesStraightToContainer() throws Exception {
        bundle.getParentFile().mkdirs();
        // An empty file is enough, since only its presence is checked.
        bundle.createNewFile();
        assertWentToContainer(start());
    }

    @Test
    public void expansionFile_isUnpackedThenGoesOn() throws Exception {
        // Writes a folder entry and then the bundle entry; closing the stream finishes the last
        // entry.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb("")))) {
            zip.putNextEntry(new ZipEntry("smart_phonics3_1_kor/"));
            zip.putNextEntry(new ZipEntry("smart_phonics3_1_kor/smart_phonics3_1_kor.bundle"));
            zip.write("bundle".getBytes(StandardCharsets.UTF_8));
        }
        DownloaderActivity a = start();
        waitForFinish(a);
        assertWentToContainer(a);
        assertEquals("bundle", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void noGoogleAccount_showsDialog_okFinishes() {
        // An account of another type counts as no account of type com.google.
        shadowOf(AccountManager.get(app)).addAccount(new Account("kid@example.com", "com.other"));
        DownloaderActivity a = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.google_account_Error), shadowOf(dialog).getTitle().toString());
        assertFalse(a.isFinishing());
        // Ok on the error dialog must finish the activity without starting any other.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noNetwork_showsToastAndDialog_disconnectedOnlyTheDialog() {
        addGoogleAccount();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both a toast and an error dialog are expected.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertEquals(app.getString(R.string.network_check), ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.Network_connection_Error), shadowOf(dialog).getTitle().toString());

        ShadowToast.reset();
        ShadowAlertDialog.reset();
        // A network info that is present but DISCONNECTED must raise only the dialog, with no
        // toast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        DownloaderActivity a = start();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void completeTmpFile_isRenamedAndGoesOn() throws Exception {
        addGoogleAccount();
        try (RandomAccessFile f = new RandomAccessFile(obb(".tmp"), "rw")) {
            // Sizing the .tmp file to exactly fileSize makes it look complete, so it is renamed to
            // the final name with its length kept.
            f.setLength(DownloaderActivity.fileSize);
        }
        DownloaderActivity a = start();
        waitForFinish(a);
        assertWentToContainer(a);
        assertFalse(obb(".tmp").exists());
        assertEquals(DownloaderActivity.fileSize, obb("").length());
    }

    @Test
    public void missingExpansion_startsDownload_endsUnlicensed() {
        addGoogleAccount();
        DownloaderActivity a = start();
        // With no expansion file, the download ends in STATE_FAILED_UNLICENSED in this
        // environment, read from the private mState field.
        assertEquals(IDownloaderClient.STATE_FAILED_UNLICENSED, (int) ReflectionHelpers.getField(a, "mState"));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // progress with no progress bar on the screen is ignored
        a.onDownloadProgress(new DownloadProgressInfo(DownloaderActivity.fileSize, 1024));
        assertFalse(a.isFinishing());
    }
}
