/*
 * Carries one payment result code, which the order list matches against WeChat BaseResp codes.
 */
package com.dranero.newegou.mould.order.event;

public class PayCallbackEvent {
    public int code;

    public PayCallbackEvent(int code) {
        this.code = code;
    }
}
