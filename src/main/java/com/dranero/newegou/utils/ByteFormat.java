/*
 * Turns a byte count into a short string in B, KB, MB or GB, using 1024 per step and two decimals
 * above plain bytes.
 */
package com.dranero.newegou.utils;

import java.text.DecimalFormat;

/**
 * 字节数显示
 */
public class ByteFormat {

    /**
     * 如 1536 → "1.50KB"，3145728 → "3.00MB"
     */
    public static String formatByte(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            // Bytes get no decimals, e.g. 512 gives "512B"; negative sizes also end here.
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
