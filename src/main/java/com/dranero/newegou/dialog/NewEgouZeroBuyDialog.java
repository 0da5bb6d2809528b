/*
 * Shows a full-screen dialog listing up to two goods, each as an image and a name, with taps that
 * either dismiss it or log an analytics event and open a web page. The one-argument constructor
 * inflates the layout, keeps the child views in fields and wires every click listener.
 * setOneBtData then fills the slots from a list and shows the dialog itself. Only that constructor
 * looks up the views, so setOneBtData relies on an instance built with it.
 */
package com.dranero.newegou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.PublicUtils;

import java.util.List;

public class NewEgouZeroBuyDialog extends Dialog
{
    private Button goto_write_buy;
    private ImageView img_1;
    private TextView tv_1;

    private ImageView img_2;
    private TextView tv_2;

    public NewEgouZeroBuyDialog(@NonNull Context context) {
        super(context, R.style.TransparentFullScreenDialog);

        // Inflated without a parent; setContentView below attaches it to the dialog window.
        View contentView = View.inflate(context, R.layout.dialog_zero_buy_good, null);

        // root_view and dialog_close are declared at the end of the class; root_view is typed as a
        // plain View, so it needs no cast.
        root_view = contentView.findViewById(R.id.root_view);
        img_1 = (ImageView) contentView.findViewById(R.id.img_1);
        tv_1 = (TextView) contentView.findViewById(R.id.tv_1);
        goto_write_buy = (Button) contentView.findViewById(R.id.goto_write_buy);
        img_2 = (ImageView) contentView.findViewById(R.id.img_2);
        tv_2 = (TextView) contentView.findViewById(R.id.tv_2);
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

        // Logs the event, opens the web page with this device's id appended as the device query
        // value, then dismisses the dialog.
        goto_write_buy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FunUmeng.onEvent(context,"indextop_sdhblayer_btn");
                        JumpActivityUtils.getInstance().openWebViewActivity(context,"https://hongbao.example/#/new_comer?isDevice=1"+"&device="+ PublicUtils.getDeviceId(context));
                        dismiss();
                    }
                }
        );

        // root_view does exactly what goto_write_buy does and logs the same event key, so
        // analytics cannot tell the two taps apart.
        root_view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FunUmeng.onEvent(context,"indextop_sdhblayer_btn");
                        JumpActivityUtils.getInstance().openWebViewActivity(context,"https://hongbao.example/#/new_comer?isDevice=1"+"&device="+PublicUtils.getDeviceId(context));
                        dismiss();
                    }
                }
        );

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
     * Inflates nothing and looks up no views, so every view field stays null when the dialog is
     * built this way.
     */
    public NewEgouZeroBuyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewEgouZeroBuyDialog(@NonNull Context context, boolean cancelable, @Nullable
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Picks a case by list size: 0 hides both slots, 1 fills only the first, and 2 or more fill
     * both. For example, a list of five shows items 0 and 1 and ignores the other three.
     */
    public void setOneBtData(List<GoodsSpuDataBean> goodsSpuDataBeans){
        switch (goodsSpuDataBeans.size()){
            case 0:
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.GONE);
                tv_1.setVisibility(View.GONE);
                tv_2.setVisibility(View.GONE);
                break;
            case 1:
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.GONE);
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.GONE);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(0).getSmallImg(),img_1);
                tv_1.setText(goodsSpuDataBeans.get(0).getGoodsSpuName());
                break;
            case 2:
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.VISIBLE);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(0).getSmallImg(),img_1);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(1).getSmallImg(),img_2);
                tv_1.setText(goodsSpuDataBeans.get(0).getGoodsSpuName());
                tv_2.setText(goodsSpuDataBeans.get(1).getGoodsSpuName());
                break;
            // Three or more items are handled like two, so anything after index 1 is never
            // displayed.
            default:
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.VISIBLE);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(0).getSmallImg(),img_1);
                HBHttpUtils.loadImage(goodsSpuDataBeans.get(1).getSmallImg(),img_2);
                tv_1.setText(goodsSpuDataBeans.get(0).getGoodsSpuName());
                tv_2.setText(goodsSpuDataBeans.get(1).getGoodsSpuName());
                break;
        }

        // The dialog shows itself here, so callers only pass the data.
        show();
    }

    private View root_view;
    private ImageView dialog_close;
}
