/*
 * Fetches data for the red-packet detail activity and hands each result back to it.
 * getRedPackageType loads the type list for the activity's filter popup, and getUserRedpacket
 * loads the user info behind the balance shown at the top. Both requests post asynchronously, and
 * network errors are ignored without any UI change.
 */
package com.dranero.newegou.mould.redpacketdetailed.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.HomePageUserBean;
import com.dranero.newegou.bean.RedpacketTypeBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HomeBoxListCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.redpacketdetailed.activity.MyRedPackageDetailActivity;
import com.dranero.newegou.utils.JumpActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的红包详情 父类 管理层
 */
public class MyRedPackageActivityPresenter extends BasePresenter {

    private MyRedPackageDetailActivity activity;

    public MyRedPackageActivityPresenter(MyRedPackageDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取红包类型
     */
    public void getRedPackageType() {
        Map<String, String> map = new HashMap<>();
        // Only types at level "1" are requested.
        map.put("level", "1");
        HBHttpUtils.post(HttpRequest.getInstance().getRedPackageType(), map, new HomeBoxListCallBack<RedpacketTypeBean>(RedpacketTypeBean.class) {

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onResult(final String result, final int code, final String alert, final List<RedpacketTypeBean> data) {
                if (code == 200) {
                    // Prepends an "all" entry with an empty id. The list presenter omits
                    // redpacketTypeId when it is empty, so choosing this entry removes the filter.
                    // Any code other than 200 leaves the popup uninitialised.
                    data.add(0, new RedpacketTypeBean("", "全部"));
                    activity.initPopupWindow(data);
                }
            }
        });
    }


    /**
     * 获取用户信息 ， 用于提供页面顶部红包余额显示
     */
    public void getUserRedpacket() {
        HBHttpUtils.post(HttpRequest.getInstance().getUserRedpacket(), null, new HomeBoxCallBack<HomePageUserBean>(HomePageUserBean.class) {
            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onResult(final String result, final int code, final String alert, final HomePageUserBean data) {
                // Code 400 is treated as logged out and opens the login screen. Every other code,
                // not only 200, forwards data to the activity.
                if (code == 400) {
                    JumpActivityUtils.getInstance().openLoginActivity(activity);
                } else {
                    activity.onUpdateUserRedPacket(data);
                }
            }
        });
    }
}
