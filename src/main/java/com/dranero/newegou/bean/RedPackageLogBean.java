/*
 * One red packet ledger entry: type, remark, time, freeze reason and signed amount.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 红包明细
 */
public class RedPackageLogBean implements Serializable {
    private static final long serialVersionUID = -8054123491377773663L;
    private String typeName;//红包类型名称
    private String remark;//备注
    /**
     * Kept as the server's string, not parsed.
     */
    private String createTime;//时间
    private String reason;//冻结原因
    /**
     * The sign carries the direction: -5.0 is 5 spent and 5.0 is 5 received. Take Math.abs for the
     * figure and the sign for the + or − prefix.
     */
    private double inpayRedpacket;//金额，收入为正，支出为负

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public double getInpayRedpacket() {
        return inpayRedpacket;
    }

    public void setInpayRedpacket(double inpayRedpacket) {
        this.inpayRedpacket = inpayRedpacket;
    }
}
