/*
 * Binds limited-time-purchase goods to one row layout each. A row shows the image with a
 * placeholder, the goods name, the price from getXygPrice and a struck-through price from
 * getXygSellPrice. Both prices are formatted by NumberUtils.deleteZero with 100.
 */
package com.dranero.newegou.mould.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.utils.NumberUtils;

import java.util.List;

/**
 * Description：首页限时购列表
 */

public class PordBuyLimitAdapter extends MultiItemTypeAdapter<GoodsSpuDataBean> {
    public PordBuyLimitAdapter(Context context, List<GoodsSpuDataBean> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<GoodsSpuDataBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_homepage_buylimit;
            }

            @Override
            public boolean isForViewType(GoodsSpuDataBean item, int position) {
                // Every item matches, so this is the only layout used.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, GoodsSpuDataBean pordDetailBean, int position) {
                // A missing convert view or bean leaves the row as it was.
                if (holder.getConvertView() == null || pordDetailBean == null) return;

                ImageView buylimit_pord_image = (ImageView) holder.getView(R.id.buylimit_pord_image);
                TextView buylimit_pord_name = (TextView) holder.getView(R.id.buylimit_pord_name);
                TextView buylimit_pord_rebate_price = (TextView) holder.getView(R.id.buylimit_pord_rebate_price);
                TextView buylimit_pord_price = (TextView) holder.getView(R.id.buylimit_pord_price);
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing. Doing this on every bind keeps recycled rows consistent.
                buylimit_pord_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


                HBHttpUtils.loadRoundTopImage(pordDetailBean.getSmallImg(), buylimit_pord_image, 5, R.mipmap.egou_small_default);
                buylimit_pord_name.setText(pordDetailBean.getGoodsSpuName());

                // Both prices go through the same deleteZero call with 100, so the two labels
                // share one format.
                buylimit_pord_rebate_price.setText(NumberUtils.deleteZero(pordDetailBean.getXygPrice(), 100));
                buylimit_pord_price.setText(NumberUtils.deleteZero(pordDetailBean.getXygSellPrice(), 100));

            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder, GoodsSpuDataBean pordDetailBean, int position) {

            }

        });
    }
}
