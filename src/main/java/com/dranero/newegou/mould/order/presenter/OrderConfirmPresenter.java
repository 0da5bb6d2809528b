/*
 * Drives the order confirmation screen: it posts requests for the last-used address, the freight
 * for the chosen product and address, the red packet balance, the notice text, and the order
 * itself. Each successful reply goes to a matching update method on the held OrderConfirmActivity.
 * Any other result code shows the server's alert text as a toast, and a network failure shows a
 * fixed message. Order creation does more: it re-enables the buy button on every reply, then
 * either starts WeChat pay, or opens the order detail screen and closes this one, or, on code
 * 1003, posts a RefreshEvent and closes.
 */
package com.dranero.newegou.mould.order.presenter;

import android.text.TextUtils;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.base.RefreshEvent;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.bean.CreateOrderWxPayBean;
import com.dranero.newegou.bean.FreightBean;
import com.dranero.newegou.bean.HomePageUserBean;
import com.dranero.newegou.bean.MyAddressBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.order.activity.OrderConfirmActivity;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderConfirmPresenter extends BasePresenter {
    /**
     * The only state here; every callback below calls into this activity, either its update
     * methods or its views directly.
     */
    private OrderConfirmActivity activity;

    public OrderConfirmPresenter(OrderConfirmActivity activity){
        this.activity = activity;
    }

    /**
     * 获取用户最近使用地址
     */
    public void getLastAddressURL(){
        // Sends no form fields, so the server decides which address comes back; the parsed
        // MyAddressBean is handed over only on code 200.
        HBHttpUtils.post(HttpRequest.getInstance().getLastAddressURL(), null, new HomeBoxCallBack<MyAddressBean>(MyAddressBean.class) {
            @Override
            public void onResult(String result, int code, String alert, MyAddressBean data) {
                if(code == 200){
                    activity.onUpdateDefaultAddress(data);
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
     * 获取商品运费详情
     * @param spuId
     * @param addressId
     * @param skuId
     */
    public void getFreightURL(String spuId,String addressId,String skuId){
        // The three ids are sent exactly as passed in; on success the FreightBean goes to
        // onUpdateFreightDetail, and nothing is cached here.
        Map<String,String> map = new HashMap<>();
        map.put("spuId",spuId);
        map.put("addressId",addressId);
        map.put("skuId",skuId);
        HBHttpUtils.post(HttpRequest.getInstance().getFreightURL(), map, new HomeBoxCallBack<FreightBean>(FreightBean.class) {
            @Override
            public void onResult(String result, int code, String alert, FreightBean data) {
                if(code == 200){
                    activity.onUpdateFreightDetail(data);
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
     * 获取用户红包信息
     */
    public void getUserRedpacket(){
        // Sends no form fields; the reply is parsed as a HomePageUserBean and only the code 200
        // case updates the red packet amount.
        HBHttpUtils.post(HttpRequest.getInstance().getUserRedpacket(), null, new HomeBoxCallBack<HomePageUserBean>(HomePageUserBean.class) {
            @Override
            public void onResult(String result, int code, String alert, HomePageUserBean data) {
                if(code == 200){
                    activity.onUpdateRedPacketMoney(data);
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
     * Creates the order and routes the reply. The int arguments become decimal strings, so amount
     * 2, redpacketMoney 0 and price 1990 are sent as "2", "0" and "1990". saleTerm is always "1".
     */
    public void getCreateOrder(String skuId,String addressId,int amount,int redpacketMoney,String spuid,int price){
        Map<String,String> map = new HashMap<>();
        map.put("saleTerm","1");
        map.put("skuId",skuId);
        map.put("addressId",addressId);
        map.put("amount", String.valueOf(amount));
        map.put("redpacketMoney",String.valueOf(redpacketMoney));
        map.put("spuId",spuid);
        map.put("price", String.valueOf(price));
        HBHttpUtils.post(HttpRequest.getInstance().getCreateOrder(), map, new HomeBoxCallBack<CreateOrderWxPayBean>(CreateOrderWxPayBean.class) {
            @Override
            public void onResult(String result, int code, String alert, CreateOrderWxPayBean data) {
                // Runs before any branch, so the buy button is usable again whatever the code;
                // onError does the same, so each reply path restores it.
                activity.order_confirm_buy_bt.setEnabled(true);
                if(code == 200){
                    try {
                        // The typed data argument is not used; the data section is pulled from the
                        // raw result and read as JSON, so a missing orderNo, wxCode or wxPay key
                        // throws and lands in the catch.
                        String data1 = ParseUtils.getStringData(result);
                        JSONObject js = new JSONObject(data1);
                        String orderNo = js.getString("orderNo");
                        int wxcode = js.getInt("wxCode");
                        String callstr = js.getString("wxPay");
                        // wxCode 0 passes the wxPay string and orderNo to doWXpay. Any other value
                        // skips payment: a non-empty orderNo opens the order detail screen and
                        // closes this one, and an empty orderNo leaves the screen as it is.
                        if(wxcode == 0){
                            //拉起微信
                            activity.doWXpay(callstr,orderNo);
                        }else {
                            if(!TextUtils.isEmpty(orderNo)){
                                JumpActivityUtils.getInstance().openOrderDetailActivity(activity,orderNo);
                                activity.finish();
                            }
                        }
                    } catch (Exception e) {
                        // Parse or navigation failures are only printed; the user sees no toast,
                        // and the button is already re-enabled.
                        e.printStackTrace();
                    }
                }else if(code == 1003){
                    ToastUtils.instance().show(alert);
                    EventBus.getDefault().post(new RefreshEvent());
                    activity.finish();
                }else {
                    ToastUtils.instance().show(alert);
                }
            }

            @Override
            public void onError(Throwable ex) {
                ToastUtils.instance().show("网络异常");
                activity.order_confirm_buy_bt.setEnabled(true);
            }
        });
    }


    /**
     * 获取顶部间条文字内容
     */
    public void getUserAds(){
        // The names field is fixed to "notice_order"; the callback is untyped, so the list is
        // built from the raw result.
        Map<String,String> map = new HashMap<>();
        map.put("names","notice_order");
        HBHttpUtils.post(HttpRequest.getInstance().getUserAds(), map, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String alert, Object data) {
                if(code == 200){
                    // ParseUtils.getIndexList with index 0 yields Bean_Ad entries; a null list
                    // leaves the notice as it was, with no toast.
                    List<Bean_Ad> list =  ParseUtils.getIndexList(result,0, Bean_Ad.class);
                    if(list!=null){
                        activity.onUpdateAdText(list);
                    }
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
}
