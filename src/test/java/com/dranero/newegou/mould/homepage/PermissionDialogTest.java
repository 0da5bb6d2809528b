/*
 * Checks the permission prompt that MainActivityNew shows on launch. The tests cover its labels,
 * the runtime request made by its "下一步" button, how the activity handles the result, and that
 * pressing back on it kills the process. Each test opens the main screen through openMain and
 * finds the showing PermissionDialog among Robolectric's shown dialogs. It then drives the dialog
 * and reads the shadow activity's last recorded permission request. Grants made through
 * shadowOf(app).grantPermissions last for the rest of a test, which is how the second test reaches
 * a launch where no dialog appears.
 */
package com.dranero.newegou.mould.homepage;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.permission.PermissionUtils;
import com.dranero.newegou.mould.permission.dialog.PermissionDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionDialogTest extends AppTestBase {
    /**
     * These are the permissions in the order the first test expects them requested.
     * assertArrayEquals compares position by position, so a request in any other order fails.
     */
    private static final String[] ASKED = {READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deniedPermissionsAreAskedForThroughPermissionGen() {
        MainActivityNew main = openMain();
        PermissionDialog dialog = permissionDialog();
        View root = dialog.getWindow().getDecorView();
        // The labels are compared as an ordered list, so an added, missing or reordered text in
        // the dialog layout fails this line.
        assertEquals(Arrays.asList("开启您的易购宝贝生活", "需要获取以下授权", "存储空间", "设备信息", "下一步"), texts(root));
        assertTrue(main.isPermissionsShow);

        tap(findText(root, "下一步"));
        assertFalse(dialog.isShowing());
        // Robolectric records the request instead of showing a system prompt; the tap must have
        // issued it with request code 100 and all three permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(ASKED, asked.requestedPermissions);

        // The permissions are granted in the shadow application as well as reported in the result
        // array, so the package state matches the result when findDeniedPermissions checks it
        // below.
        shadowOf(app).grantPermissions(ASKED);
        int granted = PackageManager.PERMISSION_GRANTED;
        main.onRequestPermissionsResult(100, ASKED, new int[]{granted, granted, granted});
        assertFalse(main.isFinishing());
        assertTrue(PermissionUtils.findDeniedPermissions(main, ASKED).isEmpty());
    }

    @Test
    public void onlyStillDeniedPermissionsAreAskedForAndNoneMeansNoDialog() {
        // With READ_PHONE_STATE already granted, the request must list only the two storage
        // permissions, still in their ASKED order.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        MainActivityNew main = openMain();
        tap(findText(permissionDialog().getWindow().getDecorView(), "下一步"));
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        int denied = PackageManager.PERMISSION_DENIED;
        // Denying both remaining permissions must not finish the activity.
        main.onRequestPermissionsResult(100, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[]{denied, denied});
        assertFalse(main.isFinishing());

        // With all three granted, a fresh launch must show no PermissionDialog and leave
        // isPermissionsShow false.
        shadowOf(app).grantPermissions(ASKED);
        main.finish();
        MainActivityNew again = openMain();
        assertNull(permissionDialog());
        assertFalse(again.isPermissionsShow);
    }

    @Test
    public void backOnTheDialogLeavesTheApp() {
        openMain();
        permissionDialog().onBackPressed();
        // The kill is checked only after passTime(0), so it may happen in posted work rather than
        // inside onBackPressed itself.
        passTime(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private MainActivityNew openMain() {
        MainActivityNew main = launch(MainActivityNew.class, new Intent(app, MainActivityNew.class));
        // The 300 ms pass gives a dialog shown after a delay time to appear before the tests look
        // for it.
        passTime(300);
        return main;
    }

    private static PermissionDialog permissionDialog() {
        // Returns the first PermissionDialog that is still showing, or null when none is; the
        // second test relies on that null after everything is granted.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PermissionDialog && d.isShowing()) {
                return (PermissionDialog) d;
            }
        }
        return null;
    }
}
