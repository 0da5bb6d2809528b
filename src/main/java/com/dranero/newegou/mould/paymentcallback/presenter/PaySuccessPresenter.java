/*
 * Sends the two POST requests behind the payment-success screen and hands each successful result
 * back to the activity given in the constructor. orderPaySuccess asks for the order detail by
 * order number. The activity's handler then calls getShareRedPacketInfo with the shareId from that
 * detail, so the two requests always run in that order.
 */
package com.dranero.newegou.mould.paymentcallback.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.OrderStateListBean;
import com.dranero.newegou.bean.ShareRedPacketBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.paymentcallback.activity.PaySuccessActivity;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PaySuccessPresenter extends BasePresenter {

    /**
     * Callbacks use this reference after the request finishes, so they reach the activity even if
     * it has been closed.
     */
    private PaySuccessActivity activity;

    public PaySuccessPresenter(PaySuccessActivity activity) {
        this.activity = activity;
    }

    public void orderPaySuccess(String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        HBHttpUtils.post(HttpRequest.getInstance().getQueryOrderDetailURL(), map, new HomeBoxCallBack<OrderStateListBean>(OrderStateListBean.class) {
            @Override
            public void onResult(String result, int code, String alert, OrderStateListBean data) {
                // Only code 200 reaches the activity. Other codes are ignored, so the screen keeps
                // its current state; a network error says so.
                if (code == 200) {
                    activity.onUpdateOrderDetail(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Only this request tells the user about a transport failure; the share request
                // fails silently.
                ToastUtils.instance().show("网络异常");
            }
        });
    }


    public void getShareRedPacketInfo(String shareId) {
        Map<String, String> map = new HashMap<>();
        map.put("shareId", shareId);
        // 获取去分享赚现金的信息
        HBHttpUtils.post(HttpRequest.getInstance().getShareRedPacketDetailURL(), map, new HomeBoxCallBack<ShareRedPacketBean>(ShareRedPacketBean
                .class) {
            @Override
            public void onResult(String result, int code, String alert, ShareRedPacketBean data) {
                // Any non-200 code is dropped, which leaves the activity's share field null and
                // the share button inactive.
                if (code == 200) {
                    activity.onUpdateSharePacketInfo(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

        });
    }
}
