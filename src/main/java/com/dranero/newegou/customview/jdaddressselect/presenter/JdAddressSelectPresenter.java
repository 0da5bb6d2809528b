package com.dranero.newegou.customview.jdaddressselect.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.customview.jdaddressselect.bean.JDAddressBean;
import com.dranero.newegou.customview.jdaddressselect.fragment.JDFragment;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxListCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址选择 省/市/区/街道 列表Presenter
 */
public class JdAddressSelectPresenter extends BasePresenter {

    private JDFragment fragment;
    private int asked;

    public JdAddressSelectPresenter(JDFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 查询某一级的区域列表; an answer that comes after a later request of this presenter was sent
     * is dropped, so the list shows the last asked parent's rows.
     *
     * @param parentId 上一级的id，省级为"0"
     * @param level    级别 "1"省 "2"市 "3"区/县 "4"乡镇
     */
    public void getJDAddressList(String parentId, String level) {
        final int call = ++asked;
        Map<String, String> map = new HashMap<>();
        map.put("parentId", parentId);
        map.put("level", level);
        HBHttpUtils.post(HttpRequest.getInstance().getAddressArea(), map,
                new HomeBoxListCallBack<JDAddressBean>(JDAddressBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, List<JDAddressBean> data) {
                        if (call != asked) {
                            return;
                        }
                        // Any failure still hands an empty list over, so the level shows no rows
                        // rather than the rows of an earlier parent.
                        if (code == 200) {
                            fragment.updateAddressListUI(data == null ? new ArrayList<JDAddressBean>() : data);
                        } else {
                            ToastUtils.instance().show(alert);
                            fragment.updateAddressListUI(new ArrayList<JDAddressBean>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (call != asked) {
                            return;
                        }
                        ToastUtils.instance().show("网络异常");
                        fragment.updateAddressListUI(new ArrayList<JDAddressBean>());
                    }
                });
    }
}
