/*
 * Whether a lucky red packet may be shared, with a message for the user.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 拼手气红包能否分享
 */
public class ShareRedpacketStateBean implements Serializable {
    private static final long serialVersionUID = 8033671546424619612L;
    /**
     * Primitive int, so an absent field parses as 0, which means shareable.
     */
    private int status;//0：可以分享
    private String msg;//提示信息

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
