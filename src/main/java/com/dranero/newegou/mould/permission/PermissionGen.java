/*
 * Drives runtime permission requests with a builder and reports the outcome through reflection.
 * with, addPermissions and requestCode fill one request object. request then either asks the
 * system for the still-denied permissions or reports success at once. The static
 * onRequestPermissionsResult turns the system's answer into success or failure. Both paths end in
 * doExecute, which uses PermissionUtils to find the activity method carrying the matching
 * annotation and request code, and calls it.
 */
package com.dranero.newegou.mould.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 动态权限申请：
 * PermissionGen.with(activity).addPermissions(...).requestCode(100).request()，
 * 结果在Activity的onRequestPermissionsResult中交给
 * {@link #onRequestPermissionsResult(Activity, int, String[], int[])}，
 * 再回调该Activity上注解了同一requestCode的@PermissionSuccess或@PermissionFail方法（没有则不回调）。
 */
public class PermissionGen {
    private Activity activity;
    private String[] permissions;
    private int requestCode;

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addPermissions(String... permissions) {
        // Each call replaces the earlier array rather than adding to it.
        this.permissions = permissions;
        return this;
    }

    public PermissionGen requestCode(int requestCode) {
        // If this is never called, the request code stays 0.
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Asks only for the permissions still denied; with none denied, or below API 23, the success
     * method is called at once.
     */
    public void request() {
        List<String> denied = PermissionUtils.findDeniedPermissions(activity, permissions);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || denied.isEmpty()) {
            doExecute(activity, PermissionSuccess.class, requestCode);
            return;
        }
        // Only the denied subset is requested. For example, asking for A and B with A already
        // granted sends just B.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    /**
     * Any permission not granted in grantResults counts as a failure for the whole request.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean allGranted = true;
        // An empty grantResults array leaves allGranted true, so it is reported as success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            doExecute(activity, PermissionSuccess.class, requestCode);
        } else {
            doExecute(activity, PermissionFail.class, requestCode);
        }
    }

    private static <A extends Annotation> void doExecute(Activity activity, Class<A> annotation, int requestCode) {
        // With no activity or no matching annotated method, nothing is called and no error is
        // raised.
        if (activity == null) {
            return;
        }
        Method method = PermissionUtils.findMethodWithRequestCode(activity.getClass(), annotation, requestCode);
        if (method == null) {
            return;
        }
        try {
            // Lets annotated methods be private.
            method.setAccessible(true);
            // Invoked with no arguments, so the annotated method must take none; otherwise invoke
            // throws IllegalArgumentException, which is not caught here.
            method.invoke(activity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Unwraps the cause, so the annotated method's own exception surfaces wrapped once in
            // IllegalStateException.
            throw new IllegalStateException(e.getCause());
        }
    }
}
