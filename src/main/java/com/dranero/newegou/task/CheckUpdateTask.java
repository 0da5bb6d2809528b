/*
 * Asks the server about the app version and, when a version is returned, shows an update dialog
 * that either hands an already downloaded APK to an install callback or starts DownloadService.
 * execute posts the package name, channel and version; the reply is stored in app and doUpdate
 * picks a path by showNoUpdate. On the dialog path a background thread compares the remote content
 * length with the local file to set isInstallApk, then message 100 makes handler call
 * showUpdateDialog. On the other path the reply only goes to the AdapterCallBack given to
 * initeCallBack.
 */
package com.dranero.newegou.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.EmarApp;
import com.dranero.newegou.dialog.CheckUpdateVersionDialog;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.services.DownloadService;
import com.dranero.newegou.utils.FileUtils;
import com.dranero.newegou.utils.NetUtils;
import com.dranero.newegou.utils.PublicUtils;
import com.dranero.newegou.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CheckUpdateTask {
    /**
     * Intent of the last DownloadService start.
     */
    public Intent service;
    protected Context context;
    protected String url;
    /**
     * True leads to the dialog path in doUpdate; false only passes the reply to callBack.
     */
    protected boolean showNoUpdate = true;
    private boolean isMain = true;
    private OnInstallApkClick onInstallApkClick;

    public OnInstallApkClick getOnInstallApkClick() {
        return onInstallApkClick;
    }

    public void setOnInstallApkClick(OnInstallApkClick onInstallApkClick) {
        this.onInstallApkClick = onInstallApkClick;
    }

    /**
     * Created on the thread that builds the task, which therefore needs a Looper; message 100 from
     * the length-check thread brings showUpdateDialog back to that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    showUpdateDialog();
                    break;
            }
        }
    };
    protected EmarApp app;
    protected AdapterCallBack callBack;
    /**
     * Set by the length-check thread before it sends message 100, then read by showUpdateDialog to
     * choose install or download.
     */
    boolean isInstallApk = false;

    public CheckUpdateTask(Context context, boolean showNoUpdate, boolean isMain) {
        this.context = context;
        this.showNoUpdate = showNoUpdate;
        this.isMain = isMain;
    }

    public void execute(boolean showProgress) {
        check(showProgress);
    }

    /**
     * 检查APK版本
     */
    private void check(boolean showProgress) {
        Map<String, String> map = new HashMap<>();
        map.put("name", PublicUtils.getPackageName(context));
        // The channel comes from the manifest meta-data key UMENG_CHANNEL; name and termv come
        // from the installed package.
        map.put("channel", PublicUtils.getApplicationMetaData(context, "UMENG_CHANNEL"));
        map.put("pf", "1");
        map.put("termv", PublicUtils.getVersion(context));
        HBHttpUtils.post(HttpRequest.getInstance().getCheckAppVersionURL(), map, new HomeBoxCallBack<EmarApp>(EmarApp.class) {
            @Override
            public void onResult(String result, int code, String alert, EmarApp data) {
                // data may be null; only the showNoUpdate branch of doUpdate checks it, while the
                // callback branch passes it on as it is.
                app = data;
                doUpdate();
            }

            @Override
            public void onError(Throwable e) {
                doOther();
            }
        });
    }

    public void doUpdate() {
        if (showNoUpdate) {
            // An empty version string is treated like no newer version: no dialog, and newest is
            // called.
            if (app != null && !TextUtils.isEmpty(app.getVersion())) {
                url = app.getUrl();
                // The callback is told before the length check, so the new-version marker can show
                // while the dialog is still pending.
                if(onInstallApkClick != null)
                    onInstallApkClick.isShowUpdateApk(true);
                // 比较服务器上apk的大小与本地已下载文件的大小，判断是否已下载完成
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        URL url = null;
                        String fileUrl = app.getUrl();
                        try {
                            url = new URL(fileUrl);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            // A malformed URL still shows the dialog, with isInstallApk false so
                            // its button downloads.
                            handler.sendEmptyMessage(100);
                            return;
                        }
                        try {
                            HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();
                            int fileLength = urlcon.getContentLength();
                            urlcon.disconnect();
                            String apkname = FileUtils.getFileName(app.getUrl());
                            File file = FileUtils.getFile(context, "EgouBaby", apkname);
                            // Matching sizes count as already downloaded: a server length of
                            // 10,485,760 and a local file of 10,485,760 bytes set isInstallApk.
                            if (fileLength == (int) file.length()) {
                                isInstallApk = true;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Also reached after an IOException, which leaves isInstallApk false.
                        handler.sendEmptyMessage(100);
                    }
                }).start();
            } else {
                doOther();
                newest();
            }
        } else {
            doOther();
            if (callBack != null) {
                callBack.setVersion(app);
            }
        }
    }

    private void doOther() {
    }

    /**
     * Empty here; a subclass can override it to react when the reply holds no version.
     */
    protected void newest() {
    }

    public interface AdapterCallBack {
        //显示版本信息
        void setVersion(EmarApp app);
    }

    public interface OnInstallApkClick{
        /**
         * 安装apk
         *
         * @param apkName
         * @param update  force_update
         */
        void onInstallApk(String apkName, int update);

        /**
         * 是否展示新版本提示符
         *
         * @param isShow
         */
        void isShowUpdateApk(boolean isShow);
    }

    /**
     * Used only on the showNoUpdate false path, where doUpdate hands app to it.
     */
    public void initeCallBack(AdapterCallBack call) {
        this.callBack = call;
    }

    /**
     * 显示更新对话框
     */
    protected void showUpdateDialog() {
        CheckUpdateVersionDialog dialog = new CheckUpdateVersionDialog(context);
        dialog.setContent(app, isInstallApk, new CheckUpdateVersionDialog.downLoadListener() {
            @Override
            public void onBtClickListener(ProgressBar progressBar) {
                // The dialog closes first; installing needs both a matching local file and an
                // install callback, otherwise download starts.
                dialog.dismiss();
                if (isInstallApk && onInstallApkClick != null) {
                    onInstallApkClick.onInstallApk(FileUtils.getFileName(app.getUrl()), app.getForce_update());
                } else {
                    download();
                }
            }
        });
    }

    private void download() {
        // Without network no service starts and a toast is shown; the notification title is the
        // app name followed by the version.
        if (NetUtils.isNetWork(context)) {
            service = new Intent(context, DownloadService.class);
            Bundle bundle = new Bundle();
            bundle.putString("apkPath", url);
            bundle.putBoolean("isMain", isMain);
            bundle.putString("title", context.getString(R.string.app_name) + app.getVersion());
            bundle.putInt("force_update", app.getForce_update());
            service.putExtra("download", bundle);
            context.startService(service);
        } else {
            ToastUtils.instance().show("无网络，请检查设置");
        }
    }
}
