/*
 * Runs a one-item order confirmation screen. It reads the goods, an optional sku id and the
 * quantity from the intent, then asks the presenter for the last used address, the red-packet
 * balance and the ad text. The public onUpdate methods and doWXpay bring those results back in.
 * Every change feeds one recalculation chain: red-packet deduction, then goods total, then payable
 * amount, then savings text. Address picks and WeChat pay results arrive over EventBus, which is
 * registered at start and unregistered in onDestroy. Buying asks the presenter to create the
 * order, and doWXpay then starts WeChat payment and records the order number.
 */
package com.dranero.newegou.mould.order.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.bean.FreightBean;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.bean.HomePageUserBean;
import com.dranero.newegou.bean.MyAddressBean;
import com.dranero.newegou.bean.SkuSpecData;
import com.dranero.newegou.dialog.NewEgouPublicDialog;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.mould.order.event.PayCallbackEvent;
import com.dranero.newegou.mould.order.event.SelectAddressEvent;
import com.dranero.newegou.mould.order.presenter.OrderConfirmPresenter;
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

import java.util.List;

import org.json.JSONObject;

/**
 * The screen assumes the views from onCreateContentView exist before initDataForActivity runs,
 * because loadDate fills them at once through onUpdateGoodsDetail.
 */
public class OrderConfirmActivity extends BaseActivity {

