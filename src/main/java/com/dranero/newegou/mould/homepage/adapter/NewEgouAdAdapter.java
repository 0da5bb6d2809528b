/*
 * Shows home-page advertising rows in which each item is itself a list of ads, and the length of
 * that list picks the layout. Two delegates are registered: one for exactly two ads and one for
 * exactly three. Each delegate loads every ad image with a corner value of 5 and attaches an
 * AdClick that carries the context, the ad and a tag naming the block size. A row list of any
 * other length matches neither delegate's isForViewType.
 */
package com.dranero.newegou.mould.homepage.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.listener.AdClick;

import java.util.List;

/**
 * Description：首页广告adapter
 */

public class NewEgouAdAdapter extends MultiItemTypeAdapter<List<Bean_Ad>> {
    public NewEgouAdAdapter(Context context, List<List<Bean_Ad>> datas) {
        super(context, datas);

        //专题广告
        addItemViewDelegate(new ItemViewDelegate<List<Bean_Ad>>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_two_ad_zhuangti;
            }

            @Override
            public boolean isForViewType(List<Bean_Ad> item, int position) {
                // Selection depends only on the inner list's size. For example, a row holding ads
                // A and B uses the two-block layout, while a row with A, B and C goes to the
                // delegate below.
                return item.size() == 2;
            }

            @Override
            public void convert(ViewHolder holder, List<Bean_Ad> lists, int position) {
                // Only a null convert view or a null list stops binding here. A list that reaches
                // this point has exactly two entries because of the size check, so indices 0 and 1
                // exist.
                if (holder.getConvertView() == null || lists == null) return;
                ImageView iv_1 = (ImageView) holder.getView(R.id.iv_1);
                ImageView iv_2 = (ImageView) holder.getView(R.id.iv_2);

                HBHttpUtils.loadRoundImage(lists.get(0).getImage(), iv_1, 5);
                HBHttpUtils.loadRoundImage(lists.get(1).getImage(), iv_2, 5);

                // Listeners are replaced on each bind, so a recycled view always opens the ad of
                // its current row.
                iv_1.setOnClickListener(new AdClick(context, lists.get(0), "indexad_2block"));
                iv_2.setOnClickListener(new AdClick(context, lists.get(1), "indexad_2block"));
            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder, List<Bean_Ad> lists, int position) {

            }

        });

        addItemViewDelegate(new ItemViewDelegate<List<Bean_Ad>>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_three_ad_zhuangti;
            }

            @Override
            public boolean isForViewType(List<Bean_Ad> item, int position) {
                // Three-ad rows use their own layout with three image views.
                return item.size() == 3;
            }

            @Override
            public void convert(ViewHolder holder, List<Bean_Ad> lists, int position) {
                if (holder.getConvertView() == null || lists == null) return;
                ImageView iv_1 = (ImageView) holder.getView(R.id.iv_1);
                ImageView iv_2 = (ImageView) holder.getView(R.id.iv_2);
                ImageView iv_3 = (ImageView) holder.getView(R.id.iv_3);

                HBHttpUtils.loadRoundImage(lists.get(0).getImage(), iv_1, 5);
                HBHttpUtils.loadRoundImage(lists.get(1).getImage(), iv_2, 5);
                HBHttpUtils.loadRoundImage(lists.get(2).getImage(), iv_3, 5);


                // The tag passed here differs from the two-block one, which gives AdClick the
                // block size of the clicked ad.
                iv_1.setOnClickListener(new AdClick(context, lists.get(0), "indexad_3block"));
                iv_2.setOnClickListener(new AdClick(context, lists.get(1), "indexad_3block"));
                iv_3.setOnClickListener(new AdClick(context, lists.get(2), "indexad_3block"));


            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder, List<Bean_Ad> lists, int position) {

            }

        });


    }
}
