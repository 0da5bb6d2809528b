/*
 * Drives the address screens as a logged-in user would: the manage list in plain and select mode,
 * the add and edit form with its region picker, and the SelectAddressEvent messages an order
 * screen would get. Each test logs in, saves addresses through the real edit screen, then checks
 * both the screen and server.store().addressesOf(PHONE). That list holds one "consignee phone
 * region detail" string per address, with " 默认" appended to the default one. OrderSide is
 * registered on the default EventBus only by tests that check events, and leaveBus removes it
 * after each test.
 */
package com.dranero.newegou.mould.address;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.customview.jdaddressselect.bean.JDAddressBean;
import com.dranero.newegou.mould.address.activity.MyAddressEditAddActivity;
import com.dranero.newegou.mould.address.activity.MyAddressManageActivity;
import com.dranero.newegou.mould.order.event.SelectAddressEvent;
import com.dranero.newegou.utils.JumpActivityUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestBase {
    /**
     * Each test logs in with this number, so addressesOf(PHONE) is the address book that every
     * store assertion reads.
     */
    private static final String PHONE = "13900001101";
    /**
     * The store's string for the address addZhangAndLi saves first; tests append " 默认" wherever it
     * must be the default.
     */
    private static final String ZHANG = "张三 13800138000 北京市北京市朝阳区建外街道 建国路88号";
    private static final String LI = "李四 13700137000 广东省广州市越秀区 中山路1号";

    /** Stands for the order confirmation: what it would receive. */
    public static class OrderSide {
        /**
         * Events in arrival order, so index 0 is the first selection or reload request after the
         * test registers the receiver.
         */
        final List<SelectAddressEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(SelectAddressEvent event) {
            // Called on the default EventBus for each posted SelectAddressEvent while this
            // receiver is registered.
            events.add(event);
        }
    }

    /**
     * JUnit creates a new test instance per test, so each test starts with an empty event list.
     */
    private final OrderSide order = new OrderSide();

    @After
    public void leaveBus() {
        // Only some tests register the receiver, so it is unregistered only when the bus reports
        // it as registered.
        if (EventBus.getDefault().isRegistered(order)) {
            EventBus.getDefault().unregister(order);
        }
    }

    @Test
    public void listShowsDefaultMovesItAndDeletes() {
        // The list is opened before any address exists, so the first wait sees the empty view,
        // which appears once the list's answer arrives.
        login(PHONE);
        MyAddressManageActivity list = openList(false, "");
        waitFor("the empty view", () -> list.findViewById(R.id.user_address_empty_rl).isShown());
        addZhangAndLi();
        // The two addresses were saved from other screens while this list was open, so it only
        // shows them after a pull to refresh.
        pullToRefresh(list.findViewById(R.id.refreshLayout));
        waitFor("both rows", () -> row(list, "李四") != null);
        // 张三 was saved first and carries the default mark, as the store's strings also show.
        assertTrue(isDefault(row(list, "张三")));
        assertFalse(isDefault(row(list, "李四")));
        assertFalse(list.findViewById(R.id.user_address_empty_rl).isShown());

        tap(row(list, "李四").findViewById(R.id.my_address_manger_set_default));
        waitFor("the mark to move", () -> isDefault(row(list, "李四")) && !isDefault(row(list, "张三")));
        // Moving the default rewrites the store too: " 默认" is now on 李四 and gone from 张三.
        assertEquals(Arrays.asList(ZHANG, LI + " 默认"), server.store().addressesOf(PHONE));

        tap(row(list, "张三").findViewById(R.id.my_address_manger_delete));
        // tap idles the main looper, so the confirmation dialog is already the latest one shown.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否删除地址"));
        // dialog_two_tv_2 confirms the delete; backAfterDeletingTheChosenAddressAsksForAReload
        // uses dialog_two_tv_1 to cancel.
        tap(ask.findViewById(R.id.dialog_two_tv_2));
        waitFor("the row to go", () -> row(list, "张三") == null);
        assertEquals(Arrays.asList(LI + " 默认"), server.store().addressesOf(PHONE));
    }

    @Test
    public void selectModeHandsTheAddressToTheOrder() {
        login(PHONE);
        addZhangAndLi();
        EventBus.getDefault().register(order);
        // idOf reads 张三's id from a plain list, and the select list receives it as the current
        // choice.
        MyAddressManageActivity pick = openList(true, idOf("张三"));
        waitFor("the rows", () -> row(pick, "李四") != null);
        tap(row(pick, "李四"));
        assertTrue(pick.isFinishing());
        // Tapping a row in select mode finishes the list and posts the tapped address with
        // isRufish false.
        assertEquals("李四", order.events.get(0).addressBean.getConsignee());
        assertFalse(order.events.get(0).isRufish);

        MyAddressManageActivity back = openList(true, idOf("张三"));
        waitFor("the rows", () -> row(back, "李四") != null);
        // Leaving by back without a tap posts the address whose id the list was opened with, 张三.
        back.onBackPressed();
        assertEquals("张三", order.events.get(1).addressBean.getConsignee());
        assertFalse(order.events.get(1).isRufish);
    }

    @Test
    public void backAfterDeletingTheChosenAddressAsksForAReload() {
        login(PHONE);
        addZhangAndLi();
        EventBus.getDefault().register(order);
        MyAddressManageActivity pick = openList(true, idOf("张三"));
        waitFor("the rows", () -> row(pick, "张三") != null);
        tap(row(pick, "张三").findViewById(R.id.my_address_manger_delete));
        // dialog_two_tv_1 cancels, and the count of 2 shows that nothing reached the server.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_tv_1));
        assertEquals(2, server.store().addressesOf(PHONE).size());
        tap(row(pick, "张三").findViewById(R.id.my_address_manger_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_tv_2));
        waitFor("the row to go", () -> row(pick, "张三") == null);
        // The deleted address was the current choice, so leaving through the toolbar's navigation
        // button posts no address and asks for a reload.
        tap(navigation(pick));
        assertTrue(pick.isFinishing());
        assertNull(order.events.get(0).addressBean);
        assertTrue(order.events.get(0).isRufish);
    }

    @Test
    public void addsAnAddressWithItsTown() {
        login(PHONE);
        // The id "-1" opens the form in add mode, as the 添加收货地址 title shows.
        MyAddressEditAddActivity edit = openEdit("-1", false);
        assertTrue(texts(edit.findViewById(R.id.toolbar)).contains("添加收货地址"));
        fill(edit, "张三", "13800138000", "建国路88号");
        // Four names walk province, city, district and town, and the picker closes after the town.
        pickRegion(edit, "北京市", "北京市", "朝阳区", "三里屯街道");
        assertEquals("北京市北京市朝阳区三里屯街道", text(edit, R.id.address_city_detail));
        tap(edit.findViewById(R.id.user_address_save));
        waitFor("the save", edit::isFinishing);
        // The user's only address is saved as the default.
        assertEquals(Arrays.asList("张三 13800138000 北京市北京市朝阳区三里屯街道 建国路88号 默认"),
                server.store().addressesOf(PHONE));
    }

    @Test
    public void editLoadsTheAddressAndARegionWithoutTownsDropsTheTown() {
        login(PHONE);
        addZhangAndLi();
        MyAddressManageActivity list = openList(false, "");
        waitFor("the rows", () -> row(list, "张三") != null);
        tap(row(list, "张三").findViewById(R.id.my_address_manger_edit));
        MyAddressEditAddActivity edit = next(list, MyAddressEditAddActivity.class);
        waitFor("the address", () -> "张三".equals(text(edit, R.id.et_address_username)));
        assertTrue(texts(edit.findViewById(R.id.toolbar)).contains("编辑收货地址"));
        assertEquals("北京市北京市朝阳区建外街道", text(edit, R.id.address_city_detail));
        assertEquals("建国路88号", text(edit, R.id.et_address_detail));
        // Only three names are given: in this region the picker closes after the district, so the
        // town part is dropped.
        pickRegion(edit, "广东省", "广州市", "越秀区");
        assertEquals("广东省广州市越秀区", text(edit, R.id.address_city_detail));
        ((EditText) edit.findViewById(R.id.et_address_username)).setText("张三丰");
        tap(edit.findViewById(R.id.user_address_save));
        waitFor("the save", edit::isFinishing);
        // Editing keeps the default mark and leaves the second address unchanged.
        assertEquals(Arrays.asList("张三丰 13800138000 广东省广州市越秀区 建国路88号 默认", LI),
                server.store().addressesOf(PHONE));
    }

    @Test
    public void addingFromAnOrderAsksTheOrderToReload() {
        login(PHONE);
        EventBus.getDefault().register(order);
        // isOrder true marks the form as opened from an order, so saving must post one reload
        // request.
        MyAddressEditAddActivity edit = openEdit("-1", true);
        fill(edit, "李四", "13700137000", "中山路1号");
        pickRegion(edit, "广东省", "广州市", "越秀区");
        tap(edit.findViewById(R.id.user_address_save));
        waitFor("the save", edit::isFinishing);
        assertEquals(Arrays.asList(LI + " 默认"), server.store().addressesOf(PHONE));
        assertEquals(1, order.events.size());
        assertTrue(order.events.get(0).isRufish);
    }

    @Test
    public void pickerTabsGoBackALevelAndReopenAtTheLastPick() {
        login(PHONE);
        MyAddressEditAddActivity edit = openEdit("-1", false);
        tap(edit.findViewById(R.id.address_select_city));
        DialogFragment pop = (DialogFragment) edit.getFragmentManager().findFragmentByTag("address");
        View root = pop.getView();
        choose(root, "北京市");
        // After a province, the tabs are that province plus a 请选择 tab for the next level.
        assertEquals(Arrays.asList("北京市", "请选择"), tabs(root));
        tap(root.findViewById(R.id.pop_address_tab_province));
        choose(root, "广东省");
        waitFor("the cities", () -> position(shownList(root), "深圳市") >= 0);
        // Choosing another province replaces the city list, so no city of the first province
        // remains.
        assertEquals(-1, position(shownList(root), "北京市"));
        tap(root.findViewById(R.id.pop_address_close));
        // Closing the picker part way leaves the region field empty.
        assertEquals("", text(edit, R.id.address_city_detail));

        pickRegion(edit, "北京市", "北京市", "朝阳区", "建外街道");
        tap(edit.findViewById(R.id.address_select_city));
        View again = ((DialogFragment) edit.getFragmentManager().findFragmentByTag("address")).getView();
        // Reopening after a full pick shows all four chosen levels as tabs and opens at the town
        // list.
        assertEquals(Arrays.asList("北京市", "北京市", "朝阳区", "建外街道"), tabs(again));
        waitFor("the towns", () -> position(shownList(again), "建外街道") >= 0);
        tap(again.findViewById(R.id.pop_address_tab_district));
        // Going back to the district tab and picking again down to a town updates the field
        // directly.
        choose(again, "海淀区");
        choose(again, "中关村街道");
        assertEquals("北京市北京市海淀区中关村街道", text(edit, R.id.address_city_detail));
    }

    @Test
    public void saveChecksEachFieldInTurn() {
        login(PHONE);
        MyAddressEditAddActivity edit = openEdit("-1", false);
        View save = edit.findViewById(R.id.user_address_save);
        tap(save);
        // The checks run in a fixed order and each failure stops the save with its own toast, so
        // each fill supplies one more field.
        assertEquals("收件人不能为空", toast());
        fill(edit, "张三", "", "");
        tap(save);
        assertEquals("请填写收件人手机号", toast());
        // A 10-digit phone is refused with a different toast than an empty one.
        fill(edit, "张三", "1380013800", "");
        tap(save);
        assertEquals("请输入正确的联系电话", toast());
        fill(edit, "张三", "13800138000", "");
        tap(save);
        assertEquals("请填写城市信息", toast());
        pickRegion(edit, "北京市", "北京市", "海淀区", "中关村街道");
        tap(save);
        assertEquals("请填写详细地址", toast());
        assertFalse(edit.isFinishing());
        assertTrue(server.store().addressesOf(PHONE).isEmpty());
    }

    @Test
    public void editingAnAddressGoneFromTheServerShowsItsAnswer() {
        login(PHONE);
        // The server has no address with id 999, so the form's load is answered with 地址不存在.
        MyAddressEditAddActivity edit = openEdit("999", false);
        waitFor("the answer", () -> "地址不存在".equals(toast()));
        fill(edit, "张三", "13800138000", "建国路88号");
        pickRegion(edit, "北京市", "北京市", "海淀区", "中关村街道");
        // The save is answered with the same text, so only a rise in the toast count shows that a
        // second toast arrived.
        int toasts = ShadowToast.shownToastCount();
        tap(edit.findViewById(R.id.user_address_save));
        waitFor("the refusal", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("地址不存在", toast());
        assertFalse(edit.isFinishing());
        assertTrue(server.store().addressesOf(PHONE).isEmpty());
    }

    /**
     * Saves 张三 and then 李四 through the add screen; each save waits for its screen to finish before
     * the next starts. Because 张三 is saved first, it becomes the default.
     */
    private void addZhangAndLi() {
        MyAddressEditAddActivity first = openEdit("-1", false);
        fill(first, "张三", "13800138000", "建国路88号");
        pickRegion(first, "北京市", "北京市", "朝阳区", "建外街道");
        tap(first.findViewById(R.id.user_address_save));
        waitFor("the first save", first::isFinishing);
        MyAddressEditAddActivity second = openEdit("-1", false);
        fill(second, "李四", "13700137000", "中山路1号");
        pickRegion(second, "广东省", "广州市", "越秀区");
        tap(second.findViewById(R.id.user_address_save));
        waitFor("the second save", second::isFinishing);
    }

    /**
     * Taps the row's edit button only to read the "addressid" extra of the intent it starts. The
     * edit screen is never launched, and the list is finished so it does not stay open.
     */
    private String idOf(String consignee) {
        MyAddressManageActivity list = openList(false, "");
        waitFor("the rows", () -> row(list, consignee) != null);
        tap(row(list, consignee).findViewById(R.id.my_address_manger_edit));
        Intent intent = shadowOf(list).getNextStartedActivity();
        list.finish();
        return intent.getStringExtra("addressid");
    }

    /**
     * Goes through JumpActivityUtils so the intent carries the same extras the app sends. It takes
     * the intent from the application's queue of started activities, and launch registers the
     * screen for teardown.
     */
    private static MyAddressManageActivity openList(boolean isSelect, String addressId) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        JumpActivityUtils.getInstance().openMyAddressManageActivity(app, isSelect, addressId);
        return launch(MyAddressManageActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private static MyAddressEditAddActivity openEdit(String addressId, boolean isOrder) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        JumpActivityUtils.getInstance().openMyAddressEditAddActivity(app, addressId, isOrder);
        return launch(MyAddressEditAddActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Sets all three fields each time, so an empty string clears a field;
     * saveChecksEachFieldInTurn relies on this.
     */
    private static void fill(Activity edit, String name, String phone, String detail) {
        ((EditText) edit.findViewById(R.id.et_address_username)).setText(name);
        ((EditText) edit.findViewById(R.id.et_address_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText(detail);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list row showing this consignee, or null. */
    private static View row(Activity list, String consignee) {
        // findText skips hidden views, so a row counts only while its name is shown.
        View name = findText(list.findViewById(R.id.user_address_list), consignee);
        if (name == null) {
            return null;
        }
        View v = name;
        // Climbs from the name to the direct child of user_address_list, which is the row view.
        // The loop assumes the name lies inside that list.
        while (v.getParent() != list.findViewById(R.id.user_address_list)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static boolean isDefault(View row) {
        // isShown also needs every ancestor to be visible, not just the icon.
        return row.findViewById(R.id.my_address_manger_default_icon).isShown();
    }

    private static View navigation(Activity a) {
        android.support.v7.widget.Toolbar bar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The first ImageButton child of the toolbar is taken as the navigation button; null
            // is returned if there is none.
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                return bar.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger drags the list down and lets go. */
    private static void pullToRefresh(View layout) {
        // Presses at y=50, then moves ten times by 60 px at 16 ms intervals and lifts at y=650, a
        // 600 px downward drag.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = 50;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x, y + step * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
    }

    /** Opens the region picker and taps the named row of each level in turn. */
    private static void pickRegion(Activity edit, String... names) {
        tap(edit.findViewById(R.id.address_select_city));
        // The picker is the DialogFragment tagged "address".
        DialogFragment pop = (DialogFragment) edit.getFragmentManager().findFragmentByTag("address");
        for (String name : names) {
            choose(pop.getView(), name);
        }
        // Waits until the fragment is removed, so the names must reach the level where the picker
        // closes itself, or the wait times out.
        waitFor("the picker to close", () -> !pop.isAdded());
    }

    /** Taps the named row of the list the picker shows, once it is there. */
    private static void choose(View root, String name) {
        // Waits for the name first, because each level's list loads from the server after the
        // previous pick.
        waitFor(name, () -> position(shownList(root), name) >= 0);
        ListView list = shownList(root);
        int position = position(list, name);
        // Builds a fresh row view from the adapter for performItemClick and passes the position as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts of the picker's shown tabs. */
    private static List<String> tabs(View root) {
        // The parent of the province tab holds all the tabs; texts skips hidden tabs and tabs with
        // empty text.
        return texts((View) root.findViewById(R.id.pop_address_tab_province).getParent());
    }

    private static ListView shownList(View root) {
        // pop_address_content holds one list per level, and only the current level's list is
        // visible; null is returned if none is.
        ViewGroup content = root.findViewById(R.id.pop_address_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (ListView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static int position(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches on getName_cn of each JDAddressBean and returns -1 if none matches.
            if (name.equals(((JDAddressBean) adapter.getItem(i)).getName_cn())) {
                return i;
            }
        }
        return -1;
    }
}
