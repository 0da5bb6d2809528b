/*
 * Robolectric tests of the order detail screen across the life of an order: unpaid with a
 * countdown, cancelled, paid, shipped, received, under after-sale and refunded. Each test places
 * orders on the fake server, moves their state with server.store() and opens the detail through
 * JumpActivityUtils, so the Intent is the one the app itself builds. passTime drives the
 * countdown, and payAnswer hands WeChat pay results to the app as the SDK's callback would. The
 * checks cover the header, visible texts, buttons, clipboard and toasts, and orderStatus in the
 * store.
 */
package com.dranero.newegou.mould.order;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.logistics.activity.GoodsLogisticsActivity;
import com.dranero.newegou.mould.order.activity.OrderDetailActivity;
import com.dranero.newegou.mould.paymentcallback.activity.PaySuccessActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends AppTestBase {

    @Test
    public void unpaidOrderShowsItsDetailAndIsCancelled() throws Exception {
        login("13900000911");
        String orderNo = placeOrders(1);
        OrderDetailActivity detail = openDetail(orderNo);
        View screen = detail.getWindow().getDecorView();
        waitFor("the detail", () -> findText(screen, "等待买家付款") != null);
        // One second after loading, the countdown reads either 00:15 or 00:14 minutes, depending
        // on when the order was placed in relation to the clock.
        passTime(1000);
        String left = ((TextView) detail.findViewById(R.id.order_detail_state_subtxt)).getText().toString();
        assertTrue(left, left.matches("剩余时间：00:1[45]:\\d\\ds"));
        // texts collects the screen's strings, and containsAll checks for these among them without
        // depending on their order.
        assertTrue(texts(screen).containsAll(Arrays.asList("王小明", "13900000999", "北京市北京市朝阳区建国路1号",
                "坚果礼盒 750g", "¥ 19.9", orderNo, " x 1", "¥ 0", "需付款:", "19.9", "去支付", "取消订单")));
        String created = ((TextView) detail.findViewById(R.id.order_detail_create_time_tv)).getText().toString();
        assertTrue(created, created.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertFalse(detail.findViewById(R.id.order_detail_pay_time_ll).isShown());
        assertFalse(detail.findViewById(R.id.rl_order_detail_logistics_news).isShown());
        assertFalse(detail.findViewById(R.id.tv_translate).isShown());
        // The copy button puts the order number on the clipboard and shows "copied" as a toast.
        tap(findText(screen, "复制"));
        assertEquals(orderNo, clipboard());
        assertEquals("复制成功", toast());

        tap(findText(screen, "取消订单"));
        tap(findText(dialog(), "确定"));
        waitFor("the cancelled header", () -> findText(screen, "交易已取消") != null);
        // After a cancel is confirmed, the store holds status 6 for the order.
        assertEquals(6, orderStatus(orderNo));
        tap(findText(screen, "再次购买"));
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), again.getComponent().getClassName());
        // Buying again opens goods 1001, the goods in the order placeOrders made.
        assertEquals("1001", again.getStringExtra("spuId"));
    }

    @Test
    public void unpaidCountdownCancelsTheOrderAtZero() throws Exception {
        login("13900000912");
        String orderNo = placeOrders(1);
        View screen = openDetail(orderNo).getWindow().getDecorView();
        waitFor("the detail", () -> findText(screen, "等待买家付款") != null);
        // 14 minutes on, the order is still in the status it was placed with, 0.
        passTime(14 * 60_000);
        assertEquals(0, orderStatus(orderNo));
        // Another 62 seconds takes the total to 902 000 ms, past the 15-minute mark (900 000 ms),
        // so the countdown reaches zero and cancels the order.
        passTime(60_000 + 2000);
        waitFor("the cancelled header", () -> findText(screen, "交易已取消") != null);
        assertEquals(6, orderStatus(orderNo));
    }

    @Test
    public void payAnswersAndAStalePayRefreshTheDetail() throws Exception {
        login("13900000913");
        String orderNo = placeOrders(1);
        OrderDetailActivity detail = openDetail(orderNo);
        View screen = detail.getWindow().getDecorView();
        waitFor("the detail", () -> findText(screen, "等待买家付款") != null);
        // Counting toasts lets the wait notice a new toast even when its text matches an earlier
        // one.
        int shown = ShadowToast.shownToastCount();
        tap(findText(screen, "去支付"));
        waitFor("the pay request", () -> ShadowToast.shownToastCount() > shown);
        assertEquals("请先安装微信客户端", toast());
        // Error code -1 is reported as a failed payment and -2 as a cancelled one.
        payAnswer(-1);
        assertEquals("支付失败", toast());
        payAnswer(-2);
        assertEquals("取消支付", toast());
        // A cancelled pay answer makes the detail reload, and the test waits for its requests
        // before changing the store.
        waitFor("the reload", AppTestBase::answered);

        server.store().markPaid(orderNo);
        tap(findText(screen, "去支付"));
        // Paying an order the server already marks paid is refused with "order already paid", and
        // the detail then reloads into the paid header.
        waitFor("the refusal", () -> "订单已支付".equals(toast()));
        waitFor("the paid header", () -> findText(screen, "已付款，待发货") != null);
        // Code 0 opens the pay-success screen for this order number.
        payAnswer(0);
        Intent success = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(orderNo, success.getStringExtra("orderNo"));
    }

    @Test
    public void aRefreshThatReportsPaidEndsTheCountdown() throws Exception {
        login("13900000915");
        String orderNo = placeOrders(1);
        View screen = openDetail(orderNo).getWindow().getDecorView();
        waitFor("the detail", () -> findText(screen, "等待买家付款") != null);
        server.store().markPaid(orderNo);
        // Here the cancel answer's reload is what finds the order paid, without any pay tap.
        payAnswer(-2);
        waitFor("the paid header", () -> findText(screen, "已付款，待发货") != null && answered());
        // Passing the full 15 minutes afterwards must not cancel the order: the countdown ended
        // with the paid refresh.
        passTime(15 * 60_000 + 3000);
        waitFor("the screen's requests", AppTestBase::answered);
        assertNotNull(findText(screen, "付款后预计48小时内发货"));
        assertEquals("取消支付", toast());
    }

    @Test
    public void copyBeforeTheDetailIsIgnored() throws Exception {
        login("13900000916");
        String orderNo = placeOrders(1);
        // Logged out, the detail request is refused, so the screen never receives an order number.
        HBHttpUtils.postSync(HttpRequest.getInstance().getUserLoginOutURL(), null);
        OrderDetailActivity detail = openDetail(orderNo);
        waitFor("the detail's refusal", () -> "请先登录".equals(toast()) && answered());
        tap(detail.findViewById(R.id.order_detail_odd_num_copy));
        // The last toast is still the refusal: the copy tap showed no "copied" toast.
        assertEquals("请先登录", toast());
    }

    @Test
    public void paidOrderIsFollowedToReceiptAndAfterSale() throws Exception {
        login("13900000914");
        String orderNo = placeOrders(1);
        server.store().markPaid(orderNo);
        OrderDetailActivity paid = openDetail(orderNo);
        View screen = paid.getWindow().getDecorView();
        waitFor("the paid header", () -> findText(screen, "已付款，待发货") != null);
        assertTrue(texts(screen).containsAll(Arrays.asList("付款后预计48小时内发货", "实付款:", "催发货", "再次购买")));
        assertTrue(paid.findViewById(R.id.order_detail_pay_time_ll).isShown());
        tap(findText(screen, "催发货"));
        tap(findText(dialog(), "知道了"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.store().markShipped(orderNo);
        OrderDetailActivity shipped = openDetail(orderNo);
        View shippedScreen = shipped.getWindow().getDecorView();
        waitFor("the shipped header", () -> findText(shippedScreen, "确认收货") != null);
        // A just-shipped order shows the time left before receipt is confirmed automatically.
        assertNotNull(findText(shippedScreen, "还剩余9天23小时，自动确认收货"));
        assertTrue(texts(shippedScreen).containsAll(Arrays.asList("顺丰速运", "快件运输中，正发往北京市北京市朝阳区建国路1号")));
        assertTrue(((TextView) shipped.findViewById(R.id.order_detail_logistics_oddnum)).getText().toString().startsWith("SF"));
        tap(shipped.findViewById(R.id.rl_order_detail_logistics_news));
        assertEquals(GoodsLogisticsActivity.class.getName(),
                shadowOf(shipped).getNextStartedActivity().getComponent().getClassName());
        tap(findText(shippedScreen, "确认收货"));
        tap(findText(dialog(), "确定"));
        waitFor("the success header", () -> findText(shippedScreen, "交易成功") != null);
        // Confirming receipt moves the store to status 3 and the header to 交易成功 ("deal done").
        assertEquals(3, orderStatus(orderNo));

        tap(findText(shippedScreen, "申请售后"));
        assertNotNull(findText(dialog(), "售后问题，请联系微信客服"));
        tap(findText(dialog(), "知道了"));
        // Closing the after-sale dialog with 知道了 copies the service WeChat id to the clipboard.
        assertEquals("demo_service_wx", clipboard());

        server.store().markAfterSale(orderNo);
        View handling = openDetail(orderNo).getWindow().getDecorView();
        waitFor("the after-sale entry", () -> findText(handling, "申请售后") != null);
        tap(findText(handling, "申请售后"));
        // While the after-sale is handled, the same button shows "already being handled" instead.
        assertTrue(texts(dialog()).containsAll(Arrays.asList("您的问题已在处理中", "请耐心等待")));

        server.store().markRefunded(orderNo);
        View refunded = openDetail(orderNo).getWindow().getDecorView();
        waitFor("the after-sale entry", () -> findText(refunded, "申请售后") != null);
        tap(findText(refunded, "申请售后"));
        // A refunded order shows cash and red-packet refunds, dated today in yyyy-MM-dd format.
        assertTrue(texts(dialog()).containsAll(Arrays.asList("退款现金：19.9", "退款红包：0",
                "退款时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()))));
    }

    private OrderDetailActivity openDetail(String orderNo) {
        Application app = RuntimeEnvironment.getApplication();
        // The jump helper starts the activity from the application context. Robolectric records
        // that Intent on the application's shadow, and it is then launched.
        JumpActivityUtils.getInstance().openOrderDetailActivity(app, orderNo);
        return launch(OrderDetailActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // This reads the first item of the primary clip, and throws if nothing has been copied
        // yet.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** WeChat hands its pay answer to the app's WXPayEntryActivity. */
    private static void payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A fresh WXPayEntryActivity gets the response through onResp, the way the WeChat SDK
        // hands over a pay answer. passTime(0) then runs what that answer posted.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        passTime(0);
    }

}
