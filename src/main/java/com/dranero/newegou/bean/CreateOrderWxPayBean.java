/*
 * Holds the result of creating an order for WeChat payment: the order number, the payment details
 * returned when the order is placed, and a status code. Fields are set and read through plain
 * accessors with no checks.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 微信去支付
 */
public class CreateOrderWxPayBean implements Serializable {
    private static final long serialVersionUID = 5012641427739609976L;
    private String orderNo;//订单号
    private DoWxPayBean wxPay;//下单获得的信息
    /**
     * Defaults to 0 until set, so an object whose code was never filled reads as the failure
     * value.
     */
    private int wxCode;//0 订单支付失败 1 成功

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public DoWxPayBean getWxPay() {
        return wxPay;
    }

    public void setWxPay(DoWxPayBean wxPay) {
        this.wxPay = wxPay;
    }

    public int getWxCode() {
        return wxCode;
    }

    public void setWxCode(int wxCode) {
        this.wxCode = wxCode;
    }
}
