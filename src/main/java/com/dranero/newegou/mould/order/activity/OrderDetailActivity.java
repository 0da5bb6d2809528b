/*
 * Shows one order fetched by the number in the launching intent and offers the actions allowed for
 * its status. The presenter sends the detail request, and onUpdateOrderDetail stores the result in
 * bean and redraws the screen for one of the status codes 0 to 6. The button handlers in
 * setViewListener branch on those same codes, so each button's label and its action must stay in
 * step. For an unpaid order a countdown sends a cancel request when it runs out. doWXpay passes
 * payment parameters to the WeChat SDK, and onEvent handles the PayCallbackEvent result codes,
 * re-querying the order on success or on user cancel.
 */
package com.dranero.newegou.mould.order.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.OrderStateListBean;
import com.dranero.newegou.dialog.NewAfterSaleDialog;
import com.dranero.newegou.dialog.NewEgouPublicDialog;
import com.dranero.newegou.dialog.NewEgouPublicOneDialog;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.mould.order.dialog.OrderUrgeDeliverGoodsDialog;
import com.dranero.newegou.mould.order.event.PayCallbackEvent;
import com.dranero.newegou.mould.order.presenter.OrderDetailPresenter;
import com.dranero.newegou.utils.DateUtils;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NewEgouToolBarUtils;
import com.dranero.newegou.utils.NumberUtils;
import com.dranero.newegou.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.json.JSONObject;

