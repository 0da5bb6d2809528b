/*
 * Backs a fragment that lists orders by status, 20 per page, and runs pay, cancel and confirm
 * receipt from that list. It reads and writes the fragment's refreshLayout and payOrderNo fields
 * directly. A cancel or receipt success, or a refused pay request, reloads through
 * fragment.loadData(1). Failure paths finish both refresh and load-more on refreshLayout so the
 * control leaves its loading state.
 */
package com.dranero.newegou.mould.order.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.OrderListBean;
import com.dranero.newegou.bean.OrderStateListBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.order.fragment.OrderStateListFragment;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderStateListPrseenter extends BasePresenter {

    /**
     * Target of every callback; its loading dialog, refreshLayout and payOrderNo are changed from
     * here.
     */
    private OrderStateListFragment fragment;

    public OrderStateListPrseenter(OrderStateListFragment fragment){
        this.fragment = fragment;
    }

    /**
     * 获取状态订单列表
     * @param state
     */
    public void  getOrderStateList(int state,int pageNum){
        // Sends status and page as decimal strings with pageSize fixed to "20", so state 2 and
        // pageNum 3 post status "2", page "3", pageSize "20".
        Map<String,String> map = new HashMap<>();
        map.put("status", String.valueOf(state));
        map.put("page", String.valueOf(pageNum));
        map.put("pageSize", "20");
        HBHttpUtils.post(HttpRequest.getInstance().getQueryOrderListURL(), map, new HomeBoxCallBack<OrderListBean>(OrderListBean.class) {
            @Override
            public void onResult(String result, int code, String alert, OrderListBean data) {
                // The loading dialog is dismissed first on every reply, success or not.
                fragment.cancelLoadingDialog();
                if(code == 200 && data != null){
                    // On success, finishing refresh and load-more is left to onUpdateOrderListUI;
                    // only the failure branch and onError finish them here.
                    fragment.onUpdateOrderListUI(data.getOrders(),data.getPageInfo());
                }else {
                    ToastUtils.instance().show(alert);
                    fragment.refreshLayout.finishLoadMore();
                    fragment.refreshLayout.finishRefresh();
                }

            }
            @Override
            public void onError(Throwable ex) {
                ToastUtils.instance().show("网络异常");
                fragment.cancelLoadingDialog();
                fragment.refreshLayout.finishLoadMore();
                fragment.refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * 拉起微信支付
     * @param orderNo
     */
    public void getGoWxPayURL(String orderNo){
        Map<String,String> map = new HashMap<>();
        // channel is always "1", the same request as on the detail screen; the payment string
        // comes from the raw result's data section.
        map.put("channel","1");
        map.put("orderNo",orderNo);
        HBHttpUtils.post(HttpRequest.getInstance().getGoWXdopayURL(), map, new HomeBoxCallBack<OrderStateListBean>(OrderStateListBean.class) {
            @Override
            public void onResult(String result, int code, String alert, OrderStateListBean data) {
                if(code == 200){
                    String str = ParseUtils.getStringData(result);
                    fragment.doWXpay(str);
                }else {
                    // payOrderNo is cleared here and in onError, so it stays set only when doWXpay
                    // is reached.
                    fragment.payOrderNo = "";
                    ToastUtils.instance().show(alert);
                    // Reloads page 1 so the list shows each order's current state after the
                    // refused pay request.
                    fragment.loadData(1);
                }
            }
            @Override
            public void onError(Throwable ex) {
                // A network error clears the pending order number and stops the refresh states,
                // but it does not reload the list.
                fragment.payOrderNo = "";
                ToastUtils.instance().show("网络异常");
                fragment.refreshLayout.finishLoadMore();
                fragment.refreshLayout.finishRefresh();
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
                // Success reloads page 1; any other code only stops refresh and load-more, with no
                // toast of the server's alert.
                if(code == 200){
                    fragment.loadData(1);
                }else {
                    fragment.refreshLayout.finishLoadMore();
                    fragment.refreshLayout.finishRefresh();
                }
            }
            @Override
            public void onError(Throwable ex) {
                // Failures stay silent here: no toast, only the refresh states are ended.
                fragment.refreshLayout.finishLoadMore();
                fragment.refreshLayout.finishRefresh();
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
                // Same handling as cancel: page 1 is reloaded on success, and any other code just
                // ends the refresh states without showing the alert.
                if(code == 200){
                    fragment.loadData(1);
                }else {
                    fragment.refreshLayout.finishLoadMore();
                    fragment.refreshLayout.finishRefresh();
                }
            }
            @Override
            public void onError(Throwable ex) {
                fragment.refreshLayout.finishLoadMore();
                fragment.refreshLayout.finishRefresh();
            }
        });
    }
}
