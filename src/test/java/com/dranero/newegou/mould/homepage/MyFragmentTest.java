/*
 * Robolectric tests of the My tab for a logged-in user and for a guest. openMyTab opens the screen
 * on the My tab by way of JumpActivityUtils.openMainActivity with index 2. It then clears the
 * recorded started activities, so each later opens call sees only the screen its own tap asked
 * for. The logged-in test checks the account figures, order badges, banner and the extras of each
 * shortcut. The guest test checks which shortcuts go to login and which still work.
 */
package com.dranero.newegou.mould.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseWebViewActivity;
import com.dranero.newegou.mould.address.activity.MyAddressManageActivity;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.mould.order.activity.MyOrderListActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.mould.redpacketdetailed.activity.MyRedPackageDetailActivity;
import com.dranero.newegou.mould.setting.activity.MySettingActivity;
import com.dranero.newegou.utils.JumpActivityUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends AppTestBase {
    /**
     * Used both to log in and as the name the My tab is expected to show.
     */
    private static final String PHONE = "13900000721";
    /**
     * Both tests expect this URL from the help row, so help does not depend on login.
     */
    private static final String HELP = "https://redpacket.example/#/help_center?isDevice=1";

    /** Opens the main screen on its My tab, as JumpActivityUtils.openMainActivity(ctx, 2) does. */
    private MainActivityNew openMyTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JumpActivityUtils.getInstance().openMainActivity(RuntimeEnvironment.getApplication(), 2);
        MainActivityNew main = launch(MainActivityNew.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Drops anything the launch itself started, so it can't be mistaken for a tap's result.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it asked for, checking its class. */
    private static Intent opens(Activity from, int id, Class<?> target) {
        tap(from.findViewById(id));
        // getNextStartedActivity takes the intent off the queue, so consecutive calls each check
        // their own tap.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsTheAccountOrdersAdAndShortcuts() {
        login(PHONE);
        // Two orders on the same ids, one of them marked paid. This yields one waiting-for-payment
        // badge and one in the badge beside it, while the badge read last stays hidden.
        server.store().markPaid(postOrder("1002", "100201", 5900, 0));
        postOrder("1002", "100201", 5900, 0);
        MainActivityNew main = openMyTab();
        waitFor("the account", () -> PHONE.equals(text(main, R.id.my_user_name)));
        assertEquals("4", text(main, R.id.my_user_red_package_sum_money));
        assertEquals("2", text(main, R.id.my_mine_red_package_can));
        assertEquals("2", text(main, R.id.my_red_package_tv_unfreeze_money));
        // The badges load after the account, so the test waits for them to show before reading
        // counts.
        waitFor("the order badges", () -> main.findViewById(R.id.my_order_wait_pay_money_unnum).isShown());
        assertEquals("1", text(main, R.id.my_order_wait_pay_money_unnum));
        assertEquals("1", text(main, R.id.my_order_wait_buy_goods_unnum));
        assertFalse(main.findViewById(R.id.my_order_wait_get_goods_unnum).isShown());

        ViewPager banner = main.findViewById(R.id.tb_banner);
        waitFor("the ad banner", () -> banner.isShown() && banner.getChildCount() > 0);
        // The first banner page leads to goods details for spuId "1003".
        tap(banner.getChildAt(0));
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("1003", ad.getStringExtra("spuId"));

        opens(main, R.id.my_setting, MySettingActivity.class);
        assertEquals("https://redpacket.example/#/explain?isDevice=1",
                opens(main, R.id.my_red_package_doubt, BaseWebViewActivity.class).getStringExtra("url"));
        opens(main, R.id.my_look_red_package_detailed, MyRedPackageDetailActivity.class);
        int[] orders = {R.id.my_order_all, R.id.my_order_wait_pay_money, R.id.my_order_wait_deliver_goods,
                R.id.my_order_wait_get_goods};
        // Order row i must open the order list with "index" equal to i. For example, the
        // wait-for-payment row gives 1, and the default of -1 makes a missing extra fail.
        for (int index = 0; index < orders.length; index++) {
            assertEquals(index, opens(main, orders[index], MyOrderListActivity.class).getIntExtra("index", -1));
        }
        Intent addresses = opens(main, R.id.my_mine_address_rl, MyAddressManageActivity.class);
        // The default of true means a missing extra fails as well as a true one.
        assertFalse(addresses.getBooleanExtra("isSelect", true));
        assertEquals("", addresses.getStringExtra("addressId"));
        assertEquals(HELP, opens(main, R.id.my_mine_help_rl, BaseWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aGuestIsAskedToLogInForWhatNeedsIt() {
        MainActivityNew main = openMyTab();
        // Waits for both the guest name and the hidden badge, so neither is read before the guest
        // state settles.
        waitFor("the guest state", () -> "点击登录".equals(text(main, R.id.my_user_name))
                && !main.findViewById(R.id.my_order_wait_pay_money_unnum).isShown());
        // A guest sees a zero balance.
        assertEquals("0.00", text(main, R.id.my_user_red_package_sum_money));
        int[] guarded = {R.id.my_user_name, R.id.my_look_red_package_detailed, R.id.my_order_all,
                R.id.my_order_wait_pay_money, R.id.my_order_wait_deliver_goods, R.id.my_order_wait_get_goods,
                R.id.my_mine_address_rl};
        // Every guarded view, including the user name, must lead to LoginActivity.
        for (int id : guarded) {
            opens(main, id, LoginActivity.class);
        }
        // Settings and help stay reachable without logging in.
        opens(main, R.id.my_setting, MySettingActivity.class);
        assertEquals(HELP, opens(main, R.id.my_mine_help_rl, BaseWebViewActivity.class).getStringExtra("url"));
    }
}
