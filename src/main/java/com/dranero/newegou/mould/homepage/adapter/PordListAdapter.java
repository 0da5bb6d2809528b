/*
 * Binds goods SPU entries to a detailed product row and reports taps on its buy button to a
 * listener set by the caller. For each row, convert fills the image, name and prices and hides the
 * divider under the last item. It then chooses the button text and background: sold out when the
 * sale status is 4, otherwise starting soon or buy now, found by comparing a start moment with the
 * bean's now value. Labels for the activity tag, red-packet deduction, original price and rebate
 * appear only when their values are non-empty or non-zero. The listener field is read at click
 * time, so it may be set before or after rows are bound.
 */
package com.dranero.newegou.mould.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.utils.DateUtils;
import com.dranero.newegou.utils.NumberUtils;

import java.util.List;

/**
 * Description：商品列表
 */

public class PordListAdapter extends MultiItemTypeAdapter<GoodsSpuDataBean> {

    /**
     * Replaces any earlier listener; passing null makes buy taps do nothing.
     */
    public void setGotoBuyPordListener(GotoBuyPordListener gotoBuyPordListener) {
        this.gotoBuyPordListener = gotoBuyPordListener;
    }

    /**
     * Receives the bean of the row whose buy button was tapped.
     */
    public interface GotoBuyPordListener {
        void gotoBuy(GoodsSpuDataBean pordDetailBean);
    }

    private GotoBuyPordListener gotoBuyPordListener;
    public PordListAdapter(Context context, List<GoodsSpuDataBean> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<GoodsSpuDataBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_homepage_pord_detail;
            }

            @Override
            public boolean isForViewType(GoodsSpuDataBean item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, GoodsSpuDataBean pordDetailBean, int position) {
                // A null convert view or bean skips binding entirely.
                if (holder.getConvertView() == null || pordDetailBean == null) return;

                ImageView homepage_pord_image = (ImageView) holder.getView(R.id.homepage_pord_image);
                TextView homepage_pord_activity_price_state = (TextView) holder.getView(R.id.homepage_pord_activity_price_state);
                TextView homepage_pord_name = (TextView) holder.getView(R.id.homepage_pord_name);
                TextView homepage_pord_red_packet = (TextView) holder.getView(R.id.homepage_pord_red_packet);
                TextView pord_detail_red_package_rebate = (TextView) holder.getView(R.id.pord_detail_red_package_rebate);
                TextView homepage_pord_rebate_price = (TextView) holder.getView(R.id.homepage_pord_rebate_price);
                TextView homepage_pord_price = (TextView) holder.getView(R.id.homepage_pord_price);
                View dircive = holder.getView(R.id.dircive);
                // Flags are reset on every bind, which strikes through the original price and
                // keeps anti-aliasing.
                homepage_pord_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                TextView homepage_pord_goto_buy = (TextView) holder.getView(R.id.homepage_pord_goto_buy);

                HBHttpUtils.loadRoundImage(pordDetailBean.getSmallImg(), homepage_pord_image, 8,R.mipmap.egou_small_default);
                // Hidden first, then shown again below only when the bean has an activity tab
                // name.
                homepage_pord_activity_price_state.setVisibility(View.GONE);
                homepage_pord_name.setText(pordDetailBean.getGoodsSpuName());

                // mDatas comes from the base adapter. With three items only position 2 hides its
                // divider, and the else branch restores the divider on recycled views.
                if(mDatas!=null && position==mDatas.size()-1)
                    dircive.setVisibility(View.GONE);
                else
                    dircive.setVisibility(View.VISIBLE);


                //根据商品SPU销售状态控制购买按钮：4 已售罄，其余按开始时间显示即将开始或去购买
                if(pordDetailBean.getSpuSaleStatus()==4)//4已售罄
                {
                    // Sold out overrides any timing check.
                    homepage_pord_goto_buy.setText("已售罄");
                    homepage_pord_goto_buy.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_828282_666666));
                }else {

                    // With no Time value the SPU's own begin time decides, and a begin time equal
                    // to now counts as started.
                    if(TextUtils.isEmpty(pordDetailBean.getTime()))
                    {
                        if(pordDetailBean.getBeginTime()>pordDetailBean.getNow())//大于当前时间就是未到时间
                        {
                            homepage_pord_goto_buy.setText("即将开始");
                            homepage_pord_goto_buy.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_15a66e_3ea615));
                        }else {

                            homepage_pord_goto_buy.setText("去购买");
                            homepage_pord_goto_buy.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_fe3641_ef1567));
                }
            }else
                    {
                        //Time 为小时，需拼接当天日期才可转为时间戳，时间格式：yyyy-MM-dd HH:00:00，分秒固定为 0

                        String time = DateUtils.timeStamp2Date(pordDetailBean.getNow(), "yyyy-MM-dd")
                                + " "
                                + pordDetailBean.getTime() + ":00:00";
                        // The day comes from getNow, so a Time of "20" means that day at 20:00:00.
                        // At or past that moment the button reads buy.
                        Long limitTime = DateUtils.dateToLong(time);
                        if(limitTime>pordDetailBean.getNow())//大于当前时间就是未到时间
                        {
                            homepage_pord_goto_buy.setText("即将开始");
                            homepage_pord_goto_buy.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_15a66e_3ea615));
                        }else {

                            homepage_pord_goto_buy.setText("去购买");
                            homepage_pord_goto_buy.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_fe3641_ef1567));
                        }
                    }
                }


                if(TextUtils.isEmpty(pordDetailBean.getActTabName())){
                    homepage_pord_activity_price_state.setVisibility(View.GONE);
                }else {
                    homepage_pord_activity_price_state.setVisibility(View.VISIBLE);
                    homepage_pord_activity_price_state.setText(pordDetailBean.getActTabName());
                }

                // The comparison is exact, so only a maximum red packet of exactly zero hides both
                // the deduction label and the struck original price.
                if(pordDetailBean.getXygMaxRedpacket()==0.00)
                {
                    homepage_pord_red_packet.setVisibility(View.GONE);
                    homepage_pord_price.setVisibility(View.GONE);
                }
                else {
                    homepage_pord_red_packet.setVisibility(View.VISIBLE);
                    homepage_pord_price.setVisibility(View.VISIBLE);
                    {
                        homepage_pord_red_packet.setText("红包抵"+NumberUtils.deleteZero(pordDetailBean.getXygMaxRedpacket(), 100)+"元");
                        homepage_pord_price.setText("¥"+ NumberUtils.deleteZero(pordDetailBean.getXygSellPrice(), 100));
                    }
                }

                // A zero rebate hides the rebate label; any other value shows it between 返 and 元.
                if(pordDetailBean.getXygRebate()==0)
                {
                    pord_detail_red_package_rebate.setVisibility(View.GONE);
                }else {
                    pord_detail_red_package_rebate.setVisibility(View.VISIBLE);
                    pord_detail_red_package_rebate.setText("返"+NumberUtils.deleteZero(pordDetailBean.getXygRebate(),100)+"元");
                }

                // The main price is always set, with a yuan sign prefix.
                homepage_pord_rebate_price.setText("¥"+NumberUtils.deleteZero(pordDetailBean.getXygPrice(), 100));
                // A new listener is attached on each bind and captures this row's bean, so a
                // recycled button reports the current goods.
                homepage_pord_goto_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check lets rows be bound before any listener is registered.
                        if(gotoBuyPordListener!=null)
                            gotoBuyPordListener.gotoBuy(pordDetailBean);
                    }
                });

            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder, GoodsSpuDataBean pordDetailBean, int position) {

            }

        });
    }
}
