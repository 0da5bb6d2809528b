/*
 * Bundles a selected MyAddressBean with a boolean flag, isRufish, into one object passed as an
 * event; both public fields are filled by the constructor.
 */
package com.dranero.newegou.mould.order.event;

import com.dranero.newegou.bean.MyAddressBean;

public class SelectAddressEvent {
    public MyAddressBean addressBean;
    public boolean isRufish;

    public SelectAddressEvent(MyAddressBean addressBean, boolean isRufish) {
        this.addressBean = addressBean;
        this.isRufish = isRufish;
    }
}
