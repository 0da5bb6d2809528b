/*
 * Builds a full-screen transparent dialog from dialog_order_cancel_pay, and the single-Context
 * constructor shows it as soon as it finishes. Tapping order_cancel_consider dismisses it.
 */
package com.dranero.newegou.mould.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dranero.newegou.R;

public class OrderCancelDialog extends Dialog {
    private TextView order_cancel_give_up, order_cancel_consider;

    /**
     * These two constructors only pass their arguments on to Dialog. They inflate no layout and
     * leave both text fields null.
     */
    public OrderCancelDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    public OrderCancelDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Sets the theme, then inflates and attaches the layout and wires both buttons. It ends by
     * calling show(), so creating an instance displays it at once.
     */
    public OrderCancelDialog(Context activity) {
        super(activity, R.style.TransparentFullScreenDialog);
        View view = View.inflate(getContext(), R.layout.dialog_order_cancel_pay, null);
        setContentView(view);
        order_cancel_give_up = view.findViewById(R.id.order_cancel_give_up);
        order_cancel_consider = view.findViewById(R.id.order_cancel_consider);
        order_cancel_give_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        order_cancel_consider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCancelDialog.this.dismiss();
            }
        });
        show();
    }
}
