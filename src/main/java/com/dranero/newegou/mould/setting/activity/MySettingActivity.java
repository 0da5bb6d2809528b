/*
 * Runs the settings screen: a login or logout button, cache clearing with its size, the current
 * version, and the update check with APK download and install. It registers on EventBus in
 * initDataFromFront and unregisters in onDestroy. While registered, LoginStateEvent reloads the
 * screen and DownLoadApkEvent drives the download progress dialog. loaddata asks the presenter for
 * the login state, which returns through onUpdateUI, and runs CheckUpdateTask, which reports
 * through setVersion. Download progress 0 creates the dialog, 1–99 advance it, and 100 installs.
 * On Android O and later without install permission, the user is sent to settings and
 * onActivityResult installs on return.
 */
package com.dranero.newegou.mould.setting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.EmarApp;
import com.dranero.newegou.dialog.NewEgouPublicDialog;
import com.dranero.newegou.http.HttpUtils;
import com.dranero.newegou.mould.homepage.event.DownLoadApkEvent;
import com.dranero.newegou.mould.login.event.LoginStateEvent;
import com.dranero.newegou.mould.setting.presenter.MySettingPresenter;
import com.dranero.newegou.task.CheckUpdateTask;
import com.dranero.newegou.utils.AppContextUtils;
import com.dranero.newegou.utils.FileUtils;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NewEgouToolBarUtils;
import com.dranero.newegou.utils.PublicUtils;
import com.dranero.newegou.utils.ToastUtils;
import com.dranero.newegou.utils.cache.DataCleanManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 我的设置 页面
 */
public class MySettingActivity extends BaseActivity implements CheckUpdateTask.AdapterCallBack {
    private RelativeLayout setting_rl_clean_cache;
    private TextView apk_cache_size;
    private RelativeLayout setting_rl_version_tips;
    private View apk_version_tips;
    private Button setting_login_logout;
    /**
     * Holds "1" when logged in. It is set only by onUpdateUI and read by the logout button to
     * choose between the logout request and the login screen.
     */
    private String isLogin;
    private ProgressDialog pdDialog;
    private TextView setting_apk_current_version;
    private ImageView setting_apk_icon;
    /**
     * Stays false until the version row is tapped, and is passed to every later CheckUpdateTask;
     * the shown code never resets it.
     */
    private boolean isdownload = false;

