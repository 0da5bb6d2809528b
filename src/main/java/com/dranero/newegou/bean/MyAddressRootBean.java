/*
 * Wraps a single MyAddressBean under the field detail, which stays null until setDetail is called.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

public class MyAddressRootBean implements Serializable {
    private static final long serialVersionUID = -1664561593545075616L;
    private MyAddressBean detail;

    public MyAddressBean getDetail() {
        return detail;
    }

    public void setDetail(MyAddressBean detail) {
        this.detail = detail;
    }
}
