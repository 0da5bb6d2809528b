/*
 * Robolectric tests of the order confirmation screen, reached each time by tapping buy on a goods
 * page and building the Intent that tap started. The static helpers at the top carry a test
 * through the shared steps: claiming a red packet over the app's own HTTP client, opening the
 * confirmation once its red-packet line has loaded, and filling in a new address through the
 * region picker dialog. The tests then check the goods, price, freight, quantity and red-packet
 * deduction on screen, and what placing the order does to the fake server's store. Two tests check
 * refusals: an undeliverable region, and goods sold out between opening the confirmation and
 * ordering.
 */
package com.dranero.newegou.mould.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.address.activity.MyAddressEditAddActivity;
import com.dranero.newegou.mould.address.activity.MyAddressManageActivity;
import com.dranero.newegou.mould.order.activity.OrderConfirmActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import static com.dranero.newegou.mould.porddetail.BuyNowTest.chooseInSheet;
import static com.dranero.newegou.mould.porddetail.BuyNowTest.started;
import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.drag;
import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.open;
import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.settle;
import static com.dranero.newegou.mould.porddetail.GoodsDetailTest.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderConfirmTest extends AppTestBase {

    /** Claims a task red packet as the home page's strip does, with the app's own HTTP client. */
    static void claimTaskPacket(String type) {
        boolean[] done = {false};
        Map<String, String> params = new HashMap<>();
        params.put("redpacketTypeId", type);
        HBHttpUtils.post(HttpRequest.getInstance().getsendRedpacketURL(), params,
                new HomeBoxCallBack() {
                    @Override
                    public void onResult(String result, int code, String alert, Object data) {
                        done[0] = code == 200;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        waitFor("the red packet", () -> done[0]);
    }

    /** The order confirmation that buy now on the page (or in its sheet) opened. */
    static OrderConfirmActivity confirmation(Activity page) {
        // started comes from BuyNowTest and gives the Intent that the buy tap on the page (or in
        // its sheet) started.
        Intent intent = started(page);
        // setup runs the activity through its create, start and resume steps, so it sends its
        // first requests here.
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        // The red-packet line is used as the sign that the screen has loaded. Callers such as
        // confirmWithAddress rely on this before they tap anything.
        waitFor("the red-packet balance", () -> text(confirm, R.id.order_confirm_redpackage_content).startsWith("剩余"));
        return confirm;
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills in the add-address screen that from opened, picking the region level by level. */
    static void addAddress(Activity from, String name, String detail, String... region) {
        MyAddressEditAddActivity edit = next(from, MyAddressEditAddActivity.class);
        ((EditText) edit.findViewById(R.id.et_address_username)).setText(name);
        ((EditText) edit.findViewById(R.id.et_address_phone)).setText("13812345678");
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText(detail);
        // Tapping the city field opens the region picker as a dialog. picker() and list() below
        // read that dialog.
        tap(edit.findViewById(R.id.address_select_city));
        for (String r : region) {
            // Each level's list only appears after the previous level was clicked, so the shown
            // list is looked up again on every pass instead of being kept.
            waitRunning(r, () -> list(picker()) != null && findText(list(picker()), r) != null);
            ListView list = list(picker());
            View row = findText(list, r);
            // findText can return a view nested inside the row. The loop climbs until it reaches a
            // direct child of the list, because getPositionForView needs the row itself.
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            int position = list.getPositionForView(row);
            // performItemClick calls the list's item click listener with the row, position and id,
            // as a tap on that row would.
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        // After the last level the picker dialog closes. Saving before that would send an
        // unfinished region.
        waitRunning("the region", () -> !ShadowDialog.getLatestDialog().isShowing());
        tap(edit.findViewById(R.id.user_address_save));
        // A saved address finishes the edit screen. That is the only success signal this helper
        // checks.
        waitFor("the address to save", edit::isFinishing);
    }

    private static View picker() {
        // This relies on the picker being the most recently shown dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The region list the picker shows now. */
    private static ListView list(View v) {
        if (v instanceof ListView && v.isShown()) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Buys goods 1001 once on its page and confirms with a new address in 广州 (freight free). */
    static OrderConfirmActivity confirmWithAddress(GoodsDetailsActivity page) {
        tap(page.findViewById(R.id.prod_detail_bt_buy));
        OrderConfirmActivity confirm = confirmation(page);
        tap(confirm.findViewById(R.id.order_confirm_rl_address_empty));
        addAddress(confirm, "张三", "体育东路1号", "广东省", "广州市", "越秀区");
        waitFor("the freight", () -> text(confirm, R.id.order_confirm_tv_freight).startsWith("运费：  "));
        return confirm;
    }

    @Test
    public void confirmingPlacesTheOrderWithTheRedPacketDeduction() {
        login("13900000821");
        // Gives this fresh account a red-packet balance, so the confirmation has something to
        // deduct.
        claimTaskPacket("1");
        GoodsDetailsActivity page = open("1001");
        tap(page.findViewById(R.id.prod_detail_bt_buy));
        OrderConfirmActivity confirm = confirmation(page);
        waitFor("the notice", () -> "付款后48小时内发货，红包抵扣部分不退现金".equals(text(confirm, R.id.order_confirm_describe)));
        assertEquals("坚果礼盒 750g", text(confirm, R.id.order_confirm_goods_name));
        assertEquals("¥19.9", text(confirm, R.id.order_confirm_goods_price));
        String red = text(confirm, R.id.order_confirm_redpackage_content);
        // One unit of goods 1001 deducts 3 元 from the balance, whatever the balance is.
        assertTrue(red, red.matches("剩余[0-9.]+元，本次抵扣3元"));
        // The balance is cut from after the two-character prefix 剩余 up to the first 元. For
        // "剩余12.5元，本次抵扣3元" this parses as 12.5.
        BigDecimal balance = new BigDecimal(red.substring(2, red.indexOf('元')));
        waitFor("the empty address", () -> confirm.findViewById(R.id.order_confirm_rl_address_empty).isShown());
        tap(confirm.findViewById(R.id.order_confirm_buy_bt));
        assertEquals("收货地址不能为空", toast());

        tap(confirm.findViewById(R.id.order_confirm_rl_address_empty));
        addAddress(confirm, "张三", "体育东路1号", "广东省", "广州市", "越秀区");
        waitFor("the address", () -> "张三".equals(text(confirm, R.id.order_confirm_address_name)));
        assertEquals("广东省广州市越秀区体育东路1号", text(confirm, R.id.order_confirm_address_detail));
        // A Guangzhou address carries no freight for these goods, so the totals below are goods
        // minus deduction.
        waitFor("the freight", () -> "运费：  ¥0".equals(text(confirm, R.id.order_confirm_tv_freight)));

        tap(confirm.findViewById(R.id.order_confirm_goods_number_add));
        assertEquals("2", text(confirm, R.id.order_confirm_goods_number_buy));
        // The balance shown stays the same while the deduction follows the quantity: 2 × 3 = 6 元.
        assertEquals("剩余" + balance.toPlainString() + "元，本次抵扣6元", text(confirm, R.id.order_confirm_redpackage_content));
        // 2 × 19.9 = 39.8 minus the 6 元 deduction gives 33.8.
        assertEquals("33.8", text(confirm, R.id.order_confirm_commit_price));
        tap(confirm.findViewById(R.id.order_confirm_redpackage_check));
        // With the red-packet switch off, the full 39.8 is due and the savings note is hidden.
        assertEquals("39.8", text(confirm, R.id.order_confirm_commit_price));
        assertTrue(!confirm.findViewById(R.id.buy_text).isShown());
        tap(confirm.findViewById(R.id.order_confirm_redpackage_check));
        assertEquals("已为您红包抵扣,节省6元", text(confirm, R.id.buy_text));

        tap(confirm.findViewById(R.id.order_confirm_buy_bt));
        // The test environment has no WeChat, so a placed order ends in the "install WeChat first"
        // toast instead of payment.
        waitFor("the order", () -> server.store().lastOrderNo() != null && "请先安装微信客户端".equals(toast()));

        // Pulling the goods page to refresh should show the sold count raised by the two units
        // just ordered.
        drag(page.refreshLayout, 600);
        settle();
        assertTrue(texts(page.getWindow().getDecorView()).contains("已售122件"));
        tap(page.findViewById(R.id.prod_detail_bt_buy));
        OrderConfirmActivity again = confirmation(page);
        // The order used 6 元 of red packet, so a new confirmation shows the balance minus 6. From
        // 12.5 that is "剩余6.5元，本次抵扣3元".
        assertEquals("剩余" + balance.subtract(new BigDecimal(6)).toPlainString() + "元，本次抵扣3元",
                text(again, R.id.order_confirm_redpackage_content));
    }

    @Test
    public void theRedPacketSwitchWithoutABalanceKeepsTheScreen() {
        login("13900000824");
        // Logging out on the server makes the balance request answer with 请先登录 ("please log in
        // first").
        HBHttpUtils.postSync(HttpRequest.getInstance().getUserLoginOutURL(), null);
        GoodsDetailsActivity page = open("1001");
        tap(page.findViewById(R.id.prod_detail_bt_buy));
        // launch is used instead of confirmation, because the balance line never starts with 剩余
        // here and confirmation's wait would not hold.
        OrderConfirmActivity confirm = launch(OrderConfirmActivity.class, started(page));
        waitFor("the balance's refusal", () -> "请先登录".equals(toast()) && answered());
        tap(confirm.findViewById(R.id.order_confirm_redpackage_check));
        // Without a balance, flipping the switch leaves the price at 19.9 for one unit.
        assertEquals("19.9", text(confirm, R.id.order_confirm_commit_price));
    }

    @Test
    public void anUndeliverableRegionBlocksTheOrderUntilAnotherAddressIsChosen() {
        login("13900000822");
        GoodsDetailsActivity page = open("1004");
        View sheet = chooseInSheet(page, 0, "10000mAh", "黑色", "Type-C");
        tap(sheet.findViewById(R.id.prod_detail_dialog_bt_buy));
        OrderConfirmActivity confirm = confirmation(page);
        tap(confirm.findViewById(R.id.order_confirm_rl_address_empty));
        addAddress(confirm, "李四", "人民路2号", "新疆维吾尔自治区", "乌鲁木齐市", "天山区");
        // A Xinjiang address gets the "not deliverable to this region" message in place of a
        // freight amount.
        waitFor("the freight", () -> "该地区暂不支持配送".equals(text(confirm, R.id.order_confirm_tv_freight)));
        // The total stays at the goods price of 89 with no freight added.
        assertEquals("89", text(confirm, R.id.order_confirm_price));
        tap(confirm.findViewById(R.id.order_confirm_buy_bt));
        assertEquals("该地区暂不支持配送", toast());
        assertNull(server.store().lastOrderNo());

        tap(confirm.findViewById(R.id.order_confirm_rl_address));
        // Tapping a filled address opens the address list. It is built by hand from the Intent the
        // confirmation recorded, and its controller is kept for pause and resume.
        ActivityController<MyAddressManageActivity> shown = Robolectric.buildActivity(MyAddressManageActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup();
        MyAddressManageActivity list = shown.get();
        tap(list.findViewById(R.id.user_address_add));
        // Pausing before adding and resuming after runs the list's pause and resume steps, as
        // happens on a device when the edit screen is on top.
        shown.pause();
        // Beijing has four picker levels here, so region takes four values.
        addAddress(list, "王五", "建国路3号", "北京市", "北京市", "朝阳区", "建外街道");
        shown.resume();
        waitRunning("the new address", () -> findText(list.findViewById(R.id.user_address_list), "王五") != null);
        View row = findText(list.findViewById(R.id.user_address_list), "王五");
        // Climb to the direct child of the RecyclerView, because the row, not its text, takes the
        // click that chooses the address.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row);
        waitFor("the chosen address", () -> "王五".equals(text(confirm, R.id.order_confirm_address_name)));
        waitFor("the freight", () -> "运费：  ¥6".equals(text(confirm, R.id.order_confirm_tv_freight)));
        // Beijing adds 6 freight: 89 + 6 = 95.
        assertEquals("95", text(confirm, R.id.order_confirm_price));
        tap(confirm.findViewById(R.id.order_confirm_buy_bt));
        waitFor("the order", () -> server.store().lastOrderNo() != null);
    }

    @Test
    public void goodsGoneMeanwhileCloseTheConfirmationAndReloadTheGoods() {
        login("13900000823");
        GoodsDetailsActivity page = open("1002");
        // chooseInSheet picks spec index 7 and 灰色 (grey) for goods 1002.
        View sheet = chooseInSheet(page, 7, "灰色");
        tap(sheet.findViewById(R.id.prod_detail_dialog_bt_buy));
        OrderConfirmActivity first = confirmation(page);
        tap(first.findViewById(R.id.order_confirm_rl_address_empty));
        addAddress(first, "张三", "体育东路1号", "广东省", "广州市", "越秀区");
        // Reopening the specs sheet on the same page and buying again gives a second confirmation,
        // while the first stays open.
        tap(page.findViewById(R.id.prod_detail_goods_specs));
        tap(sheet.findViewById(R.id.prod_detail_dialog_bt_buy));
        OrderConfirmActivity second = confirmation(page);
        waitFor("the freight", () -> text(second, R.id.order_confirm_tv_freight).startsWith("运费：  ")
                && text(first, R.id.order_confirm_tv_freight).startsWith("运费：  "));

        // A second page for the same goods, loaded before any order, holds the stock as it was.
        GoodsDetailsActivity stale = open("1002");
        View staleSheet = chooseInSheet(stale, 7, "灰色");

        // The first order uses up the stock of the chosen spec, so every later attempt below is
        // refused.
        tap(first.findViewById(R.id.order_confirm_buy_bt));
        waitFor("the first order", () -> server.store().lastOrderNo() != null && "请先安装微信客户端".equals(toast()));
        tap(staleSheet.findViewById(R.id.prod_detail_dialog_bt_buy));
        waitFor("the check's refusal", () -> "商品已售罄".equals(toast()));
        // The stale page's check is refused with 商品已售罄 ("sold out") and starts no confirmation.
        assertNull(shadowOf(stale).getNextStartedActivity());
        tap(second.findViewById(R.id.order_confirm_buy_bt));
        // The second confirmation closes itself when the order is refused.
        waitFor("the order's refusal", () -> second.isFinishing());
        assertEquals("商品已售罄", toast());
        settle();
        tap(page.findViewById(R.id.prod_detail_goods_specs));
        View reloaded = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitRunning("the reloaded values", () -> findText(reloaded, "灰色") != null);
        // After that refusal the original page has reloaded its goods, so the grey option is now
        // disabled.
        assertTrue(!((View) findText(reloaded, "灰色").getParent()).isEnabled());
    }
}
