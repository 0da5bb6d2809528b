/*
 * Shows delivery tracking for one order. initDataFromFront creates the presenter and reads the
 * order number, goods image, phone, address name and address detail from the Intent.
 * onCreateContentView builds the layout and attaches an empty LogisticsItemAdapter to the list.
 * initDataForActivity asks the presenter for the order's logistics. onUpdateLogisticsDetail fills
 * the address fields from the saved extras and the carrier, tracking number and route list from
 * the bean. initDataFromFront must run before initDataForActivity, and the views must exist before
 * the update arrives. A tap on the copy label puts the tracking number on the clipboard.
 */
package com.dranero.newegou.mould.logistics.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.LogisticsDetailBean;
import com.dranero.newegou.customview.NoScrollListView;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.mould.logistics.adapter.LogisticsItemAdapter;
import com.dranero.newegou.mould.logistics.presenter.GoodsLogisticsPresenter;
import com.dranero.newegou.utils.NewEgouToolBarUtils;
import com.dranero.newegou.utils.ToastUtils;

/**
 * 功能: 订单物流
 */
public class GoodsLogisticsActivity extends BaseActivity {

    private ImageView logistics_goods_img;
    private TextView logistics_address_name;
    private TextView logistics_address_phone;
    private TextView logistics_address_detail;
    private TextView logistics_odd_num;
    private TextView logistics_odd_num_copy;
    private RelativeLayout logistics_rl_logistics_goods_rl;
    private NoScrollListView logistics_state_transport_list;
    private TextView logistics_company_name;
    /**
     * Created empty with the view and filled only when a logistics result with hasLog 1 arrives.
     */
    private LogisticsItemAdapter logisticsItemAdapter;
    /**
     * Created in initDataFromFront and used in initDataForActivity, so that order of the two hooks
     * is required.
     */
    private GoodsLogisticsPresenter mPresenter;
    /**
     * Intent extras; each is null when the caller did not supply it.
     */
    private String orderNo;
    private String goodsImg;
    private String phone;
    private String addressName;
    private String addressDetail;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new GoodsLogisticsPresenter(this);
        orderNo = getIntent().getStringExtra("orderNo");
        goodsImg = getIntent().getStringExtra("goodsImg");
        phone = getIntent().getStringExtra("phone");
        addressName = getIntent().getStringExtra("addressName");
        addressDetail = getIntent().getStringExtra("addressDetail");
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.activity_goods_logistics_msg, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        NewEgouToolBarUtils.getInstance(this).initToolBar(toolbar, "物流详情", null);

        logistics_goods_img = (ImageView) view.findViewById(R.id.logistics_goods_img);                 //商品图片
        logistics_address_name = (TextView) view.findViewById(R.id.logistics_address_name);            //收货人
        logistics_address_phone = (TextView) view.findViewById(R.id.logistics_address_phone);           //电话
        logistics_address_detail = (TextView) view.findViewById(R.id.logistics_address_detail);         //详细地址
        logistics_company_name = (TextView) view.findViewById(R.id.logistics_company_name);            //快递公司
        logistics_odd_num = (TextView) view.findViewById(R.id.logistics_odd_num);                      //物流单号
        logistics_odd_num_copy = (TextView) view.findViewById(R.id.logistics_odd_num_copy);            //复制单号

        logistics_state_transport_list = (NoScrollListView) view.findViewById(R.id.logistics_state_transport_list);
        logisticsItemAdapter = new LogisticsItemAdapter(mContext);
        logistics_state_transport_list.setAdapter(logisticsItemAdapter);

        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The request is keyed only by orderNo; the address and image shown come from the Intent,
        // not from this reply.
        mPresenter.getOrderLogisticsDetail(orderNo);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Copies the tracking number shown in logistics_odd_num.
        logistics_odd_num_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建 一个剪贴 对象
                ClipData myClip = ClipData.newPlainText("orderNo", logistics_odd_num.getText());
                // The copy takes whatever logistics_odd_num currently shows, which is empty until
                // a result with hasLog 1 has arrived.
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.instance().show("复制成功");
            }
        });
    }


    public void onUpdateLogisticsDetail(LogisticsDetailBean logisticsDetailBean) {
        // The image and address come from the saved extras, so they appear even when no logistics
        // record exists.
        HBHttpUtils.loadImage(goodsImg, logistics_goods_img);
        logistics_address_name.setText(addressName);
        logistics_address_phone.setText(phone);
        logistics_address_detail.setText(addressDetail);
        // Only hasLog 1 fills the carrier, tracking number and route list. Any other value, for
        // example 0, shows "物流信息不存在" and leaves them unchanged.
        if (logisticsDetailBean.getHasLog() == 1) {
            logistics_company_name.setText(logisticsDetailBean.getLogisticsDetail().getResult().getExpName());
            logistics_odd_num.setText(logisticsDetailBean.getLogisticsDetail().getResult().getNumber());
            // The route entries from the result's list are handed to the adapter, which the
            // NoScrollListView displays.
            logisticsItemAdapter.setData(logisticsDetailBean.getLogisticsDetail().getResult().getList());
        } else {
            ToastUtils.instance().show("物流信息不存在");
        }
    }
}
