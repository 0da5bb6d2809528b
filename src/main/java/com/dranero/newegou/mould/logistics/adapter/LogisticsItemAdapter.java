/*
 * Renders a list of logistics status entries as a vertical timeline, each row showing the status
 * text and time of one LogisticsItemMsgBean. getView reuses recycled rows through a ViewHolder
 * kept as the row's tag, fills both texts, then picks one of three left-side markers by position.
 * The first row gets the current marker, the highlight color and a visible logistics_drivice. The
 * last row gets the starting-point marker with logistics_drivice hidden, and every other row gets
 * the normal marker. mContext and mDatas come from BaseNewAdapter.
 */
package com.dranero.newegou.mould.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseNewAdapter;
import com.dranero.newegou.bean.LogisticsItemMsgBean;

import java.util.List;

/**
 * 物流页面的详情
 */
//adapter_logistics_transport_detail
public class LogisticsItemAdapter extends BaseNewAdapter<LogisticsItemMsgBean> {
    public LogisticsItemAdapter(Context mContext) {
        super(mContext);
    }

    public LogisticsItemAdapter(Context mContext, List<LogisticsItemMsgBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is passed in. The holder is stored as the
        // view's tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_logistics_transport_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both texts are read from mDatas at the same position, so the adapter's count must match
        // mDatas.
        holder.logitstics_news.setText(mDatas.get(position).getStatus());
        holder.logitstics_time.setText(mDatas.get(position).getTime());

        //设置圆圈在最左侧显示
        if (position == 0) { //第一个item 显示当前图标 并且设置高亮颜色
            holder.logistics_tips1.setVisibility(View.VISIBLE);
            holder.logistics_tips2.setVisibility(View.GONE);
            holder.logistics_tips3.setVisibility(View.GONE);
            holder.logistics_drivice.setVisibility(View.VISIBLE);
            holder.logitstics_news.setTextColor(mContext.getResources().getColor(R.color.wkh_ff8929)); //设置字体颜色
        } else if (position == mDatas.size() - 1) {
            /*最后一个item显示最初始点 灰色字体*/
            holder.logistics_tips1.setVisibility(View.GONE);
            holder.logistics_tips2.setVisibility(View.GONE);
            holder.logistics_tips3.setVisibility(View.VISIBLE);
            // logistics_drivice is hidden only on the last row, so it appears on all rows but the
            // final one.
            holder.logistics_drivice.setVisibility(View.GONE);
            holder.logitstics_news.setTextColor(mContext.getResources().getColor(R.color.wkh_999999));
        } else {
            holder.logistics_tips1.setVisibility(View.GONE);
            holder.logistics_tips2.setVisibility(View.VISIBLE);
            holder.logistics_tips3.setVisibility(View.GONE);
            holder.logistics_drivice.setVisibility(View.VISIBLE);
            holder.logitstics_news.setTextColor(mContext.getResources().getColor(R.color.wkh_999999));
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row so that getView can refill them without searching
     * the layout again.
     */
    public class ViewHolder {
        TextView logitstics_news, logitstics_time;
        RelativeLayout logistics_tips1, logistics_tips2, logistics_tips3;
        View logistics_drivice;

        public ViewHolder(View holderView) {

            /*物流信息*/
            logitstics_news = (TextView) holderView.findViewById(R.id.logitstics_news); //物流讯息

            /*物流讯息出现的时间*/
            logitstics_time = (TextView) holderView.findViewById(R.id.logitstics_time);  //物流时间

            //左侧图标
            logistics_tips1 = (RelativeLayout) holderView.findViewById(R.id.logistics_tips1); //左侧圈代表当前
            logistics_tips2 = (RelativeLayout) holderView.findViewById(R.id.logistics_tips2); //左侧代表正常点
            logistics_tips3 = (RelativeLayout) holderView.findViewById(R.id.logistics_tips3); //左侧圈代表最初始点

            logistics_drivice = holderView.findViewById(R.id.logistics_drivice);
        }
    }
}
