/*
 * Finds, names, installs and deletes downloaded apk files, and keeps small UTF-8 text files in the
 * cache directory. getFile checks storage on every call, so the same dir and name can resolve to
 * different files if mounting changes between calls. write2File and readFile share the cache
 * directory and the charset, so text written by one reads back unchanged by the other.
 */
package com.dranero.newegou.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件工具。下载的 apk 在有 SD 卡时存于外部存储的 dir 目录，否则存于应用的 files 目录
 * （与 DownloadService 的写入位置一致）。
 */
public class FileUtils {

    private static final String AUTHORITY = "com.dranero.newegou.fileprovider";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 外部存储是否可用
     */
    public static boolean checkSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储 dir 目录下的文件，目录不存在时创建
     */
    public static File getExternalFile(String dir, String name) {
        // mkdirs creates every missing parent folder; the File is returned whether or not the
        // folder now exists.
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    /**
     * 下载文件所在位置
     */
    public static File getFile(Context context, String dir, String name) {
        if (checkSdcard()) {
            return getExternalFile(dir, name);
        }
        // Without mounted external storage, dir is dropped and the file sits directly in the files
        // directory.
        return new File(context.getFilesDir(), name);
    }

    public static boolean deleteFile(Context context, String dir, String name) {
        File file = getFile(context, dir, name);
        // False both when the file is absent and when deletion fails.
        return file.exists() && file.delete();
    }

    /**
     * 下载地址中的文件名，如 http://host/apk/egou_2.0.apk?t=1 → egou_2.0.apk
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 打开系统安装界面安装已下载的 apk；7.0 起经 FileProvider 授权
     */
    public static void installApk60(Context context, String dir, String name) {
        File file = getFile(context, dir, name);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 把文本写入应用缓存目录下的 fileName
     */
    public static boolean write2File(Context context, String content, String fileName) {
        // Null content is refused, but an empty string writes an empty file; an existing file of
        // that name is overwritten, not appended to.
        if (content == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(new File(context.getCacheDir(), fileName));
            os.write(content.getBytes(UTF_8));
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(os);
        }
    }

    /**
     * 读取 write2File 写入的文本，没有时返回 null
     */
    public static String readFile(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(context.getCacheDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two 1024-byte reads still decodes correctly.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(is);
        }
    }

    /**
     * A failure on close is only logged, so it never replaces the caller's return value.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
