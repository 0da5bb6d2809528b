/*
 * Loads red-packet log entries for one list fragment and passes them back through the fragment's
 * onUpdateUI. On code 200 the returned list goes to the fragment; any other code shows the
 * server's alert text as a toast, and network errors are ignored.
 */
package com.dranero.newegou.mould.redpacketdetailed.presenter;

import android.text.TextUtils;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.RedPackageLogBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxListCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.redpacketdetailed.fragment.RedPackageDetailListFragment;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包明细列表 页面 数据管理层
 */

public class RedPackageListFragmentPresenter extends BasePresenter {


    private RedPackageDetailListFragment fragment;

    public RedPackageListFragmentPresenter(RedPackageDetailListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取红包详情
     *
     * @param inpayType       1 收入  2 支出
     * @param redpacketTypeId 红包类型ID 如果 inpayType  是2 ，传空字符串
     */
    public void getRedPackageDetail(int inpayType, String redpacketTypeId) {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("inpayType", String.valueOf(inpayType));
        // The type id is sent only for income and only when it is non-empty. For example,
        // inpayType 2 with id "5" sends just inpayType=2, and inpayType 1 with "" sends no filter,
        // so the server returns all types.
        if (!TextUtils.isEmpty(redpacketTypeId) && inpayType == 1) {
            stringStringMap.put("redpacketTypeId", redpacketTypeId);
        }
        HBHttpUtils.post(HttpRequest.getInstance().getRedPackageDetail(), stringStringMap, new HomeBoxListCallBack<RedPackageLogBean>(RedPackageLogBean.class) {

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onResult(final String result, final int code, final String alert, final List<RedPackageLogBean> data) {
                if (code == 200) {
                    fragment.onUpdateUI(data);
                } else {
                    ToastUtils.instance().show(alert);
                }
            }
        });
    }
}
