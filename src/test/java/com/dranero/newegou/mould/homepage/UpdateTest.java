/*
 * Covers the update flow of MainActivityNew, from the CheckUpdateVersionDialog with its change log
 * through DownloadService fetching the APK from the test server. It then follows the install
 * intent through the app's file provider and the unknown-sources settings step. The test instance
 * subscribes to the default EventBus before each test and records every progressVal in progress,
 * so a test can check that a download began at 0, ended at 100 or failed with -1. Robolectric only
 * records started services, so download() builds and starts DownloadService from the intent the
 * activity recorded. Dialogs and downloads finish asynchronously, so tests wait for them with
 * waitFor.
 */
package com.dranero.newegou.mould.homepage;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.dialog.CheckUpdateVersionDialog;
import com.dranero.newegou.dialog.NewEgouPublicDialog;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.homepage.event.DownLoadApkEvent;
import com.dranero.newegou.services.DownloadService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {
    /**
     * The same name is used for the server path app/<APK>, for the file saved in getFilesDir, and
     * for the end of the expected content URIs.
     */
    private static final String APK = "newegou-1.2.0.apk";
    /**
     * This must match the change log the server sends exactly, newlines included, because the
     * dialog's texts are compared with it.
     */
    private static final String CHANGE_LOG = "1. 新增限时抢购开抢提醒\n2. 订单页支持查看物流\n3. 修复已知问题";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent in posting order; -1 in it marks a failed download.
     */
    private final List<Integer> progress = new ArrayList<>();

    @Before
    public void grantPermissionsAndListen() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Registering before each test and unregistering after it keeps this instance from
        // receiving events posted in later tests on the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DownLoadApkEvent event) {
        progress.add(event.progressVal);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws IOException {
        // With install requests allowed, the installer intent starts straight after the download,
        // without the unknown-sources dialog.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivityNew main = openMain();
        CheckUpdateVersionDialog dialog = updateDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals(Arrays.asList(CHANGE_LOG, "立即下载"), texts(root));
        assertTrue(main.isUpdateApk);

        tap(findText(root, "立即下载"));
        assertFalse(dialog.isShowing());
        // The tap only records the service intent, and the download starts here.
        download(main);
        Intent install = waitForInstall();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.dranero.newegou.fileprovider/files/" + APK, install.getData().toString());
        // The installer gets read access to the content URI through this flag.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The saved file is compared byte for byte with a fresh fetch of the same server path.
        assertArrayEquals(served(), Files.readAllBytes(new File(app.getFilesDir(), APK).toPath()));
        assertEquals(0, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // The latest dialog here is the download progress dialog, which must be closed once the
        // download ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installWaitsForUnknownSourcesAndADownloadedApkIsNotFetchedAgain() {
        MainActivityNew main = openMain();
        tap(findText(updateDialog().getWindow().getDecorView(), "立即下载"));
        download(main);
        waitFor("the install permission dialog", () -> ShadowDialog.getLatestDialog() instanceof NewEgouPublicDialog);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("用户授权", "取消", "去开启")));
        tap(findText(root, "去开启"));
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.dranero.newegou", settings.getDataString());
        // Returning RESULT_OK from the settings screen leads to the install of the file already
        // downloaded.
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        assertEquals("content://com.dranero.newegou.fileprovider/files/" + APK, waitForInstall().getDataString());

        // The APK from the first half stays in getFilesDir, so the second launch offers "立即安装",
        // starts no DownloadService and goes straight to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivityNew again = openMain();
        tap(findText(updateDialog().getWindow().getDecorView(), "立即安装"));
        assertNull(shadowOf(again).getNextStartedService());
        assertEquals("content://com.dranero.newegou.fileprovider/files/" + APK, waitForInstall().getDataString());
    }

    @Test
    public void cancellingTheInstallPermissionOfAnOptionalUpdateKeepsTheApp() {
        // Install requests are explicitly refused so that the permission dialog appears and its
        // cancel button can be tested.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivityNew main = openMain();
        tap(findText(updateDialog().getWindow().getDecorView(), "立即下载"));
        download(main);
        waitFor("the install permission dialog", () -> ShadowDialog.getLatestDialog() instanceof NewEgouPublicDialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(findText(ask.getWindow().getDecorView(), "取消"));
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void failedDownloadShowsDownloadFailed() {
        MainActivityNew main = openMain();
        CheckUpdateVersionDialog dialog = updateDialog();
        // With the server stopped before the tap, the service's fetch fails, and it reports -1
        // followed by the failure toast.
        server.stop();
        tap(findText(dialog.getWindow().getDecorView(), "立即下载"));
        download(main);
        waitFor("the failure", () -> progress.contains(-1));
        assertEquals("下载失败", toast());
        assertFalse(main.isFinishing());
        // After a failed download no installer may be started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void progressEventsDriveTheProgressDialog() {
        MainActivityNew main = openMain();
        // Events are posted directly without a download; the first constructor argument is the
        // progress value, and 0 opens a progress dialog that cannot be cancelled.
        EventBus.getDefault().post(new DownLoadApkEvent(0, APK, 1, true));
        ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(bar.isShowing());
        assertFalse(shadowOf(bar).isCancelable());
        EventBus.getDefault().post(new DownLoadApkEvent(42, APK, 1, true));
        // An event whose last argument is false leaves the bar at 42, so only events marked true
        // move it.
        EventBus.getDefault().post(new DownLoadApkEvent(77, APK, 1, false));
        assertEquals(42, bar.getProgress());
        // A -1 progress closes the bar and shows the failure toast without finishing the activity.
        EventBus.getDefault().post(new DownLoadApkEvent(-1, APK, 1, true));
        assertFalse(bar.isShowing());
        assertEquals("下载失败", toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void noNewerVersionShowsNothing() {
        // Setting the installed versionName to the version in the APK name means the server's
        // version is not newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0";
        MainActivityNew main = openMain();
        // This runs two seconds of wall-clock time in 50 ms steps, so the version check can answer
        // before the test asserts that no update dialog was ever shown.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            passTime(50);
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof CheckUpdateVersionDialog);
        }
        assertFalse(main.isUpdateApk);
    }

    private MainActivityNew openMain() {
        return launch(MainActivityNew.class, new Intent(app, MainActivityNew.class));
    }

    private static CheckUpdateVersionDialog updateDialog() {
        // A one-element array is used because the lambda can only capture effectively final
        // locals; the loop keeps the last matching dialog it sees.
        CheckUpdateVersionDialog[] found = new CheckUpdateVersionDialog[1];
        waitFor("the update dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof CheckUpdateVersionDialog && d.isShowing()) {
                    found[0] = (CheckUpdateVersionDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the service the dialog's button asked for, as the system would. */
    private static void download(MainActivityNew main) {
        // The recorded intent must target DownloadService; the service is then built with that
        // intent and started with flags 0 and start id 1.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
    }

    private Intent waitForInstall() {
        // peekNextStartedActivity leaves the intent in place while waiting, and
        // getNextStartedActivity then removes it, so a later wait sees only newer starts.
        waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private byte[] served() throws IOException {
        // Reads the whole response in 4096-byte chunks until read returns -1, and closes the
        // stream through try-with-resources.
        try (InputStream in = new URL(server.baseUrl() + "app/" + APK).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
