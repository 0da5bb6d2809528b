/*
 * Turns JavaScript calls from a WebView page into native actions: setting the toolbar title or
 * closing the page when the host is a BaseWebViewActivity, opening screens through
 * JumpActivityUtils or Fun_Jump, logging events through FunUmeng, and sharing to WeChat. The
 * red-packet share parses and shares directly, while the two mini-program shares post their JSON
 * to mhandler under codes 2001 and 1001. handleMessage then parses and shares on the handler's
 * thread rather than on the WebView's JavaScript bridge thread.
 */
package com.dranero.newegou.webviewjs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.dranero.newegou.base.BaseWebViewActivity;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.bean.HomePageRedPacketBean;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.utils.Fun_Jump;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.ShareUtils;
import com.dranero.newegou.utils.ToastUtils;

import java.util.List;

/**
 * ---------------
 * Describe JS调用方法的对应实现类
 * -------------
 */

public class InJavaScriptLocalObj {
    /**
     * Host the calls act on; the title and exit calls need it to be a BaseWebViewActivity, and the
     * others hand it to the jump and share helpers.
     */
    private android.content.Context context;
    /**
     * Passed to both mini-program share helpers; it stays null when this object is built with the
     * one-argument constructor.
     */
    private FrameLayout frameLayout;

    public InJavaScriptLocalObj(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
    }

    public InJavaScriptLocalObj(Context context) {
        this.context = context;
    }

    /**
     * h5设置标题
     *
     * @param title
     */
    @JavascriptInterface
    public void initTitle(String title) {
        // With any other host the call is ignored with no error sent back to the page.
        if (context instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) context).initToolbar(title);
        }
    }

    /**
     * h5返回
     */
    @JavascriptInterface
    public void exit() {
        if (context instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) context).exit();
        }
    }

    /**
     * 跳转商品详情
     */
    @JavascriptInterface
    public void jumpGoodsDetail(String spuId) {
        JumpActivityUtils.getInstance().openGoodsDetailsActivity(context, spuId);
    }

    @JavascriptInterface
    public void jumpLogin() {
        JumpActivityUtils.getInstance().openLoginActivity(context);
    }

    @JavascriptInterface
    public void jumpRedPacketDetail() {
        JumpActivityUtils.getInstance().openMyRedPackageDetailActivity(context);
    }

    /**
     * 跳转首页
     */
    @JavascriptInterface
    public void jumpEgouBabyMain() {
        JumpActivityUtils.getInstance().openMainActivity(context);
    }

    /**
     * 分享商品到微信小程序
     */
    @JavascriptInterface
    public void shareGoodsToWx(String json) {
        // The code must match a case label in mhandler: 2001 parses one goods object, whereas 1001
        // below parses a list.
        mhandler.obtainMessage(2001, json).sendToTarget();
    }

    /**
     * 分享新活动到微信小程序
     */
    @JavascriptInterface
    public void shareNewActivityToWx(String json) {
        mhandler.obtainMessage(1001, json).sendToTarget();
    }

    /**
     * 分享拼手气红包
     *
     * @param json 分享数据json
     */
    @JavascriptInterface
    public void shareSpellLuckToWx(String json) {
        // Runs on the calling thread; a parse or share exception is caught here and shown as a
        // toast instead of reaching the page.
        try {
            HomePageRedPacketBean.HomeShareRedPacket homeShareRedPacket = ParseUtils.parseObj(json, HomePageRedPacketBean.HomeShareRedPacket.class);
            ShareUtils utils = new ShareUtils();
            utils.shareSpellLuck(context, homeShareRedPacket);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.instance().show("数据异常，无法分享");
        }

    }

    @JavascriptInterface
    public void onFunUmengOnEvent(String event_id) {
        FunUmeng.onEvent(context,event_id);
    }

    @JavascriptInterface
    public void jumpNextH5(String url) {
        Fun_Jump.jumpActivity(context, url);
    }

    /**
     * Built during field initialization, so it is bound to the looper of the thread that
     * constructs this object; codes other than 1001 and 2001 match no case and are dropped.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    try {
                        // For 1001 the JSON must be an array of goods, and the list goes to the
                        // new-activity share.
                        List<GoodsSpuDataBean> goodsSpuDataBean = ParseUtils.toList((String) msg.obj, GoodsSpuDataBean.class);
                        ShareUtils utils = new ShareUtils();
                        utils.shareNewActivityToWxMiniProgram(context, frameLayout, goodsSpuDataBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.instance().show("数据异常，无法分享");
                    }
                    break;
                case 2001:
                    try {
                        // For 2001 the JSON must be a single goods object; the share helper takes
                        // the frame after the bean, the reverse of the 1001 call.
                        GoodsSpuDataBean goodsSpuDataBean = ParseUtils.parseObj((String) msg.obj, GoodsSpuDataBean.class);
                        ShareUtils utils = new ShareUtils();
                        utils.shareGoodsToWxMiniProgram(context, goodsSpuDataBean, frameLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.instance().show("数据异常，无法分享");
                    }
                    break;

            }
        }
    };

}