    private OrderConfirmPresenter mPresenter;
    private RelativeLayout order_confirm_rl_address_empty;
    private RelativeLayout order_confirm_rl_address;
    private ImageView order_confirm_address_bottom;
    private TextView order_confirm_address_name, order_confirm_address_phone,
            order_confirm_address_default, order_confirm_address_detail;
    private ImageView order_confirm_goods_img;
    private TextView order_confirm_goods_name, order_confirm_goods_specs, order_confirm_goods_price,
            order_confirm_goods_number_buy;
    private ImageView order_confirm_goods_number_add, order_confirm_goods_number_reduce;
    private TextView order_confirm_tv_freight, order_confirm_price, order_confirm_goods_number, order_confirm_redpackage_content;
    private ImageView order_confirm_redpackage_check;
    private TextView order_confirm_describe;
    public Button order_confirm_buy_bt;
    private TextView order_confirm_commit_price, order_confirm_commit_number, buy_text;
    /**
     * When skuId is empty, price, image, stock and red-packet cap all come from skuSpecData.
     * Otherwise they come from goodsSpuDataBean. Every branch below follows this same rule.
     */
    private SkuSpecData skuSpecData;
    private GoodsSpuDataBean goodsSpuDataBean;
    private String skuId;
    /**
     * Starts at the intent value, or 1 if absent, and can't go below 1 through the buttons because
     * reduce is disabled at 1.
     */
    private int goodsNum;
    /**
     * Never above the available red-packet balance, and 0 when the toggle is off. It is truncated
     * to int when the order is created.
     */
    private double redMoney;//红包抵扣金额
    private boolean isUseRedPacket = true;//是否使用红包
    /**
     * A null value or an empty id both mean no address, and buying is refused in that state.
     */
    private MyAddressBean addressBean;
    /**
     * Stays null until freight is loaded for an address. A mailing value of 1 means the address
     * can't be delivered to.
     */
    private FreightBean freightBean;
    /**
     * The goods total, plus freight only when freight is known and deliverable. It is kept in the
     * same raw unit as the bean prices.
     */
    private double goodsPrice;
    /**
     * Stays null until the balance arrives, and the red-packet logic in exit and the toggle is
     * skipped while it is null.
     */
    private HomePageUserBean homePageUserBean;
    /**
     * Set only by doWXpay. Once it is non-empty, onResume and the pay events send the user to the
     * order screens.
     */
    private String orderNo;//订单编号
    private LinearLayout order_confirm_pay_close_toast;


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Must be matched by unregister in onDestroy, or the bus keeps calling this finished
        // activity.
        EventBus.getDefault().register(this);
        mPresenter = new OrderConfirmPresenter(this);
        skuSpecData = (SkuSpecData) getIntent().getSerializableExtra("skuSpecData");
        goodsSpuDataBean = (GoodsSpuDataBean) getIntent().getSerializableExtra("goodsSpuDataBean");
        skuId = getIntent().getStringExtra("skuId");
        goodsNum = getIntent().getIntExtra("goodsNum", 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.activity_confirm_order, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        NewEgouToolBarUtils.getInstance(this).initToolBar(toolbar, "确认订单", new NewEgouToolBarUtils.OnClickListener() {
            @Override
            public void onClickLeft(View view) {
                exit();
            }
        });
        order_confirm_rl_address_empty = (RelativeLayout) view.findViewById(R.id.order_confirm_rl_address_empty);
        order_confirm_address_bottom = (ImageView) view.findViewById(R.id.order_confirm_address_bottom);
        order_confirm_rl_address = (RelativeLayout) view.findViewById(R.id.order_confirm_rl_address);
        order_confirm_address_name = (TextView) view.findViewById(R.id.order_confirm_address_name);
        order_confirm_address_phone = (TextView) view.findViewById(R.id.order_confirm_address_phone);
        order_confirm_address_default = (TextView) view.findViewById(R.id.order_confirm_address_default);
        order_confirm_address_detail = (TextView) view.findViewById(R.id.order_confirm_address_detail);
        order_confirm_goods_img = (ImageView) view.findViewById(R.id.order_confirm_goods_img);
        order_confirm_goods_name = (TextView) view.findViewById(R.id.order_confirm_goods_name);
        order_confirm_goods_specs = (TextView) view.findViewById(R.id.order_confirm_goods_specs);
        order_confirm_goods_price = (TextView) view.findViewById(R.id.order_confirm_goods_price);
        order_confirm_goods_number_add = (ImageView) view.findViewById(R.id.order_confirm_goods_number_add);
        order_confirm_goods_number_buy = (TextView) view.findViewById(R.id.order_confirm_goods_number_buy);
        order_confirm_goods_number_reduce = (ImageView) view.findViewById(R.id.order_confirm_goods_number_reduce);
        order_confirm_tv_freight = (TextView) view.findViewById(R.id.order_confirm_tv_freight);
        order_confirm_price = (TextView) view.findViewById(R.id.order_confirm_price);
        order_confirm_goods_number = (TextView) view.findViewById(R.id.order_confirm_goods_number);
        order_confirm_redpackage_content = (TextView) view.findViewById(R.id.order_confirm_redpackage_content);
        order_confirm_redpackage_check = (ImageView) view.findViewById(R.id.order_confirm_redpackage_check);
        order_confirm_describe = (TextView) view.findViewById(R.id.order_confirm_describe);
        order_confirm_buy_bt = (Button) view.findViewById(R.id.order_confirm_buy_bt);
        order_confirm_commit_price = (TextView) view.findViewById(R.id.order_confirm_commit_price);
        order_confirm_commit_number = (TextView) view.findViewById(R.id.order_confirm_commit_number);
        buy_text = (TextView) view.findViewById(R.id.buy_text);
        //关闭支付提示
        order_confirm_pay_close_toast = (LinearLayout) view.findViewById(R.id.order_confirm_pay_close_toast);

        return view;
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // If any of the three beans has not loaded, the screen closes without the red-packet
        // check.
        if (homePageUserBean != null && goodsSpuDataBean != null && skuSpecData != null) {
            double money;
            if (TextUtils.isEmpty(skuId)) {
                // For example, a cap of 500 with goodsNum 3 gives 1500. A balance of 1000 is then
                // too little, and the dialog is used.
                money = skuSpecData.getXygMaxRedpacket() * goodsNum;//需要抵扣金额=单个最大可抵扣红包*数量
            } else {
                money = goodsSpuDataBean.getXygMaxRedpacket() * goodsNum;
            }
            if (homePageUserBean.getAvailableRedpacket() < money) {//红包不够
                final NewEgouPublicDialog dialog = new NewEgouPublicDialog(mContext);
                dialog.setTwoBtData("红包额度不够？", "先赚红包，再购买，享受最低价", "暂时放弃", "去赚红包", new NewEgouPublicDialog.DialogButtonClickListener() {
                    @Override
                    public void onButton1() {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onButton2() {
                        // This opens the main screen with tab argument 1 and dismisses the dialog,
                        // but does not finish this screen.
                        JumpActivityUtils.getInstance().openMainActivity(mContext, 1);
                        dialog.dismiss();

                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        loadDate();
    }

    private void loadDate() {
        // These three requests finish in no fixed order, which is why each update method tolerates
        // the others' results being missing.
        mPresenter.getLastAddressURL();//最后一次使用这个的地址
        mPresenter.getUserRedpacket();//获取红包余额
        mPresenter.getUserAds();//获取订单文言
        // This runs at once from intent data alone, so goods and price show before any request
        // returns.
        onUpdateGoodsDetail();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        //添加地址
        order_confirm_rl_address_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JumpActivityUtils.getInstance().openMyAddressEditAddActivity(mContext, "-1", true);
            }
        });
        //更换地址
        order_confirm_rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row is made visible only by onUpdateDefaultAddress when addressBean has an
                // id, so addressBean is set whenever it can be tapped.
                JumpActivityUtils.getInstance().openMyAddressManageActivity(mContext, true, addressBean.getId());
            }
        });
        //添加
        order_confirm_goods_number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled first, and updateBuyNumberUI then enables it again only
                // if no stock or sale limit is reached.
                goodsNum++;
                order_confirm_goods_number_add.setEnabled(false);
                updateBuyNumberUI();
            }
        });
        //减少
        order_confirm_goods_number_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with add, updateBuyNumberUI decides whether reduce stays enabled, and it
                // keeps it off at 1.
                goodsNum--;
                order_confirm_goods_number_reduce.setEnabled(false);
                updateBuyNumberUI();

            }
        });
        //购买
        order_confirm_buy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is disabled to block repeat orders while one is pending. Every refusal path
                // below re-enables it, and doWXpay does too.
                order_confirm_buy_bt.setEnabled(false);
                FunUmeng.onEvent(mContext, "conformorder_pay_btn");//确认支付
                //判断收货地址是否能配送
                if (addressBean == null || TextUtils.isEmpty(addressBean.getId())) {
                    ToastUtils.instance().show("收货地址不能为空");
                    order_confirm_buy_bt.setEnabled(true);
                } else {
                    // A freight value that is null is refused like an undeliverable area, so an
                    // order needs freight to be loaded first.
                    if (freightBean != null && freightBean.getMailing() != 1) {
                        // The unit price is truncated to int like redMoney. The sku and price both
                        // follow the skuId rule.
                        mPresenter.getCreateOrder(TextUtils.isEmpty(skuId) ? skuSpecData.getSkuId() : skuId,
                                addressBean.getId(),
                                goodsNum,
                                (int) redMoney,
                                goodsSpuDataBean.getSpuId(),
                                TextUtils.isEmpty(skuId)?(int)skuSpecData.getSkuXygSellPrice():(int)goodsSpuDataBean.getXygSellPrice());
                    } else {
                        order_confirm_buy_bt.setEnabled(true);
                        ToastUtils.instance().show("该地区暂不支持配送");
                    }
                }
            }
        });
        //是否使用红包
        order_confirm_redpackage_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The total is recomputed now only if the balance is known. Otherwise
                // onUpdateRedPacketMoney applies the toggle when the balance arrives.
                isUseRedPacket = !isUseRedPacket;
                if (isUseRedPacket) {
                    order_confirm_redpackage_check.setImageDrawable(getResources().getDrawable(R.mipmap.order_confirm_check_yes));
                } else {
                    order_confirm_redpackage_check.setImageDrawable(getResources().getDrawable(R.mipmap.order_confirm_check_no));
                }
                if (homePageUserBean != null) {
                    onUpdateRedPacketMoney(homePageUserBean);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(SelectAddressEvent selectAddressEvent) {
        // The flag asks for the last used address to be fetched again, and otherwise the address
        // carried in the event is shown.
        if (selectAddressEvent.isRufish) {//需要刷新，重新获取地址
            mPresenter.getLastAddressURL();//最后一次使用这个的地址
        } else {//选择地址返回
            onUpdateDefaultAddress(selectAddressEvent.addressBean);
        }
    }

    @Subscribe
    public void onEvent(PayCallbackEvent event) {
        // A success code opens the success screen, while a general error or a user cancel opens
        // the order detail. Any other code is ignored and the screen stays.
        switch (event.code) {
            case BaseResp.ErrCode.ERR_OK:
                JumpActivityUtils.getInstance().openPaySuccessActivity(mContext, orderNo);
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                JumpActivityUtils.getInstance().openOrderDetailActivity(mContext, orderNo);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                JumpActivityUtils.getInstance().openOrderDetailActivity(mContext, orderNo);
                finish();
                break;
        }
    }

    /**
     * The address is stored before the checks, so the buy handler sees null or an empty id as no
     * address.
     */
    public void onUpdateDefaultAddress(MyAddressBean addressBean) {
        this.addressBean = addressBean;
        if (addressBean == null || TextUtils.isEmpty(addressBean.getId())) {
            order_confirm_rl_address_empty.setVisibility(View.VISIBLE);
            order_confirm_rl_address.setVisibility(View.GONE);
            order_confirm_address_bottom.setVisibility(View.GONE);
        } else {
            //获取运费
            mPresenter.getFreightURL(goodsSpuDataBean.getSpuId(), addressBean.getId(), TextUtils.isEmpty(skuId) ? skuSpecData.getSkuId() : skuId);
            order_confirm_rl_address_empty.setVisibility(View.GONE);
            order_confirm_rl_address.setVisibility(View.VISIBLE);
            order_confirm_address_bottom.setVisibility(View.VISIBLE);
            order_confirm_address_name.setText(addressBean.getConsignee());
            order_confirm_address_phone.setText(addressBean.getConsigneePhone());
            // The default tag shows only when getIsDefault equals the string "1".
            order_confirm_address_default.setVisibility(TextUtils.equals(addressBean.getIsDefault(), "1") ? View.VISIBLE : View.GONE);
            order_confirm_address_detail.setText(addressBean.getCorrespondArea() + addressBean.getDetailAddress());
        }
    }

    public void onUpdateGoodsDetail() {
        // This loads the sku image when skuId is empty, and otherwise the first big image of the
        // spu.
        HBHttpUtils.loadRoundImage(TextUtils.isEmpty(skuId)?skuSpecData.getImgUrl():goodsSpuDataBean.getBigImgList().get(0), order_confirm_goods_img, 5, R.mipmap.egou_small_default);
        order_confirm_goods_name.setText(goodsSpuDataBean.getGoodsSpuName());
        order_confirm_goods_specs.setText(TextUtils.isEmpty(skuId)?skuSpecData.getTotalSpecNameVal():"");
        // The price shown is the raw price passed through deleteZero with 100, like every money
        // field on this screen.
        order_confirm_goods_price.setText("¥" + NumberUtils.deleteZero(TextUtils.isEmpty(skuId)?skuSpecData.getSkuXygSellPrice():goodsSpuDataBean.getXygSellPrice(),100));
        updateBuyNumberUI();
    }

    private void updateBuyNumberUI() {
        // The red-packet deduction is recomputed before the goods sum, so both totals use the new
        // quantity.
        order_confirm_goods_number_buy.setText(String.valueOf(goodsNum));
        if (homePageUserBean != null) {
            onUpdateRedPacketMoney(homePageUserBean);
        }
        onUpdateGoodsSum();
        //如果当前购买数量大于等于，可购买数量，不可添加
        if (TextUtils.isEmpty(skuId) && goodsNum >= skuSpecData.getAvailableStoreAmount() || goodsNum >= goodsSpuDataBean.getEffectiveSaleAmount() && goodsSpuDataBean.getEffectiveSaleAmount() != 0 || goodsNum >= goodsSpuDataBean.getTotalStoreAmount()) {
            order_confirm_goods_number_add.setImageDrawable(getResources().getDrawable(R.mipmap.prod_number_add_no));
            order_confirm_goods_number_add.setEnabled(false);
        } else {
            order_confirm_goods_number_add.setImageDrawable(getResources().getDrawable(R.mipmap.prod_number_add_yes));
            order_confirm_goods_number_add.setEnabled(true);
        }
        //当前购买数量为1，不可减少
        if (goodsNum == 1) {
            order_confirm_goods_number_reduce.setImageDrawable(getResources().getDrawable(R.mipmap.prod_number_reduce_no));
            order_confirm_goods_number_reduce.setEnabled(false);
        } else {
            order_confirm_goods_number_reduce.setImageDrawable(getResources().getDrawable(R.mipmap.prod_number_reduce_yes));
            order_confirm_goods_number_reduce.setEnabled(true);
        }
    }

    public void onUpdateFreightDetail(FreightBean bean) {
        this.freightBean = bean;
        // Only mailing value 1 is treated as undeliverable, and any other value shows the freight
        // amount.
        if (bean.getMailing() == 1) {
            order_confirm_tv_freight.setText("该地区暂不支持配送");
        } else {
            order_confirm_tv_freight.setText("运费：  ¥" + NumberUtils.deleteZero(bean.getFreight(), 100));
        }
        // The total is recalculated so the new freight is added or left out.
        onUpdateGoodsSum();
    }

    /**
     * For example, a price of 1990 with goodsNum 2 and freight 800 gives 4780 when deliverable. If
     * freight is null or mailing is 1, it gives 3980.
     */
    public void onUpdateGoodsSum() {
        if (freightBean == null) {//暂无运费信息，不计运费
            goodsPrice = TextUtils.isEmpty(skuId) ? skuSpecData.getSkuXygSellPrice() * goodsNum : goodsSpuDataBean.getXygSellPrice() * goodsNum;
            order_confirm_price.setText(NumberUtils.deleteZero(goodsPrice, 100));
            order_confirm_goods_number.setText("共" + goodsNum + "件");
        } else if (freightBean.getMailing() == 1) {//无法配送，不计运费
            goodsPrice = TextUtils.isEmpty(skuId) ? skuSpecData.getSkuXygSellPrice() * goodsNum : goodsSpuDataBean.getXygSellPrice() * goodsNum;
            order_confirm_price.setText(NumberUtils.deleteZero(goodsPrice, 100));
            order_confirm_goods_number.setText("共" + goodsNum + "件");
        } else {
            goodsPrice = TextUtils.isEmpty(skuId) ? skuSpecData.getSkuXygSellPrice() * goodsNum + freightBean.getFreight() : goodsSpuDataBean.getXygSellPrice() * goodsNum + freightBean.getFreight();
            order_confirm_price.setText(NumberUtils.deleteZero(goodsPrice, 100));
            order_confirm_goods_number.setText("共" + goodsNum + "件");
        }
        // This continues the chain, so the payable amount always uses the latest goodsPrice.
        onUpdateSubmitDetail();
    }

    public void onUpdateAdText(List<Bean_Ad> ads) {
        // Only the first ad's content is shown, and an empty list leaves the text as it was.
        if (ads.size() > 0) {
            order_confirm_describe.setText(ads.get(0).getContent());
        }
    }

    public void onUpdateRedPacketMoney(HomePageUserBean homePageUserBean) {
        this.homePageUserBean = homePageUserBean;
        if (isUseRedPacket) {//需要使用红包
            // For example, a cap of 300 with goodsNum 2 asks for 600. A balance of 450 then caps
            // it to 450 on the next step.
            redMoney = TextUtils.isEmpty(skuId) ? skuSpecData.getXygMaxRedpacket() * goodsNum :goodsSpuDataBean.getXygMaxRedpacket() * goodsNum;//需要抵扣金额=单个最大可抵扣红包*数量
        } else {
            redMoney = 0;
        }
        if (redMoney > homePageUserBean.getAvailableRedpacket()) {//如果单个最大可抵扣红包大于本机所拥有的的金额
            redMoney = homePageUserBean.getAvailableRedpacket();
        }
        // Both numbers are formatted with deleteZero and 100, like the prices.
        order_confirm_redpackage_content.setText("剩余" + NumberUtils.deleteZero(homePageUserBean.getAvailableRedpacket(), 100) + "元，本次抵扣" + NumberUtils.deleteZero(redMoney, 100) + "元");
        onUpdateSubmitDetail();
    }

    public void onUpdateSubmitDetail() {
        order_confirm_commit_number.setText("共" + goodsNum + "件，");
        //实付款 = 商品总额 - 红包抵扣
        order_confirm_commit_price.setText(NumberUtils.deleteZero(goodsPrice - redMoney, 100));
        onUpdateUserRedText();
    }

    public void onUpdateUserRedText() {
        // The savings line shows whenever the toggle is on, even if the deduction is 0 because the
        // balance is empty.
        if (isUseRedPacket) {
            buy_text.setVisibility(View.VISIBLE);
            buy_text.setText("已为您红包抵扣,节省" + NumberUtils.deleteZero(redMoney, 100) + "元");
        } else {
            buy_text.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any resume after doWXpay has stored an order number leaves this screen for the order
        // detail.
        if (!TextUtils.isEmpty(orderNo)) {
            JumpActivityUtils.getInstance().openOrderDetailActivity(mContext, orderNo);
            finish();
        }
    }

    public void doWXpay(String callstr, String orderNo) {
        // This re-enables the button first, so the screen can be used again whether payment starts
        // or fails.
        order_confirm_buy_bt.setEnabled(true);
        this.orderNo = orderNo;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        String wxPayCode = "YOUR_WX_APP_ID";
        // The app is registered before sendReq, which the WeChat SDK needs before it accepts a pay
        // request.
        msgApi.registerApp(wxPayCode);
        if (msgApi.isWXAppInstalled()) {
            try {
                JSONObject json = new JSONObject(callstr);
                // A "retcode" key in the payment string is treated as an error reply, and retmsg
                // is shown. Otherwise each PayReq field is copied from its key.
                if (null != json && !json.has("retcode")) {
                    PayReq req = new PayReq();

                    // A missing key makes getString throw a JSONException, which is caught below
                    // and shown as a pay failure.
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data"; // optional

                    // 在支付之前，如果应用没有注册到微信，应该先调用 IWXMsg.registerApp
                    // 将该app注册到微信
                    msgApi.sendReq(req);
                } else {
                    Toast.makeText(this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.instance().show("支付失败");
            }
        } else {
            // Without the WeChat app no request is sent, but orderNo is already set, so the next
            // resume opens the order detail.
            ToastUtils.instance().show("请先安装微信客户端");
        }
    }
}
