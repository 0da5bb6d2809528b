/*
 * An app-update prompt. The one-argument constructor inflates the layout and makes the close icon
 * dismiss the dialog. setContent fills in the change log and the button label, hides the close
 * icon for a forced update, blocks cancelling and shows the dialog. A tap on the button disables
 * both controls and gives the dialog's ProgressBar to the caller's listener, which drives the
 * download or install.
 */
package com.dranero.newegou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.EmarApp;

public class CheckUpdateVersionDialog extends Dialog {
    private Context context;
    private TextView check_update_bt;
    private ImageView dialog_close;
    private ProgressBar progressBar;
    private TextView check_update_content;

    /**
     * Only this constructor inflates dialog_check_update and finds the views, so setContent needs
     * a dialog built here.
     */
    public CheckUpdateVersionDialog(@NonNull Context context) {
        super(context, R.style.TransparentFullScreenDialog);
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_check_update, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        check_update_content = (TextView) contentView.findViewById(R.id.check_update_content);
        check_update_bt = (TextView) contentView.findViewById(R.id.check_update_bt);
        dialog_close = (ImageView) contentView.findViewById(R.id.dialog_close);
        setContentView(contentView);

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭升级窗口
                dismiss();
            }
        });
    }

    /**
     * This constructor and the next skip inflation and leave every view field null.
     */
    public CheckUpdateVersionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CheckUpdateVersionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setContent(EmarApp data, boolean isInstallApk, final downLoadListener listener) {
        // The back key cannot dismiss the dialog. It closes only through the close icon, when
        // visible, or through the caller.
        setCancelable(false);

        // The button label depends on whether an APK is ready to install or must first be
        // downloaded.
        if (isInstallApk) {
            check_update_bt.setText("立即安装");
        } else {
            check_update_bt.setText("立即下载");
        }
        check_update_content.setText(data.getChange_log());
        // A force_update of 0 shows the close icon. Any other value hides it, leaving the action
        // button as the only way on.
        dialog_close.setVisibility(data.getForce_update() == 0 ? View.VISIBLE : View.GONE);

        check_update_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After one tap neither control responds, so the listener runs once per setContent
                // call and the dialog cannot be closed while it works.
                check_update_bt.setEnabled(false);
                dialog_close.setEnabled(false);
                listener.onBtClickListener(progressBar);
            }
        });
        show();
    }

    /**
     * Receives the dialog's ProgressBar so the caller can report download progress inside the
     * dialog.
     */
    public static interface downLoadListener {
        void onBtClickListener(ProgressBar progressBar);
    }
}
