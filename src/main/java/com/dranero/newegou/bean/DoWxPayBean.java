/*
 * Holds the WeChat Pay parameters returned when an order is placed, one field per key of the
 * response.
 */
package com.dranero.newegou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 下单返回的微信支付参数
 */
public class DoWxPayBean implements Serializable {
    private static final long serialVersionUID = -3390120861846335725L;
    private String appid;
    private String partnerid;//商户号
    private String prepayid;//预支付交易会话id
    private String noncestr;//随机字符串
    /**
     * Kept as the string received, not converted to a number.
     */
    private String timestamp;//时间戳
    /**
     * package is a Java keyword, so Gson maps the JSON key "package" onto packageValue through
     * SerializedName.
     */
    @SerializedName("package")
    private String packageValue;//扩展字段
    private String sign;//签名

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
