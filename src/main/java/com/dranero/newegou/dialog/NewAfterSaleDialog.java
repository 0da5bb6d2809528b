/*
 * Shows a refund-success popup with the refunded cash, the refunded red packet and the refund
 * date. The one-argument constructor inflates the layout and keeps its text views. It also makes
 * the close icon, and any tap on the root view that no clickable child takes, dismiss the dialog.
 * setOneBtData then fills the texts, makes the bottom text dismiss as well, and shows the dialog.
 */
package com.dranero.newegou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.utils.DateUtils;
import com.dranero.newegou.utils.NumberUtils;

/**
 * 说明：售后弹框
 */

public class NewAfterSaleDialog extends Dialog {
    private TextView money,red_package,time,buttom;
    private ImageView dialog_close;

    public NewAfterSaleDialog(@NonNull Context context) {
        super(context, R.style.TransparentFullScreenDialog);
        View view = View.inflate(context, R.layout.dialog_after_sale_success, null);
        money = (TextView) view.findViewById(R.id.money);;
        red_package = (TextView) view.findViewById(R.id.red_package);;
        time = (TextView) view.findViewById(R.id.time);;
        buttom = (TextView) view.findViewById(R.id.buttom);;
        dialog_close = (ImageView) view.findViewById(R.id.dialog_close);;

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
     * This constructor and the protected one below inflate nothing, so the view fields stay unset;
     * setOneBtData needs the one-argument form.
     */
    public NewAfterSaleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewAfterSaleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public void setOneBtData(double order_money, double order_red_package, long order_time) {
        // Both amounts go through NumberUtils.deleteZero with 100, and the timestamp goes through
        // DateUtils.timeStamp2Date with a year-month-day pattern; each label gets a fixed Chinese
        // prefix.
        money.setText("退款现金："+NumberUtils.deleteZero(order_money,100));
        red_package.setText("退款红包："+NumberUtils.deleteZero(order_red_package,100));
        time.setText("退款时间："+ DateUtils.timeStamp2Date(order_time,"yyyy-MM-dd"));
        buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

}