    private MySettingPresenter mPresenter;
    /**
     * Kept so onActivityResult can install the same file after the user returns from the
     * permission screen.
     */
    private String apkname;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new MySettingPresenter(this);
        // Registration here pairs with unregister in onDestroy, so events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginStateEvent loginStateEvent) {
        // Only a successful login reloads the login state and the update check.
        if (loginStateEvent.isSuccess) {
            //1.获取用户是否登录的状态信息, 并更新UI
            loaddata();
        }
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.activity_my_setting, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        //设置标题
        NewEgouToolBarUtils.getInstance(this).initToolBar(toolbar, "设置", null);
        setting_rl_clean_cache = (RelativeLayout) view.findViewById(R.id.setting_rl_clean_cache);
        apk_cache_size = (TextView) view.findViewById(R.id.apk_cache_size);
        setting_rl_version_tips = (RelativeLayout) view.findViewById(R.id.setting_rl_version_tips);
        apk_version_tips = view.findViewById(R.id.apk_version_tips);
        setting_login_logout = (Button) view.findViewById(R.id.setting_login_logout);
        setting_apk_current_version = (TextView) view.findViewById(R.id.setting_apk_current_version);
        setting_apk_icon = (ImageView) view.findViewById(R.id.setting_apk_icon);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        //网络请求加载数据
        loaddata();
    }

    private void loaddata() {
        //1.获取用户是否登录的状态信息, 并更新UI
        mPresenter.getUserLogingState();

        //5.获取更新APK版本信息
        updateTask();
    }

    /**
     * ===============================================================
     * 升级APP 的操作
     * ===============================================================
     */
    private void updateTask() {
        // Resetting the guard lets each new check perform one more install.
        isInstallApk = false;
        CheckUpdateTask checkUpdateTask = new CheckUpdateTask(this, isdownload, false);
        checkUpdateTask.initeCallBack(this);
        checkUpdateTask.execute(false);
        checkUpdateTask.setOnInstallApkClick(new CheckUpdateTask.OnInstallApkClick() {
            @Override
            public void onInstallApk(String apkname, int force_update) {
                installApk(apkname, force_update);
            }

            @Override
            public void isShowUpdateApk(boolean isShow) {

            }

        });
    }

    /**
     * 版本更新的信息
     *
     * @param app
     */
    @Override
    public void setVersion(EmarApp app) {
        if (app != null) {
            // The red dot appears whenever the server version is non-empty and differs from the
            // local version string in either direction, for example "2.1" against "2.0" or "2.0"
            // against "2.1". A null app leaves the dot unchanged.
            if (!TextUtils.isEmpty(app.getVersion())
                    && !TextUtils.equals(app.getVersion(), PublicUtils.getVersion(mContext))) {
                //显示小红点
                apk_version_tips.setVisibility(View.VISIBLE);
            } else {
                //隐藏小红点
                apk_version_tips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        //1.清除缓存 监听器
        setting_rl_clean_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除缓存
                DataCleanManager.clearAllCache(mContext);
                ToastUtils.instance().show("缓存清理成功");
                // The size label is set to a fixed zero text rather than recomputed.
                apk_cache_size.setText("0.0Byte");
            }
        });
        //2.退出登录
        setting_login_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than "1", including null before the presenter has answered,
                // opens the login screen.
                if (TextUtils.equals("1", isLogin)) {
                    //退出登录请求
                    mPresenter.userLoginOut();
                } else {
                    //登录
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                }
            }
        });

        setting_rl_version_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets isdownload before the new check is built, so that check and all later ones,
                // including those from loaddata, receive true.
                isdownload = true;
                //获取APK升级对象
                updateTask();
            }
        });
    }

    /**
     * 获取用户是否登录， 并更新UI
     *
     * @param isLogin
     */
    public void onUpdateUI(String isLogin) {
        this.isLogin = isLogin;
        if (TextUtils.equals("1", isLogin)) {
            //设置为已登录的UI
            //显示按钮
            setting_login_logout.setVisibility(View.VISIBLE);
            setting_login_logout.setText("退出登录");
            setting_login_logout.setTextColor(getResources().getColor(R.color.wkh_666666));
            setting_login_logout.setBackground(getResources().getDrawable(R.drawable.bg_round_22_5_d8d8d8));

        } else {
            //未登录则设置点击登录
            //显示点击登录按钮
            setting_login_logout.setVisibility(View.VISIBLE);

            //清除Cookie
            HttpUtils.clearCookies(this);

            setting_login_logout.setText("点击登录");
            setting_login_logout.setTextColor(getResources().getColor(R.color.wkh_ffffff));
            setting_login_logout.setBackground(getResources().getDrawable(R.drawable.bg_round_23_fe304e));

        }

        //显示 缓存清除的值
        try {
            apk_cache_size.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //显示当前版本
        setting_apk_current_version.setText(PublicUtils.getVersion(mContext));
    }

    /**
     * 设置进度条
     *
     * @param force_update
     */
    public void create_progressDialog(int force_update) {
        pdDialog = new ProgressDialog(this);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("更新版本");
        pdDialog.setMessage("正在更新中……");
        pdDialog.setIcon(R.mipmap.ic_launcher);
        pdDialog.setProgress(0);
        pdDialog.setIndeterminate(false);
        // A forced update (1) makes the dialog non-cancelable, so the user can't dismiss it during
        // the download.
        pdDialog.setCancelable(force_update != 1);
        pdDialog.show();
    }

    /**
     * 更新进度条
     */
    public void updateProgress(int value) {
        // Values of 100 or above close the dialog. create_progressDialog must have run first, or
        // pdDialog is null.
        if (value < 100) {
            pdDialog.setProgress(value);
        } else {
            pdDialog.cancel();
        }
    }

    /**
     * Lets only the first installApk call after updateTask proceed, so if both the task's install
     * callback and a 100 progress event arrive, only one install starts.
     */
    boolean isInstallApk = false;

    /**
     * 安装APK
     *
     * @param apkname
     * @param force_update 是否是强制更新
     */
    public void installApk(String apkname, int force_update) {
        // The dialog is closed and apkname is stored before the guard, so even a repeated call
        // updates the name that onActivityResult will use.
        if (pdDialog != null) {
            pdDialog.cancel();
        }

        this.apkname = apkname;
        if (!isInstallApk) {
            isInstallApk = true;
        } else
            return;

        // From Android O, installing another APK requires the user to allow this app to install
        // unknown apps, which canRequestPackageInstalls reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                final NewEgouPublicDialog dialog = new NewEgouPublicDialog(mContext);
                dialog.setTwoBtDataDownloadApk("用户授权",
                        "更新应用需要开启安装未知来源应用权限，请去设置中开启",
                        force_update == 1 ? "退出应用" : "取消", "去开启", force_update, new NewEgouPublicDialog.DialogButtonClickListener() {
                            @Override
                            public void onButton1() {
                                // The first button exits the app only for a forced update
                                // ("退出应用"); otherwise ("取消") it just closes the dialog.
                                dialog.dismiss();
                                if (force_update == 1)
                                    AppContextUtils.getAppManager().AppExit(mContext);
                            }

                            @Override
                            public void onButton2() {
                                dialog.dismiss();
                                // Opens this app's own unknown-sources settings page; request code
                                // 10086 is matched in onActivityResult.
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                startActivityForResult(intent, 10086);
                            }
                        });
            } else {
                //有权限  直接安装
                //安装
                FileUtils.installApk60(getApplication(), "EgouBaby", apkname);
            }
        } else {
            //安装
            FileUtils.installApk60(getApplication(), "EgouBaby", apkname);
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs on return from that screen whatever the result code, without checking the
        // permission again.
        if (requestCode == 10086) {
            FileUtils.installApk60(getApplication(), "EgouBaby", apkname);
        }
    }

    /**
     * 更新提示框
     *
     * @param downLoadApkEvent
     */
    @Subscribe
    public void onEvent(DownLoadApkEvent downLoadApkEvent) {
        // Events flagged isMain are ignored here.
        if (!downLoadApkEvent.isMain) {
            // A negative value means failure and closes the dialog, which must already exist.
            // Exactly 0 creates the dialog, 1–99 update it, 100 installs, and values above 100 do
            // nothing.
            if (downLoadApkEvent.progressVal < 0) {
                ToastUtils.instance().show("下载失败");
                pdDialog.cancel();
            } else if (downLoadApkEvent.progressVal == 0) {
                create_progressDialog(downLoadApkEvent.force_update);
            } else if (downLoadApkEvent.progressVal < 100) {
                updateProgress(downLoadApkEvent.progressVal);
            } else if (downLoadApkEvent.progressVal == 100) {
                installApk(downLoadApkEvent.apkname, downLoadApkEvent.force_update);
            }
        }
    }
}
