/*
 * Feeds the user center fragment: one call reports the login state from the user packet request,
 * one the per-status order counts and one the user center ads. Each method posts through
 * HBHttpUtils on its own and calls the fragment only when an answer arrives. Network errors, and
 * non-200 answers for the counts and ads, leave the fragment unchanged.
 */
package com.dranero.newegou.mould.homepage.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.bean.HomePageUserBean;
import com.dranero.newegou.bean.OrderStateNumberBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HomeBoxListCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.homepage.fragment.MyFragment;
import com.dranero.newegou.utils.ParseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragmentPresenter extends BasePresenter {
    private MyFragment fragment;

    public MyFragmentPresenter(MyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取用户信息并更新登录状态
     */
    public void getUserRedpacket() {
        HBHttpUtils.post(HttpRequest.getInstance().getUserRedpacket(), null,
                new HomeBoxCallBack<HomePageUserBean>(HomePageUserBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, HomePageUserBean data) {
                        // Codes 400 and 403 report null. Every other code, including a failed
                        // answer, passes data on as it came, and that data may itself be null.
                        if (code == 400 || code == 403) {
                            fragment.onUpdateLoginState(null);
                        } else {
                            fragment.onUpdateLoginState(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 获取用户订单的各状态数量
     */
    public void getStatusOrderNumberURL() {
        HBHttpUtils.post(HttpRequest.getInstance().getStatusOrderNumberURL(),
                null,
                new HomeBoxListCallBack<OrderStateNumberBean>(OrderStateNumberBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, List<OrderStateNumberBean> data) {
                        // Only code 200 is checked, so a null list can still reach
                        // onUpdateOrderNumber.
                        if (code == 200) {
                            fragment.onUpdateOrderNumber(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 获取用户中心广告位
     */
    public void getUserAds() {
        // Asks for the single ad name tonglan_wode, so its list is read from index 0 and passed on
        // only when not null.
        Map<String, String> map = new HashMap<>();
        map.put("names", "tonglan_wode");
        HBHttpUtils.post(HttpRequest.getInstance().getUserAds(),
                map,
                new HomeBoxCallBack() {
                    @Override
                    public void onResult(String result, int code, String alert, Object data) {
                        if (code == 200) {
                            List<Bean_Ad> ads = ParseUtils.getIndexList(result, 0, Bean_Ad.class);
                            if (ads != null) {
                                fragment.onUpdateMyAd(ads);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
