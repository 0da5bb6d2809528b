/*
 * Main screen with three tabs, built on BaseFragmentActivity: home, red-packet benefits and the
 * personal centre. At creation it records which of three runtime permissions are denied, starts an
 * update check, and then, if any permission is missing, shows an explanation dialog after a short
 * delay. The dialog's button requests the denied permissions, and the results are forwarded to
 * PermissionGen. The back key exits only when pressed twice within two seconds, tracked by a
 * static flag that a Handler message resets.
 */
package com.dranero.newegou.mould.homepage.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseFragmentActivity;
import com.dranero.newegou.mould.homepage.fragment.HomePageFragment;
import com.dranero.newegou.mould.homepage.fragment.MyFragment;
import com.dranero.newegou.mould.homepage.fragment.RedPackageFragment;
import com.dranero.newegou.mould.permission.PermissionGen;
import com.dranero.newegou.mould.permission.PermissionUtils;
import com.dranero.newegou.mould.permission.dialog.PermissionDialog;
import com.dranero.newegou.task.CheckUpdateTask;
import com.dranero.newegou.utils.AppContextUtils;
import com.dranero.newegou.utils.ThemeUtil;
import com.dranero.newegou.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主界面
 */

public class MainActivity extends BaseFragmentActivity {


    /**
     * These are the tab indexes passed into each TabSpec. Their values follow the order in which
     * the tabs are added to the list.
     */
    public static final int TABINDEX_HOEMPAGE = 0;
    public static final int TABINDEX_REDPACKAGE = 1;
    public static final int TAB_INDEX_MY = 2;

    /** 首页 */
    public TabSpec homepageTab;
    private HomePageFragment homePageFragment;
    /** 红包福利 */
    public TabSpec redPackageTab;
    private RedPackageFragment redPackageFragment;
    /** 个人中心 */
    public TabSpec myTab;
    private MyFragment myFragment;

    /**
     * This is initialised from the activity itself and is used as the context for the update task
     * and the app exit.
     */
    private  Context mContext=MainActivity.this;


    /**
     * Null or empty means every checked permission is granted. It is filled in onCreate and read
     * again by the dialog's button when requesting permissions.
     */
    private List<String> mPermissions = null;  // 未获取的权限


    // 是否有权限
    protected boolean hasPermission = true;


    @Override
    public void onPrepareTabSpecs(ArrayList<TabSpec> list) {
        // Each TabSpec's fragment is kept in a field right after the spec is built.
        homepageTab = new TabSpec(R.string.tab1_name, ThemeUtil.getDrawableSelector(R.mipmap.homepage_select,R.mipmap.homepage_no_select), TABINDEX_HOEMPAGE, HomePageFragment.class);
        homePageFragment= (HomePageFragment) homepageTab.getFragment();
        list.add(homepageTab);
        // This tab uses a single drawable instead of a selector, so its icon does not change when
        // selected.
        redPackageTab = new TabSpec(R.string.tab2_name, R.mipmap.homepage_red_package, TABINDEX_REDPACKAGE, RedPackageFragment.class);
        redPackageFragment= (RedPackageFragment) redPackageTab.getFragment();
        list.add(redPackageTab);

        myTab = new TabSpec(R.string.tab3_name, ThemeUtil.getDrawableSelector(R.mipmap.my_select,R.mipmap.my_no_select), TAB_INDEX_MY, MyFragment.class);
        myFragment= (MyFragment) myTab.getFragment();
        list.add(myTab);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 权限检查
        mPermissions = PermissionUtils.findDeniedPermissions(this,
                "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // For example, if two of the three permissions are denied, the list has size 2 and
        // hasPermission becomes false.
        hasPermission = mPermissions == null || mPermissions.size() <= 0;
        //检查更新
        new CheckUpdateTask(mContext, true, true).execute(false);

        // This runs after the update task has started, so both can be in progress at once.
        check_permissions();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        //当前fragment未处理返回时退出
        if (null == this.basefragment || !this.basefragment.onBackPressed()) {
            exit();
        }
    }

    /**
     * This is static, so it is shared by every instance. It is cleared by mHandler two seconds
     * after the first press.
     */
    private static boolean isExit = false;

    /**
     * 点击两次才会退出程序
     */
    private void exit() {
        // The first press sets the flag, shows a hint and schedules a reset 2000 ms later, and a
        // second press before the reset exits the app. For example, presses at 0 s and 1.5 s exit,
        // while presses at 0 s and 2.5 s show the hint again.
        if (!isExit) {
            isExit = true;
            ToastUtil.showToast(getResources().getString(R.string.exit_app));
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            AppContextUtils.getAppManager().AppExit(mContext);
        }
    }

    /**
     * Any message clears the exit flag. The only message sent is the delayed one from exit().
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are forwarded so PermissionGen can handle the request made with code 100
        // from the dialog.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    private void check_permissions() {
        if (mPermissions != null && mPermissions.size() > 0) {
            // The dialog is posted 300 ms later through the drawer layout view, instead of being
            // shown directly inside onCreate.
            findViewById(R.id.drawerlayout).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog lists two groups, storage and device info, which cover the three
                    // permissions checked in onCreate.
                    List<PermissionDialog.Struct> datas=new ArrayList<>();
                    PermissionDialog.Struct save=new PermissionDialog.Struct();
                    save.label="存储空间";
                    save.iconResId=R.mipmap.lm_store_icon;
                    datas.add(save);
                    PermissionDialog.Struct device=new PermissionDialog.Struct();
                    device.label="设备信息";
                    device.iconResId=R.mipmap.lm_device_icon;
                    datas.add(device);
                    // The dialog is skipped if the activity began finishing during the 300 ms
                    // delay.
                    if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                        new PermissionDialog
                                .Builder()
                                .title("开启您的易购宝贝生活")
                                .content("需要获取以下授权")
                                .datas(datas)
                                .button("下一步")
                                .onCancelClick(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        // Cancelling the dialog kills the whole process, so the
                                        // app does not continue without the permission prompt.
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                })
                                .onClick(new View.OnClickListener(){

                                    @Override
                                    public void onClick(View arg0) {
                                        // All denied permissions are requested together under code
                                        // 100. The grant results come back through
                                        // onRequestPermissionsResult.
                                        PermissionGen.with(MainActivity.this)
                                                .addPermissions(mPermissions.toArray(new String[mPermissions.size()]))
                                                .requestCode(100)
                                                .request();

                                    }
                                })
                                .build(MainActivity.this)
                                .show();
                    }
                }
            }, 300);
        }
    }




}
