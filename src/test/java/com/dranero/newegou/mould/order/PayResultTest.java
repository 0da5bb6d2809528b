/*
 * Tests that take an order from the confirmation screen through a simulated WeChat pay answer to
 * the screen shown afterwards. place taps the buy button and returns the new order number from the
 * test server's store. weChatAnswers wraps a PayResp carrying that number and delivers it to
 * WXPayEntryActivity over the SDK's MMessageActV2 channel. An errCode of 0 after markPaid leads to
 * PaySuccessActivity, while -2 and -1 lead to OrderDetailActivity for the same order. The order of
 * calls matters: place comes first, markPaid must run before a success answer, and the answer
 * comes last.
 */
package com.dranero.newegou.mould.order;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.order.activity.OrderConfirmActivity;
import com.dranero.newegou.mould.order.activity.OrderDetailActivity;
import com.dranero.newegou.mould.paymentcallback.activity.PaySuccessActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.dranero.newegou.mould.order.OrderConfirmTest.confirmWithAddress;
import static com.dranero.newegou.mould.order.OrderConfirmTest.confirmation;
import static com.dranero.newegou.mould.order.OrderConfirmTest.text;
import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.open;
import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayResultTest extends AppTestBase {

    /** Places the order that confirm shows; it then waits for WeChat pay. */
    private String place(OrderConfirmActivity confirm) {
        // Records the last order number so the wait below can tell a newly placed order from an
        // older one in the same store. On a fresh store before is null, and equals(null) on the
        // new number is false, so any order number at all counts as new.
        String before = server.store().lastOrderNo();
        tap(confirm.findViewById(R.id.order_confirm_buy_bt));
        // Both conditions must hold: a new order number, and the toast asking to install WeChat.
        // Confirm only shows that toast after it goes on to hand over the pay request, so waiting
        // on the number alone could return too early.
        waitFor("the order", () -> server.store().lastOrderNo() != null && !server.store().lastOrderNo().equals(before)
                && "请先安装微信客户端".equals(toast()));
        return server.store().lastOrderNo();
    }

    /** WeChat's answer to the pay request, sent to the app's pay entry through the SDK's channel. */
    private static void weChatAnswers(int errCode, String orderNo) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Apart from errCode, prepayId is the only field of the answer that is set. It is "wx"
        // followed by the order number, so order 20001 gives "wx20001".
        resp.prepayId = "wx" + orderNo;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Added after toBundle so that the token entry sits beside the response fields in the same
        // bundle.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        // send reports whether the channel could deliver the message. Robolectric only records the
        // started activity, so the next two lines take that intent and build the entry screen by
        // hand.
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The pay entry must close itself as soon as it has handled the answer.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void paidOrderOpensPaySuccessWithItsRewardsAndLuckyPacket() {
        login("13900000831");
        OrderConfirmActivity confirm = confirmWithAddress(open("1001"));
        // The price is read now because confirm is finishing once the answer arrives, and the
        // success screen must then show this same amount.
        String paid = text(confirm, R.id.order_confirm_commit_price);
        String orderNo = place(confirm);
        // The server marks the order paid before WeChat's success code reaches the app, which is
        // the order of events in a real payment.
        server.store().markPaid(orderNo);
        weChatAnswers(0, orderNo);
        assertTrue(confirm.isFinishing());
        PaySuccessActivity success = next(confirm, PaySuccessActivity.class);
        waitFor("the lucky packet", () -> "¥10".equals(text(success, R.id.payment_success_bottom_money)));
        assertEquals("支付成功，" + paid + "元", text(success, R.id.payment_success_money));
        List<String> shown = texts(success.getWindow().getDecorView());
        // The decor's texts must include the paid price together with the fixed figures ¥ 2.00 and
        // ¥1. The whole list is passed as the assertion message, so a failure shows everything
        // that was on screen.
        assertTrue(shown.toString(), shown.contains("¥" + paid) && shown.contains("¥ 2.00") && shown.contains("¥1"));

        tap(success.findViewById(R.id.payment_success_bottom_share));
        assertEquals("请先安装微信客户端", toast());
        tap(success.findViewById(R.id.payment_success_go_back_homepage));
        next(success, MainActivityNew.class);
    }

    @Test
    public void cancelledOrFailedPayOpensTheOrderDetail() {
        login("13900000832");
        GoodsDetailsActivity page = open("1001");
        OrderConfirmActivity confirm = confirmWithAddress(page);
        String orderNo = place(confirm);
        // -2 is the WeChat SDK's user-cancel code. The detail screen must be started from confirm
        // and must carry the same order number as its "orderNo" extra.
        weChatAnswers(-2, orderNo);
        assertTrue(confirm.isFinishing());
        Intent detail = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNo, detail.getStringExtra("orderNo"));
        OrderDetailActivity shownDetail = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // The order detail loads asynchronously, so the wait lets the app clock run until the
        // goods title appears.
        waitRunning("the unpaid order", () -> findText(shownDetail.getWindow().getDecorView(), "坚果礼盒 750g") != null);

        // A second purchase from the same goods page, so the new confirmation should reuse the
        // address from the first order.
        tap(page.findViewById(R.id.prod_detail_bt_buy));
        OrderConfirmActivity again = confirmation(page);
        // The freight line gains its "运费：  " prefix once that address has been applied.
        waitFor("the last address", () -> text(again, R.id.order_confirm_tv_freight).startsWith("运费：  "));
        // place(again) runs before the answer is built. -1 is the SDK's general error code, and it
        // must lead to the order detail just as a cancel does.
        weChatAnswers(-1, place(again));
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
