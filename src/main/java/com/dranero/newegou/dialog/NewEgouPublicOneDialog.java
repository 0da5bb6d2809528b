/*
 * Shows a one-button popup with a title and subtitle. The one-argument constructor inflates it and
 * makes the close icon and root-view taps dismiss. Each setOneBtData overload fills the texts,
 * wires the button to the listener without dismissing, and shows the popup.
 */
package com.dranero.newegou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;

/**
 * 说明：公共的一个按钮的弹框
 */

public class NewEgouPublicOneDialog extends Dialog {
    private TextView dialog_title, dialog_sub_title, dialog_one_bt_success;
    private ImageView dialog_close;
    /**
     * Needed only by the three-argument setOneBtData to look up a color resource; only the
     * one-argument constructor sets it.
     */
    private Context context;

    public NewEgouPublicOneDialog(@NonNull Context context) {
        super(context, R.style.TransparentFullScreenDialog);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_new_egou_one_public, null);
        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_sub_title = (TextView) view.findViewById(R.id.dialog_sub_title);
        dialog_one_bt_success = (TextView) view.findViewById(R.id.dialog_one_bt_success);
        dialog_close = (ImageView) view.findViewById(R.id.dialog_close);

        setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public NewEgouPublicOneDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewEgouPublicOneDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A null or empty oneText falls back to the label 知道了; any other text is used as given.
     */
    public void setOneBtData(String title, String subtitle,String oneText, final DialogOneClickListener listener) {
        dialog_title.setText(title);
        dialog_sub_title.setText(subtitle);
        dialog_one_bt_success.setText(TextUtils.isEmpty(oneText)?"知道了":oneText);
        dialog_one_bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButton1();
                }
            }
        });
        show();
    }

    /**
     * Keeps the button label from the layout, or from an earlier call on this instance. It
     * restyles the subtitle at 15 sp in the wkh_333333 color, and that styling stays for later
     * calls on the same instance.
     */
    public void setOneBtData(String title, String subtitle, final DialogOneClickListener listener) {
        dialog_title.setText(title);
        dialog_sub_title.setText(subtitle);
        dialog_sub_title.setTextSize(15);
        dialog_sub_title.setTextColor(context.getResources().getColor(R.color.wkh_333333));
        dialog_one_bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButton1();
                }
            }
        });
        show();
    }

    /**
     * Single callback for the one button; a null listener leaves the button inert.
     */
    public interface DialogOneClickListener {
        void onButton1();
    }
}
