/*
 * Serializable holder of one int flag, hasPhone, read and written through a plain getter and
 * setter with no checks.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 微信登录结果
 */
public class WXloginResultBean implements Serializable {
    private static final long serialVersionUID = -2910615262627845562L;
    private int hasPhone;//1：需要绑定手机号

    public int getHasPhone() {
        return hasPhone;
    }

    public void setHasPhone(int hasPhone) {
        this.hasPhone = hasPhone;
    }
}
