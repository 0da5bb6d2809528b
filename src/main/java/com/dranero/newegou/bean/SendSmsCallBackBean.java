/*
 * Reuses the parent's send status and message for phone binding.
 */
package com.dranero.newegou.bean;

/**
 * 绑定手机号时发送短信验证码的结果
 */
public class SendSmsCallBackBean extends LoginPhoneStateBean {
    private static final long serialVersionUID = -757353023960798815L;
}
