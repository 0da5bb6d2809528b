/*
 * Exercises BaseWebViewActivity, the app's WebView screen. It checks loading a page from the test
 * server with the logged-in session cookie, the progress bar and title, and the JavaScript bridge
 * registered as local_obj with what each of its calls starts. It also checks sharing to WeChat
 * where WeChat is not installed, reloading after a login and sending off-site links to the
 * browser. openPage opens each page through JumpActivityUtils and records its controller, so
 * closePages destroys every page after each test. Bridge methods are called directly from Java,
 * not from page script.
 */
package com.dranero.newegou.mould.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseWebViewActivity;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.mould.porddetail.activity.GoodsDetailsActivity;
import com.dranero.newegou.mould.redpacketdetailed.activity.MyRedPackageDetailActivity;
import com.dranero.newegou.mould.setting.activity.MySettingActivity;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.webviewjs.InJavaScriptLocalObj;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseWebViewTest extends AppTestBase {
    private static final String PHONE = "13900001202";
    private final List<ActivityController<BaseWebViewActivity>> pages = new ArrayList<>();

    @Test
    public void pageLoadsWithTheSessionCookieTitleProgressAndBack() {
        login(PHONE);
        BaseWebViewActivity page = openPage(helpUrl());
        WebView web = webView(page);
        // The WebView loads exactly the given URL, and CookieManager already holds a SESSIONID
        // cookie for it that the server maps to the logged-in phone.
        assertEquals(helpUrl(), shadowOf(web).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(helpUrl());
        assertEquals(PHONE, server.store().sessionPhone(cookie.replace("SESSIONID=", "")));

        ProgressBar progress = page.findViewById(R.id.progressBar);
        // The WebChromeClient is called directly: at 40 the bar shows with that value, and at 100
        // it hides.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertTrue(progress.isShown());
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(progress.isShown());

        bridge(page).initTitle("帮助中心");
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        tap(page.findViewById(R.id.back_iv));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeOpensTheAppsScreens() {
        BaseWebViewActivity page = openPage(helpUrl());
        InJavaScriptLocalObj bridge = bridge(page);
        // Each bridge call starts one activity, and started() takes the next one off the shadow's
        // list, so the checks must follow the order of the calls.
        bridge.jumpGoodsDetail("1001");
        assertEquals("1001", started(page, GoodsDetailsActivity.class).getStringExtra("spuId"));
        bridge.jumpLogin();
        started(page, LoginActivity.class);
        bridge.jumpRedPacketDetail();
        started(page, MyRedPackageDetailActivity.class);
        bridge.jumpEgouBabyMain();
        started(page, MainActivityNew.class);
        bridge.jumpNextH5("egoubb://setting");
        started(page, MySettingActivity.class);
        // The red-packet target given by scheme opens LoginActivity here, while
        // jumpRedPacketDetail above opened the detail screen; no login happens in this test.
        bridge.jumpNextH5("egoubb://redPacketDetail");
        started(page, LoginActivity.class);
        // An http URL on the server opens another BaseWebViewActivity that carries it as the "url"
        // extra.
        bridge.jumpNextH5(server.baseUrl() + "page/help.html?page=2");
        assertEquals(server.baseUrl() + "page/help.html?page=2", started(page, BaseWebViewActivity.class).getStringExtra("url"));
        // onFunUmengOnEvent starts no activity.
        bridge.onFunUmengOnEvent("wode_help");
        assertNull(shadowOf(page).getNextStartedActivity());

        // An empty title hides the title bar.
        bridge.initTitle("");
        assertFalse(page.findViewById(R.id.webview_title).isShown());
        ShadowWebView web = shadowOf(webView(page));
        // exit goes back in the WebView history while it can, and finishes the page only when it
        // cannot.
        web.setCanGoBack(true);
        bridge.exit();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        bridge.exit();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeSharesToWeChat() {
        BaseWebViewActivity page = openPage(helpUrl());
        // Before login the share starts LoginActivity. After login, valid JSON gets "请先安装微信客户端"
        // (install the WeChat client first) because no WeChat app is installed under Robolectric,
        // and plain "S1", which is not JSON, gets "数据异常，无法分享" (data error, cannot share).
        bridge(page).shareSpellLuckToWx("{\"shareId\":\"S1\",\"shareMoney\":1000,\"amount\":5}");
        started(page, LoginActivity.class);

        login(PHONE);
        bridge(page).shareSpellLuckToWx("{\"shareId\":\"S1\",\"shareMoney\":1000,\"amount\":5}");
        assertEquals("请先安装微信客户端", toast());
        bridge(page).shareSpellLuckToWx("S1");
        assertEquals("数据异常，无法分享", toast());

        String goods = "{\"spuId\":\"1001\",\"goodsSpuName\":\"坚果礼盒\",\"smallImg\":\"" + server.baseUrl()
                + "img/red.png\",\"xygPrice\":5990,\"xygSellPrice\":3990}";
        // Goods and new-user shares first draw a card from the image at smallImg, so the toast
        // count is taken beforehand. Each share is then awaited as one toast more: shown, then
        // shown + 1, then shown + 2.
        int shown = ShadowToast.shownToastCount();
        bridge(page).shareGoodsToWx(goods);
        waitFor("the goods card", () -> cardDrawn(shown));
        assertEquals("请先安装微信客户端", toast());
        bridge(page).shareNewActivityToWx("[" + goods + "]");
        waitFor("the new-user card", () -> cardDrawn(shown + 1));
        assertEquals("请先安装微信客户端", toast());
        // the card holds three goods' pictures, whatever the list's length
        bridge(page).shareNewActivityToWx("[" + goods + "," + goods + "," + goods + "," + goods + "]");
        waitFor("the four-goods card", () -> cardDrawn(shown + 2));
    }

    @Test
    public void pageReloadsWithTheCookieAfterALogin() {
        BaseWebViewActivity page = openPage(helpUrl());
        WebView web = webView(page);
        // The page was opened without a login, so there is no cookie for it yet.
        assertNull(CookieManager.getInstance().getCookie(helpUrl()));
        // A URL on the same server stays inside the WebView and becomes its last load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "page/help.html#faq");
        assertEquals(server.baseUrl() + "page/help.html#faq", shadowOf(web).getLastLoadedUrl());

        bridge(page).jumpLogin();
        started(page, LoginActivity.class);
        login(PHONE);
        // After the login the page reloads helpUrl, not the #faq URL it last showed, and now the
        // cookie for it maps to the phone.
        assertEquals(helpUrl(), shadowOf(web).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(helpUrl());
        assertEquals(PHONE, server.store().sessionPhone(cookie.replace("SESSIONID=", "")));
    }

    @Test
    public void pagesOffTheAppsSitesOpenInTheBrowserWithoutTheBridge() {
        BaseWebViewActivity page = openPage(helpUrl());
        WebView web = webView(page);
        String elsewhere = "http://news.elsewhere.example/today.html";
        // A URL on another host is not loaded here (the last load is still helpUrl); it goes out
        // as an ACTION_VIEW intent with that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, elsewhere);
        assertEquals(helpUrl(), shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(elsewhere, browser.getDataString());
        // A page opened directly on such a URL gets no local_obj interface, so bridge returns
        // null.
        assertNull(bridge(openPage(elsewhere)));
    }

    /** The card is shared 200 ms after its picture has loaded. */
    private static boolean cardDrawn(int toastsBefore) {
        // Each check lets 200 ms pass, the share delay named above, then compares the toast count
        // with the count given.
        passTime(200);
        return ShadowToast.shownToastCount() > toastsBefore;
    }

    private String helpUrl() {
        return server.baseUrl() + "page/help.html";
    }

    /** Opens the page as the app's entries do, through JumpActivityUtils; it is destroyed after the test. */
    private BaseWebViewActivity openPage(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpActivityUtils.getInstance().openWebViewActivity(from, url);
        ActivityController<BaseWebViewActivity> page =
                Robolectric.buildActivity(BaseWebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        pages.add(page);
        return page.get();
    }

    @After
    public void closePages() {
        for (ActivityController<BaseWebViewActivity> page : pages) {
            page.pause().stop().destroy();
        }
    }

    private static WebView webView(BaseWebViewActivity page) {
        // The WebView is reached as the first child of ll_wrapweb, not through an id of its own.
        return (WebView) ((ViewGroup) page.findViewById(R.id.ll_wrapweb)).getChildAt(0);
    }

    /** The object the page's script reaches as window.local_obj. */
    private static InJavaScriptLocalObj bridge(BaseWebViewActivity page) {
        // getJavascriptInterface gives null when the page registered nothing under that name.
        return (InJavaScriptLocalObj) shadowOf(webView(page)).getJavascriptInterface("local_obj");
    }

    private static Intent started(Activity from, Class<? extends Activity> cls) {
        // A missing start makes intent null, so the check fails with a NullPointerException
        // instead of an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
