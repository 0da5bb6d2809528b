/*
 * Loads the address list, sets the default address, and deletes addresses for the address
 * management screen. After a successful set-default or delete, the presenter does not edit local
 * state. It re-runs the list query, so the screen is always redrawn from the server's current
 * list.
 */
package com.dranero.newegou.mould.address.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.MyAddressBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HomeBoxListCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.address.activity.MyAddressManageActivity;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址管理Presenter
 */
public class MyAddressManagePresenter extends BasePresenter {


    /**
     * No loading dialog is shown on this screen. A network error of the list request is silently
     * ignored; setting the default and deleting say "网络异常".
     */
    private MyAddressManageActivity activity;


    /**
     * The activity passed in receives every list result.
     */
    public MyAddressManagePresenter(MyAddressManageActivity activity){
        this.activity = activity;
    }

    /**
     * 加载地址列表
     */
    public void queryMyAddressList(){
        // No parameters are sent. The parsed list goes to the activity whatever the response code
        // is, so a non-200 reply still reaches onUpdateAddressList.
        HBHttpUtils.post( HttpRequest.getInstance().getMyAddressList(), null, new HomeBoxListCallBack<MyAddressBean>(MyAddressBean.class) {
            @Override
            public void onResult(String result, int code, String alert, List<MyAddressBean> data) {
                activity.onUpdateAddressList(data);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 设置默认地址方法
     * @param id 地址对象ID
     */
    public void setMyDefaultAddress(String id){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        HBHttpUtils.post( HttpRequest.getInstance().setMyDefaultAddress(), map, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String alert, Object data) {
                // Only code 200 triggers a reload. Any other code does nothing visible, not even a
                // toast.
                if(code==200){
                    queryMyAddressList();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.instance().show("网络异常");
            }
        });
    }


    /**
     * 删除某个地址数据
     * @param id 地址对象ID
     */
    public void setDeleteAddress(String id){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        HBHttpUtils.post( HttpRequest.getInstance().getDelAddressURL(), map, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String alert, Object data) {
                // As with set-default, a successful delete reloads the whole list, and any other
                // code is silent.
                if(code==200){
                    queryMyAddressList();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.instance().show("网络异常");
            }
        });
    }





}
