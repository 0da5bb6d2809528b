/*
 * A bottom-anchored dialog that lists service guarantees in a vertical RecyclerView, with a button
 * that closes it. The Activity constructor builds the content and adapter. setDate then replaces
 * the adapter's list and refreshes it. show then pins the window to the bottom, applies the slide
 * animation, and sizes it to the full screen width and a fixed height of 370 dp.
 */
package com.dranero.newegou.mould.porddetail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.GoodsDetailServiceBean;
import com.dranero.newegou.mould.porddetail.adapter.GoodsServiceDialogAdapter;
import com.dranero.newegou.utils.DisplayUtil;

import java.util.List;

/**
 * 商品详情 的 服务保障弹窗
 */

public class GoodsDetailServiceDialog extends Dialog {

    private RecyclerView goods_service_list;


    /**
     * Kept for show, which reads the window manager and screen width from it. The other two
     * constructors fill it by casting the given context.
     */
    private Activity activity;

    private GoodsServiceDialogAdapter goodsServiceDialogAdapter;
    private Button botton;

    /**
     * Only this constructor inflates the content and creates the adapter, which setDate needs. The
     * other constructors take the activity as their context, which show needs.
     */
    public GoodsDetailServiceDialog(Activity activity) {
        super(activity, R.style.Transparent_Dialog);
        this.activity = activity;
        View view = View.inflate(getContext(), R.layout.dialog_goods_detail_service, null);

        goods_service_list = (RecyclerView) view.findViewById(R.id.goods_service_list);
        // The button only dismisses the dialog and has no other effect.
        botton= (Button) view.findViewById(R.id.botton);
        botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goods_service_list.setLayoutManager(layoutManager);
        // Created with no initial data. Rows appear only after setDate fills the adapter's list.
        goodsServiceDialogAdapter = new GoodsServiceDialogAdapter(getContext(), null);
        goods_service_list.setAdapter(goodsServiceDialogAdapter);
        setContentView(view);


    }

    public GoodsDetailServiceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = (Activity) context;
    }

    public GoodsDetailServiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity) context;
    }

    /**
     * Clears the adapter's list before adding the given entries, so each call replaces the shown
     * rows rather than appending to them. notifyDataSetChanged then redraws the whole list.
     */
    public void setDate(List<GoodsDetailServiceBean> bean) {

        goodsServiceDialogAdapter.getDatas().clear();
        goodsServiceDialogAdapter.getDatas().addAll(bean);
        goodsServiceDialogAdapter.notifyDataSetChanged();

    }

    @Override
    public void show() {
        // The gravity, animation and size are applied after super.show.
        super.show();

        Window window = getWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // 显示在底部
        WindowManager wm = activity.getWindowManager();
        wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width uses the activity's screen width, and the height converts 370 dp to pixels, so
        // the dialog's size does not depend on its content.
        lp.width = DisplayUtil.getWinWidth(activity); // 设置宽度为屏幕的宽度
        lp.height = DisplayUtil.dip2px(370);

        // Writing the modified LayoutParams back is what applies the new width and height to the
        // window.
        getWindow().setAttributes(lp);

    }
}
