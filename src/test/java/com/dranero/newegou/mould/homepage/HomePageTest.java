/*
 * Exercises the home tab of MainActivityNew against ShopServer: the account header, red-packet
 * strip, promotion dialogs and popup, banners and ads, flash sales, category pages with chips and
 * paging, and pull to refresh. openHome grants the three permissions, reports version 1.2.0 and
 * waits until tabs, goods and strip have loaded; startup tests call startMain directly instead.
 * Tests change server state through server.store() and then refresh or reopen the screen. Taps
 * that open screens are checked through openedIntent, which first empties the application's queue
 * of started activities.
 */
package com.dranero.newegou.mould.homepage;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.bean.DataCategoryInfo;
import com.dranero.newegou.customview.CtmHomeRefreshView;
import com.dranero.newegou.dialog.CheckUpdateVersionDialog;
import com.dranero.newegou.dialog.NewEgouRedPackageDialog;
import com.dranero.newegou.dialog.NewEgouZeroBuyDialog;
import com.dranero.newegou.dialog.NewRenTwoGiftDialog;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.homepage.fragment.HomePageFragment;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.mould.redpacketdetailed.activity.MyRedPackageDetailActivity;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import stubserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, reached as the app reaches it: MainActivityNew opens on it. */
public class HomePageTest extends AppTestBase {

