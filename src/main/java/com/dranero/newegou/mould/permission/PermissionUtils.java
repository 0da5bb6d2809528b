/*
 * Static helpers for runtime permissions. getActivity gets an Activity from either an Activity or
 * a support Fragment. Two methods use checkSelfPermission to split permission names into a denied
 * list or a granted list. findMethodWithRequestCode uses reflection to find the method on a class
 * that carries PermissionSuccess or PermissionFail with a given request code.
 */
package com.dranero.newegou.mould.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

  public static Activity getActivity(Object object) {
    if (object instanceof Activity) return ((Activity) object);
    if (object instanceof Fragment) return ((Fragment) object).getActivity();
    // Any other object, including a framework (non-support) Fragment, yields null.
    return null;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static List<String> findDeniedPermissions(Activity activity, String... permission) {
    List<String> denyPermissions = new ArrayList<>();
    // Below API 23, or with a null activity or an empty list, the result is empty, so callers see
    // nothing as denied.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null && permission != null && permission.length > 0) {
      for (String value : permission) {
        if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
          denyPermissions.add(value);
        }
      }
    }
    return denyPermissions;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static List<String> findGrantedPermissions(Context ctx, String... permission) {
    List<String> grantedPermissions = new ArrayList<>();
    // A null context or empty input gives an empty list.
    if (ctx != null && permission != null && permission.length > 0) {
      for (String value : permission) {
        if (ctx.checkSelfPermission(value) == PackageManager.PERMISSION_GRANTED) {
          grantedPermissions.add(value);
        }
      }
    }
    return grantedPermissions;
  }

  /**
   * 依赖的是注解名
   */
  public static <A extends Annotation> Method findMethodWithRequestCode(Class clazz, Class<A> annotation, int requestCode) {
    // getDeclaredMethods lists only methods declared on this exact class, so annotated methods
    // inherited from a superclass are never found.
    final Method[] methods = clazz.getDeclaredMethods();
    if (methods != null && methods.length > 0) {
      for (Method method : methods) {
        if (method.isAnnotationPresent(annotation)) {
          if (isEqualRequestCodeFromAnntation(method, annotation, requestCode)) {
            // The first match in reflection order wins if several methods share a request code.
            return method;
          }
        }
      }
    }
    // Null means no method carries that annotation with that request code.
    return null;
  }

  private static boolean isEqualRequestCodeFromAnntation(Method method, Class clazz, int requestCode) {
    if (clazz.equals(PermissionSuccess.class)) {
      return requestCode == method.getAnnotation(PermissionSuccess.class).requestCode();
    } else if (clazz.equals(PermissionFail.class)) {
      return requestCode == method.getAnnotation(PermissionFail.class).requestCode();
    } else {
      // Annotation types other than the two permission markers never match, so the lookup returns
      // null for them.
      return false;
    }
  }
}
