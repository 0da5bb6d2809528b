/*
 * Shows a shared title-and-subtitle popup with either one confirm button or a row of two buttons;
 * one of three set methods fills it and shows it. The one-argument constructor inflates the layout
 * and makes the close icon and taps on the root view dismiss. The buttons, by contrast, only call
 * DialogButtonClickListener and leave dismissing to it. Each set method switches which button area
 * is visible, so one instance can be reused in either mode. The close-icon visibility, root
 * enabled state and cancelability set by the download variant stay as set until changed again.
 */
package com.dranero.newegou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.newegou.R;

/**
 * 说明：公共的弹框
 */

public class NewEgouPublicDialog extends Dialog {
    private TextView dialog_title,dialog_sub_title,dialog_one_bt_success,dialog_two_tv_1,dialog_two_tv_2;
    private ImageView dialog_close;
    private LinearLayout dialog_two_ll;
    /**
     * Kept as a field, unlike the other views, so setTwoBtDataDownloadApk can switch off its
     * tap-to-dismiss.
     */
    View view;

    public NewEgouPublicDialog(@NonNull Context context) {
        super(context, R.style.TransparentFullScreenDialog);
        view = View.inflate(context, R.layout.dialog_new_egou_public, null);
        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_sub_title = (TextView) view.findViewById(R.id.dialog_sub_title);
        dialog_one_bt_success = (TextView) view.findViewById(R.id.dialog_one_bt_success);
        dialog_two_ll = (LinearLayout) view.findViewById(R.id.dialog_two_ll);
        dialog_two_tv_1 = (TextView) view.findViewById(R.id.dialog_two_tv_1);
        dialog_two_tv_2 = (TextView) view.findViewById(R.id.dialog_two_tv_2);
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

    /**
     * Inflates nothing and binds no views; the set methods rely on the one-argument constructor.
     */
    public NewEgouPublicDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewEgouPublicDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Only onButton1 is called on this path. With a null listener the button does nothing, and the
     * dialog closes only through the close icon, the root view or the back key.
     */
    public void setOneBtData(String title, String subtitle, String tv_1, final DialogButtonClickListener listener) {
        dialog_title.setText(title);
        dialog_sub_title.setText(subtitle);
        dialog_one_bt_success.setVisibility(View.VISIBLE);
        dialog_one_bt_success.setText(tv_1);
        dialog_two_ll.setVisibility(View.GONE);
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
     * Left text calls onButton1 and right text calls onButton2; the click handlers are replaced on
     * each call, so only the latest listener is used.
     */
    public void setTwoBtData(String title, String subtitle, String tv_1, String tv_2, final DialogButtonClickListener listener) {
        dialog_title.setText(title);
        dialog_sub_title.setText(subtitle);
        dialog_one_bt_success.setVisibility(View.GONE);
        dialog_two_ll.setVisibility(View.VISIBLE);
        dialog_two_tv_1.setText(tv_1);
        dialog_two_tv_2.setText(tv_2);
        dialog_two_tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButton1();
                }
            }
        });

        dialog_two_tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButton2();
                }
            }
        });

        show();
    }

    public void setTwoBtDataDownloadApk(String title, String subtitle, String tv_1, String tv_2,int force_update, final DialogButtonClickListener listener) {
        dialog_title.setText(title);
        dialog_sub_title.setText(subtitle);
        dialog_one_bt_success.setVisibility(View.GONE);
        dialog_two_ll.setVisibility(View.VISIBLE);
        dialog_two_tv_1.setText(tv_1);
        dialog_two_tv_2.setText(tv_2);
        dialog_two_tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButton1();
                }
            }
        });
        dialog_two_tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButton2();
                }
            }
        });
        // A force_update of 1 hides the close icon, disables the root view so its dismiss listener
        // no longer fires, and blocks the back key. Any other value, e.g. 0, keeps all three ways
        // to close.
        dialog_close.setVisibility(force_update ==1?View.GONE:View.VISIBLE);
        view.setEnabled(force_update ==1?false:true);
        setCancelable(force_update ==1?false:true);
        show();
    }

    /**
     * Button callbacks; implementers must provide onButton2 even for the one-button mode, where it
     * is never called.
     */
    public interface DialogButtonClickListener {
        void onButton1();

        void onButton2();
    }
}
