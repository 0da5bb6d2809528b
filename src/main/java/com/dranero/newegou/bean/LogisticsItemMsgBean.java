/*
 * One tracking event, made of a status description and its time.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 一条物流轨迹
 */
public class LogisticsItemMsgBean implements Serializable {
    private static final long serialVersionUID = -2574819547284815789L;
    private String status;//物流状态描述
    /**
     * Kept as the server's string and never parsed into a time value here.
     */
    private String time;//时间

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
