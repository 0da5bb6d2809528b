/*
 * Holds a user's profile for the home page, namely avatar, id, names and phone, together with red
 * packet money totals: total received, total used, frozen, available and balance. Each amount is
 * stored as given and none is computed from the others, so the totals agree only if the caller
 * sets them together.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

public class HomePageUserBean implements Serializable {
    private static final long serialVersionUID = -706326145302439581L;
    private String avatarUrl;//用户头像
    private String userId;//用户编号
    private String userName;//用户名
    /**
     * For example, a caller expecting received 50 minus used 20 to equal a balance of 30 must
     * check that itself, since the setters accept any double, including negatives.
     */
    private double totalRedpacketIncome;// 总领取红包金额
    private double totalRedpacketConsume;//总使用红包金额
    private double freezeRedpacket;//冻结金额
    private double availableRedpacket;//可用金额
    private double balanceRedpacket;//余额
    private String nickName;//昵称
    /**
     * Stored as text, so leading zeros and any formatting stay exactly as given.
     */
    private String phone;//手机号

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getTotalRedpacketIncome() {
        return totalRedpacketIncome;
    }

    public void setTotalRedpacketIncome(double totalRedpacketIncome) {
        this.totalRedpacketIncome = totalRedpacketIncome;
    }

    public double getTotalRedpacketConsume() {
        return totalRedpacketConsume;
    }

    public void setTotalRedpacketConsume(double totalRedpacketConsume) {
        this.totalRedpacketConsume = totalRedpacketConsume;
    }

    public double getFreezeRedpacket() {
        return freezeRedpacket;
    }

    public void setFreezeRedpacket(double freezeRedpacket) {
        this.freezeRedpacket = freezeRedpacket;
    }

    public double getAvailableRedpacket() {
        return availableRedpacket;
    }

    public void setAvailableRedpacket(double availableRedpacket) {
        this.availableRedpacket = availableRedpacket;
    }

    public double getBalanceRedpacket() {
        return balanceRedpacket;
    }

    public void setBalanceRedpacket(double balanceRedpacket) {
        this.balanceRedpacket = balanceRedpacket;
    }

    /**
     * Static accessor that returns the serialization version constant and uses no instance fields.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