/**
 * 订单详情列表
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Sends the detail, pay, cancel and confirm-receipt requests for orderNo. It is created in
     * initDataFromFront, so every later hook and listener that calls it needs that method to have
     * run first.
     */
    private OrderDetailPresenter mPresenter;
    private TextView order_state_success;
    private TextView order_state_cancel;
    /**
     * Auto-cancel countdown for status 0. It is created at most once and released when a refresh
     * reports another status, or in onDestroy.
     */
    private CountDownTimer mTimer;
    private ImageView order_detail_clock_iv;
    private TextView order_detail_state;
    /**
     * Three states write here: the pending-payment countdown rewrites it every second, status 1
     * puts a fixed shipping hint here, and status 2 shows the auto-receive notice or hides the
     * view.
     */
    private TextView order_detail_state_subtxt;
    private ImageView order_detail_state_img;
    private TextView order_detail_adress_name;
    private TextView order_detail_adress_phone;
    private TextView order_detail_adress_text;
    private RelativeLayout rl_order_detail_logistics_news;
    private TextView order_detail_logistics_name;
    private TextView order_detail_logistics_oddnum;
    private ImageView order_detail_logistics_state_icon;
    private TextView order_detail_logistics_detail;
    private TextView order_detail_logistics_time;
    private ImageView my_order_list_goods_img;
    private TextView my_order_list_goods_name;
    private TextView my_order_list_goods_specs;
    private TextView my_order_list_goods_price;
    /**
     * Shown only when the loaded order has service equal to 1. Its click handler opens a different
     * dialog for after-sale statuses 3, 4 and 5.
     */
    private TextView tv_translate;
    private LinearLayout order_detail_odd_num_ll;
    private TextView order_detail_odd_num_tv;
    private TextView order_detail_odd_num_copy;
    private LinearLayout buy_serial_number_ll;
    private TextView buy_serial_number_tv;
    private LinearLayout order_detail_create_time_ll;
    private TextView order_detail_create_time_tv;
    private LinearLayout order_detail_pay_time_ll;
    private TextView order_detail_pay_time_tv;
    private LinearLayout order_detail_pay_type;
    private TextView order_detail_goods_price;
    private TextView order_detail_goods_num;
    private TextView order_detail_goods_freight;
    private TextView order_detail_goods_red_package;
    private TextView order_detail_goods_price_text;
    private TextView order_detail_goods_right_price;
    /**
     * Null until the first detail arrives. The button and copy listeners check it and ignore
     * clicks before then.
     */
    private OrderStateListBean bean;
    /**
     * onUpdateOrderDetail sets the label, colours and visibility of these three buttons for each
     * status, and the click handlers in setViewListener branch on the same status codes. Changing
     * one side without the other makes a button say one thing and do another.
     */
    private Button order_list_button1;
    private Button order_list_button2;
    private Button order_list_button3;

    /**
     * 选中订单号
     */
    private String orderNo;

    /**
     * Prepares state that later hooks read: the presenter, the EventBus subscription that delivers
     * PayCallbackEvent to onEvent, and orderNo from the intent's "orderNo" extra.
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        //关联View层
        mPresenter = new OrderDetailPresenter(this);
        //订阅我的订单广播
        EventBus.getDefault().register(this);
        orderNo = getIntent().getStringExtra("orderNo");
    }

    /**
     * Inflates the layout, titles the toolbar and caches every view this class updates. Until this
     * runs those fields are null, so onUpdateOrderDetail and the listeners depend on it having
     * run.
     */
    @Override
    public View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.activity_order_detail, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        NewEgouToolBarUtils.getInstance(this).initToolBar(toolbar, "我的订单", null);

        order_state_success = (TextView) view.findViewById(R.id.order_state_success);
        order_state_cancel = (TextView) view.findViewById(R.id.order_state_cancel);
        order_detail_clock_iv = (ImageView) view.findViewById(R.id.order_detail_clock_iv);
        order_detail_state = (TextView) view.findViewById(R.id.order_detail_state);
        order_detail_state_subtxt = (TextView) view.findViewById(R.id.order_detail_state_subtxt);
        order_detail_state_img = (ImageView) view.findViewById(R.id.order_detail_state_img);
        order_detail_adress_name = (TextView) view.findViewById(R.id.order_detail_adress_name);
        order_detail_adress_phone = (TextView) view.findViewById(R.id.order_detail_adress_phone);
        order_detail_adress_text = (TextView) view.findViewById(R.id.order_detail_adress_text);
        rl_order_detail_logistics_news = (RelativeLayout) view.findViewById(R.id.rl_order_detail_logistics_news);
        order_detail_logistics_name = (TextView) view.findViewById(R.id.order_detail_logistics_name);
        order_detail_logistics_oddnum = (TextView) view.findViewById(R.id.order_detail_logistics_oddnum);
        order_detail_logistics_state_icon = (ImageView) view.findViewById(R.id.order_detail_logistics_state_icon);
        order_detail_logistics_detail = (TextView) view.findViewById(R.id.order_detail_logistics_detail);
        order_detail_logistics_time = (TextView) view.findViewById(R.id.order_detail_logistics_time);
        my_order_list_goods_img = (ImageView) view.findViewById(R.id.my_order_list_goods_img);
        my_order_list_goods_name = (TextView) view.findViewById(R.id.my_order_list_goods_name);
        my_order_list_goods_specs = (TextView) view.findViewById(R.id.my_order_list_goods_specs);
        my_order_list_goods_price = (TextView) view.findViewById(R.id.my_order_list_goods_price);
        tv_translate = (TextView) view.findViewById(R.id.tv_translate);
        order_detail_odd_num_ll = (LinearLayout) view.findViewById(R.id.order_detail_odd_num_ll);
        order_detail_odd_num_tv = (TextView) view.findViewById(R.id.order_detail_odd_num_tv);
        order_detail_odd_num_copy = (TextView) view.findViewById(R.id.order_detail_odd_num_copy);
        buy_serial_number_ll = (LinearLayout) view.findViewById(R.id.buy_serial_number_ll);
        buy_serial_number_tv = (TextView) view.findViewById(R.id.buy_serial_number_tv);
        // The serial-number row is hidden here, and nothing else in this class makes it visible
        // again.
        buy_serial_number_ll.setVisibility(View.GONE);

        order_detail_create_time_ll = (LinearLayout) view.findViewById(R.id.order_detail_create_time_ll);
        order_detail_create_time_tv = (TextView) view.findViewById(R.id.order_detail_create_time_tv);
        order_detail_pay_time_ll = (LinearLayout) view.findViewById(R.id.order_detail_pay_time_ll);
        order_detail_pay_time_tv = (TextView) view.findViewById(R.id.order_detail_pay_time_tv);
        order_detail_pay_type = (LinearLayout) view.findViewById(R.id.order_detail_pay_type);
        order_detail_goods_price = (TextView) view.findViewById(R.id.order_detail_goods_price);
        order_detail_goods_num = (TextView) view.findViewById(R.id.order_detail_goods_num);
        order_detail_goods_freight = (TextView) view.findViewById(R.id.order_detail_goods_freight);
        order_detail_goods_red_package = (TextView) view.findViewById(R.id.order_detail_goods_red_package);
        order_detail_goods_price_text = (TextView) view.findViewById(R.id.order_detail_goods_price_text);
        order_detail_goods_right_price = (TextView) view.findViewById(R.id.order_detail_goods_right_price);
        order_list_button1 = (Button) view.findViewById(R.id.order_list_button1);
        order_list_button2 = (Button) view.findViewById(R.id.order_list_button2);
        order_list_button3 = (Button) view.findViewById(R.id.order_list_button3);
        return view;
    }

    /**
     * Starts the first detail request with the orderNo read in initDataFromFront. Until
     * onUpdateOrderDetail receives a result, bean stays null and the guarded click handlers ignore
     * taps.
     */
    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.getQueryOrderDetailURL(orderNo);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Copies the loaded order's number to the system clipboard under the label "orderNo" and
        // confirms with a toast.
        order_detail_odd_num_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == bean) {
                    return;
                }
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("orderNo", bean.getOrderNo());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.instance().show("复制成功");
            }
        });
        // Opens the logistics page with this activity's orderNo plus the image, phone and address
        // taken from the loaded bean.
        rl_order_detail_logistics_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtils.getInstance().openGoodsLogisticsActivity(mContext, orderNo, bean.getImgUrl(), bean.getPhone(), bean.getAddressName(), bean.getAddressDetail());
            }
        });
        // The action follows the label set in onUpdateOrderDetail: status 0 starts a WeChat
        // payment request, 1 shows the urge-delivery dialog, 2 asks to confirm receipt, 3 to 5
        // open logistics, and 6 reopens the goods page by spuId.
        order_list_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != bean) {
                    if (bean.getStatus() == 0) {//去支付
                        //微信支付
                        mPresenter.getGoWxPayURL(orderNo);
                    } else if (bean.getStatus() == 1) {//催发货
                        // Only shows the dialog and sends no request from here; whatever it does
                        // happens inside OrderUrgeDeliverGoodsDialog.
                        OrderUrgeDeliverGoodsDialog deliverGoodsDialog = new OrderUrgeDeliverGoodsDialog(mContext);
                        deliverGoodsDialog.show();
                    } else if (bean.getStatus() == 2) {
                        //确认收货
                        final NewEgouPublicDialog dialog = new NewEgouPublicDialog(mContext);
                        // Only the second button ("确定") dismisses the dialog and sends the
                        // confirm-receipt request; the first only closes it. The screen changes
                        // only when a later detail refresh reports the new status.
                        dialog.setTwoBtData("请确认已经收到商品", "", "取消", "确定", new NewEgouPublicDialog.DialogButtonClickListener() {
                            @Override
                            public void onButton1() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onButton2() {
                                dialog.dismiss();
                                mPresenter.getReceiveGoodsURL(orderNo);
                            }
                        });
                    } else if (bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {
                        //查看物流
                        JumpActivityUtils.getInstance().openGoodsLogisticsActivity(mContext, bean.getOrderNo(), bean.getImgUrl(), bean.getPhone(), bean.getAddressName(), bean.getAddressDetail());
                    } else if (bean.getStatus() == 6) {
                        //再次购买
                        JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, bean.getSpuId());
                    }
                }
            }
        });
        // The second button means cancel for status 0, buy again for 1 and for 3 to 5, and
        // logistics for 2. It is hidden for 6, whose branch is empty.
        order_list_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != bean) {
                    if (bean.getStatus() == 0) {//取消
                        //取消订单
                        final NewEgouPublicDialog dialog = new NewEgouPublicDialog(mContext);
                        // The cancel request is sent only after the second dialog button confirms
                        // it, the same way as the cancel on the third button.
                        dialog.setTwoBtData("是否取消订单", "", "取消", "确定", new NewEgouPublicDialog.DialogButtonClickListener() {
                            @Override
                            public void onButton1() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onButton2() {
                                dialog.dismiss();
                                mPresenter.getCancelOrderURL(orderNo);
                            }
                        });
                    } else if (bean.getStatus() == 1) {//再次购买
                        JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, bean.getSpuId());
                    } else if (bean.getStatus() == 2) {//查看物流
                        JumpActivityUtils.getInstance().openGoodsLogisticsActivity(mContext, bean.getOrderNo(), bean.getImgUrl(), bean.getPhone(), bean.getAddressName(), bean.getAddressDetail());
                    } else if (bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {//再次购买
                        JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, bean.getSpuId());
                    } else if (bean.getStatus() == 6) {//已取消
                    }
                }
            }
        });
        // Does something only for status 1 (cancel after confirmation) and status 2 (buy again).
        // The other statuses fall through with no action, and onUpdateOrderDetail shows this
        // button only for status 2.
        order_list_button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != bean) {
                    if (bean.getStatus() == 0) {
                    } else if (bean.getStatus() == 1) {
                        //取消订单
                        final NewEgouPublicDialog dialog = new NewEgouPublicDialog(mContext);
                        dialog.setTwoBtData("是否取消订单", "", "取消", "确定", new NewEgouPublicDialog.DialogButtonClickListener() {
                            @Override
                            public void onButton1() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onButton2() {
                                dialog.dismiss();
                                mPresenter.getCancelOrderURL(orderNo);
                            }
                        });
                    } else if (bean.getStatus() == 2) {//再次购买
                        JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, bean.getSpuId());
                    } else if (bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {
                    } else if (bean.getStatus() == 6) {//已取消
                    }
                }
            }
        });
        // Chooses the after-sale dialog by status. 3 shows a customer-service WeChat ID that the
        // button copies, 4 shows a message that the request is being handled, and 5 opens
        // NewAfterSaleDialog with the refund figures. Other statuses do nothing.
        tv_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getStatus() == 3) {
                    final NewEgouPublicOneDialog dialog = new NewEgouPublicOneDialog(mContext);
                    // The ID shown in the dialog and the text copied to the clipboard are the same
                    // string, so the single button copies exactly what the user sees.
                    dialog.setOneBtData("售后问题，请联系微信客服", "demo_service_wx", "", new NewEgouPublicOneDialog.DialogOneClickListener() {
                        @Override
                        public void onButton1() {
                            //复制剪贴板
                            ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData myClip = ClipData.newPlainText("wx", "demo_service_wx");
                            myClipboard.setPrimaryClip(myClip);
                            ToastUtils.instance().show("复制成功");
                            dialog.dismiss();
                        }
                    });
                } else if (bean.getStatus() == 4) {
                    final NewEgouPublicOneDialog dialog = new NewEgouPublicOneDialog(mContext);
                    dialog.setOneBtData("您的问题已在处理中", "请耐心等待", new NewEgouPublicOneDialog.DialogOneClickListener() {
                        @Override
                        public void onButton1() {
                            dialog.dismiss();
                        }
                    });
                } else if (bean.getStatus() == 5) {
                    // Fills the after-sale dialog from the bean's service money, service
                    // red-packet money and service time.
                    final NewAfterSaleDialog dialog = new NewAfterSaleDialog(mContext);
                    dialog.setOneBtData(bean.getServiceMoney(), bean.getServiceRedpacketMoney(), bean.getServiceTime());
                }
            }
        });
    }

    /**
     * Stores the bean for the click handlers and fills the address, goods, order-number, time and
     * money rows. It then picks one of five layouts by status: 3 to 5 after-sale, 6 cancelled, 0
     * awaiting payment, 1 awaiting shipment, 2 awaiting receipt. Any other status leaves the state
     * area and buttons as the layout or an earlier call left them.
     */
    public void onUpdateOrderDetail(OrderStateListBean bean) {
        this.bean = bean;
        HBHttpUtils.loadImage(bean.getImgUrl(), my_order_list_goods_img);

        order_detail_adress_name.setText(bean.getAddressName());
        order_detail_adress_phone.setText(bean.getPhone());
        order_detail_adress_text.setText(bean.getAddressDetail());
        my_order_list_goods_name.setText(bean.getSpuName());
        my_order_list_goods_specs.setText(bean.getSkuSpecs());
        // Every amount on this screen is passed to NumberUtils.deleteZero with 100 as its second
        // argument before "¥ " is put in front.
        my_order_list_goods_price.setText("¥ " + NumberUtils.deleteZero(bean.getXygSellPrice(), 100));
        order_detail_odd_num_tv.setText(bean.getOrderNo());

        // The creation time uses an explicit pattern, while the payment time below uses DateUtils'
        // other overload, so the two rows can be formatted differently.
        order_detail_create_time_tv.setText(DateUtils.timeStamp2Date(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // A null payment time hides the whole payment-time row instead of showing an empty value.
        if (bean.getPaymentTime() != null) {
            order_detail_pay_time_ll.setVisibility(View.VISIBLE);
            order_detail_pay_time_tv.setText(DateUtils.timeStamp2Date(bean.getPaymentTime()));
        } else {
            order_detail_pay_time_ll.setVisibility(View.GONE);
        }
        // The goods total is the unit price times the amount, multiplied before formatting. A unit
        // price of 1990 with amount 3 passes 5970 to deleteZero.
        order_detail_goods_price.setText("¥ " + NumberUtils.deleteZero(bean.getXygSellPrice() * bean.getAmount(), 100));
        order_detail_goods_num.setText(" x " + bean.getAmount());
        order_detail_goods_freight.setText("¥ " + NumberUtils.deleteZero(bean.getFreight(), 100));
        order_detail_goods_red_package.setText("¥ " + NumberUtils.deleteZero(bean.getRedpacketMoney(), 100));
        // Unlike the rows above, this total gets no "¥ " prefix here.
        order_detail_goods_right_price.setText(NumberUtils.deleteZero(bean.getPaymentMoney(), 100));
        // The after-sale entry appears only for service equal to 1; any other value, including 0,
        // hides it.
        if (bean.getService() == 1) {
            tv_translate.setVisibility(View.VISIBLE);
        } else {
            tv_translate.setVisibility(View.GONE);
        }

        // A refresh that no longer reports status 0 (paid, cancelled...) ends the auto-cancel
        // countdown, so it neither overwrites the new state line nor cancels the order.
        if (bean.getStatus() != 0 && mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // All three after-sale statuses share one layout: success header, logistics row without
        // its state icon, and buttons "查看物流" and "再次购买" with the third hidden.
        if (bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {//售后-申请 -申请中 -成功
            order_state_success.setVisibility(View.VISIBLE);
            order_state_cancel.setVisibility(View.GONE);
            order_detail_clock_iv.setVisibility(View.GONE);
            order_detail_state.setVisibility(View.GONE);
            order_detail_state_subtxt.setVisibility(View.GONE);
            order_detail_state_img.setImageDrawable(getResources().getDrawable(R.mipmap.order_detail_state_success));


            rl_order_detail_logistics_news.setVisibility(View.VISIBLE);
            order_detail_logistics_name.setText(bean.getLogisticsCompany());
            order_detail_logistics_oddnum.setText(bean.getLogisticsNo());
            // INVISIBLE keeps the icon's space in the row, unlike GONE, so the logistics text
            // stays where it is in status 2.
            order_detail_logistics_state_icon.setVisibility(View.INVISIBLE);

            // A null delivery log leaves the detail and time text as they were, either the
            // layout's text or the text from an earlier refresh.
            if (bean.getDeliveryLog() != null) {
                order_detail_logistics_detail.setText(bean.getDeliveryLog().getStatus());
                order_detail_logistics_time.setText(bean.getDeliveryLog().getTime());
            }
            order_detail_goods_price_text.setText("实付款:");

            order_detail_pay_type.setVisibility(View.GONE);
            order_list_button1.setVisibility(View.VISIBLE);
            order_list_button1.setText("查看物流");
            order_list_button1.setTextColor(getResources().getColor(R.color.wkh_999999));
            order_list_button1.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));
            order_list_button2.setVisibility(View.VISIBLE);
            order_list_button2.setText("再次购买");
            order_list_button2.setTextColor(getResources().getColor(R.color.wkh_fe304e));
            order_list_button2.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));
            order_list_button3.setVisibility(View.GONE);
        } else if (bean.getStatus() == 6) {//取消
            order_state_success.setVisibility(View.GONE);
            order_state_cancel.setVisibility(View.VISIBLE);
            order_detail_clock_iv.setVisibility(View.GONE);
            order_detail_state.setVisibility(View.GONE);
            order_detail_state_subtxt.setVisibility(View.GONE);
            order_detail_state_img.setImageDrawable(getResources().getDrawable(R.mipmap.order_detail_state_cancel));

            rl_order_detail_logistics_news.setVisibility(View.GONE);
            order_detail_pay_type.setVisibility(View.GONE);
            order_detail_goods_price_text.setText("实付款:");

            order_list_button1.setVisibility(View.VISIBLE);
            order_list_button1.setText("再次购买");
            order_list_button1.setTextColor(getResources().getColor(R.color.wkh_fe304e));
            order_list_button1.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));
            order_list_button2.setVisibility(View.GONE);
            order_list_button3.setVisibility(View.GONE);
        } else if (bean.getStatus() == 0) {//待支付
            order_state_success.setVisibility(View.GONE);
            order_state_cancel.setVisibility(View.GONE);
            order_detail_clock_iv.setVisibility(View.VISIBLE);
            order_detail_state.setVisibility(View.VISIBLE);
            order_detail_state_subtxt.setVisibility(View.VISIBLE);
            order_detail_goods_price_text.setText("需付款:");

            order_detail_state.setText("等待买家付款");
            // The null check stops repeated refreshes of a pending order from starting a second
            // countdown or sending a second cancel. A running timer keeps its own end time and
            // does not follow a new autoCancelTime.
            if (null == mTimer) {//自动取消订单倒计时
                // CountDownTimer reads autoCancelTime as milliseconds. Null and 0 both count as
                // not given and lead to an immediate cancel request.
                if (null != bean.getAutoCancelTime() && 0 != bean.getAutoCancelTime()) {
                    // Runs for autoCancelTime plus 2000 ms and ticks every 1000 ms. With
                    // autoCancelTime 60000 it lasts 62000 ms: the first tick gets about 62000 ms,
                    // and onFinish fires when it reaches zero.
                    mTimer = new CountDownTimer(bean.getAutoCancelTime() + 2000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Skips the view update once the activity is finishing, because ticks
                            // can still arrive before onDestroy cancels the timer.
                            if (!isFinishing()) {
                                order_detail_state_subtxt.setText("剩余时间：" + DateUtils.getHHMMSS(millisUntilFinished) + "s");
                            }
                        }

                        // Runs only if neither a refresh with another status nor onDestroy
                        // cancelled the timer first.
                        @Override
                        public void onFinish() {
                            //自动取消订单
                            mPresenter.getCancelOrderURL(orderNo);
                        }
                    };
                    mTimer.start();
                } else {//没有提供时间就直接取消订单
                    //自动取消订单
                    mPresenter.getCancelOrderURL(orderNo);
                }
            }

            // The header image is set after the countdown setup, so both the timer and the
            // immediate-cancel path still show the awaiting-payment image.
            order_detail_state_img.setImageDrawable(getResources().getDrawable(R.mipmap.order_detail_state_wait_paymoney));

            rl_order_detail_logistics_news.setVisibility(View.GONE);
            order_detail_pay_type.setVisibility(View.GONE);
            order_list_button1.setVisibility(View.VISIBLE);
            order_list_button1.setText("去支付");
            order_list_button1.setTextColor(getResources().getColor(R.color.wkh_ffffff));
            order_list_button1.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_fe304e));
            order_list_button2.setVisibility(View.VISIBLE);
            order_list_button2.setText("取消订单");
            order_list_button2.setTextColor(getResources().getColor(R.color.wkh_999999));
            order_list_button2.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));
            order_list_button3.setVisibility(View.GONE);
        } else if (bean.getStatus() == 1) {//待发货
            order_state_success.setVisibility(View.GONE);
            order_state_cancel.setVisibility(View.GONE);
            order_detail_clock_iv.setVisibility(View.VISIBLE);
            order_detail_state.setVisibility(View.VISIBLE);
            order_detail_state_subtxt.setVisibility(View.VISIBLE);
            order_detail_state.setText("已付款，待发货");
            // Any countdown text left on this view is replaced; the timer itself was already
            // cancelled above, since the status is not 0.
            order_detail_state_subtxt.setText("付款后预计48小时内发货");

            order_detail_state_img.setImageDrawable(getResources().getDrawable(R.mipmap.order_detail_state_wait_buygoods));

            rl_order_detail_logistics_news.setVisibility(View.GONE);
            order_detail_pay_type.setVisibility(View.GONE);
            order_list_button1.setVisibility(View.VISIBLE);
            order_list_button1.setText("催发货");
            order_list_button1.setTextColor(getResources().getColor(R.color.wkh_999999));
            order_list_button1.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));
            order_list_button2.setVisibility(View.VISIBLE);
            order_list_button2.setText("再次购买");
            order_list_button2.setTextColor(getResources().getColor(R.color.wkh_fe304e));
            order_list_button2.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));
            order_list_button3.setVisibility(View.GONE);
            order_detail_goods_price_text.setText("实付款:");
        } else if (bean.getStatus() == 2) {//待收货
            order_state_success.setVisibility(View.GONE);
            order_state_cancel.setVisibility(View.GONE);
            order_detail_clock_iv.setVisibility(View.VISIBLE);
            order_detail_state.setVisibility(View.VISIBLE);
            order_detail_state_subtxt.setVisibility(View.VISIBLE);
            order_detail_state.setText("待收货");

            //自动确认收货
            if (null != bean.getAutoReceiveTime() && 0 != bean.getAutoReceiveTime()) {
                // The remaining auto-receive time is formatted once by DateUtils.getDDHH and does
                // not count down while the screen is open.
                order_detail_state_subtxt.setText("还剩余" + DateUtils.getDDHH(bean.getAutoReceiveTime()) + "，自动确认收货");
            } else {
                // INVISIBLE keeps the row's space. The VISIBLE set just above brings it back on
                // the next refresh that carries a time.
                order_detail_state_subtxt.setVisibility(View.INVISIBLE);
            }

            order_detail_state_img.setImageDrawable(getResources().getDrawable(R.mipmap.order_detail_state_wait_getgoods));

            rl_order_detail_logistics_news.setVisibility(View.VISIBLE);
            order_detail_logistics_name.setText(bean.getLogisticsCompany());
            order_detail_logistics_oddnum.setText(bean.getLogisticsNo());
            // The state icon shows here but is INVISIBLE in the after-sale layout; each refresh
            // sets it, so the last status drawn decides.
            order_detail_logistics_state_icon.setVisibility(View.VISIBLE);
            if (bean.getDeliveryLog() != null) {
                order_detail_logistics_detail.setText(bean.getDeliveryLog().getStatus());
                order_detail_logistics_time.setText(bean.getDeliveryLog().getTime());
            }


            order_detail_pay_type.setVisibility(View.GONE);
            order_list_button1.setVisibility(View.VISIBLE);
            order_list_button1.setText("确认收货");
            order_list_button1.setTextColor(getResources().getColor(R.color.wkh_ffffff));
            order_list_button1.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_fe304e));
            order_list_button2.setVisibility(View.VISIBLE);
            order_list_button2.setText("查看物流");
            order_list_button2.setTextColor(getResources().getColor(R.color.wkh_999999));
            order_list_button2.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_999999));
            order_list_button3.setVisibility(View.VISIBLE);
            order_list_button3.setText("再次购买");
            order_list_button3.setTextColor(getResources().getColor(R.color.wkh_fe304e));
            order_list_button3.setBackground(getResources().getDrawable(R.drawable.bg_round_12_5_ffffff_stork_fe304e));
            order_detail_goods_price_text.setText("实付款:");
        }
    }

    /**
     * Parses callstr as JSON. If WeChat is installed and the object has no "retcode" key, it
     * copies seven fields into a PayReq and sends it through the SDK. The result codes are handled
     * in onEvent.
     */
    public void doWXpay(String callstr) {
        //把获取的数据解析后传给微信sdk
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WX_APP_ID");// 将appid换为你申请的
        // Without the WeChat client no request is built; the user only sees the install prompt.
        if (msgApi.isWXAppInstalled()) {
            PayReq req = null;
            JSONObject json = null;
            try {
                json = new JSONObject(callstr);

                // A "retcode" key marks an error reply: its "retmsg" is shown in a toast and
                // nothing is sent. If "retmsg" is missing, getString throws and the catch below
                // shows the general failure toast.
                if (null != json && !json.has("retcode")) {

                    req = new PayReq();
                    // JSONObject.getString throws JSONException for a missing key, so a reply
                    // without any one of these seven fields sends nothing and ends in the catch
                    // block.
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data"; // optional
                    // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                    msgApi.sendReq(req);
                } else {
                    Toast.makeText(this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Malformed JSON ends here too, so every parse or field error gives the same
                // "支付失败" toast.
                e.printStackTrace();
                ToastUtils.instance().show("支付失败");
            }

        } else {
            ToastUtils.instance().show("请先安装微信客户端");
        }
    }

    /**
     * Success opens the pay-success page and re-queries, so the refresh with a non-0 status stops
     * the countdown. User cancel re-queries and shows a toast. ERR_COMM only shows a toast,
     * leaving the pending screen and its timer running. Other codes are ignored.
     */
    @Subscribe
    public void onEvent(PayCallbackEvent event) {
        switch (event.code) {
            case BaseResp.ErrCode.ERR_OK:
                //支付成功
                JumpActivityUtils.getInstance().openPaySuccessActivity(mContext, orderNo);
                //查询订单详情
                mPresenter.getQueryOrderDetailURL(orderNo);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                mPresenter.getQueryOrderDetailURL(orderNo);
                //取消支付
                ToastUtils.instance().show("取消支付");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                //支付失败
                ToastUtils.instance().show("支付失败");
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering matches the register call in initDataFromFront, so the bus stops holding and
     * calling this activity. Cancelling the timer stops onTick from touching views and onFinish
     * from sending a cancel after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
