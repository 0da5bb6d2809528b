/*
 * One flash-sale session: its start hour, open state, server clock, end time and the goods on
 * sale.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 限时抢购场次
 */
public class PordBuyLimitBean implements Serializable {
    private static final long serialVersionUID = 2952807078106662179L;
    /**
     * The hour as text, so parse it before comparing, because "9" sorts after "10" as a string.
     */
    private String time;//场次开始的小时，如"10"
    private String status;//0：即将开始 1：已开抢
    /**
     * Pair with timeEnd from the same response: remaining = timeEnd − now, so the device clock
     * does not matter. For example, 1000000 − 940000 leaves 60000 in the same unit.
     */
    private long now;//服务器当前时间
    private long timeEnd;//场次结束时间
    private List<GoodsSpuDataBean> goodsData;//场次商品

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public List<GoodsSpuDataBean> getGoodsData() {
        return goodsData;
    }

    public void setGoodsData(List<GoodsSpuDataBean> goodsData) {
        this.goodsData = goodsData;
    }
}
