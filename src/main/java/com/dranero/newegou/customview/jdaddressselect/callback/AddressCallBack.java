/*
 * Receives the bean tapped at each of four address list levels, one method per level.
 */
package com.dranero.newegou.customview.jdaddressselect.callback;

import com.dranero.newegou.customview.jdaddressselect.bean.JDAddressBean;

public interface AddressCallBack {

    public void selectProvince(JDAddressBean bean);
    public void selectCity(JDAddressBean bean);
    public void selectDistrict(JDAddressBean bean);
    public void selectTown(JDAddressBean bean);


}
