/*
 * Builds a bottom dialog from dialog_continue_pay_order, with a remaining-time text and an address
 * above a button. The single-Activity constructor inflates and finds the views but does not show
 * them. setDate fills the texts and then calls show(). The show() override pins the window to the
 * bottom at full screen width and a fixed height, using the main_menu_animStyle animation.
 */
package com.dranero.newegou.mould.order.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.dialog.BottomBaseDialog;
import com.dranero.newegou.utils.DisplayUtil;

public class OrderContinuePayDialog extends BottomBaseDialog {
    private TextView order_pay_surplus_time, order_pay_surplus_address;
    private Button order_pay_surplus_bt;
    /**
     * Kept so that show() can size the window to the activity's screen width.
     */
    private Activity activity;

    /**
     * This constructor and the next one inflate nothing and leave the view fields null, so setDate
     * can only work on instances built by the single-Activity constructor.
     */
    public OrderContinuePayDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public OrderContinuePayDialog(Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        this.activity = activity;
    }

    public OrderContinuePayDialog(Activity activity) {
        super(activity, R.style.Transparent_Dialog);
        this.activity = activity;
        View view = View.inflate(getContext(), R.layout.dialog_continue_pay_order, null);
        order_pay_surplus_time = (TextView) view.findViewById(R.id.order_pay_surplus_time);
        order_pay_surplus_address = (TextView) view.findViewById(R.id.order_pay_surplus_address);
        order_pay_surplus_bt = (Button) view.findViewById(R.id.order_pay_surplus_bt);
        setContentView(view);
    }

    public void setDate() {
        //假数据
        order_pay_surplus_time.setText("00:22:10");
        order_pay_surplus_address.setText("示例省示例市示例区示例路88号2层");
        //data渲染结束显示Dialog
        show();
    }

    /**
     * The gravity, animation and size changes come after super.show() and run on every call, so
     * they hold each time the dialog opens.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        WindowManager m = activity.getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtil.getWinWidth(activity); //宽度填充屏幕
        // The height is fixed from DisplayUtil.dip2px(200) whatever the content needs, while the
        // width follows DisplayUtil.getWinWidth.
        lp.height = DisplayUtil.dip2px(200);
        getWindow().setAttributes(lp);
    }
}
