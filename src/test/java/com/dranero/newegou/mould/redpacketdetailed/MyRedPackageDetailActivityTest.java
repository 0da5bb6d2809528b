/*
 * Tests the red-packet account screen: its three totals, the income, expense and frozen history
 * pages, the income-type popup filter, pull-to-refresh, and the redirect for guests. Entries are
 * created by posting orders to the test server and marking them paid before the screen opens or
 * refreshes. page finds a history page through its fragment's "inpayType" argument: 1 for income,
 * 2 for expense, 3 for frozen. Both logged-in tests use the same phone number.
 */
package com.dranero.newegou.mould.redpacketdetailed;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseWebViewActivity;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.mould.redpacketdetailed.activity.MyRedPackageDetailActivity;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.zhy.view.flowlayout.TagView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyRedPackageDetailActivityTest extends AppTestBase {
    private static final String PHONE = "13900000711";

    private MyRedPackageDetailActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        JumpActivityUtils.getInstance().openMyRedPackageDetailActivity(app);
        // The app's own jump helper starts the screen, and the recorded intent is then launched.
        return launch(MyRedPackageDetailActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private static View page(MyRedPackageDetailActivity screen, int inpayType) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped. If no fragment has the type, an
            // AssertionError names it.
            if (f.getArguments() != null && f.getArguments().getInt("inpayType") == inpayType) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + inpayType);
    }

    private static String text(MyRedPackageDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndItsHistory() {
        login(PHONE);
        // Two orders for the same SKU, the first paid and the second passing 100 as its last
        // argument. The figures checked below are a total of 3, with 1 usable and 2 frozen.
        server.store().markPaid(postOrder("1002", "100201", 5900, 0));
        postOrder("1002", "100201", 5900, 100);
        MyRedPackageDetailActivity screen = open();
        waitFor("the account", () -> "3".equals(text(screen, R.id.red_package_sum_money)));
        assertEquals("1", text(screen, R.id.can_use_red_packet_money));
        assertEquals("2", text(screen, R.id.freeze_red_packet_money));
        waitFor("the income", () -> findText(page(screen, 1), "+2") != null);
        assertNotNull(findText(page(screen, 1), "首单红包"));
        assertNotNull(findText(page(screen, 1), "首单支付奖励"));
        // The type filter is shown on the income tab and becomes INVISIBLE on the expense tab.
        assertTrue(screen.findViewById(R.id.red_package_type_select).isShown());

        tap(findText(screen.findViewById(R.id.red_package_tab), "支出"));
        waitFor("the expense", () -> findText(page(screen, 2), "-1") != null);
        assertNotNull(findText(page(screen, 2), "购物抵扣"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.red_package_type_select).getVisibility());

        tap(findText(screen.findViewById(R.id.red_package_tab), "冻结"));
        waitFor("the frozen money", () -> findText(page(screen, 3), "+2") != null);
        assertNotNull(findText(page(screen, 3), "确认收货后解冻"));

        tap(screen.findViewById(R.id.red_package_explain));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The explain link opens the web view with this URL as its "url" extra.
        assertEquals("https://host.example/#/explain?isDevice=1", web.getStringExtra("url"));
    }

    /** Pulls the screen down by a finger's drag. */
    private static void pull(View refresh) {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        // Touches down at y = 50, then moves to y = 100, 200, ... 800, each at t + y ms, and lifts
        // at 800 after 900 ms. That is a 750 px pull downwards.
        for (int y = 100; y <= 800; y += 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
    }

    @Test
    public void filtersIncomeByTypeAndRefreshesOnPull() {
        login(PHONE);
        server.store().markPaid(postOrder("1002", "100201", 5900, 0));
        MyRedPackageDetailActivity screen = open();
        waitFor("the income", () -> findText(page(screen, 1), "+2") != null);

        tap(screen.findViewById(R.id.red_package_type_select));
        // The popup is read from the application's shadow. Its first entry is the unfiltered
        // choice "全部".
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("全部", texts(popup.getContentView()).get(0));
        // Picking the new-user type empties the income page, because the only income here is the
        // first-order kind. Picking a type also closes the popup.
        tap((View) findText(popup.getContentView(), "新人红包").getParent());
        assertFalse(popup.isShowing());
        waitFor("no income of that type", () -> page(screen, 1).findViewById(R.id.user_redpacket_empty_rl).isShown());

        tap(screen.findViewById(R.id.red_package_type_select));
        tap((View) findText(popup.getContentView(), "首单红包").getParent());
        waitFor("the first-order income", () -> findText(page(screen, 1), "+2") != null);

        // Another paid order, then a pull. The refreshed totals must read 6 in all and 4 frozen.
        server.store().markPaid(postOrder("1002", "100201", 5900, 0));
        pull(screen.findViewById(R.id.red_package_refresh));
        waitFor("the refreshed account", () -> "6".equals(text(screen, R.id.red_package_sum_money)) && answered());
        assertEquals("4", text(screen, R.id.freeze_red_packet_money));

        // a pull on another tab clears the filter of the income page and of the popup too
        tap(screen.findViewById(R.id.red_package_type_select));
        tap((View) findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "新人红包").getParent());
        waitFor("no income of that type again", () -> page(screen, 1).findViewById(R.id.user_redpacket_empty_rl).isShown());
        // The filter is set again, and the pull then happens on the expense tab. Afterwards the
        // income page must show all its entries, and the tag must be unchecked when the popup is
        // reopened.
        tap(findText(screen.findViewById(R.id.red_package_tab), "支出"));
        pull(screen.findViewById(R.id.red_package_refresh));
        waitFor("all income", () -> findText(page(screen, 1), "+2") != null && answered());
        tap(findText(screen.findViewById(R.id.red_package_tab), "收入"));
        tap(screen.findViewById(R.id.red_package_type_select));
        View tag = (View) findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "新人红包").getParent();
        assertFalse(((TagView) tag).isChecked());
    }

    @Test
    public void aGuestIsSentToLogin() {
        // No login is done in this test. The screen must open the login screen and keep its total
        // at "0.00".
        MyRedPackageDetailActivity screen = open();
        waitFor("the login screen", () -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("0.00", text(screen, R.id.red_package_sum_money));
    }
}
