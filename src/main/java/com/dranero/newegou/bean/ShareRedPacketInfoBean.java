/*
 * Records one red packet share: its id, the total money and count shared, how much and how many
 * have been received, who shared it, when, and its status. Values are stored as given with no
 * cross checks.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

public class ShareRedPacketInfoBean implements Serializable {
    private static final long serialVersionUID = 4778672458825002813L;
    private String shareId;//转赠id
    /**
     * The unclaimed part is not stored; a caller derives it, e.g. shareMoney 10.0 minus
     * receiveMoney 4.0 leaves 6.0, and amount 5 minus receiveAmount 2 leaves 3 packets.
     */
    private double shareMoney;//转赠红包总金额
    private double receiveMoney;//已领取转赠红包金额
    private int amount;//转赠红包数量
    private int receiveAmount;//已领取转赠红包数量
    private String shareUserId;//转赠人用户id
    private String shareTime;//转赠时间
    /**
     * Status is text, so it is compared as a string such as "2", not as a number.
     */
    private String status;//转赠状态 1.进行中 2.已领完 3.已过期

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public double getShareMoney() {
        return shareMoney;
    }

    public void setShareMoney(double shareMoney) {
        this.shareMoney = shareMoney;
    }

    public double getReceiveMoney() {
        return receiveMoney;
    }

    public void setReceiveMoney(double receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(int receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
