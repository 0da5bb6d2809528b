/*
 * Validates strings against one precompiled mobile number pattern.
 */
package com.dranero.newegou.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class ExpressionUtil {

    /**
     * A 1, then a digit from 3 to 9, then nine digits; matches() needs the whole string to fit, so
     * spaces or a +86 prefix fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11位大陆手机号
     */
    public static boolean isMobileNum(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }
}