    /**
     * Login number; store balances are read back by it, in hundredths, so 1000 shows as 10.00.
     */
    private static final String PHONE = "13900000601";
    /**
     * Its shadow collects started activities and popup windows, which the checks read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void accountHeaderShowsLoginLookOrBalance() {
        MainActivityNew main = openHome();
        // Before login the header shows the login view and hides the balance.
        assertTrue(main.findViewById(R.id.homepage_user_login).isShown());
        assertFalse(main.findViewById(R.id.homepage_user_red_money).isShown());
        assertNotNull(stripItem(main, "新人红包"));
        assertNotNull(stripItem(main, "邀新红包"));
        // While logged out, both the strip entry and the header open LoginActivity.
        assertEquals(LoginActivity.class.getName(), opened(stripItem(main, "新人红包")));
        assertEquals(LoginActivity.class.getName(), opened(main.findViewById(R.id.homepage_login_rl)));

        login(PHONE);
        TextView money = main.findViewById(R.id.homepage_user_red_money);
        // back on the home tab after the login, which claimed the new-user packet by itself
        waitFor("the balance", () -> "10.00".equals(money.getText().toString()));
        assertEquals(1000, server.store().balance(PHONE));
        assertFalse(main.findViewById(R.id.homepage_user_login).isShown());
        // After login the same header opens the red-packet detail screen.
        assertEquals(MyRedPackageDetailActivity.class.getName(), opened(main.findViewById(R.id.homepage_login_rl)));
    }

    @Test
    public void taskRedPacketsAreClaimedFromTheStrip() {
        login(PHONE);
        MainActivityNew main = openHome();
        TextView money = main.findViewById(R.id.homepage_user_red_money);
        // Also waits for the zero-buy dialog, so that it cannot appear later and become the latest
        // dialog in the checks below.
        waitFor("the new-user packet and the checks after it",
                () -> "10.00".equals(money.getText().toString()) && ShadowDialog.getLatestDialog() instanceof NewEgouZeroBuyDialog);

        tapItem(stripItem(main, "攻略红包"));
        waitFor("the packet dialog", () -> ShadowDialog.getLatestDialog() instanceof NewEgouRedPackageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "攻略红包"));
        assertTrue(openedUrl(findText(dialog.getWindow().getDecorView(), "看攻略赚红包")).contains("new_tactics"));
        // Tapping the dialog's button opened the page and also closed the dialog.
        assertFalse(dialog.isShowing());

        assertTrue(openedUrl(stripItem(main, "邀新红包")).contains("invite_friends"));

        tapItem(stripItem(main, "定时红包"));
        waitFor("the timed packet", () -> "恭喜获得1元定时红包".equals(toast()));
        // The timed packet adds 100: 1000 becomes 1100.
        assertEquals(1100, server.store().balance(PHONE));

        tapItem(stripItem(main, "下载红包"));
        // The download packet adds 500 (1100 to 1600, shown as 16.00), and its entry then leaves
        // the strip.
        waitFor("the claim", () -> "16.00".equals(money.getText().toString()) && stripItem(main, "下载红包") == null);
        assertEquals("5元下载红包已到账", toast());
        assertEquals(1600, server.store().balance(PHONE));
    }

    @Test
    public void luckyPacketIsSharedToWeChat() {
        login(PHONE);
        // A paid order makes the server offer the lucky packet.
        server.store().markPaid(postOrder("1001", "100101", 1990, 0));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package under this name lets the app find the client it shares through;
        // luckyPacketNeedsWeChatAndExpires runs without it.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        MainActivityNew main = openHome();
        waitFor("the lucky packet", () -> stripItem(main, "拼手气红包") != null);

        tapItem(stripItem(main, "拼手气红包"));
        waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof NewEgouRedPackageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "分享到群里和好友一起瓜分"));
        tap(findText(dialog.getWindow().getDecorView(), "去瓜分"));
        assertFalse(dialog.isShowing());
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The share link travels in the intent extras, so it is matched in their string form.
        assertTrue(String.valueOf(toWeChat.getExtras()).contains("pages/spellLuck/spellLuck?shareId=S"));
    }

    @Test
    public void newUserPromotionsShowOnce() {
        MainActivityNew main = openHome();
        // Logged out on the first open, the gift dialog shows, and the ad_dialog1 flag is set once
        // it has shown.
        waitFor("the gift dialog", () -> ShadowDialog.getLatestDialog() instanceof NewRenTwoGiftDialog);
        Dialog gift = ShadowDialog.getLatestDialog();
        View giftView = gift.getWindow().getDecorView();
        assertNotNull(findText(giftView, "坚果礼盒 750g"));
        assertNotNull(findText(giftView, "新人专享 抽纸3包"));
        assertTrue(SharedPreferencesUtil.getBooleanData(app, "ad_dialog1", false));
        assertEquals(LoginActivity.class.getName(), opened(giftView.findViewById(R.id.dialog_new_ren_bt)));
        assertFalse(gift.isShowing());
        openHome();
        settle();
        // An identity check: any dialog shown during settle would replace the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() == gift);

        login(PHONE);
        openHome();
        waitFor("the zero-buy dialog", () -> ShadowDialog.getLatestDialog() instanceof NewEgouZeroBuyDialog);
        assertTrue(SharedPreferencesUtil.getBooleanData(app, "ad_dialog2", false));
        // Logged in with no paid order, the zero-buy dialog shows but no popup ad.
        assertNull(shadowOf(app).getLatestPopupWindow());

        server.store().markPaid(postOrder("1001", "100101", 1990, 0));
        openHome();
        // After a paid order, opening the home tab again shows the popup ad and sets ad_kaiping.
        waitFor("the popup ad", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(SharedPreferencesUtil.getBooleanData(app, "ad_kaiping", false));
        assertEquals(GoodsDetailsActivity.class.getName(), opened(pop.getContentView().findViewById(R.id.ad_image)));
    }

    @Test
    public void adsShowAndOpenTheirTargets() {
        MainActivityNew main = openHome();
        View root = main.getWindow().getDecorView();
        // The strip entry 服饰 opens the goods detail of spu 1002.
        assertEquals("1002", openedSpu(findText(root, "服饰")));

        ViewPager banner = main.findViewById(R.id.tb_banner);
        waitFor("the banner", () -> banner.isShown() && banner.getAdapter() != null);
        int first = banner.getCurrentItem();
        Intent firstAd = openedIntent(shownPage(banner));
        // Advancing the main looper's clock by 4.7 s moves the banner on by exactly one page.
        passTime(4700);
        assertEquals(first + 1, banner.getCurrentItem());
        Intent secondAd = openedIntent(shownPage(banner));
        // one new-user banner opens the goods, the other its web page
        Intent goods = firstAd.hasExtra("spuId") ? firstAd : secondAd;
        Intent web = goods == firstAd ? secondAd : firstAd;
        assertEquals("1008", goods.getStringExtra("spuId"));
        assertEquals(server.baseUrl() + "help/newcomer.htm", web.getStringExtra("url"));

        RecyclerView rows = main.findViewById(R.id.homepage_rlv_ad23);
        // The ad23 list holds two entries, and its second child's image opens spu 1005.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("1005", openedSpu(rows.getChildAt(1).findViewById(R.id.iv_3)));
        assertEquals("1001", openedSpu(main.findViewById(R.id.homepage_right_bottom_ad)));

        ViewFlipper flipper = main.findViewById(R.id.filpper);
        waitFor("the notices", () -> flipper.getChildCount() == 2 && flipper.isFlipping());
        assertNotNull(findText(flipper, "新人首单免单活动进行中"));
        tap(main.findViewById(R.id.notice_close));
        assertFalse(main.findViewById(R.id.homepage_notice_bottom).isShown());
        // Closing the notice bar hides it and also stops the flipper.
        assertFalse(flipper.isFlipping());

        // the five-icon strip hides with fewer than five ads and shows again when they come back
        server.store().showAds("5icon_index", 4);
        pullDown(main);
        waitFor("the strip to hide", () -> !main.findViewById(R.id.homepage_ad_5zero).isShown());
        server.store().showAds("5icon_index", 5);
        pullDown(main);
        // Also waits for answered(), so no request from the refresh is still running at the end.
        waitFor("the strip again", () -> main.findViewById(R.id.homepage_ad_5zero).isShown() && answered());
    }

    @Test
    public void flashSaleSessionsAndCountdown() {
        // The server's clock is set to 10:30 today, which decides which sessions are running and
        // which are due.
        pinServerClock(10, 30, 0);
        MainActivityNew main = openHome();
        View root = main.getWindow().getDecorView();
        assertEquals("09:00", ((TextView) main.findViewById(R.id.buylimit_2_time)).getText().toString());
        assertEquals("即将开始", ((TextView) main.findViewById(R.id.buylimit_4_time_status)).getText().toString());
        assertNotNull(findText(root, "纯棉短袖T恤"));
        // Switching to the fourth session shows its goods, which then open spu 1010.
        tap(main.findViewById(R.id.homepage_buylimit_4));
        assertNotNull(findText(root, "限时抢 保温杯"));
        assertEquals("1010", openedSpu(findText(root, "限时抢 保温杯")));

        // With a single session left, the home tab switches to the single-session layout with its
        // own countdown.
        server.store().keepFlashSales(1);
        // 10:59:55 puts the session start a few seconds ahead, so the countdown reaches zero while
        // the test waits.
        pinServerClock(10, 59, 55);
        pullDown(main);
        View single = main.findViewById(R.id.ll_buylimit_type2);
        waitFor("the single session", single::isShown);
        TextView minutes = main.findViewById(R.id.tv_minute_timer);
        TextView seconds = main.findViewById(R.id.tv_second_timer);
        assertEquals("距开始", ((TextView) main.findViewById(R.id.homepage_buylimit_type2_tv)).getText().toString());
        // The countdown first shows 00 minutes and some seconds left.
        waitFor("the last seconds", () -> "00".equals(minutes.getText().toString()) && !"00".equals(seconds.getText().toString()));
        // At zero the app reloads and shows a new countdown whose minutes read 59.
        waitFor("the countdown to reload at zero", () -> "59".equals(minutes.getText().toString()));
    }

    @Test
    public void goodsByCategoryWithChipsAndLoadMore() {
        // Adds 20 copies of spu 1001 to the store.
        server.store().copyGoods("1001", 20);
        MainActivityNew main = openHome();
        View tabs = main.findViewById(R.id.homepage_tab_sort);
        tap(findText(tabs, "服饰鞋包"));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.homepage_nsv_pord_list)).getCurrentItem());
        View page = page(main, "服饰鞋包");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // tapItem climbs from the chip's text to its clickable parent, so the tap lands on the
        // chip itself.
        tapItem(findText(page, "运动鞋"));
        waitFor("the chip's goods", () -> list.getAdapter().getItemCount() == 1 && findText(page, "轻便跑步鞋") != null);
        assertEquals("1003", openedSpu(findText(page, "轻便跑步鞋")));
        assertEquals("1003", openedSpu(findText(page, "去购买")));

        tap(findText(tabs, "食品饮料"));
        RecyclerView food = page(main, "食品饮料").findViewById(R.id.recyclerView);
        // 食品饮料 has 5 goods without copies (see aFailedRefreshEndsWithAToastAndChipsToggle); with
        // 20 copies it has 25, and the first page shows 20.
        assertEquals(20, food.getAdapter().getItemCount());
        pullUp(main, food);
        // Page 2 brings the other 5: 20 + 5 = 25.
        waitFor("page 2", () -> food.getAdapter().getItemCount() == 25);
        pullUp(main, food);
        // A third pull finds nothing more, so the count stays at 25 and a toast is shown.
        assertEquals("没有更多数据了", toast());
        assertEquals(25, food.getAdapter().getItemCount());
        tap(main.findViewById(R.id.homepage_top_icon));
        // The scroll to the top takes effect at the next layout, so it is forced before reading
        // the first visible position.
        relayout(food);
        assertEquals(0, ((LinearLayoutManager) food.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void pullToRefreshReloadsTheHomeTab() {
        login(PHONE);
        MainActivityNew main = openHome();
        TextView money = main.findViewById(R.id.homepage_user_red_money);
        waitFor("the new-user packet", () -> "10.00".equals(money.getText().toString()));
        // Before any paid order the strip offers the first-order packet.
        assertNotNull(stripItem(main, "首单红包"));
        RecyclerView choice = page(main, "精选").findViewById(R.id.recyclerView);
        assertEquals(3, choice.getAdapter().getItemCount());

        server.store().markPaid(postOrder("1001", "100101", 1990, 0));
        // One extra copy of spu 1002 raises the 精选 list from 3 to 4.
        server.store().copyGoods("1002", 1);
        pullDown(main);
        // The pull reloads the balance from the server after the paid order.
        waitFor("the new balance", () -> "32.90".equals(money.getText().toString()));
        assertEquals(3290, server.store().balance(PHONE));
        // After the paid order the first-order packet gives way to the lucky packet.
        assertNull(stripItem(main, "首单红包"));
        assertNotNull(stripItem(main, "拼手气红包"));
        // The page is looked up again, and its list is checked there.
        RecyclerView reloaded = page(main, "精选").findViewById(R.id.recyclerView);
        waitFor("the reloaded goods", () -> reloaded.getAdapter().getItemCount() == 4);
        View header = ((ViewGroup) main.findViewById(R.id.lm_major_refresh)).getChildAt(0);
        assertTrue(header instanceof CtmHomeRefreshView);
        // One second after the refresh ends, the refresh header is hidden.
        passTime(1000);
        assertFalse(header.isShown());
    }

    @Test
    public void promotionsWaitWhileThePermissionOrUpdateDialogShows() {
        // Returns the version the shadow reported before, so the second part can bring it back.
        String installed = setVersion("1.2.0");
        // the network comes up only after the permission dialog shows
        ShopServer unreachable = ShopServer.start();
        unreachable.stop();
        HttpRequest.getInstance().netPath = unreachable.baseUrl();
        MainActivityNew main = startMain();
        passTime(300);
        // Permissions were not granted, so the permission dialog is up after 300 ms.
        assertTrue(main.isPermissionsShow);
        HttpRequest.getInstance().netPath = server.baseUrl();
        // With the address back, a pull loads the home tab while the permission dialog is still
        // showing.
        pullDown(main);
        View root = main.getWindow().getDecorView();
        waitFor("the home tab", () -> findText(root, "去购买") != null && findText(root, "零食") != null);
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewRenTwoGiftDialog);
        // The new-user gift neither showed nor set its flag while the permission dialog was up.
        assertFalse(SharedPreferencesUtil.getBooleanData(app, "ad_dialog1", false));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The reported version now differs from the 1.2.0 the server offers, so the update dialog
        // shows.
        setVersion(installed);
        MainActivityNew updating = startMain();
        View root2 = updating.getWindow().getDecorView();
        waitFor("the update dialog and the home tab", () -> ShadowDialog.getLatestDialog() instanceof CheckUpdateVersionDialog
                && findText(root2, "去购买") != null && findText(root2, "零食") != null);
        settle();
        assertTrue(updating.isUpdateApk);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckUpdateVersionDialog);
        // The update dialog also holds back the new-user gift.
        assertFalse(SharedPreferencesUtil.getBooleanData(app, "ad_dialog1", false));
    }

    @Test
    public void packetsAlreadyClaimedOrNotYetDueAnswerWithToastsAndDialogs() {
        login(PHONE);
        MainActivityNew main = openHome();
        // Waits for the zero-buy dialog so it cannot become the latest dialog during the checks
        // below.
        waitFor("the checks after the new-user packet", () -> ShadowDialog.getLatestDialog() instanceof NewEgouZeroBuyDialog);
        // claimed meanwhile on another screen: the strip still offers it
        Map<String, String> claim = new HashMap<>();
        claim.put("redpacketTypeId", "14");
        // post sends the claim outside the home tab; the strip still lists 下载红包 until it is
        // tapped.
        post(HttpRequest.getInstance().getsendRedpacketURL(), claim);
        tapItem(stripItem(main, "下载红包"));
        // The server refuses a second claim, and the app then drops the entry from the strip.
        waitFor("the answer", () -> "该奖励已发放".equals(toast()) && stripItem(main, "下载红包") == null);

        tapItem(stripItem(main, "首单红包"));
        waitFor("the first-order dialog", () -> ShadowDialog.getLatestDialog() instanceof NewEgouRedPackageDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(openedUrl(findText(dialog, "去下单")).contains("new_comer"));

        tapItem(stripItem(main, "定时红包"));
        waitFor("the timed packet", () -> "恭喜获得1元定时红包".equals(toast()));
        tapItem(stripItem(main, "定时红包"));
        // A second timed claim within the same hour is refused.
        waitFor("the second try", () -> "本时段的定时红包已领取，下个整点再来".equals(toast()));
        // The balance is 1000 from the new-user packet, 500 from the claim made by post, and 100
        // from one timed packet.
        assertEquals(1000 + 500 + 100, server.store().balance(PHONE));
    }

    @Test
    public void luckyPacketNeedsWeChatAndExpires() {
        login(PHONE);
        server.store().markPaid(postOrder("1001", "100101", 1990, 0));
        MainActivityNew main = openHome();
        waitFor("the lucky packet", () -> stripItem(main, "拼手气红包") != null);
        tapItem(stripItem(main, "拼手气红包"));
        waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof NewEgouRedPackageDialog);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去瓜分"));
        // No client package is installed here, so 去瓜分 only shows a toast.
        assertEquals("请先安装微信客户端", toast());

        // Moves the server's clock ahead 25 hours, so the lucky packet has expired when it is
        // tapped again.
        server.store().shiftClock(25 * 3600_000L);
        tapItem(stripItem(main, "拼手气红包"));
        waitFor("the answer", () -> "该红包已过期".equals(toast()) && stripItem(main, "拼手气红包") == null);
    }

    @Test
    public void aFailedRefreshEndsWithAToastAndChipsToggle() {
        MainActivityNew main = openHome();
        View page = page(main, "食品饮料");
        tap(findText(main.findViewById(R.id.homepage_tab_sort), "食品饮料"));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        tapItem(findText(page, "饮料冲调"));
        waitFor("the chip's goods", () -> list.getAdapter().getItemCount() == 2);
        // tapping the chosen chip again shows the whole category again
        tapItem(findText(page, "饮料冲调"));
        waitFor("the whole category", () -> list.getAdapter().getItemCount() == 5);

        // netPath still points at the stopped server, so the refresh fails. The new server fills
        // the field so that stopServer has a running server to stop.
        server.stop();
        server = ShopServer.start();
        pullDown(main);
        View header = ((ViewGroup) main.findViewById(R.id.lm_major_refresh)).getChildAt(0);
        waitFor("the failure", () -> "网络异常".equals(toast()));
        passTime(1000);
        assertFalse(header.isShown());
        // The failed refresh keeps the goods the list already had.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingUpBeforeTheCategoriesArriveOnlyEndsThePull() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setVersion("1.2.0");
        ShopServer unreachable = ShopServer.start();
        unreachable.stop();
        HttpRequest.getInstance().netPath = unreachable.baseUrl();
        MainActivityNew main = startMain();
        // Waits until the failed loads have been answered, so the pull below comes before any
        // categories exist.
        waitFor("the failed loads", () -> "网络异常".equals(toast()) && answered());
        SmartRefreshLayout refresh = main.findViewById(R.id.lm_major_refresh);
        // Drags up 400 px from 10 px above the layout's bottom, a pull-up with no categories
        // loaded.
        drag(refresh, refresh.getHeight() - 10, refresh.getHeight() - 410);

        HttpRequest.getInstance().netPath = server.baseUrl();
        pullDown(main);
        View root = main.getWindow().getDecorView();
        // A pull down with the server reachable still loads the home tab afterwards.
        waitFor("the home tab", () -> findText(root, "去购买") != null && findText(root, "零食") != null);
    }

    private MainActivityNew openHome() {
        // With permissions granted, no permission dialog shows; 1.2.0 is the version the server
        // offers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setVersion("1.2.0");
        MainActivityNew main = startMain();
        View root = main.getWindow().getDecorView();
        // Waits for a category tab, goods, a chip and a non-empty strip, so tests start from a
        // loaded home tab.
        waitFor("the home tab", () -> findText(root, "数码家电") != null && findText(root, "去购买") != null
                && findText(root, "零食") != null
                && ((RecyclerView) main.findViewById(R.id.homepage_red_packet_list)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** Opens the main screen as its launcher intent does; the screens close after the test. */
    private MainActivityNew startMain() {
        // launch registers the controller, so the screen is destroyed after the test.
        return launch(MainActivityNew.class, new Intent(app, MainActivityNew.class));
    }


