/*
 * Robolectric tests of the order list screen, which shows a tab of OrderStateListFragment pages
 * per order state. Each test places orders on the fake server, moves their state through
 * server.store() and opens the list on a tab index with JumpActivityUtils. It then finds that
 * tab's page by its stateStr argument and works its rows and buttons. Pay results arrive through
 * payAnswer, pull-to-refresh and load-more through drag, and the store's orderStatus confirms each
 * action.
 */
package com.dranero.newegou.mould.order;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.mould.logistics.activity.GoodsLogisticsActivity;
import com.dranero.newegou.mould.order.activity.MyOrderListActivity;
import com.dranero.newegou.mould.order.activity.OrderDetailActivity;
import com.dranero.newegou.mould.order.fragment.OrderStateListFragment;
import com.dranero.newegou.mould.paymentcallback.activity.PaySuccessActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends AppTestBase {

    @Test
    public void unpaidOrderIsPaidOpenedAndCancelledFromItsTab() throws Exception {
        login("13900000901");
        String orderNo = placeOrders(1);
        // Index 1 opens the list on the unpaid tab, 待付款.
        MyOrderListActivity list = openList(1);
        View page = page(list, "待付款");
        waitFor("the unpaid order", () -> findText(page, "去支付") != null);
        assertTrue(texts(page).containsAll(Arrays.asList("待付款", "坚果礼盒 750g", "¥19.9", "X 1", "需付款：", "19.9", "取消订单")));

        tap(findText(page, "去支付"));
        waitFor("the pay request", () -> "请先安装微信客户端".equals(toast()));
        // The -2 answer is reported as a cancelled payment.
        payAnswer(-2);
        assertEquals("取消支付", toast());

        // Tapping the first row opens the detail screen for that order number.
        tap(rows(page).getChildAt(0));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNo, detail.getStringExtra("orderNo"));

        tap(findText(page, "取消订单"));
        tap(findText(dialog(), "确定"));
        // A cancelled order leaves the unpaid tab, which then shows 暂无订单 ("no orders"), and the
        // store holds status 6.
        waitFor("the empty view", () -> findText(page, "暂无订单") != null);
        assertEquals(6, orderStatus(orderNo));
    }

    @Test
    public void paidAndShippedOrdersOfferTheirButtons() throws Exception {
        login("13900000902");
        String orderNo = placeOrders(1);
        server.store().markPaid(orderNo);
        MyOrderListActivity list = openList(2);
        View toShip = page(list, "待发货");
        waitFor("the paid order", () -> findText(toShip, "催发货") != null);
        assertTrue(texts(toShip).containsAll(Arrays.asList("待发货", "实付款：", "再次购买")));
        tap(findText(toShip, "催发货"));
        assertTrue(findText(dialog(), "已提醒商家尽快发货") != null);
        tap(findText(dialog(), "知道了"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(findText(toShip, "再次购买"));
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1001", again.getStringExtra("spuId"));

        server.store().markShipped(orderNo);
        tap(findText(list.findViewById(R.id.my_order_tab_select), "待收货"));
        View toReceive = page(list, "待收货");
        // The tab's page was loaded before the order shipped, so a pull down refreshes it into the
        // shipped state.
        drag(toReceive, 400);
        waitFor("the shipped order", () -> findText(toReceive, "确认收货") != null);
        tap(findText(toReceive, "查看物流"));
        Intent logistics = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsLogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(orderNo, logistics.getStringExtra("orderNo"));
        assertEquals("王小明", logistics.getStringExtra("addressName"));

        tap(findText(toReceive, "确认收货"));
        assertTrue(findText(dialog(), "请确认已经收到商品") != null);
        tap(findText(dialog(), "取消"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Choosing 取消 in the dialog leaves the store at status 2.
        assertEquals(2, orderStatus(orderNo));
        tap(findText(toReceive, "确认收货"));
        tap(findText(dialog(), "确定"));
        // Once receipt is confirmed the order leaves the tab, with status 3.
        waitFor("the received order to leave the tab", () -> findText(toReceive, "暂无订单") != null);
        assertEquals(3, orderStatus(orderNo));
    }

    @Test
    public void payAnswersReachOnlyThePayingTab() throws Exception {
        login("13900000903");
        String orderNo = placeOrders(1);
        MyOrderListActivity list = openList(0);
        View all = page(list, "全部");
        waitFor("the order", () -> findText(all, "去支付") != null);
        tap(findText(all, "去支付"));
        waitFor("the pay request", () -> "请先安装微信客户端".equals(toast()));
        payAnswer(-1);
        assertEquals("支付失败", toast());
        // After a failed answer has ended the attempt, a success answer opens nothing.
        payAnswer(0);
        assertNull(shadowOf(list).getNextStartedActivity());

        tap(findText(all, "去支付"));
        waitFor("the pay request", () -> "请先安装微信客户端".equals(toast()));
        // A success answer after a fresh pay tap opens the pay-success screen for the order.
        payAnswer(0);
        Intent success = shadowOf(list).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(orderNo, success.getStringExtra("orderNo"));

        server.store().markPaid(orderNo);
        tap(findText(all, "去支付"));
        // Paying an order already marked paid is refused, and the list reloads into the paid
        // button.
        waitFor("the refusal", () -> "订单已支付".equals(toast()));
        waitFor("the reloaded list", () -> findText(all, "催发货") != null);
    }

    @Test
    public void loadMoreFetchesTheNextPageUntilTheLast() throws Exception {
        login("13900000904");
        // 21 orders fill one page of 20 with one order left for the second page.
        placeOrders(21);
        MyOrderListActivity list = openList(0);
        View all = page(list, "全部");
        RecyclerView rows = rows(all);
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 20);
        rows.scrollToPosition(19);
        // Scrolled to the last row, an upward drag asks for the next page.
        drag(all, -400);
        waitFor("the second page", () -> rows.getAdapter().getItemCount() == 21);
        rows.scrollToPosition(20);
        drag(all, -400);
        // At the end, another upward drag only brings the "no more data" toast, and the count
        // stays at 21.
        assertEquals("没有更多数据了", toast());
        assertEquals(21, rows.getAdapter().getItemCount());
    }

    private MyOrderListActivity openList(int index) {
        Application app = RuntimeEnvironment.getApplication();
        JumpActivityUtils.getInstance().openMyOrderListActivity(app, index);
        return launch(MyOrderListActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private static View page(MyOrderListActivity list, String tab) {
        // Pages are matched by their stateStr argument. get() throws if no fragment holds that
        // tab.
        return list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderStateListFragment && tab.equals(f.getArguments().getString("stateStr")))
                .findFirst().get().getView();
    }

    private static RecyclerView rows(View page) {
        return page.findViewById(R.id.rv_order_list);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A finger pulls the list down (dy > 0) or up (dy < 0). */
    private static void drag(View page, float dy) {
        View v = page.findViewById(R.id.refreshLayout);
        // passTime(0) runs pending work first, so the layout has its size before the touch
        // position is taken from it.
        passTime(0);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart spread dy in equal steps. For dy = -400 the finger is at -40, -80
        // … -400 from the centre, then lifts at t + 200.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        passTime(0);
    }

    /** WeChat hands its pay answer to the app's WXPayEntryActivity. */
    private static void payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A fresh WXPayEntryActivity receives the response through onResp, and passTime(0) runs
        // what that answer posted.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        passTime(0);
    }

}
