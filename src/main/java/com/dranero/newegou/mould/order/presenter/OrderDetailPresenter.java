/*
 * Backs the order detail screen: it loads one order by its number and runs the pay, cancel and
 * confirm-receipt actions on that order. After the server replies, cancel and confirm receipt
 * always reload the detail through getQueryOrderDetailURL, on success and on failure alike. Pay
 * reloads only when it fails, because a successful pay reply is handed to the activity's doWXpay
 * instead. Network errors only show a toast and do not reload.
 */
package com.dranero.newegou.mould.order.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.OrderStateListBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.order.activity.OrderDetailActivity;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailPresenter extends BasePresenter {

    /**
     * Receives the loaded order and the payment string; it is the only state the presenter keeps.
     */
    private OrderDetailActivity activity;


    public OrderDetailPresenter(OrderDetailActivity activity){
        this.activity = activity;
    }




    /**
     * 获取订单详情
     * @param orderNo
     */
    public void  getQueryOrderDetailURL(String orderNo){
        Map<String,String> map = new HashMap<>();
        map.put("orderNo",orderNo);
        HBHttpUtils.post(HttpRequest.getInstance().getQueryOrderDetailURL(), map, new HomeBoxCallBack<OrderStateListBean>(OrderStateListBean.class) {
            @Override
            public void onResult(String result, int code, String alert, OrderStateListBean data) {
                // Both a 200 code and non-null data are needed; if the code is 200 but data is
                // null, the alert is still shown.
                if(code == 200 && data != null){
                    activity.onUpdateOrderDetail(data);
                }else {
                    ToastUtils.instance().show(alert);
                }
            }
            @Override
            public void onError(Throwable ex) {
                ToastUtils.instance().show("网络异常");
            }
        });
    }

    /**
     * 拉起微信支付
     * @param orderNo
     */
    public void getGoWxPayURL(String orderNo){
        Map<String,String> map = new HashMap<>();
        // channel is always "1"; the OrderStateListBean type is not used, and the payment string
        // is taken from the raw result's data section.
        map.put("channel","1");
        map.put("orderNo",orderNo);
        HBHttpUtils.post(HttpRequest.getInstance().getGoWXdopayURL(), map, new HomeBoxCallBack<OrderStateListBean>(OrderStateListBean.class) {
            @Override
            public void onResult(String result, int code, String alert, OrderStateListBean data) {
                if(code == 200){
                    String str = ParseUtils.getStringData(result);
                    activity.doWXpay(str);
                }else {
                    // Reloads the order before showing the alert, so the screen shows the order's
                    // current state after a refused pay request.
                    getQueryOrderDetailURL(orderNo);
                    ToastUtils.instance().show(alert);
                }
            }
            @Override
            public void onError(Throwable ex) {
                ToastUtils.instance().show("网络异常");
            }
        });
    }

    /**
     * 取消订单
     * @param orderNo
     */
    public void getCancelOrderURL(String orderNo){
        Map<String,String> map = new HashMap<>();
        map.put("orderNo",orderNo);
        HBHttpUtils.post(HttpRequest.getInstance().getcancelOrderURL(), map, new HomeBoxCallBack<OrderStateListBean>(OrderStateListBean.class) {
            @Override
            public void onResult(String result, int code, String alert, OrderStateListBean data) {
                // Both branches reload the same order; the failure branch also shows the alert, so
                // the screen matches the server either way.
                if(code == 200){
                    getQueryOrderDetailURL(orderNo);
                }else {
                    getQueryOrderDetailURL(orderNo);
                    ToastUtils.instance().show(alert);
                }
            }
            @Override
            public void onError(Throwable ex) {
                ToastUtils.instance().show("网络异常");
            }
        });
    }

    /**
     * 确认收货
     * @param orderNo
     */
    public void getReceiveGoodsURL(String orderNo){
        Map<String,String> map = new HashMap<>();
        map.put("orderNo",orderNo);
        HBHttpUtils.post(HttpRequest.getInstance().getReceiveGoodsURL(), map, new HomeBoxCallBack<OrderStateListBean>(OrderStateListBean.class) {
            @Override
            public void onResult(String result, int code, String alert, OrderStateListBean data) {
                // Same pattern as cancel: the detail is reloaded on any result code, and only
                // failure adds a toast.
                if(code == 200){
                    getQueryOrderDetailURL(orderNo);
                }else {
                    getQueryOrderDetailURL(orderNo);
                    ToastUtils.instance().show(alert);
                }
            }
            @Override
            public void onError(Throwable ex) {
                ToastUtils.instance().show("网络异常");
            }
        });
    }
}
