/*
 * Lists the guarantee entries of a product's service dialog, one row each. Every row shows a
 * promise name and its sub-name from a GoodsDetailServiceBean, using a single delegate and layout.
 */
package com.dranero.newegou.mould.porddetail.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.GoodsDetailServiceBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;

import java.util.List;

/**
 * 商品服务保障弹窗的列表适配器
 */

public class GoodsServiceDialogAdapter extends MultiItemTypeAdapter<GoodsDetailServiceBean> {
    public GoodsServiceDialogAdapter(final Context context, List<GoodsDetailServiceBean> datas) {
        super(context, datas);

        addItemViewDelegate(new ItemViewDelegate<GoodsDetailServiceBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_dialog_goods_service_detail;
            }

            @Override
            public boolean isForViewType(GoodsDetailServiceBean item, int position) {
                // Always true, so every entry uses adapter_dialog_goods_service_detail.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, GoodsDetailServiceBean goodsDetailServiceBean, int position) {

                // Leaves the row unbound when the view or the entry is null, so a null element is
                // skipped instead of crashing the bind.
                if (holder.getConvertView() == null || goodsDetailServiceBean == null) {
                    return;
                }

                TextView goods_detail_service_name = (TextView) holder.getView(R.id.goods_detail_service_name);
                TextView goods_detail_service_name2 = (TextView) holder.getView(R.id.goods_detail_service_name2);

                // The main line takes getPromiseName and the second line takes getPromiseSubName.
                goods_detail_service_name.setText(goodsDetailServiceBean.getPromiseName());
                goods_detail_service_name2.setText(goodsDetailServiceBean.getPromiseSubName());

            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder, GoodsDetailServiceBean goodsDetailServiceBean, int position) {

            }
        }
        );

    }
}
