/*
 * Base type of the four list fragments, which each refill their rows through updateAddressListUI.
 */
package com.dranero.newegou.customview.jdaddressselect.fragment;

import com.dranero.newegou.customview.jdaddressselect.bean.JDAddressBean;

import java.util.List;

public abstract class JDFragment {
    public abstract void  updateAddressListUI(List<JDAddressBean> jdAddressBeans);
}
