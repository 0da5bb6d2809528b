/*
 * Exchange result; reuses the code and message from its parent.
 */
package com.dranero.newegou.bean;

/**
 * 红包兑换结果
 */
public class SendRedpacketMoney extends LimitRedPacketBean {
    private static final long serialVersionUID = -7247934188756658747L;
}
