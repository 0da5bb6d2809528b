package com.dranero.newegou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.order.activity.OrderConfirmActivity;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.ParseUtils;
import com.google.gson.Gson;
import android.app.Application;
import okhttp3.Dispatcher;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import java.util.HashMap;
import com.dranero.newegou.mould.login.activity.LoginPhoneNumberActivity;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.content.FileProvider;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in shop server on 127.0.0.1, and gives the
 * tests a user's means: find what the screen shows, tap, wait for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws ReflectiveOperationException {
        forgetStatics();
        server = ShopServer.start();
        HttpRequest.getInstance().netPath = server.baseUrl();
    }

    /** Closes what the test left open, so no screen, timer or request of it reaches the next test. */
    @After
    public void stopServer() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the test itself
            }
        }
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        server.stop();
    }

    /**
     * Static state outlives a test's app under Robolectric: a fresh EventBus, so screens of an earlier
     * test get no events, and FileProvider's cache of the earlier app's file roots dropped.
     */
    private static void forgetStatics() throws ReflectiveOperationException {
        opened.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (answers from okhttp threads arrive there). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (latest toast: " + toast() + ")");
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's clock run on (timers, delayed messages). */
    protected static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + cls.getName());
        }
        return launch(cls, intent);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The texts of the shown views under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The shown TextView whose text is exactly this, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void tap(View v) {
        assertNotNull("nothing to tap", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in as a user does on the phone login screen, with the code the SMS gateway sent. Each step
     * waits for the app to have the answer too: the SMS answer carries the session cookie the login
     * must go with.
     */
    protected void login(String phone) {
        LoginPhoneNumberActivity screen = launch(LoginPhoneNumberActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginPhoneNumberActivity.class));
        ((EditText) screen.findViewById(R.id.login_et_user_phone)).setText(phone);
        tap(screen.findViewById(R.id.login_tv_user_getcode));
        waitFor("the SMS code", () -> server.store().smsCode(phone) != null && answered());
        ((EditText) screen.findViewById(R.id.login_et_user_code)).setText(server.store().smsCode(phone));
        tap(screen.findViewById(R.id.login_bt_user_login));
        waitFor("the login", () -> screen.isFinishing()
                && !SharedPreferencesUtil.getStringData(screen, "userid", "").isEmpty() && answered());
    }

    /** Saves an address (北京市北京市朝阳区) for the logged-in user on the server. */
    private static void saveAddress() {
        Map<String, String> address = new HashMap<>();
        address.put("consignee", "王小明");
        address.put("consigneePhone", "13900000999");
        address.put("provinceId", "110000");
        address.put("cityId", "110100");
        address.put("townshipId", "110105");
        address.put("detailAddress", "建国路1号");
        HBHttpUtils.postSync(HttpRequest.getInstance().saveAddress(), address);
    }

    /**
     * Orders goods for the logged-in user as the order screen sends it (address, spu, sku, price and
     * red-packet money), straight through the app's HTTP client; the order's number.
     */
    protected String postOrder(String spuId, String skuId, int price, int redpacketMoney) {
        saveAddress();
        Map<String, String> order = new HashMap<>();
        order.put("addressId", ParseUtils.getResultString(ParseUtils.getStringData(
                HBHttpUtils.postSync(HttpRequest.getInstance().getLastAddressURL(), null)), "id"));
        order.put("spuId", spuId);
        order.put("skuId", skuId);
        order.put("price", String.valueOf(price));
        order.put("amount", "1");
        order.put("redpacketMoney", String.valueOf(redpacketMoney));
        order.put("saleTerm", "1");
        HBHttpUtils.postSync(HttpRequest.getInstance().getCreateOrder(), order);
        return server.store().lastOrderNo();
    }

    /**
     * Places orders of the seed's spu 1001 (no specs) on the confirm screen, as goods detail opens it,
     * to an address saved on the server; leaves the screen once it has its answers. The newest order.
     */
    protected String placeOrders(int count) throws Exception {
        saveAddress();
        Map<String, String> goods = new HashMap<>();
        goods.put("spuId", "1001");
        goods.put("saleTerm", "1");
        JSONObject detail = new JSONObject(HBHttpUtils.postSync(HttpRequest.getInstance().getQueryGoodsDetails(), goods));
        GoodsSpuDataBean spu = new Gson().fromJson(detail.getJSONObject("data").getString("spuData"), GoodsSpuDataBean.class);
        spu.setBigImgList(ParseUtils.toList(spu.getBigImg(), String.class));
        Application app = RuntimeEnvironment.getApplication();
        JumpActivityUtils.getInstance().openOrderConfirmActivity(app, "100101", spu, 1, null);
        ActivityController<OrderConfirmActivity> controller = Robolectric.buildActivity(OrderConfirmActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        OrderConfirmActivity confirm = controller.get();
        View screen = confirm.getWindow().getDecorView();
        waitFor("the freight", () -> findText(screen, "运费：  ¥0") != null);
        for (int i = 0; i < count; i++) {
            String before = server.store().lastOrderNo();
            tap(confirm.findViewById(R.id.order_confirm_buy_bt));
            waitFor("order " + i, () -> server.store().lastOrderNo() != null
                    && !server.store().lastOrderNo().equals(before) && answered());
        }
        controller.pause().stop().destroy();
        return server.store().lastOrderNo();
    }

    /** The order's status as the server answers it. */
    protected static int orderStatus(String orderNo) throws Exception {
        Map<String, String> q = new HashMap<>();
        q.put("orderNo", orderNo);
        return new JSONObject(HBHttpUtils.postSync(HttpRequest.getInstance().getQueryOrderDetailURL(), q))
                .getJSONObject("data").getInt("status");
    }

    /** No request of the app is in flight and the main looper has handled every answer. */
    protected static boolean answered() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
