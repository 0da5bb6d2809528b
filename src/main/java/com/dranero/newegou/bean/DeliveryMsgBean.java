/*
 * Wraps a logistics lookup response. The outer object holds one Result, which carries the carrier
 * name, tracking number and the list of tracking events.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流查询结果
 */
public class DeliveryMsgBean implements Serializable {
    private static final long serialVersionUID = 6049528470934155282L;
    /**
     * Has no initializer, so it stays null if the parsed data has no result; check before reading.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * 物流公司、单号及轨迹
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = -1960207513326766930L;
        private String expName;//物流公司
        private String number;//物流单号
        private List<LogisticsItemMsgBean> list;//物流轨迹，最新的在前

        public String getExpName() {
            return expName;
        }

        public void setExpName(String expName) {
            this.expName = expName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public List<LogisticsItemMsgBean> getList() {
            return list;
        }

        public void setList(List<LogisticsItemMsgBean> list) {
            this.list = list;
        }
    }
}
