/*
 * Shows the payment-success screen for one order, taking the order number from the launching
 * intent. The presenter fetches the order detail, and onUpdateOrderDetail fills in the paid amount
 * and shows or hides three reward rows. That same callback starts a second request for share info,
 * which ends in onUpdateSharePacketInfo. Its result is kept in a field that the share button reads
 * when clicked. The presenter is created in initDataFromFront and used in initDataForActivity, so
 * the first must run before the second.
 */
package com.dranero.newegou.mould.paymentcallback.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.OrderStateListBean;
import com.dranero.newegou.bean.ShareRedPacketBean;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.mould.paymentcallback.presenter.PaySuccessPresenter;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NumberUtils;
import com.dranero.newegou.utils.ShareUtils;

public class PaySuccessActivity extends BaseActivity {

    /**
     * Holds a reference back to this activity and delivers both network results through the two
     * public onUpdate methods.
     */
    private PaySuccessPresenter mPresenter;

    private TextView payment_success_money;
    private LinearLayout payment_success_give_redpackage;
    private LinearLayout payment_success_red_ll_1;
    private TextView payment_success_red_money1;
    private TextView payment_success_red_type1;
    private LinearLayout payment_success_red_ll_2;
    private TextView payment_success_red_money2;
    private TextView payment_success_red_type2;
    private LinearLayout payment_success_red_ll_3;
    private TextView payment_success_red_money3;
    private TextView payment_success_red_type3;
    private TextView payment_success_bottom_money;
    private TextView payment_success_bottom_type;
    private ImageView payment_success_bottom_share;
    private TextView payment_success_go_back_homepage;

    /**
     * Null when the intent carries no "orderNo" extra; it is sent to the server unchanged.
     */
    private String orderNo;

    /**
     * Stays null until the share request succeeds, and the share click does nothing while it is
     * null.
     */
    private ShareRedPacketBean shareRedPacketBean;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new PaySuccessPresenter(this);
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    public View onCreateContentView() {
        // Every view field is bound only here, and all later setText and setVisibility calls
        // depend on this having run.
        View view = View.inflate(mContext, R.layout.activity_payment_success_callback, null);
        payment_success_money = (TextView) view.findViewById(R.id.payment_success_money);
        payment_success_give_redpackage = (LinearLayout) view.findViewById(R.id.payment_success_give_redpackage);
        payment_success_red_ll_1 = (LinearLayout) view.findViewById(R.id.payment_success_red_ll_1);
        payment_success_red_money1 = (TextView) view.findViewById(R.id.payment_success_red_money1);
        payment_success_red_type1 = (TextView) view.findViewById(R.id.payment_success_red_type1);
        payment_success_red_ll_2 = (LinearLayout) view.findViewById(R.id.payment_success_red_ll_2);
        payment_success_red_money2 = (TextView) view.findViewById(R.id.payment_success_red_money2);
        payment_success_red_type2 = (TextView) view.findViewById(R.id.payment_success_red_type2);
        payment_success_red_ll_3 = (LinearLayout) view.findViewById(R.id.payment_success_red_ll_3);
        payment_success_red_money3 = (TextView) view.findViewById(R.id.payment_success_red_money3);
        payment_success_red_type3 = (TextView) view.findViewById(R.id.payment_success_red_type3);
        payment_success_bottom_money = (TextView) view.findViewById(R.id.payment_success_bottom_money);
        payment_success_bottom_type = (TextView) view.findViewById(R.id.payment_success_bottom_type);
        payment_success_bottom_share = (ImageView) view.findViewById(R.id.payment_success_bottom_share);
        payment_success_go_back_homepage = (TextView) view.findViewById(R.id.payment_success_go_back_homepage);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Starts the chain: order detail first, and that result then requests the share info.
        mPresenter.orderPaySuccess(orderNo);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        payment_success_bottom_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the null check, so clicks are counted even when
                // nothing can be shared yet.
                FunUmeng.onEvent(mContext, "paysucces_psqhb_click");
                // share info may not have arrived yet
                if (shareRedPacketBean == null) {
                    return;
                }
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.shareSpellLuck(mContext, shareRedPacketBean.getShareInfo());
            }
        });

        payment_success_go_back_homepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtils.getInstance().openMainActivity(mContext);
            }
        });
    }

    /**
     * 获取到- 订单信息
     *
     */
    public void onUpdateOrderDetail(OrderStateListBean bean) {
        // On a null bean no row visibility is touched, so the rows keep whatever the layout
        // declares.
        if (bean != null) {
            // The share request needs the shareId from the order, so share info can only follow a
            // successful order-detail response.
            mPresenter.getShareRedPacketInfo(bean.getShareId());

            payment_success_money.setText("支付成功，" + NumberUtils.deleteZero(bean.getPaymentMoney(), 100) + "元");

            // Row 1 needs both flags equal to 1 and repeats the payment amount. For example,
            // newcomer=1 and isfirst=0 hides row 1, and row 2 as well.
            if (bean.getNewcomer() == 1 && bean.getIsfirst() == 1) {
                payment_success_red_ll_1.setVisibility(View.VISIBLE);
                payment_success_red_money1.setText("¥" + NumberUtils.deleteZero(bean.getPaymentMoney(), 100));
            } else {
                payment_success_red_ll_1.setVisibility(View.GONE);
            }

            if (bean.getIsfirst() == 1) {
                payment_success_red_ll_2.setVisibility(View.VISIBLE);
                // A fixed label that does not come from the bean.
                payment_success_red_money2.setText("¥ 2.00");
            } else {
                payment_success_red_ll_2.setVisibility(View.GONE);
            }

            // A rebate of zero or less hides row 3; otherwise it goes through the same
            // deleteZero(value, 100) formatting as the other amounts.
            if (bean.getXygRebate() > 0) {
                payment_success_red_ll_3.setVisibility(View.VISIBLE);
                payment_success_red_money3.setText("¥" + NumberUtils.deleteZero(bean.getXygRebate(), 100));
            } else {
                payment_success_red_ll_3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取到 - 去分享信息
     *
     */
    public void onUpdateSharePacketInfo(ShareRedPacketBean bean) {
        // Stored even when null, so a null result turns the share button back into a no-op.
        shareRedPacketBean = bean;
        if (bean != null) {
            // Only the bottom amount is filled, read from the nested share info object.
            payment_success_bottom_money.setText("¥" + NumberUtils.deleteZero(bean.getShareInfo().getShareMoney(), 100));
        }
    }
}
