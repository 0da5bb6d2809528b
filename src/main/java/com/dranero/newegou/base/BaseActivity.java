/*
 * Base activity that wires up each screen and tears it down. onCreate registers the activity with
 * the app manager, reads incoming data with initDataFromFront, then runs initView, which builds
 * the screen from onCreateContentView, attaches listeners and loads data, in that order.
 * onNewIntent replaces the intent and repeats only the steps still needed. The activity holds at
 * most one loading dialog at a time. onDestroy cancels the presenter's requests, closes the dialog
 * and removes the activity from the manager.
 */
package com.dranero.newegou.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dranero.newegou.R;
import com.dranero.newegou.dialog.LoadingDialog;
import com.dranero.newegou.funumeng.Fun_UmengPage;
import com.dranero.newegou.utils.AppContextUtils;

public abstract class BaseActivity extends AppCompatActivity implements PresenterHelper {
    private final String TAG = getClass().getSimpleName();
    /**
     * Activity 上下文对象
     */
    protected Context mContext;

    private boolean isActive = true;

    private Dialog loadingDialog;

    /**
     * 主内容部分
     */
    protected View mContentView;

    /**
     * 友盟统计页面辅助类
     */
    protected Fun_UmengPage umengPage;

    /**
     * 子类需要实现该方法供父类调用
     *
     * @return 返回主内容部分
     */
    public abstract View onCreateContentView();

    /**
     * 初始化Activity的方法
     *
     * @param savedInstanceState 以前Activity存储下的数据
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any subclass hook runs; onDestroy removes it again with
        // finishActivity.
        AppContextUtils.getAppManager().addActivity(this);
        mContext = this;
        initDataFromFront();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent in subclass hooks such as initDataFromFront
        // reads the new extras, not the launch ones.
        setIntent(intent);
        if (intent != null) {
            initDataFromFront();
            // mContentView is null only when onCreateContentView returned null, so the whole
            // initView runs again; otherwise the existing screen stays and only its data is
            // reloaded.
            if (mContentView == null) {
                initView();
            } else {
                initDataForActivity();
            }
        }
    }

    /**
     * 初始化界面设置的方法
     */
    public void initView() {
        // Listeners and data loading come after the view is built because subclasses find their
        // views inside onCreateContentView.
        mContentView = onCreateContentView();
        if (mContentView != null) {
            setContentView(mContentView);
        }
        setViewListener();

        initDataForActivity();
    }

    public void initDataFromFront() {
        if (Runtime.getRuntime().totalMemory() > Runtime.getRuntime().maxMemory()) {
        }
    }

    /**
     * 获取要展现的数据
     */
    public void initDataForActivity() {

    }

    public void setViewListener() {
    }

    public void showLoadingDialog(boolean cancel) {
        showLoadingDialog(cancel, null);
    }

    public void showLoadingDialog(boolean cancel, String tipText) {

        // Skipped while finishing, so no dialog is shown on an activity that is going away; any
        // earlier dialog is dismissed first so only one is referenced.
        if (!isFinishing()) {
            cancelLoadingDialog();
            loadingDialog = new LoadingDialog(this, R.style.dialog_progress, tipText);
            loadingDialog.setCancelable(cancel);
            loadingDialog.setCanceledOnTouchOutside(cancel);
            loadingDialog.show();
        }
    }

    public void cancelLoadingDialog() {
        // 销毁时（onDestroy）也要关，否则对话框的窗口泄漏
        if (!isFinishing() || isDestroyed()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * 界面销毁时的操作
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless a subclass overrides getPresenter, so by default no requests are cancelled.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.cancelAllRequest();
        }
        cancelLoadingDialog();
        AppContextUtils.getAppManager().finishActivity(this);

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
