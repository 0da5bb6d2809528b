/*
 * Binds red packet log entries to one row layout, using a single delegate that accepts every item.
 * The page type given at construction, where 1 is income, 2 is expenditure and 3 is frozen, sets
 * the amount colour and whether a reason line is shown. The amount sign comes from the sign of
 * getInpayRedpacket, and its absolute value is formatted by NumberUtils.deleteZero.
 */
package com.dranero.newegou.mould.redpacketdetailed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.RedPackageLogBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;
import com.dranero.newegou.utils.NumberUtils;

import java.util.List;

/**
 * @Description:  红包列表的适配器
 */
public class RedPackageDetailAdapter extends MultiItemTypeAdapter<RedPackageLogBean> {

    /**
     * Page type fixed for this adapter's lifetime. The branches in convert check only the values
     * 1, 2 and 3.
     */
    private int inpayType;

    public RedPackageDetailAdapter(Context context, List<RedPackageLogBean> datas, int inpayType) {
        super(context, datas);
        /*
        inpayType=1,收入；2,支出；3,冻结详情
         */
        this.inpayType = inpayType;

        // The only delegate; isForViewType returns true, so every item uses this layout.
        addItemViewDelegate(new ItemViewDelegate<RedPackageLogBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_red_package_detail_list;
            }

            @Override
            public boolean isForViewType(RedPackageLogBean item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, RedPackageLogBean redPackageLogBean, int position) {
                // A null entry leaves the row as it was, without binding.
                if (holder.getConvertView() != null && redPackageLogBean != null) {
                    TextView red_package_detail_name = holder.getView(R.id.red_package_detail_name);
                    TextView red_package_detail_sub_name = holder.getView(R.id.red_package_detail_sub_name);
                    TextView red_package_detail_reason = holder.getView(R.id.red_package_detail_reason);
                    TextView red_package_detail_money = holder.getView(R.id.red_package_detail_money);
                    TextView red_package_detail_time = holder.getView(R.id.red_package_detail_time);

                    red_package_detail_name.setText(redPackageLogBean.getTypeName());
                    // An empty or null remark hides the subtitle line, so the row does not keep a
                    // blank gap. Visibility is reset on each bind because rows are reused.
                    if (TextUtils.isEmpty(redPackageLogBean.getRemark())) {
                        red_package_detail_sub_name.setVisibility(View.GONE);
                    } else {
                        red_package_detail_sub_name.setVisibility(View.VISIBLE);
                    }
                    red_package_detail_sub_name.setText(redPackageLogBean.getRemark());
                    red_package_detail_time.setText(redPackageLogBean.getCreateTime());
                    // Type 1 hides the reason and shows the amount in the colour wkh_333333. A
                    // value other than 1, 2 or 3 leaves the amount, its colour and the reason line
                    // as they were in the reused view.
                    if (inpayType == 1) {
                        red_package_detail_reason.setVisibility(View.GONE);
                        // Only values above zero get "+"; zero gets "-". For example, -250 shows
                        // "-" followed by deleteZero(250, 100), and 0 shows "-" followed by
                        // deleteZero(0, 100).
                        red_package_detail_money.setText(
                                (redPackageLogBean.getInpayRedpacket() > 0 ? "+" : "-")
                                        + NumberUtils.deleteZero(Math.abs(redPackageLogBean.getInpayRedpacket()), 100));  // 收入+ 支出-
                        red_package_detail_money.setTextColor(mContext.getResources().getColor(R.color.wkh_333333));
                    } else if (inpayType == 2) {
                        red_package_detail_reason.setVisibility(View.GONE);
                        red_package_detail_money.setText(
                                (redPackageLogBean.getInpayRedpacket() > 0 ? "+" : "-")
                                        + NumberUtils.deleteZero(Math.abs(redPackageLogBean.getInpayRedpacket()), 100));  // 收入+ 支出-
                        // Expenditure uses the same text as income, but the colour is wkh_ff3f70.
                        red_package_detail_money.setTextColor(mContext.getResources().getColor(R.color.wkh_ff3f70));
                    } else if (inpayType == 3) {
                        // Only the frozen page shows the reason line, filled from getReason. Its
                        // amount uses the same sign rule and colour as expenditure.
                        red_package_detail_reason.setVisibility(View.VISIBLE);
                        red_package_detail_reason.setText(redPackageLogBean.getReason());
                        red_package_detail_money.setText((redPackageLogBean.getInpayRedpacket() > 0 ? "+" : "-")        // 收入+ 支出-
                                + NumberUtils.deleteZero(Math.abs(redPackageLogBean.getInpayRedpacket()), 100));
                        red_package_detail_money.setTextColor(mContext.getResources().getColor(R.color.wkh_ff3f70));
                    }
                }
            }

            // No work is needed when a row is attached, so this callback is empty.
            @Override
            public void onViewAttachedToWindow(ViewHolder holder, RedPackageLogBean redPackageLogBean, int position) {

            }
        });
    }
}
