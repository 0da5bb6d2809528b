/*
 * Tests the buy-now path on the goods detail page: which screen opens, which extras it carries,
 * and which checks stop a purchase and in what order. started waits on Robolectric's record of
 * activities started from a given activity and consumes one entry. assertNothingMoreOpens checks
 * that no further screen follows within a short time. chooseInSheet opens the spec dialog, taps
 * values found by GoodsSpecsTest.value, and raises the count, then returns the dialog's view so
 * the caller can tap its buy button.
 */
package com.dranero.newegou.mould.porddetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.bean.SkuSpecData;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.mould.order.activity.OrderConfirmActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.open;
import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyNowTest extends AppTestBase {

    /** The screen the app opened from this one, once it has. */
    public static Intent started(Activity from) {
        // peek leaves the record in place so the wait can poll it again and again. get then
        // removes it, so the next call to started sees the next screen.
        waitRunning("a screen to open", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertOpens(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), started(from).getComponent().getClassName());
    }

    private static void assertNothingMoreOpens(Activity from) {
        // Allows 1500 ms for a stray screen to appear. The wait ends early if one does, and the
        // assertNull below then fails on it.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a quiet moment", () -> shadowOf(from).peekNextStartedActivity() != null
                || System.currentTimeMillis() > end);
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    private static String buy(GoodsDetailsActivity page) {
        tap(page.findViewById(R.id.prod_detail_bt_buy));
        return toast();
    }

    /** Chooses the values in the page's spec sheet, with the count raised by + taps. */
    public static View chooseInSheet(GoodsDetailsActivity page, int more, String... values) {
        tap(page.findViewById(R.id.prod_detail_goods_specs));
        // The latest dialog is the spec sheet that the tap above just opened.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String v : values) {
            // Each value is waited for in turn because the sheet's rows may not be bound yet. The
            // 20 ms after each tap lets the sheet update which values stay enabled before the next
            // value is tapped.
            waitRunning(v, () -> GoodsSpecsTest.value(sheet, v) != null);
            tap(GoodsSpecsTest.value(sheet, v));
            passTime(20);
        }
        // The count starts at 1, so more = 1 gives 2, which is the goodsNum asserted later.
        for (int i = 0; i < more; i++) {
            tap(sheet.findViewById(R.id.prod_detail_number_add));
        }
        return sheet;
    }

    @Test
    public void buyNowOnThePageOpensTheOrderConfirmation() {
        login("13900000811");
        GoodsDetailsActivity page = open("1001");
        buy(page);
        Intent confirm = started(page);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Goods with several SKUs pass the chosen SKU as the string extra "skuId". The single-SKU
        // goods 1008 instead passes an empty skuId and puts its SKU inside SkuSpecData.
        assertEquals("100101", confirm.getStringExtra("skuId"));
        assertEquals(1, confirm.getIntExtra("goodsNum", 0));

        GoodsDetailsActivity single = open("1008");
        buy(single);
        confirm = started(single);
        assertEquals("", confirm.getStringExtra("skuId"));
        assertEquals("100801", ((SkuSpecData) confirm.getSerializableExtra("skuSpecData")).getSkuId());
    }

    @Test
    public void buyNowInTheSpecSheetTakesTheChosenSkuAndCount() {
        login("13900000812");
        GoodsDetailsActivity page = open("1003");
        buy(page);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the colour is chosen here, so buying must stop with a toast asking for the size.
        View sheet = chooseInSheet(page, 1, "白色");
        tap(sheet.findViewById(R.id.prod_detail_dialog_bt_buy));
        assertEquals("请选择：尺码  ", toast());

        // The same dialog is reused and more = 0, so the count stays at the 2 set earlier. That 2
        // is the goodsNum asserted below.
        chooseInSheet(page, 0, "41");
        tap(sheet.findViewById(R.id.prod_detail_dialog_bt_buy));
        Intent confirm = started(page);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("100305", ((SkuSpecData) confirm.getSerializableExtra("skuSpecData")).getSkuId());
        assertEquals(2, confirm.getIntExtra("goodsNum", 0));
        // The sheet closes once the order confirmation has been opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checksComeInTheirOrderAndLoginStopsThePurchase() {
        // No user is logged in during this test. Sold-out, off-shelf and not-yet-started goods
        // each give their own toast, so these checks come before the login check.
        assertEquals("商品已售罄下次早点来哦", buy(open("1007")));
        assertEquals("商品已下架下次早点来哦", buy(open("1009")));
        // The start message has the form of two-digit month, day and hour, such as "03月05日10点开始".
        assertTrue(buy(open("1005")).matches("\\d\\d月\\d\\d日\\d\\d点开始"));

        GoodsDetailsActivity miniOnly = open("1006");
        buy(miniOnly);
        // Goods limited to the mini program show a dialog, and its button tries WeChat, which is
        // not installed here.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(dialog, "该商品仅限小程序购买") != null);
        tap(findText(dialog, "移步小程序"));
        assertEquals("请先安装微信客户端", toast());

        // Only goods that pass every check reach the login check. It opens LoginActivity and
        // nothing after it, both from the page and from the spec sheet.
        GoodsDetailsActivity page = open("1001");
        buy(page);
        assertOpens(page, LoginActivity.class);
        assertNothingMoreOpens(page);

        GoodsDetailsActivity specs = open("1003");
        View sheet = chooseInSheet(specs, 0, "白色", "41");
        tap(sheet.findViewById(R.id.prod_detail_dialog_bt_buy));
        assertOpens(specs, LoginActivity.class);
        assertNothingMoreOpens(specs);
    }
}
