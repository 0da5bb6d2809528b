/*
 * Binds a list of OrderStateListBean orders to rows of the adapter_order_list layout through one
 * ItemViewDelegate that accepts every item. For each row, convert fills the time, image, goods
 * text, price and count fields. It then uses the order's status code, 0 to 6, to choose the state
 * label, the caption before the total, and the text, colours, background and visibility of three
 * action buttons. Taps on those buttons go out by row position to an
 * OnOrderListButtonClickListener that the host registers through setButtonClickListener. The
 * listener is read at tap time, so it may be set after the adapter is built.
 */
package com.dranero.newegou.mould.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.OrderStateListBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.utils.DateUtils;
import com.dranero.newegou.utils.NumberUtils;

import java.util.List;

public class MyOrderStateListAdapter extends MultiItemTypeAdapter<OrderStateListBean> {

    /**
     * Receives the taps on the three buttons; while it is null, taps do nothing.
     */
    private OnOrderListButtonClickListener buttonClickListener;

    public void setButtonClickListener(OnOrderListButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * The delegate captures the context to resolve button colours and drawables; the list goes to
     * the base adapter as the row data.
     */
    public MyOrderStateListAdapter(final Context context, List<OrderStateListBean> datas) {
        super(context, datas);

        addItemViewDelegate(new ItemViewDelegate<OrderStateListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_order_list;
            }

            @Override
            public boolean isForViewType(OrderStateListBean item, int position) {
                // Always true, so this single delegate renders every item whatever its position or
                // status.
                return true;
            }

            @Override
            public void convert(final ViewHolder holder, final OrderStateListBean orderStateListBean, final int position) {
                // Returns before binding when there is no row view or no item, so that row keeps
                // whatever it showed before.
                if (holder.getConvertView() == null || orderStateListBean == null) {
                    return;
                }
                TextView my_order_list_time = holder.getView(R.id.my_order_list_time);
                TextView my_order_state_tv = holder.getView(R.id.my_order_state_tv);
                ImageView my_order_list_goods_img = holder.getView(R.id.my_order_list_goods_img);
                TextView my_order_list_goods_name = holder.getView(R.id.my_order_list_goods_name);
                TextView my_order_list_goods_specs = holder.getView(R.id.my_order_list_goods_specs);
                TextView my_order_list_goods_price = holder.getView(R.id.my_order_list_goods_price);
                TextView my_order_list_goods_num = holder.getView(R.id.my_order_list_goods_num);
                TextView my_order_list_goods_num_sum = holder.getView(R.id.my_order_list_goods_num_sum);
                TextView my_order_list_goods_tv = holder.getView(R.id.my_order_list_goods_tv);
                TextView my_order_list_goods_price_sum = holder.getView(R.id.my_order_list_goods_price_sum);
                Button order_list_button1 = holder.getView(R.id.order_list_button1);
                Button order_list_button2 = holder.getView(R.id.order_list_button2);
                Button order_list_button3 = holder.getView(R.id.order_list_button3);


                // Creation time is formatted by DateUtils and the image is loaded by HBHttpUtils.
                // Both money fields go through NumberUtils.deleteZero with 100 as the second
                // argument before they are shown.
                my_order_list_time.setText(DateUtils.timeStamp2Date(orderStateListBean.getCreateTime()));
                HBHttpUtils.loadImage(orderStateListBean.getImgUrl(), my_order_list_goods_img);
                my_order_list_goods_name.setText(orderStateListBean.getSpuName());
                my_order_list_goods_specs.setText(orderStateListBean.getSkuSpecs());
                my_order_list_goods_price.setText("¥" + NumberUtils.deleteZero(orderStateListBean.getXygSellPrice(), 100));
                // The quantity appears twice, beside the price and in the summary line: an amount
                // of 3 gives "X 3" and "共3件商品，  ".
                my_order_list_goods_num.setText("X " + orderStateListBean.getAmount());
                my_order_list_goods_num_sum.setText("共" + orderStateListBean.getAmount() + "件商品，  ");
                my_order_list_goods_price_sum.setText(NumberUtils.deleteZero(orderStateListBean.getPaymentMoney(), 100));
                // Listeners are replaced on every bind, so a recycled row reports the position it
                // was last bound to. The callback gets only that index, so the host has to look up
                // the order to know what the tapped label meant.
                order_list_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonClickListener != null) {
                            buttonClickListener.button1Click(position);
                        }
                    }
                });
                order_list_button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonClickListener != null) {
                            buttonClickListener.button2Click(position);
                        }
                    }
                });
                order_list_button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonClickListener != null) {
                            buttonClickListener.button3Click(position);
                        }
                    }
                });

                // Every branch sets the visibility of all three buttons, so a recycled row does
                // not keep buttons from an earlier order. A status outside 0 to 6 matches no
                // branch, and the label, caption and buttons stay as the recycled view last had
                // them. One slot can mean different things: button1 reads "去支付" at status 0 but
                // "确认收货" at status 2. Buttons with the fe304e fill get white text; outlined
                // buttons take the colour of their outline.
                if (orderStateListBean.getStatus() == 0) {
                    my_order_state_tv.setText("待付款");
                    order_list_button1.setVisibility(View.VISIBLE);
                    order_list_button1.setText("去支付");
                    order_list_button1.setTextColor(context.getResources().getColor(R.color.wkh_ffffff));
                    order_list_button1.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_fe304e));

                    order_list_button2.setVisibility(View.VISIBLE);
                    order_list_button2.setText("取消订单");
                    order_list_button2.setTextColor(context.getResources().getColor(R.color.wkh_999999));
                    order_list_button2.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));

                    order_list_button3.setVisibility(View.GONE);
                    // Only status 0 captions the total "需付款"; every other branch uses "实付款".
                    my_order_list_goods_tv.setText("需付款：");

                } else if (orderStateListBean.getStatus() == 1) {
                    my_order_state_tv.setText("待发货");
                    order_list_button1.setVisibility(View.VISIBLE);
                    order_list_button1.setText("催发货");
                    order_list_button1.setTextColor(context.getResources().getColor(R.color.wkh_999999));
                    order_list_button1.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));

                    order_list_button2.setVisibility(View.VISIBLE);
                    order_list_button2.setText("再次购买");
                    order_list_button2.setTextColor(context.getResources().getColor(R.color.wkh_fe304e));
                    order_list_button2.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));

                    order_list_button3.setVisibility(View.GONE);
                    my_order_list_goods_tv.setText("实付款：");

                } else if (orderStateListBean.getStatus() == 2) {
                    my_order_state_tv.setText("待收货");
                    order_list_button1.setVisibility(View.VISIBLE);
                    order_list_button1.setText("确认收货");
                    order_list_button1.setTextColor(context.getResources().getColor(R.color.wkh_ffffff));
                    order_list_button1.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_fe304e));

                    order_list_button2.setVisibility(View.VISIBLE);
                    order_list_button2.setText("查看物流");
                    order_list_button2.setTextColor(context.getResources().getColor(R.color.wkh_999999));
                    order_list_button2.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));

                    // Status 2 is the only case that shows the third button.
                    order_list_button3.setVisibility(View.VISIBLE);
                    order_list_button3.setText("再次购买");
                    order_list_button3.setTextColor(context.getResources().getColor(R.color.wkh_fe304e));
                    order_list_button3.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));
                    my_order_list_goods_tv.setText("实付款：");

                } else if (orderStateListBean.getStatus() == 3) {
                    my_order_state_tv.setText("交易成功");
                    order_list_button1.setVisibility(View.VISIBLE);
                    order_list_button1.setText("查看物流");
                    order_list_button1.setTextColor(context.getResources().getColor(R.color.wkh_999999));
                    order_list_button1.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));

                    order_list_button2.setVisibility(View.VISIBLE);
                    order_list_button2.setText("再次购买");
                    order_list_button2.setTextColor(context.getResources().getColor(R.color.wkh_fe304e));
                    order_list_button2.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));

                    order_list_button3.setVisibility(View.GONE);
                    my_order_list_goods_tv.setText("实付款：");

                } else if (orderStateListBean.getStatus() == 4) {
                    my_order_state_tv.setText("售后中");
                    order_list_button1.setVisibility(View.VISIBLE);
                    order_list_button1.setText("查看物流");
                    order_list_button1.setTextColor(context.getResources().getColor(R.color.wkh_999999));
                    order_list_button1.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));

                    order_list_button2.setVisibility(View.VISIBLE);
                    order_list_button2.setText("再次购买");
                    order_list_button2.setTextColor(context.getResources().getColor(R.color.wkh_fe304e));
                    order_list_button2.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));

                    order_list_button3.setVisibility(View.GONE);
                    my_order_list_goods_tv.setText("实付款：");

                } else if (orderStateListBean.getStatus() == 5) {
                    my_order_state_tv.setText("已完成");
                    order_list_button1.setVisibility(View.VISIBLE);
                    order_list_button1.setText("查看物流");
                    order_list_button1.setTextColor(context.getResources().getColor(R.color.wkh_999999));
                    order_list_button1.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));

                    order_list_button2.setVisibility(View.VISIBLE);
                    order_list_button2.setText("再次购买");
                    order_list_button2.setTextColor(context.getResources().getColor(R.color.wkh_fe304e));
                    order_list_button2.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));

                    order_list_button3.setVisibility(View.GONE);
                    my_order_list_goods_tv.setText("实付款：");

                } else if (orderStateListBean.getStatus() == 6) {
                    // Status 6 shows one button. Slot 1 carries the "再次购买" action, which sits in
                    // slot 2 for statuses 1, 3, 4 and 5 and in slot 3 for status 2.
                    my_order_state_tv.setText("交易已取消");
                    order_list_button1.setVisibility(View.VISIBLE);
                    order_list_button1.setText("再次购买");
                    order_list_button1.setTextColor(context.getResources().getColor(R.color.wkh_fe304e));
                    order_list_button1.setBackground(context.getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));

                    order_list_button2.setVisibility(View.GONE);
                    order_list_button3.setVisibility(View.GONE);
                    my_order_list_goods_tv.setText("实付款：");
                }

            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder, OrderStateListBean orderStateListBean, int position) {

            }
        });
    }

    /**
     * Callbacks for the three button slots, each given the adapter position of the tapped row;
     * what a slot means depends on that row's status.
     */
    public interface OnOrderListButtonClickListener {
        void button1Click(int position);

        void button2Click(int position);

        void button3Click(int position);
    }

}
