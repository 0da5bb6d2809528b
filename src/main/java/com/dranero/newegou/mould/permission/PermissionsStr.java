/*
 * Permission names used for runtime checks. The first two are literal strings and the rest alias
 * Manifest.permission constants, so all can be passed directly to checkSelfPermission.
 */
package com.dranero.newegou.mould.permission;

import android.Manifest;

/**
 * 需要动态获取的权限
 *
 */
public class PermissionsStr {
  public static final String Perm_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
  public static final String Perm_CAMERA = "android.permission.CAMERA";

  public static final String Perm_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  public static final String Perm_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

  public static final String Perm_CALL_PHONE = Manifest.permission.CALL_PHONE;
  public static final String Perm_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;
  public static final String Perm_REQUEST_INSTALL_PACKAGES = Manifest.permission.REQUEST_INSTALL_PACKAGES;
}
