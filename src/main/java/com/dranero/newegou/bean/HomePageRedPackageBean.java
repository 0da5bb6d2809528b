/*
 * Describes one red packet: its type id and name, its own id, its amount, whether it has been
 * received and when. All values are kept exactly as set, with no parsing or validation.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

public class HomePageRedPackageBean implements Serializable {
    private static final long serialVersionUID = -330207735726552823L;
    private String redpacketTypeId;//红包类型id
    private String redpacketTypeName;//红包类型名称
    private String redpacketId;//红包编号
    private double redpacketMoney;//红包金额
    /**
     * The received flag is a String, not an int, so callers compare text such as "1", and a null
     * value means it was never set.
     */
    private String isReceive;//是否已领取，1：是 2：否
    /**
     * The receive time is kept as unparsed text.
     */
    private String receiveTime;//领取时间

    public String getRedpacketId() {
        return redpacketId;
    }

    public void setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
    }

    public double getRedpacketMoney() {
        return redpacketMoney;
    }

    public void setRedpacketMoney(double redpacketMoney) {
        this.redpacketMoney = redpacketMoney;
    }

    public String getRedpacketTypeId() {
        return redpacketTypeId;
    }

    public void setRedpacketTypeId(String redpacketTypeId) {
        this.redpacketTypeId = redpacketTypeId;
    }

    public String getRedpacketTypeName() {
        return redpacketTypeName;
    }

    public void setRedpacketTypeName(String redpacketTypeName) {
        this.redpacketTypeName = redpacketTypeName;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }
}
