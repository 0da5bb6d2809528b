/*
 * Order count for one status, used for badge-style totals.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 各状态订单数量
 */
public class OrderStateNumberBean implements Serializable {
    private static final long serialVersionUID = -7797282307654802951L;
    /**
     * A string code, unlike the int status in OrderStateListBean, so compare it as text, such as
     * "0".
     */
    private String orderStatus;//0：待付款 1：待发货 2：待收货
    private int amount;//订单数量

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
