/*
 * Reads device and app details: an id from IMEI with an ANDROID_ID fallback, the package name,
 * manifest meta-data and the version name. The lookups that can fail return an empty string
 * instead of throwing.
 */
package com.dranero.newegou.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备与应用信息
 */
public class PublicUtils {

    /**
     * 设备号：有电话权限时取 IMEI，取不到时用 ANDROID_ID，都没有时为空串
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // getDeviceId needs READ_PHONE_STATE, so it is called only with that permission granted;
        // the catch covers systems that still refuse the identifier.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    deviceId = manager.getDeviceId();
                }
            } catch (SecurityException e) {
                deviceId = null;
            }
        }
        // An empty IMEI also falls back; ANDROID_ID can itself be null, which the return turns
        // into "".
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * AndroidManifest 中 application 的 meta-data，没有时为空串
     */
    public static String getApplicationMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get returns the raw stored object, so a numeric value comes back as text: an integer
            // 123 gives "123".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前版本名 versionName
     */
    public static String getVersion(Context context) {
        try {
            // Flags 0 ask for no extra package details, since only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
