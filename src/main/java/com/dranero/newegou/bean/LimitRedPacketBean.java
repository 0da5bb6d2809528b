/*
 * Result of a red packet action: a status code and a message for the user.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 红包操作结果
 */
public class LimitRedPacketBean implements Serializable {
    private static final long serialVersionUID = 7171780276413034331L;
    /**
     * Primitive int, so an absent code parses as 0 and reads as success.
     */
    private int code;//0：成功
    private String msg;//提示信息

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
