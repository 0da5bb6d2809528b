/*
 * Runtime-retained method marker; PermissionUtils matches its requestCode to find the callback for
 * granted permissions.
 */
package com.dranero.newegou.mould.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限授权成功，反馈给客户端的回调
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
  int requestCode();
}
