/*
 * Binds home-page red-packet entries to cards in a list. The left margin of each card depends on
 * its position and on the isCenter flag held by the adapter. The name and amount shown come from
 * the entry's task packet when its state is 1, and from the first packet of its share list
 * otherwise. isCenter is read during binding, so changing it affects only rows bound afterwards.
 */
package com.dranero.newegou.mould.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.HomePageRedPackListBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;
import com.dranero.newegou.utils.DisplayUtil;
import com.dranero.newegou.utils.NumberUtils;

import java.util.List;

/**
 * Description：首页红包列表
 */

public class RedPackageListAdapter extends MultiItemTypeAdapter<HomePageRedPackListBean> {

    /**
     * Off by default, which gives the first card a larger left inset.
     */
    private boolean  isCenter=false;
    public RedPackageListAdapter(Context context, List<HomePageRedPackListBean> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<HomePageRedPackListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_homepage_red_packet_list;
            }

            @Override
            public boolean isForViewType(HomePageRedPackListBean item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, HomePageRedPackListBean homePageRedPackListBean, int position) {
                if (holder.getConvertView() == null || homePageRedPackListBean == null) return;

                RelativeLayout  adapter_red_view = (RelativeLayout) holder.getView(R.id.adapter_red_view);
                TextView red_packet_name = (TextView) holder.getView(R.id.red_packet_name);
                TextView red_packet_money = (TextView) holder.getView(R.id.red_packet_money);

                // Both branches set the margin for every position, so recycled views never keep a
                // margin from another position. The cast assumes the card's params are
                // RecyclerView.LayoutParams.
                if(!isCenter)
                {
                    android.support.v7.widget.RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) adapter_red_view.getLayoutParams();
                    // For example, with isCenter false the first card gets 50dp on its left and
                    // each later card 7dp, converted to pixels by DisplayUtil.dip2px.
                    if(position==0)
                        layoutParams.leftMargin=DisplayUtil.dip2px(50f);
                    else
                        layoutParams.leftMargin=DisplayUtil.dip2px(7f);
                    // Setting the params back is what applies the changed margin.
                    adapter_red_view.setLayoutParams(layoutParams);
                }else {
                    // In centred mode the first card starts flush at 0dp, and later cards keep the
                    // 7dp gap.
                    android.support.v7.widget.RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) adapter_red_view.getLayoutParams();
                    if(position==0)
                        layoutParams.leftMargin=DisplayUtil.dip2px(0f);
                    else
                        layoutParams.leftMargin=DisplayUtil.dip2px(7f);
                    adapter_red_view.setLayoutParams(layoutParams);
                }

                // State 1 selects the task packet; any other state reads the share packet list
                // instead.
                if(homePageRedPackListBean.getState() == 1){
                    red_packet_name.setText(homePageRedPackListBean.getTaskPack().getTypeName());
                    // Two special ids show fixed text instead of an amount: "-1" shows 88 and "-2"
                    // shows a question mark. Other ids show the task money formatted with
                    // deleteZero and 100.
                    if(TextUtils.equals("-1",homePageRedPackListBean.getTaskPack().getId())){
                        red_packet_money.setText("88");
                    }else if(TextUtils.equals("-2",homePageRedPackListBean.getTaskPack().getId())){
                        red_packet_money.setText("?");
                    }else{
                        red_packet_money.setText(NumberUtils.deleteZero(homePageRedPackListBean.getTaskPack().getTaskMoney(), 100));
                    }

                }else{
                    // Otherwise the first share packet's amount is shown. With an empty list, the
                    // name is shown without an amount, so a recycled row keeps no earlier text.
                    if(homePageRedPackListBean.getShareRedPacketList().size()>0){
                        red_packet_name.setText("拼手气红包");
                        red_packet_money.setText(NumberUtils.deleteZero(homePageRedPackListBean.getShareRedPacketList().get(0).getShareMoney(), 100));
                    }else{
                        red_packet_name.setText("拼手气红包");
                        red_packet_money.setText("");
                    }
                }



            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder, HomePageRedPackListBean homePageRedPackListBean, int position) {

            }

        });
    }

    public boolean isCenter() {
        return isCenter;
    }

    /**
     * Rows already on screen keep their margins until they are bound again.
     */
    public void setCenter(boolean center) {
        isCenter = center;
    }
}
