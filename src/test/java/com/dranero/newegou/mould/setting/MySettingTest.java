/*
 * Drives MySettingActivity under Robolectric against the HTTP server that AppTestBase holds as
 * server. The tests cover logging out and back in, the cache-size row and its clearing, and the
 * update path: from the version row through DownloadService to the install-permission dialog and
 * the package-installer intent. Every test reaches the screen through openSettings, so the screen
 * starts from the intent JumpActivityUtils builds, and the update tests share showUpdateDialog. A
 * logout is checked on both sides: on the server through server.store(), and on the device in the
 * preferences, OkGo's cookie jar and the WebView CookieManager.
 */
package com.dranero.newegou.mould.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.dialog.CheckUpdateVersionDialog;
import com.dranero.newegou.dialog.NewEgouPublicDialog;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.mould.setting.activity.MySettingActivity;
import com.dranero.newegou.services.DownloadService;
import com.dranero.newegou.utils.FileUtils;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MySettingTest extends AppTestBase {
    private static final String PHONE = "13900001201";

    @Test
    public void logOutEndsTheSessionAndLoggingInRefreshes() {
        login(PHONE);
        // The session id is taken from the saved "user_cokkie" preference by dropping its
        // "SESSIONID=" prefix, so the server can be asked which phone that session belongs to
        // before and after the logout.
        String sid = SharedPreferencesUtil.getStringData(RuntimeEnvironment.getApplication(), "user_cokkie", "")
                .replace("SESSIONID=", "");
        MySettingActivity screen = openSettings();
        Button button = screen.findViewById(R.id.setting_login_logout);
        // contentEquals is used because getText returns a CharSequence, not necessarily a String;
        // "退出登录" (log out) is the button's logged-in text.
        waitFor("the logged-in look", () -> "退出登录".contentEquals(button.getText()));
        assertEquals(PHONE, server.store().sessionPhone(sid));

        // The first tap logs out: the server forgets the session (sessionPhone gives null), and
        // the two preferences, the OkGo cookie jar and the WebView cookie for the server are all
        // emptied.
        tap(button);
        waitFor("the logged-out look", () -> "点击登录".contentEquals(button.getText()));
        assertNull(server.store().sessionPhone(sid));
        assertEquals("", SharedPreferencesUtil.getStringData(screen, "userid", ""));
        assertEquals("", SharedPreferencesUtil.getStringData(screen, "user_cokkie", ""));
        assertTrue(OkGo.getInstance().getCookieJar().getAllCookie().isEmpty());
        assertNull(CookieManager.getInstance().getCookie(server.baseUrl()));

        // In the logged-out state the same button starts LoginActivity instead, which is checked
        // before logging in again and waiting for the logged-in text to come back.
        tap(button);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        login(PHONE);
        waitFor("the logged-in look again", () -> "退出登录".contentEquals(button.getText()));
    }

    @Test
    public void cacheSizeAndClearing() throws IOException {
        // 2048 zero bytes are written to the app's cache directory before the screen opens, so the
        // size row has a known value: 2048 / 1024 gives "2.00KB".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MySettingActivity screen = openSettings();
        TextView size = screen.findViewById(R.id.apk_cache_size);
        waitFor("the cache size", () -> "2.00KB".contentEquals(size.getText()));
        Button button = screen.findViewById(R.id.setting_login_logout);
        // No login happened in this test, so the button still reads "点击登录" (tap to log in).
        assertEquals("点击登录", button.getText().toString());

        // Clearing is checked straight after the tap, with no wait: the "缓存清理成功" (cache cleared)
        // toast, a size text of "0.0Byte" and the deleted file.
        tap(screen.findViewById(R.id.setting_rl_clean_cache));
        assertEquals("缓存清理成功", toast());
        assertEquals("0.0Byte", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void updateFromSettingsDownloadsAndInstalls() {
        MySettingActivity screen = openSettings();
        // The red dot on the version row is waited for rather than asserted at once; the current
        // version text is checked right after.
        waitFor("the red dot", () -> screen.findViewById(R.id.apk_version_tips).isShown());
        assertEquals("1.1.0628", ((TextView) screen.findViewById(R.id.setting_apk_current_version)).getText().toString());

        CheckUpdateVersionDialog update = showUpdateDialog(screen);
        // The release notes appear as one text whose numbered items are separated by newlines.
        assertTrue(texts(update.getWindow().getDecorView()).contains("1. 新增限时抢购开抢提醒\n2. 订单页支持查看物流\n3. 修复已知问题"));
        // "立即下载" (download now) starts DownloadService with a "download" bundle whose isMain flag
        // is false when the download begins from settings.
        tap(findText(update.getWindow().getDecorView(), "立即下载"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertFalse(service.getBundleExtra("download").getBoolean("isMain"));

        // Robolectric records a started service but does not run it, so the service is built from
        // the captured intent and given one start command (flags 0, start id 1).
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        waitFor("the install permission ask", () -> ShadowDialog.getLatestDialog() instanceof NewEgouPublicDialog);
        // The progress dialog titled "更新版本" (update version) is among the shown dialogs, but it is
        // no longer showing once the permission dialog is up.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals("更新版本", shadowOf(progress).getTitle().toString());
        assertFalse(progress.isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("用户授权"));
        // "去开启" (go enable) starts the system unknown-sources settings for a result.
        tap(findText(ask.getWindow().getDecorView(), "去开启"));
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // Handing RESULT_OK back to the screen makes it start the installer: ACTION_VIEW with the
        // APK MIME type, for newegou-1.2.0.apk under the EgouBaby folder, which must hold
        // downloaded bytes.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = FileUtils.getFile(screen, "EgouBaby", "newegou-1.2.0.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void cancellingTheInstallPermissionKeepsTheApp() {
        MySettingActivity screen = openSettings();
        CheckUpdateVersionDialog update = showUpdateDialog(screen);
        tap(findText(update.getWindow().getDecorView(), "立即下载"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        waitFor("the install permission ask", () -> ShadowDialog.getLatestDialog() instanceof NewEgouPublicDialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(findText(ask.getWindow().getDecorView(), "取消"));
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withThePermissionTheDownloadInstallsAndIsKept() {
        // Install permission is granted up front through the package manager shadow, so the test
        // waits for the installer intent and not for a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MySettingActivity screen = openSettings();
        CheckUpdateVersionDialog update = showUpdateDialog(screen);
        tap(findText(update.getWindow().getDecorView(), "立即下载"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        waitFor("the install", () -> installStarted() != null);

        // The second time, with the APK already downloaded, the dialog offers "立即安装" (install
        // now). That button starts no new download and starts a second installer intent; the one
        // waited for above was already taken by installStarted.
        update = showUpdateDialog(screen);
        tap(findText(update.getWindow().getDecorView(), "立即安装"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals("application/vnd.android.package-archive", installStarted().getType());
    }

    @Test
    public void aFailedDownloadToastsAndTheScreenStays() {
        MySettingActivity screen = openSettings();
        CheckUpdateVersionDialog update = showUpdateDialog(screen);
        tap(findText(update.getWindow().getDecorView(), "立即下载"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service intent is captured before the server stops, so only the download request
        // itself meets the stopped server; the result is the "下载失败" (download failed) toast, a
        // screen that stays open and no installer.
        server.stop();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        waitFor("the failure toast", () -> "下载失败".equals(toast()));
        assertFalse(screen.isFinishing());
        assertNull(installStarted());
    }

    /**
     * getNextStartedActivity removes the entry it returns, so each call looks at the next started
     * activity. That entry is used up even when the method returns null because it was not an
     * ACTION_VIEW intent.
     */
    private static Intent installStarted() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started : null;
    }

    /** Opens the screen as JumpActivityUtils does; the screen is destroyed after the test. */
    private MySettingActivity openSettings() {
        // A blank activity serves as the caller so that JumpActivityUtils builds its own intent,
        // which is then captured and handed to launch.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpActivityUtils.getInstance().openMySettingActivity(from);
        return launch(MySettingActivity.class, shadowOf(from).getNextStartedActivity());
    }

    private static CheckUpdateVersionDialog showUpdateDialog(MySettingActivity screen) {
        // The dialog that was latest before the tap is remembered so the wait needs a new
        // CheckUpdateVersionDialog, not one left from an earlier call such as the first dialog in
        // withThePermissionTheDownloadInstallsAndIsKept.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen.findViewById(R.id.setting_rl_version_tips));
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof CheckUpdateVersionDialog);
        return (CheckUpdateVersionDialog) ShadowDialog.getLatestDialog();
    }
}
