/*
 * Carries a freight charge and a free-shipping flag as a serializable pair with plain accessors.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 运费
 */
public class FreightBean implements Serializable {
    private static final long serialVersionUID = 6791583203192964036L;
    private double freight;//免邮返回的运费
    /**
     * Defaults to 0, the not-free-shipping value, until it is set.
     */
    private int mailing;//是否包邮  1：包邮  0：不包邮

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public int getMailing() {
        return mailing;
    }

    public void setMailing(int mailing) {
        this.mailing = mailing;
    }
}
