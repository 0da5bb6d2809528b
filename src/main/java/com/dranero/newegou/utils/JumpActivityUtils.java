/*
 * Starts the app's activities with explicit intents whose extras carry each page's arguments, and
 * launches one WeChat mini program page. Every activity launch goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK for a non-Activity context, so callers may pass the application context.
 * The single instance holds no fields, so its methods act the same from any caller.
 */
package com.dranero.newegou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dranero.newegou.base.BaseWebViewActivity;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.bean.SkuSpecData;
import com.dranero.newegou.bean.WXuserDetailBean;
import com.dranero.newegou.mould.address.activity.MyAddressEditAddActivity;
import com.dranero.newegou.mould.address.activity.MyAddressManageActivity;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.login.activity.BindPhoneActivity;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.mould.login.activity.LoginPhoneNumberActivity;
import com.dranero.newegou.mould.logistics.activity.GoodsLogisticsActivity;
import com.dranero.newegou.mould.order.activity.MyOrderListActivity;
import com.dranero.newegou.mould.order.activity.OrderConfirmActivity;
import com.dranero.newegou.mould.order.activity.OrderDetailActivity;
import com.dranero.newegou.mould.paymentcallback.activity.PaySuccessActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.mould.redpacketdetailed.activity.MyRedPackageDetailActivity;
import com.dranero.newegou.mould.setting.activity.MySettingActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 页面跳转，extra 的 key 与目标页面读取的一致
 */
public class JumpActivityUtils {

    /**
     * Holder idiom: INSTANCE is created the first time getInstance reads it, and class
     * initialisation is thread-safe, so no locking is needed.
     */
    private static class JumpHolder {
        private static final JumpActivityUtils INSTANCE = new JumpActivityUtils();
    }

    public static JumpActivityUtils getInstance() {
        return JumpHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private JumpActivityUtils() {
    }

    public void openLoginActivity(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    public void openLoginPhoneNumberActivity(Context context) {
        start(context, new Intent(context, LoginPhoneNumberActivity.class));
    }

    /**
     * 微信登录后绑定手机号
     */
    public void openBindPhoneActivity(Context context, WXuserDetailBean bean) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        // putExtra resolves at compile time to the Serializable or Parcelable overload, so the
        // bean's type must be one of those.
        intent.putExtra("bean", bean);
        start(context, intent);
    }

    /**
     * The target gets no tab_index extra from this overload.
     */
    public void openMainActivity(Context context) {
        start(context, new Intent(context, MainActivityNew.class));
    }

    /**
     * @param tabIndex 0 首页，1 红包，2 我的
     */
    public void openMainActivity(Context context, int tabIndex) {
        // Fun_Jump passes 0 when its tab_index parameter is missing or not a number; values
        // outside 0 to 2 are put unchanged.
        Intent intent = new Intent(context, MainActivityNew.class);
        intent.putExtra("tab_index", tabIndex);
        start(context, intent);
    }

    public void openGoodsDetailsActivity(Context context, String spuId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("spuId", spuId);
        start(context, intent);
    }

    /**
     * 确认订单。只有一个规格时传 skuId，skuSpecData 为 null；否则 skuId 为空串并传选中的 skuSpecData
     */
    public void openOrderConfirmActivity(Context context, String skuId, GoodsSpuDataBean goodsSpuDataBean, int goodsNum, SkuSpecData skuSpecData) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // All four extras are put on every call, even a null skuSpecData or an empty skuId, so a
        // key's presence says nothing; only the values separate the single-spec and multi-spec
        // cases.
        intent.putExtra("skuId", skuId);
        intent.putExtra("goodsSpuDataBean", goodsSpuDataBean);
        intent.putExtra("goodsNum", goodsNum);
        intent.putExtra("skuSpecData", skuSpecData);
        start(context, intent);
    }

    public void openOrderDetailActivity(Context context, String orderNo) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        start(context, intent);
    }

    public void openPaySuccessActivity(Context context, String orderNo) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("orderNo", orderNo);
        start(context, intent);
    }

    public void openGoodsLogisticsActivity(Context context, String orderNo, String goodsImg, String phone,
                                           String addressName, String addressDetail) {
        // Five separate string extras; any may be null, and putExtra stores the null under its
        // key.
        Intent intent = new Intent(context, GoodsLogisticsActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("goodsImg", goodsImg);
        intent.putExtra("phone", phone);
        intent.putExtra("addressName", addressName);
        intent.putExtra("addressDetail", addressDetail);
        start(context, intent);
    }

    /**
     * @param index 0 全部，1 待付款，2 待发货，3 待收货
     */
    public void openMyOrderListActivity(Context context, int index) {
        Intent intent = new Intent(context, MyOrderListActivity.class);
        // Fun_Jump calls this only after its login check, and passes 0 when the index parameter is
        // missing or invalid.
        intent.putExtra("index", index);
        start(context, intent);
    }

    /**
     * @param addressid "-1" 为新增地址
     * @param isOrder   是否从确认订单进入
     */
    public void openMyAddressEditAddActivity(Context context, String addressid, boolean isOrder) {
        Intent intent = new Intent(context, MyAddressEditAddActivity.class);
        // addressid is a String, so a new address is marked by the text "-1", not a number.
        intent.putExtra("addressid", addressid);
        intent.putExtra("isOrder", isOrder);
        start(context, intent);
    }

    /**
     * @param isSelect  是否为确认订单选择地址
     * @param addressId 当前选中的地址
     */
    public void openMyAddressManageActivity(Context context, boolean isSelect, String addressId) {
        Intent intent = new Intent(context, MyAddressManageActivity.class);
        // Fun_Jump opens this with false and an empty addressId, so nothing is preselected.
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("addressId", addressId);
        start(context, intent);
    }

    public void openMySettingActivity(Context context) {
        start(context, new Intent(context, MySettingActivity.class));
    }

    public void openMyRedPackageDetailActivity(Context context) {
        start(context, new Intent(context, MyRedPackageDetailActivity.class));
    }

    public void openWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    /**
     * 打开小程序的商品详情页
     */
    public void openWxMiniGoodsDetail(Context context, String spuId) {
        // The third argument false turns off signature checking of the WeChat client for this API
        // object.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        // Without WeChat installed, a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.instance().show("请先安装微信客户端");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        // The query is plain concatenation: spuId 88 gives
        // pages/productDetail/productDetail?id=88.
        req.path = "pages/productDetail/productDetail?id=" + spuId;
        // Release type opens the published mini program, not a development or trial build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    private void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // AndroidRuntimeException, so the flag is added only then; an Activity context keeps the
        // new page in its current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
