/*
 * Fetches a single address by id to fill the edit screen, and posts the filled-in form to one save
 * endpoint that both creates and updates addresses. Each request opens a loading dialog on the
 * activity and reports back through activity methods. Any non-200 code is treated as failure and
 * shows the server's alert text.
 */
package com.dranero.newegou.mould.address.presenter;

import android.text.TextUtils;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.MyAddressRootBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.address.activity.MyAddressEditAddActivity;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址编辑/新增Presenter
 */
public class MyAddressEditAddPresenter extends BasePresenter{

    /**
     * The activity is held strongly, and callbacks call into it after the request returns.
     */
    private MyAddressEditAddActivity activity;


    public MyAddressEditAddPresenter(MyAddressEditAddActivity activity){
        this.activity = activity;
    }


    /**
     *获取收货地址信息
     * @param id 获取数据对象ID
     */
    public void getOneAddressById(String id){
        // The dialog opens before the request. Only the non-200 and error paths close it here.
        activity.showLoadingDialog(true);
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        HBHttpUtils.post( HttpRequest.getInstance().getAddressById(), map, new HomeBoxCallBack<MyAddressRootBean>(MyAddressRootBean.class) {
            @Override
            public void onResult(String result, int code, String alert, MyAddressRootBean data) {
                // On success, the detail is handed to the activity, and this path does not cancel
                // the dialog.
                if(code==200){
                    activity.onUpdateAddressUI(data.getDetail());
                }else{
                    activity.cancelLoadingDialog();
                    ToastUtils.instance().show(alert);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.instance().show("网络异常");
                activity.cancelLoadingDialog();
            }
        });
    }


    /**
     * 保存数据，若对象id为空或为-1，则新增，否则修改
     * @param id 对象id
     * @param consignee 收货人姓名
     * @param consigneePhone 收货人号码
     * @param provinceId 省
     * @param cityId 市
     * @param townshipId 区/县
     * @param townId 乡镇，为空时不提交
     * @param detailAddress 详细地址
     */
    public void saveAddress(String id,String consignee,String consigneePhone,String provinceId,String cityId,String townshipId,String townId,String detailAddress){
        activity.showLoadingDialog(true,"保存中");
        Map<String,String> map = new HashMap<>();
        // The id key is sent only for a real id, which decides between update and create. An id of
        // "17" sends id=17, while "-1", "" or null sends no id at all.
        if(!TextUtils.isEmpty(id)){
            if(!TextUtils.equals("-1",id)){
                map.put("id",id);
            }
        }
        if(!TextUtils.isEmpty(townId)){
            map.put("townId",townId);
        }
        // These keys are always added, even with null values, because HashMap accepts nulls.
        map.put("consignee",consignee);
        map.put("consigneePhone",consigneePhone);
        map.put("provinceId",provinceId);
        map.put("cityId",cityId);
        map.put("townshipId",townshipId);
        map.put("detailAddress",detailAddress);
        HBHttpUtils.post( HttpRequest.getInstance().saveAddress(), map, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String alert, Object data) {
                // The dialog is closed before checking the code, so it closes on both success and
                // failure.
                activity.cancelLoadingDialog();
                if(code==200){
                    activity.onUpdateAddressCallback();
                }else{
                    ToastUtils.instance().show(alert);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.instance().show("网络异常");
                activity.cancelLoadingDialog();
            }
        });
    }




}
