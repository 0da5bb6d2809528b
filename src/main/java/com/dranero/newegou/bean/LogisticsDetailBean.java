/*
 * Pairs a has-log flag with the delivery details of a logistics query result, through plain
 * accessors.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 查看物流
 */
public class LogisticsDetailBean implements Serializable{
	private static final long serialVersionUID = -2832605366966792459L;
	/**
	 * Defaults to 0 when unset, while logisticsDetail stays null.
	 */
	private int hasLog;
	private DeliveryMsgBean logisticsDetail;
	public int getHasLog() {
		return hasLog;
	}
	public void setHasLog(int hasLog) {
		this.hasLog = hasLog;
	}
	public DeliveryMsgBean getLogisticsDetail() {
		return logisticsDetail;
	}
	public void setLogisticsDetail(DeliveryMsgBean logisticsDetail) {
		this.logisticsDetail = logisticsDetail;
	}
}
