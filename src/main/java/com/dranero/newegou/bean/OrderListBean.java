/*
 * One page of the order list: the orders plus a PageInfo with the current page and total page
 * count.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表的一页
 */
public class OrderListBean implements Serializable {
    private static final long serialVersionUID = 2170265602571362038L;
    private List<OrderStateListBean> orders;//订单
    /**
     * Compare pageNo with pageCount here to tell whether more pages remain.
     */
    private PageInfo pageInfo;//分页信息

    public List<OrderStateListBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderStateListBean> orders) {
        this.orders = orders;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
