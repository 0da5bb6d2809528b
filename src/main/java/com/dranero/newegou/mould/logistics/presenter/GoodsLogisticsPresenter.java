/*
 * Fetches the logistics detail of one order and hands it to GoodsLogisticsActivity.
 * getOrderLogisticsDetail posts the order number to the order logistics URL. HomeBoxCallBack turns
 * the response into a LogisticsDetailBean, and on code 200 the activity's onUpdateLogisticsDetail
 * receives it.
 */
package com.dranero.newegou.mould.logistics.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.LogisticsDetailBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.logistics.activity.GoodsLogisticsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 物流详情p层
 */

public class GoodsLogisticsPresenter extends BasePresenter {
    private GoodsLogisticsActivity activity;

    public GoodsLogisticsPresenter(GoodsLogisticsActivity activity) {
        this.activity = activity;
    }

    //获取订单物流详情
    public void getOrderLogisticsDetail(String orderNo) {
        // The request body holds a single "orderNo" parameter.
        Map<String,String> map=new HashMap<>() ;
        map.put("orderNo",orderNo) ;
        HBHttpUtils.post(HttpRequest.getInstance().getOrderLogisticsMsgURL(),map,new HomeBoxCallBack<LogisticsDetailBean>(LogisticsDetailBean.class) {
            @Override
            public void onResult(String result, int code, String msg, LogisticsDetailBean logisticsDetailBean) {
                // Only code 200 reaches the activity; any other code ends here with no call back
                // to it.
                if (code==200){
                    activity.onUpdateLogisticsDetail(logisticsDetailBean);
                }
            }


            @Override
            public void onError(Throwable ex) {

            }
        });
    }
}
