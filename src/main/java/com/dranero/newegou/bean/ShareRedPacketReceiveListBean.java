/*
 * Empty marker type for a receive record; only list size matters.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 拼手气红包的一条领取记录；页面只用到列表本身
 */
public class ShareRedPacketReceiveListBean implements Serializable {
    private static final long serialVersionUID = -8716204915306468823L;
}