    /** Installs the app as this version (the stand-in server offers 1.2.0); returns the one before. */
    private String setVersion(String version) {
        // Changes the shadow package manager's PackageInfo in place; the app reads versionName
        // from it.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String before = info.versionName;
        info.versionName = version;
        return before;
    }

    /** Lets the server's answers arrive for a second, for checks that something does not show. */
    private static void settle() {
        // Uses wall-clock time while waitFor keeps idling the main looper, so answers that arrive
        // within that second are handled.
        long until = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > until);
    }

    private static HomePageFragment home(MainActivityNew main) {
        // Returns the first HomePageFragment among the activity's support fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                return (HomePageFragment) f;
            }
        }
        throw new AssertionError("no home fragment");
    }

    /** The view of the goods page of this category tab. */
    private static View page(MainActivityNew main, String category) {
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            // Category pages carry their DataCategoryInfo under "dataCategoryInfo"; fragments
            // without arguments are skipped.
            DataCategoryInfo info = f.getArguments() == null ? null : (DataCategoryInfo) f.getArguments().getSerializable("dataCategoryInfo");
            // Only fragments that already have a view are matched, so a page not yet created gives
            // an AssertionError.
            if (f.getView() != null && info != null && category.equals(info.getCategoryName())) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + category);
    }

    /** Pulls the home tab down from its top, as a finger does. */
    private static void pullDown(MainActivityNew main) {
        SmartRefreshLayout refresh = main.findViewById(R.id.lm_major_refresh);
        // Drags from y=20 down to y=620, 600 px within the refresh layout.
        drag(refresh, 20, 620);
    }

    /** Scrolls the list to its end and pulls up over it, as a finger does. */
    private static void pullUp(MainActivityNew main, RecyclerView list) {
        // Scrolls to the last item and lays the list out again, so the scroll is applied before
        // its position is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        relayout(list);
        SmartRefreshLayout refresh = main.findViewById(R.id.lm_major_refresh);
        int[] at = new int[2];
        int[] origin = new int[2];
        list.getLocationInWindow(at);
        refresh.getLocationInWindow(origin);
        // y is the list's middle, in the refresh layout's coordinates, capped at 10 px above the
        // layout's bottom. The drag then moves 400 px up from there.
        float y = Math.min(at[1] - origin[1] + list.getHeight() / 2f, refresh.getHeight() - 10);
        drag(refresh, y, y - 400);
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Times are relative to one down time t: ten moves 10 ms apart, each covering a tenth of
        // the distance (20 to 620 gives 60 px per step), then the up at t+120.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        // passTime(0) runs the main-looper messages that are already due, such as the layout's
        // reaction to the release.
        passTime(0);
    }

    /** The entry of the red-packet strip with this name, scrolled into view. */
    private static TextView stripItem(MainActivityNew main, String name) {
        RecyclerView strip = main.findViewById(R.id.homepage_red_packet_list);
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // A RecyclerView has views only for laid-out items, so each position is scrolled to
            // and laid out before the search; null is returned if no item has the name.
            strip.scrollToPosition(i);
            relayout(strip);
            TextView item = findText(strip, name);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** The page a pager shows, once its scroll has run its time. */
    private static View shownPage(ViewPager pager) {
        // computeScroll moves the pager's scroller on; the child whose left edge equals scrollX is
        // the page in view.
        pager.computeScroll();
        relayout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Lays v out again in its place, as the next frame would. */
    private static void relayout(View v) {
        // Measures with the view's current size, exactly, and lays it out in its current bounds,
        // so only the content moves.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** Taps the list row (or the view) that holds v. */
    private static void tapItem(View v) {
        assertNotNull("nothing to tap", v);
        // Climbs to the first ancestor with a click listener, which is the row or item that
        // handles the tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** The class name of the screen a tap on v opens. */
    private String opened(View v) {
        return openedIntent(v).getComponent().getClassName();
    }

    private String openedSpu(View v) {
        Intent intent = openedIntent(v);
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("spuId");
    }

    private String openedUrl(View v) {
        return openedIntent(v).getStringExtra("url");
    }

    private Intent openedIntent(View v) {
        // Empties the queue of started activities, so the intent read after the tap is the one
        // this tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier steps opened
        }
        tapItem(v);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        return intent;
    }

    /** Sets the server's clock to this time of today. */
    private void pinServerClock(int hour, int minute, int second) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, second);
        // want is the offset from now to the wanted time today. The store's clock is moved by the
        // difference from the offset already applied, so with shift 0 and want +2 h it moves 2 h,
        // and a later want of +2.5 h moves it 0.5 h more.
        long want = at.getTimeInMillis() - System.currentTimeMillis();
        server.store().shiftClock(want - shift);
        shift = want;
    }

    /**
     * The total clock offset this test has applied through pinServerClock; it starts at 0 for each
     * test instance.
     */
    private long shift;

    private String post(String url, Map<String, String> params) {
        String[] out = new String[1];
        // Sends through the app's own HTTP client and waits for its callback.
        HBHttpUtils.post(url, params, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String message, Object o) {
                out[0] = result;
            }

            @Override
            public void onError(Throwable e) {
                // An empty string on failure also ends the wait, since only null keeps waitFor
                // looping.
                out[0] = "";
            }
        });
        waitFor(url, () -> out[0] != null);
        return out[0];
    }
}
