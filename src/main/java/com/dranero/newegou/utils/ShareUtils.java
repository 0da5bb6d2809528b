/*
 * Builds WeChat mini-program share messages and sends them to a chat session through the WeChat
 * OpenSDK. Each public share method reads the stored "userid" preference and opens the login
 * screen when it is empty. Otherwise it builds a mini-program page path that carries that id as
 * inviterId. The thumbnail comes from one of two places: a card view laid out inside a caller's
 * FrameLayout and captured from its drawing cache, or a bundled mipmap picked by amount.
 * bitmap2Bytes then JPEG-compresses it toward a 30 KB cap before shareMiniProgram hands it to the
 * WeChat API.
 */
package com.dranero.newegou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.bean.HomePageRedPacketBean;
import com.dranero.newegou.customview.shareview.GoodsShareCtrlView;
import com.dranero.newegou.customview.shareview.NewRenShareCtrlView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 分享的工具类
 */

public class ShareUtils {
    /**
     * Sends one mini-program message to a WeChat chat session, with bytes as the thumbnail and
     * path as the page the mini program opens. When the WeChat client isn't installed the user
     * gets a toast and nothing is sent.
     */
    private void shareMiniProgram(Context context, byte[] bytes,String title, String desc ,String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        if(!api.isWXAppInstalled()) {
            ToastUtils.instance().show("请先安装微信客户端");
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        //兼容低版本的网页链接
        miniProgramObj.webpageUrl = "http://www.qq.com";
        // 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        //小程序原始id
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        //小程序页面路径
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        //小程序消息title
        msg.title = title;
        //小程序消息desc
        msg.description = desc;

        //小程序消息封面图片，将图片转换成bitmap的array
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets its own transaction string: "miniProgram" followed by the current
        // millisecond count.
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        //分享到会话
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送消息到微信
        api.sendReq(req);
    }

    /**
     * Bitmap 转Bytes
     * @param bmp
     * @param needRecycle
     * @return
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Appends the current time in milliseconds to type. A null or empty type yields the bare
     * millisecond count.
     */
    private static String buildTransaction(final String type) {
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享新活动到小程序
     * @param context
     */
    public void shareNewActivityToWxMiniProgram(final Context context, FrameLayout lm_screenshot, List<GoodsSpuDataBean> goodsSpuDataBeans) {
        final NewRenShareCtrlView newRenShareCtrlView = new NewRenShareCtrlView(context);
        // The card is added to lm_screenshot so it gets measured and laid out. A view with no size
        // leaves no drawing cache to capture. It takes the place of an earlier share's card.
        lm_screenshot.removeAllViews();
        lm_screenshot.addView(newRenShareCtrlView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setIndexTAG returns the view, so the listener and then setUi are chained, and the
        // listener is registered before setUi gets the goods list.
        newRenShareCtrlView.setIndexTAG(0).setOnCompletedListener(new NewRenShareCtrlView.OnPordCompletedListener() {

            @Override
            public void onFailed(NewRenShareCtrlView view) {
            }

            @Override
            public void onCompleted(NewRenShareCtrlView view) {
                // The login check runs only once the card reports completion. With no stored
                // userid the card is drawn but nothing is shared.
                String userid = SharedPreferencesUtil.getStringData(context,"userid","");
                if (TextUtils.isEmpty(userid)) {
                    JumpActivityUtils.getInstance().openLoginActivity(context);
                } else {
                    // For example, userid 42 gives pages/index/index?inviterId=42.
                    String path = "pages/index/index?inviterId=" + userid;
                    // A null capture means no drawing cache could be built, so the user is asked
                    // to retry.
                    Bitmap bitmap = viewSaveToImage(view);
                    if (bitmap == null) {
                        ToastUtils.instance().show("图片生成错误，稍后重试");
                        return;
                    }
                    byte[] bytes = bitmap2Bytes(bitmap, 30);
                    shareMiniProgram(context, bytes,
                            "易购宝贝@你，送你新人双重礼，首单0元购+10元红包，速来~",
                            "易购宝贝@你，送你新人双重礼，首单0元购+10元红包，速来~", path);
                }
            }
        }).setUi(goodsSpuDataBeans);
    }

    /**
     * 分享带货活动
     * @param context
     */
    public void shareGoodsToWxMiniProgram(Context context, final GoodsSpuDataBean goodsSpuDataBean, FrameLayout lm_screenshot) {
        final GoodsShareCtrlView goodsShareCtrlView = new GoodsShareCtrlView(context);

        // As with the new-user card, the view must sit in lm_screenshot so it is laid out before
        // capture, in the place of an earlier share's card.
        lm_screenshot.removeAllViews();
        lm_screenshot.addView(goodsShareCtrlView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goodsShareCtrlView.setIndexTAG(0).setOnCompletedListener(new GoodsShareCtrlView.OnPordCompletedListener() {

            @Override
            public void onFailed(GoodsShareCtrlView view) {
            }

            @Override
            public void onCompleted(GoodsShareCtrlView view) {
                String userid = SharedPreferencesUtil.getStringData(context,"userid","");
                if (TextUtils.isEmpty(userid)) {
                    JumpActivityUtils.getInstance().openLoginActivity(context);
                } else {
                    // For example, spuId 7 and userid 42 give
                    // pages/productDetail/productDetail?id=7&inviterId=42.
                    String path = "pages/productDetail/productDetail?id=" + goodsSpuDataBean.getSpuId()+"&inviterId=" + userid;
                    Bitmap bitmap = viewSaveToImage(view);
                    if (bitmap == null) {
                        ToastUtils.instance().show("图片生成错误，稍后重试");
                        return;
                    }
                    byte[] bytes = bitmap2Bytes(bitmap, 30);
                    shareMiniProgram(context, bytes, goodsSpuDataBean.getGoodsSpuName(),
                            goodsSpuDataBean.getGoodsSpuName(),path);
                }
            }
        }).setUi(goodsSpuDataBean);
    }

    /**
     * 分享拼手气
     * @param context
     * @param homeShareRedPacket
     */
    public void shareSpellLuck(Context context, HomePageRedPacketBean.HomeShareRedPacket homeShareRedPacket) {
        String desc = "红包拼手气，快乐捞一笔，" + NumberUtils.deleteZero(homeShareRedPacket.getShareMoney(), 100)
                + "元红包，"+ homeShareRedPacket.getAmount() +"人分，给力速来~";
        Bitmap bitmap = null;
        // Only the keys "5", "10", "15", "20" and "30" pick a cover image. Any other amount leaves
        // bitmap null, which after the login check ends in the retry toast instead of a share. A
        // null key would throw NullPointerException, as any String switch does.
        switch (NumberUtils.deleteZero(homeShareRedPacket.getShareMoney(), 100)){
            case "5":
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.spell_luck_5);
                break;
            case "10":
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.spell_luck_10);
                break;
            case "15":
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.spell_luck_15);
                break;
            case "20":
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.spell_luck_20);
                break;
            case "30":
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.spell_luck_30);
                break;
        }
        // Unlike the card-based shares, the image is decoded before the login check, even when the
        // user is then sent to log in.
        String userid = SharedPreferencesUtil.getStringData(context,"userid","");
        if (TextUtils.isEmpty(userid)) {
            JumpActivityUtils.getInstance().openLoginActivity(context);
        } else {
            String path = "pages/spellLuck/spellLuck?shareId=" + homeShareRedPacket.getShareId() + "&inviterId=" + userid;

            if (bitmap != null){
                byte[] bytes = bitmap2Bytes(bitmap, 30);
                shareMiniProgram(context, bytes, desc, desc, path);
            }else {
                ToastUtils.instance().show("图片生成错误，稍后重试");
            }
        }
    }


    /**
     * 将View截图并生成Bitmap返回
     *
     * @return
     */
    private Bitmap viewSaveToImage(View view) {
        return loadBitmapFromView(view);
    }

    /**
     * Renders v into its drawing cache and returns a bitmap made from it. The view's
     * willNotCacheDrawing flag and cache background colour are restored on both the success and
     * the null path. v must already have a size, which is why callers add the card to a container
     * first.
     */
    private Bitmap loadBitmapFromView(View v) {

        v.setDrawingCacheEnabled(true);

        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Dropping focus and pressed state keeps those highlights out of the captured image.
        v.clearFocus();
        v.setPressed(false);

        final boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        final int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        // A cache built with a non-zero background colour doesn't match the transparent one just
        // set, so it is dropped before rebuilding.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        // getDrawingCache gives null when the view has no size or the cache would be too large.
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            return null;
        }

        // The result is made from the cache before destroyDrawingCache runs below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;

    }

    /**
     * Encodes bitmap as JPEG, lowering quality until the size in whole kilobytes is no more than
     * maxkb. The check uses integer division, so with maxkb 30 any result up to 31743 bytes passes
     * (31743 / 1024 = 30).
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxkb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 逐步降低质量，直到不超过maxkb或降到最低档
        while (baos.toByteArray().length / 1024 > maxkb && options != 10) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }
}
