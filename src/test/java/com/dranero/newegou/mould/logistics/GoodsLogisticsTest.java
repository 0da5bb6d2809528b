/*
 * Checks GoodsLogisticsActivity for one placed order, first while it is unshipped and then after
 * the server store marks it paid and shipped. The unshipped screen is opened through
 * JumpActivityUtils with the receiver's name, phone and address. It shows those values with an
 * empty timeline and the "物流信息不存在" toast. The shipped screen is reached from OrderDetailActivity's
 * "查看物流" button, shows a three-entry timeline and copies the tracking number to the clipboard.
 */
package com.dranero.newegou.mould.logistics;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.mould.logistics.activity.GoodsLogisticsActivity;
import com.dranero.newegou.mould.order.activity.OrderDetailActivity;
import com.dranero.newegou.utils.JumpActivityUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsLogisticsTest extends AppTestBase {

    @Test
    public void shippedOrderShowsItsTimelineAndAnUnshippedOneNone() throws Exception {
        login("13900000921");
        String orderNo = placeOrders(1);
        Application app = RuntimeEnvironment.getApplication();
        JumpActivityUtils.getInstance().openGoodsLogisticsActivity(app, orderNo, null, "13900000999", "王小明", "建国路1号");
        // The intent JumpActivityUtils started is taken from the shadow application and used to
        // launch the activity.
        GoodsLogisticsActivity none = launch(GoodsLogisticsActivity.class, shadowOf(app).getNextStartedActivity());
        waitFor("the answer", () -> "物流信息不存在".equals(toast()));
        assertTrue(texts(none.getWindow().getDecorView()).containsAll(Arrays.asList("王小明", "13900000999", "建国路1号")));
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.logistics_state_transport_list)).getChildCount());

        // Marking the order paid and then shipped in the store makes the order detail offer
        // "查看物流".
        server.store().markPaid(orderNo);
        server.store().markShipped(orderNo);
        JumpActivityUtils.getInstance().openOrderDetailActivity(app, orderNo);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, shadowOf(app).getNextStartedActivity());
        waitFor("the shipped order", () -> findText(detail.getWindow().getDecorView(), "查看物流") != null);
        tap(findText(detail.getWindow().getDecorView(), "查看物流"));
        GoodsLogisticsActivity shipped = next(detail, GoodsLogisticsActivity.class);
        View screen = shipped.getWindow().getDecorView();
        waitFor("the timeline", () -> findText(screen, "顺丰速运") != null);
        // Here the address is shown with province, city and district before the street, unlike the
        // street-only value passed in the unshipped case.
        assertTrue(texts(screen).containsAll(Arrays.asList("王小明", "13900000999", "北京市北京市朝阳区建国路1号")));
        String number = ((TextView) shipped.findViewById(R.id.logistics_odd_num)).getText().toString();
        assertTrue(number.startsWith("SF"));
        ViewGroup timeline = shipped.findViewById(R.id.logistics_state_transport_list);
        // The timeline has three entries, newest first: the first says the parcel is heading to
        // the receiver's address, and the last is the pickup.
        assertEquals(3, timeline.getChildCount());
        View first = timeline.getChildAt(0), middle = timeline.getChildAt(1), last = timeline.getChildAt(2);
        assertTrue(texts(first).contains("快件运输中，正发往北京市北京市朝阳区建国路1号"));
        assertTrue(texts(last).contains("【广州】顺丰速运已揽收"));
        // The first entry has tips1 and a divider, the middle one tips2, and the last one tips3
        // with its divider hidden.
        assertTrue(first.findViewById(R.id.logistics_tips1).isShown() && first.findViewById(R.id.logistics_drivice).isShown());
        assertTrue(middle.findViewById(R.id.logistics_tips2).isShown());
        assertTrue(last.findViewById(R.id.logistics_tips3).isShown() && !last.findViewById(R.id.logistics_drivice).isShown());

        tap(findText(screen, "复制单号"));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text copied to the clipboard must equal the number shown on screen.
        assertEquals(number, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

}
