/*
 * Shows a full-screen dialog with up to three goods, each an image plus a name, and opens the
 * login screen when the user taps the main block or its button. The one-argument constructor
 * inflates the layout, caches the views and attaches the listeners. setOneBtData then arranges the
 * slots for the list size and shows the dialog. The theme-only and cancelable constructors look up
 * no views, so setOneBtData relies on the one-argument constructor having run.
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
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.utils.JumpActivityUtils;

import java.util.List;

public class NewRenTwoGiftDialog extends Dialog {

    private ImageView img_1;
    private TextView text_1;

    private ImageView img_2;
    private TextView text_2;

    private ImageView img_3;
    private TextView text_3;

    private LinearLayout ll_new_ren;
    private ImageView dialog_new_ren_bt;


    public NewRenTwoGiftDialog(@NonNull Context context) {
        super(context, R.style.TransparentFullScreenDialog);

        View contentView = View.inflate(context, R.layout.dialog_new_ren_two_gift, null);
        // ll_new_ren is the tappable block that, like dialog_new_ren_bt, leads to the login
        // screen.
        ll_new_ren = (LinearLayout) contentView.findViewById(R.id.ll_new_ren);

        img_1 = (ImageView) contentView.findViewById(R.id.img_1);
        text_1 = (TextView) contentView.findViewById(R.id.text_1);

        img_2 = (ImageView) contentView.findViewById(R.id.img_2);
        text_2 = (TextView) contentView.findViewById(R.id.text_2);


        img_3 = (ImageView) contentView.findViewById(R.id.img_3);
        text_3 = (TextView) contentView.findViewById(R.id.text_3);

        dialog_new_ren_bt = (ImageView) contentView.findViewById(R.id.dialog_new_ren_bt);
        dialog_close = (ImageView) contentView.findViewById(R.id.dialog_close);
        setContentView(contentView);

        // 设置点击监听
        contentView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }
        );
        // Logs indexlayer_new_btn, opens the login screen and closes the dialog. dialog_new_ren_bt
        // below does the same with the same event key, so both taps count as one event in
        // analytics.
        ll_new_ren.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FunUmeng.onEvent(context,"indexlayer_new_btn");
                        JumpActivityUtils.getInstance().openLoginActivity(context);
                        dismiss();
                    }
                }
        );
        dialog_new_ren_bt.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FunUmeng.onEvent(context,"indexlayer_new_btn");
                        JumpActivityUtils.getInstance().openLoginActivity(context);
                        dismiss();
                    }
                }
        );

        // Closes the dialog without logging anything.
        dialog_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }
        );
    }

    /**
     * Builds the dialog with a caller-given theme but no content or listeners, so every view field
     * stays null.
     */
    public NewRenTwoGiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewRenTwoGiftDialog(@NonNull Context context, boolean cancelable, @Nullable
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Chooses a layout from the list size, showing up to three goods. With 0 items all slots are
     * hidden, with 1 only the middle slot is used, with 2 slots one and two are used, and 3 or
     * more fill all three.
     */
    public void setOneBtData(List<GoodsSpuDataBean> goodsSpuDataBeans){
        switch (goodsSpuDataBeans.size()){
            case 0:
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.GONE);
                img_3.setVisibility(View.GONE);
                text_1.setVisibility(View.GONE);
                text_2.setVisibility(View.GONE);
                text_3.setVisibility(View.GONE);
                break;
            case 1:
                // A single item goes into slot two, not slot one: for a list [A], only img_2 and
                // text_2 become visible and show A's image and name.
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);
                text_1.setVisibility(View.GONE);
                text_2.setVisibility(View.VISIBLE);
                text_3.setVisibility(View.GONE);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(0).getSmallImg(),img_2);
                text_2.setText(goodsSpuDataBeans.get(0).getGoodsSpuName());
                break;
            case 2:
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                // With two items the third slot is hidden and the pair sits in slots one and two.
                // Slot two therefore holds item 1 here but item 0 in the single-item case.
                img_3.setVisibility(View.GONE);
                text_1.setVisibility(View.VISIBLE);
                text_2.setVisibility(View.VISIBLE);
                text_3.setVisibility(View.GONE);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(0).getSmallImg(),img_1);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(1).getSmallImg(),img_2);
                text_1.setText(goodsSpuDataBeans.get(0).getGoodsSpuName());
                text_2.setText(goodsSpuDataBeans.get(1).getGoodsSpuName());
                break;
            case 3:
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.VISIBLE);
                text_1.setVisibility(View.VISIBLE);
                text_2.setVisibility(View.VISIBLE);
                text_3.setVisibility(View.VISIBLE);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(0).getSmallImg(),img_1);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(1).getSmallImg(),img_2);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(2).getSmallImg(),img_3);
                text_1.setText(goodsSpuDataBeans.get(0).getGoodsSpuName());
                text_2.setText(goodsSpuDataBeans.get(1).getGoodsSpuName());
                text_3.setText(goodsSpuDataBeans.get(2).getGoodsSpuName());
                break;
            // Four or more items render the same as three; for a list of five, items 3 and 4 are
            // never shown.
            default:
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.VISIBLE);
                text_1.setVisibility(View.VISIBLE);
                text_2.setVisibility(View.VISIBLE);
                text_3.setVisibility(View.VISIBLE);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(0).getSmallImg(),img_1);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(1).getSmallImg(),img_2);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(2).getSmallImg(),img_3);
                text_1.setText(goodsSpuDataBeans.get(0).getGoodsSpuName());
                text_2.setText(goodsSpuDataBeans.get(1).getGoodsSpuName());
                text_3.setText(goodsSpuDataBeans.get(2).getGoodsSpuName());
                break;
        }
        // Showing happens only after every slot has its visibility and content set.
        show();
    }

    /**
     * Set in the constructor; tapping it closes the dialog.
     */
    private ImageView dialog_close;
}
