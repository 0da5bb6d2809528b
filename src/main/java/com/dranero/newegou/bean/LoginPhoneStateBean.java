/*
 * Result of sending an SMS verification code: a send status and a message.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 发送短信验证码的结果
 */
public class LoginPhoneStateBean implements Serializable {
    private static final long serialVersionUID = 1821600924913079838L;
    /**
     * Primitive int, so an absent field parses as 0 and reads as sent.
     */
    private int sendType;//0：已发送
    private String msg;//提示信息

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
