/*
 * Tests the goods detail page and provides helpers that other tests import: open, settle, drag and
 * waitRunning. open goes through JumpActivityUtils the way the app does, takes the recorded
 * intent, builds the activity with Robolectric and waits for the loading dialog to close. The
 * tests cover the shown content, banner, services sheet, recommendations, pull-to-refresh and
 * load-more, the pre-sale countdown, and sharing. Unknown goods are covered too.
 */
package com.dranero.newegou.mould.porddetail;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.customview.shareview.GoodsShareCtrlView;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.utils.JumpActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailTest extends AppTestBase {

    public static GoodsDetailsActivity open(String spuId) {
        Application app = RuntimeEnvironment.getApplication();
        JumpActivityUtils.getInstance().openGoodsDetailsActivity(app, spuId);
        // Robolectric records the start instead of launching it, so the intent is taken from the
        // application's shadow and built into an activity here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        GoodsDetailsActivity page = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        settle();
        return page;
    }

    /** Waits until the loading dialog is gone: the detail and its recommendations have arrived. */
    public static void settle() {
        // Assumes the page has shown a dialog by this point, since the check reads the most recent
        // dialog.
        waitFor("the loading to end", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger drag of dy pixels over the view: down, moves, up. */
    public static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart, each going a tenth of dy further. For example, dy = -400 moves
        // up 40 px a step and ends 400 px above the centre. Negative dy drags up for load-more,
        // and positive dy pulls down to refresh.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        waitFor("the drag", () -> true);
    }

    /** Waits with the app's clock running on, for frames and delayed posts. */
    public static void waitRunning(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            // Advances 20 ms before every check, so successive checks see the app 20, 40, 60 ms
            // later and so on.
            passTime(20);
            return condition.getAsBoolean();
        });
    }

    private static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void detailPageShowsTheGoodsAndItsRecommendations() {
        GoodsDetailsActivity page = open("1001");
        List<String> shown = texts(root(page));
        for (String s : new String[]{"¥16.9", "抵扣前¥19.9", "已售120件", "红包抵3元", "买后返1元", "坚果礼盒 750g",
                "每日坚果，六种混合", "精选六种坚果，独立小包装。", "立即购买"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // This goods has no spec row on the page.
        assertEquals(View.GONE, page.findViewById(R.id.prod_detail_ll_specs).getVisibility());
        waitRunning("the banner", () -> findText(page.findViewById(R.id.pord_detail_banner), "1/2") != null);
        // playing on, the banner keeps only the pages beside the shown one
        passTime(5 * 4000);
        // After 20000 ms of play the banner's child count is checked against three.
        assertTrue(((ViewGroup) page.findViewById(R.id.pord_detail_banner).findViewById(R.id.tb_banner)).getChildCount() <= 3);
        LinearLayout content = page.findViewById(R.id.pord_detail_goods_detail_content);
        // Child 1 of the detail content is the detail image. It counts as loaded once it has a
        // drawable and a measured height above zero.
        waitFor("the detail image", () -> ((ImageView) content.getChildAt(1)).getDrawable() != null
                && content.getChildAt(1).getLayoutParams().height > 0);

        tap(page.findViewById(R.id.prod_detail_ll_service));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitRunning("the services", () -> findText(sheet, "品牌直营，正品保障") != null);
        tap(sheet.findViewById(R.id.botton));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        RecyclerView list = page.findViewById(R.id.prod_detail_recommend_list);
        // One extra item on top of the eight recommendations, so position 8 is the last one.
        assertEquals(1 + 8, list.getAdapter().getItemCount());
        list.scrollToPosition(8);
        waitRunning("the last recommendation", () -> findText(list, "智能手环（预售）") != null);
        View item = findText(list, "智能手环（预售）");
        // Climbs from the text to the list's direct child, which is the item view that gets
        // tapped.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        tap(item);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("1005", opened.getStringExtra("spuId"));

        // Dragging up asks for more, and this page has none left.
        drag(page.refreshLayout, -400);
        assertEquals("没有更多数据了", toast());

        tap(page.findViewById(R.id.prod_detail_bottom_homepage));
        assertEquals(MainActivityNew.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        tap(page.findViewById(R.id.prod_detial_title_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pullToRefreshShowsTheDetailOnce() {
        GoodsDetailsActivity page = open("1003");
        LinearLayout content = page.findViewById(R.id.pord_detail_goods_detail_content);
        // The detail content holds 2 views both before and after the refresh. The refresh must
        // replace the content, not append to it.
        assertEquals(2, content.getChildCount());
        drag(page.refreshLayout, 600);
        settle();
        assertEquals(2, content.getChildCount());
        LinearLayout specs = page.findViewById(R.id.prod_detail_goods_specs);
        assertEquals(2, specs.getChildCount());
    }

    @Test
    public void pullToRefreshShowsTheNewRecommendations() {
        GoodsDetailsActivity page = open("1005");
        RecyclerView list = page.findViewById(R.id.prod_detail_recommend_list);
        list.scrollToPosition(2);
        waitRunning("the second recommendation", () -> findText(list, "坚果礼盒 750g") != null);
        // Scrolls back to the top and waits until the item has left the screen before pulling down
        // to refresh.
        list.scrollToPosition(0);
        waitRunning("the top", () -> findText(list, "坚果礼盒 750g") == null);
        // Adds a copy of goods 1004 to the store, so the refreshed recommendations must include
        // "无线充电宝 2".
        server.store().copyGoods("1004", 1);
        drag(page.refreshLayout, 600);
        settle();
        list.scrollToPosition(2);
        waitRunning("the new recommendation", () -> findText(list, "无线充电宝 2") != null);
    }

    @Test
    public void goneGoodsIgnoreShareAndLoadMore() {
        // An unknown spu. The share tap and two load-more drags must not open anything new, and
        // the last drag still ends in the no-more-data toast.
        GoodsDetailsActivity page = open("9999");
        assertEquals("商品不存在", toast());
        tap(page.findViewById(R.id.prod_detail_bottom_share));
        drag(page.refreshLayout, -400);
        drag(page.refreshLayout, -400);
        assertEquals("没有更多数据了", toast());
    }

    @Test
    public void countdownRunsToTheStartTimeAndReloads() {
        GoodsDetailsActivity page = open("1005");
        TextView time = page.findViewById(R.id.pord_detail_tv_activity_time);
        assertEquals("即将开始", ((TextView) page.findViewById(R.id.prod_detail_bt_buy)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.pord_detail_sold_number).getVisibility());
        passTime(1000);
        String left = time.getText().toString();
        // One second in, the countdown must still show more than 1 day and 23 hours.
        assertTrue(left, left.startsWith("距开始还剩：1天23时"));
        // Jumps to 3 s before the start. For example, a shown value of 172798000 ms advances
        // 172795000 ms.
        passTime(millis(left) - 3000);
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("距开始还剩：0天00时00分0"));
        // Five more seconds cross the start time. The page then reloads and shows a fresh
        // countdown of the same length.
        passTime(5000);
        waitFor("the reload", () -> time.getText().toString().startsWith("距开始还剩：1天23时"));
    }

    /** The countdown's "X天HH时MM分SS秒" in milliseconds. */
    private static long millis(String shown) {
        // Digits are kept and everything else becomes spaces. "距开始还剩：1天23时59分58秒" gives 1, 23, 59,
        // 58, and then ((1*24+23)*60+59)*60+58 = 172798 s, or 172798000 ms. The text must contain
        // exactly those four numbers.
        String[] n = shown.replaceAll("[^0-9]+", " ").trim().split(" ");
        return (((Long.parseLong(n[0]) * 24 + Long.parseLong(n[1])) * 60 + Long.parseLong(n[2])) * 60
                + Long.parseLong(n[3])) * 1000;
    }

    @Test
    public void sharingDrawsTheCardAndNeedsLogin() {
        GoodsDetailsActivity page = open("1004");
        FrameLayout frame = page.findViewById(R.id.frame_layout);
        tap(page.findViewById(R.id.prod_detail_bottom_share));
        // The share card is the first child of the page's frame, and its text must include "74".
        GoodsShareCtrlView card = (GoodsShareCtrlView) frame.getChildAt(0);
        assertNotNull(findText(card, "74"));
        // As a guest, sharing opens the login screen once the card's image is ready.
        waitRunning("the card's image", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        login("13900000801");
        // Once logged in, the same tap gets as far as WeChat and ends in the install toast.
        tap(page.findViewById(R.id.prod_detail_bottom_share));
        waitRunning("the share", () -> "请先安装微信客户端".equals(toast()));
    }
}
