/*
 * Token response from the WeChat OAuth code exchange: access token, refresh token and openid.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 微信授权换取的access_token
 */
public class WXLoginCallbackBean implements Serializable {
    private static final long serialVersionUID = -7026249878389805329L;
    private String access_token;//接口调用凭证
    private String refresh_token;//刷新凭证
    /**
     * Sent with access_token when fetching the user's profile; the token alone does not identify
     * the user.
     */
    private String openid;//用户标识

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
