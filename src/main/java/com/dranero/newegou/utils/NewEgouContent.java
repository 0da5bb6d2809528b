package com.dranero.newegou.utils;

/**
 * 全局状态
 */
public class NewEgouContent {
    /**
     * 是否正在下载新版本 apk
     */
    public static boolean downloading = false;
}
