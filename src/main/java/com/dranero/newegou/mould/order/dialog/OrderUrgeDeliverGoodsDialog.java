/*
 * Builds a full-screen transparent dialog from dialog_order_urge_deliver_goods, whose one button,
 * dialog_bt_success, dismisses it. Constructing it does not show it, so the caller has to call
 * show().
 */
package com.dranero.newegou.mould.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dranero.newegou.R;

public class OrderUrgeDeliverGoodsDialog extends Dialog {

    private TextView dialog_bt_success;

    public OrderUrgeDeliverGoodsDialog(@NonNull final Context context) {
        super(context,R.style.TransparentFullScreenDialog);
        View view = View.inflate(context, R.layout.dialog_order_urge_deliver_goods, null);
        dialog_bt_success = view.findViewById(R.id.dialog_bt_success);
        dialog_bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderUrgeDeliverGoodsDialog.this.dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * The themed and cancelable constructors skip the layout, which leaves the dialog without
     * content and dialog_bt_success null.
     */
    public OrderUrgeDeliverGoodsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OrderUrgeDeliverGoodsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
