/*
 * Downloads an APK named in the start intent and reports its progress both in a status bar
 * notification and as DownLoadApkEvent posts on EventBus. onStartCommand reads the download
 * bundle, raises the shared NewEgouContent.downloading flag and starts DownloadApkTask. The task's
 * worker thread fills total_size, apkSize, current_progress and percent, then sends codes to
 * handler, which updates the notification from those fields. onPostExecute lowers the flag and
 * sends the final code, after which the notification is cancelled and the service stops itself.
 */
package com.dranero.newegou.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.dranero.newegou.R;
import com.dranero.newegou.mould.homepage.event.DownLoadApkEvent;
import com.dranero.newegou.utils.ByteFormat;
import com.dranero.newegou.utils.FileUtils;
import com.dranero.newegou.utils.NetUtils;
import com.dranero.newegou.utils.NewEgouContent;
import com.dranero.newegou.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;

/**
 * 下载apk的服务
 */
public class DownloadService extends Service {
    /**
     * Every notify and cancel call uses this id, so progress updates replace the one entry and
     * clearNotification removes it.
     */
    private static final int NOTIFICATION_DOWNLOAD_APK = 0;
    private static final String DIR_NAME = "EgouBaby";
    private String apkPath;
    private String apkName;
    private NotificationManager notificationManager;
    private Notification notification;
    private String title;
    /**
     * Set from the response content length on the worker thread and read by handler for the
     * progress bar maximum and percentages; HttpURLConnection gives -1 when the server sends no
     * length.
     */
    private long total_size;
    /**
     * Bytes written so far, increased by each chunk in doInBackground.
     */
    private int current_progress;
    private String percent;
    private String apkSize;
    private int force_update;
    private boolean isMain;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart a service with a null intent; then nothing is read and no task
        // starts.
        if (intent != null) {
            NewEgouContent.downloading = true;
            Bundle bundle = intent.getBundleExtra("download");
            if (bundle != null) {
                apkPath = bundle.getString("apkPath");
                title = bundle.getString("title");
                isMain = bundle.getBoolean("isMain");
                force_update = bundle.getInt("force_update");
                apkName = FileUtils.getFileName(apkPath);
                // The service itself is the task's context, used for the network check and the
                // file output.
                new DownloadApkTask(this).execute(apkPath);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // notification stays null when onPreExecute found no network, and then only
                    // the event is posted.
                    if (notification != null && notification.contentView != null) {
                        notification.contentView.setProgressBar(R.id.progressBar, (int) total_size, 0, false);
                        notification.contentView.setTextViewText(R.id.lenght, apkSize);
                        notificationManager.notify(NOTIFICATION_DOWNLOAD_APK, notification);
                    }
                    EventBus.getDefault().post(new DownLoadApkEvent(0, apkName, force_update, isMain));
                    break;
                case 101:
                    if (notification != null && notification.contentView != null) {
                        notification.contentView.setProgressBar(R.id.progressBar, (int) total_size, current_progress, false);
                        notification.contentView.setTextViewText(R.id.progress, percent);
                        notificationManager.notify(NOTIFICATION_DOWNLOAD_APK, notification);
                    }
                    // Whole percent for listeners: with total_size 2,000,000 and current_progress
                    // 500,000 this is 0.25 * 100 = 25.
                    EventBus.getDefault().post(new DownLoadApkEvent((int) ((double) current_progress / total_size * 100), apkName, force_update, isMain));
                    break;
                case 200:
                    clearNotification();
                    // Completion reports 100 here, even if the last throttled 101 showed less.
                    EventBus.getDefault().post(new DownLoadApkEvent(100, apkName, force_update, isMain));
                    break;
                case 400:
                    clearNotification();
                    ToastUtils.instance().show("下载失败");
                    // Failure is posted as progress -1.
                    EventBus.getDefault().post(new DownLoadApkEvent(-1, apkName, force_update, isMain));
                    break;
            }
        }
    };

    /**
     * 开启进度条
     */
    public void showNotification() {
        notification = new Notification();
        notification.icon = R.mipmap.ic_launcher;
        notification.contentView = new RemoteViews(getPackageName(), R.layout.custom_notification_for_download);
        notification.tickerText = "开始下载" + title;
        notification.when = System.currentTimeMillis();
        // Ongoing, so the user cannot dismiss it during the download; the bar starts at a maximum
        // of 100 until message 100 resets it to total_size.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView.setTextViewText(R.id.title, title);
        notification.contentView.setImageViewResource(R.id.logo, R.mipmap.ic_launcher);
        notification.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        notificationManager.notify(NOTIFICATION_DOWNLOAD_APK, notification);
    }

    /**
     * 清除通知
     */
    private void clearNotification() {
        // Called for both 200 and 400, so the service ends after one download either way.
        notificationManager.cancel(NOTIFICATION_DOWNLOAD_APK);
        notification = null;
        stopSelf();
    }

    /**
     * 异步下载
     */
    private class DownloadApkTask extends AsyncTask<String, Integer, Boolean> {
        private Context mContext;

        public DownloadApkTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; without network it returns early and
            // shows no notification, but doInBackground still runs.
            if (isCancelled()) {
                return;
            }
            if (!NetUtils.isNetWork(mContext)) {
                return;
            }
            showNotification();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            if (isCancelled()) {
                return false;
            }
            InputStream is = null;
            FileOutputStream os = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Any other status code skips the download and falls through to return false,
                // which becomes message 400; exceptions are swallowed and end the same way.
                if (conn.getResponseCode() == 200) {
                    total_size = conn.getContentLength();
                    apkSize = ByteFormat.formatByte(total_size);
                    handler.sendEmptyMessage(100);
                    is = conn.getInputStream();
                    FileUtils.deleteFile(mContext, DIR_NAME, apkName);
                    // The APK goes to the EgouBaby directory on external storage when checkSdcard
                    // passes, otherwise to app-private internal storage under the same name.
                    if (FileUtils.checkSdcard()) {
                        os = new FileOutputStream(FileUtils.getExternalFile(DIR_NAME, apkName));
                    } else {
                        os = mContext.openFileOutput(apkName, MODE_PRIVATE);
                    }
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    long times = 0, start = System.currentTimeMillis();
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        os.flush();
                        current_progress += len;
                        percent = NumberFormat.getPercentInstance().format((double) current_progress / total_size);
                        // 每隔一秒以上才刷新一次进度
                        if (times > 1000) {
                            handler.sendEmptyMessage(101);
                            start = System.currentTimeMillis();
                        }
                        times = (System.currentTimeMillis() - start);
                    }
                    return true;
                }
            } catch (Exception e) {
            } finally {
                // Both streams are closed here after success, failure or exception; a close
                // failure is only printed.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread after the worker returns, lowering the shared downloading
            // flag before the result becomes message 200 or 400.
            NewEgouContent.downloading = false;
            if (result) {
                handler.sendEmptyMessage(200);
            } else {
                handler.sendEmptyMessage(400);
            }
        }
    }
}
