/*
 * Loads one page of goods for the home page product list fragment and hands the goods and the
 * paging info back to it. getGoodsList builds the request form and posts it through HBHttpUtils.
 * The callback then either calls onUpdateGoodsList, or calls the fragment's stop method and shows
 * a toast, so every finished request reaches the fragment by one of these two paths.
 */
package com.dranero.newegou.mould.homepage.presenter;

import android.text.TextUtils;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.GoodsRootBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.homepage.fragment.HomepagePordListFragment;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class HomePagePordListPresenter extends BasePresenter {
    private HomepagePordListFragment fragment;

    public HomePagePordListPresenter(HomepagePordListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only one way of choosing goods is sent. A categoryTabType of "1" sends the two category ids
     * and leaves out tabSimpleName, and any other value, null included, sends tabSimpleName and no
     * ids. pageNo is sent as text, so 3 goes out as "3", while pageSize is passed on as given.
     */
    public void getGoodsList(String categoryIdLOne, int pageNo, String pageSize, String categoryIdLSencond, String categoryTabType, String tabSimpleName) {
        Map<String, String> map = new HashMap<>();
        map.put("saleTerm", "1");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", pageSize);
        map.put("categoryTabType", categoryTabType);
        if (TextUtils.equals("1", categoryTabType)) {
            map.put("categoryIdLOne", categoryIdLOne);
            map.put("categoryIdLSencond", categoryIdLSencond);
        } else {
            map.put("tabSimpleName", tabSimpleName);
        }
        HBHttpUtils.post(HttpRequest.getInstance().getGoods(),
                map,
                new HomeBoxCallBack<GoodsRootBean>(GoodsRootBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, GoodsRootBean data) {
                        // A 200 answer whose data is null takes the failure branch, which stops
                        // the fragment and shows the server's alert.
                        if (code == 200 && data != null) {
                            fragment.onUpdateGoodsList(data.getGoodsData(), data.getPageInfo());
                        } else {
                            fragment.stop();
                            ToastUtils.instance().show(alert);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        fragment.stop();
                        ToastUtils.instance().show("网络异常");
                    }
                });
    }
}
