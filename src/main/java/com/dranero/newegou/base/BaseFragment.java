/*
 * Template for the app's fragments. onCreateView runs four hooks in a fixed order: initPreData,
 * initView, initListener, initData. Subclasses therefore prepare state before inflating, wire
 * listeners once views exist and load data last. The host activity forwards back presses, resume,
 * new intents, leave hints and tab clicks to the hooks, which do nothing by default. The fragment
 * also owns at most one loading dialog, which is replaced on each show and dismissed when the view
 * goes.
 */
package com.dranero.newegou.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.newegou.R;
import com.dranero.newegou.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    /**
     * Fragment 所在的上下文
     */
    protected Context mContext;

    private Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to the activity when onAttach has not supplied a context yet, so subclasses
        // can rely on mContext inside the hooks.
        if (mContext == null) {
            mContext = getActivity();
        }
        initPreData();
        View view = initView(inflater);
        initListener();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down, so a showing dialog does not outlive the
        // fragment.
        cancelLoadingDialog();
        super.onDestroyView();
    }

    /**
     * 创建界面前准备数据
     */
    public void initPreData() {
    }

    /**
     * 子类返回主内容部分
     */
    protected abstract View initView(LayoutInflater inflater);

    /**
     * 设置监听
     */
    public void initListener() {
    }

    /**
     * 获取要展现的数据
     */
    public void initData() {
    }

    /**
     * 返回键，返回true表示已处理
     */
    public boolean onBackPressed() {
        // Default is false: the back press is not consumed and the activity handles it.
        return false;
    }

    /**
     * 所在Activity onResume
     */
    public void onFragmentResume() {
    }

    /**
     * 所在Activity收到新的Intent
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * 用户离开所在Activity
     */
    public void onUserLeaveHint() {
    }

    /**
     * 所在Tab被点击
     */
    public void onTabClick() {
    }

    public void showLoadingDialog(boolean cancel) {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is detached or the activity is finishing, because the
        // dialog has no live window to attach to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any earlier dialog is dismissed first, so repeated calls never stack dialogs or lose the
        // reference to one still on screen.
        cancelLoadingDialog();
        loadingDialog = new LoadingDialog(activity, R.style.dialog_progress, null);
        loadingDialog.setCancelable(cancel);
        loadingDialog.setCanceledOnTouchOutside(cancel);
        loadingDialog.show();
    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next call always starts from a
        // clean field.
        loadingDialog = null;
    }
}
