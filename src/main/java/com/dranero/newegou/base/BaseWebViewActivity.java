/*
 * Web screen that loads the URL passed in the intent's "url" extra into a WebView built in code.
 * initDataFromFront reads and normalises the URL and registers with EventBus; onCreateContentView
 * then configures the WebView, syncs the stored cookie and decides whether to expose the local_obj
 * bridge; initDataForActivity loads the page. Links to the app's own pages load in place, and any
 * other link is handed to an external app. Back navigation walks the web history first, and a
 * successful LoginStateEvent resyncs the cookie and reloads.
 */
package com.dranero.newegou.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.http.HttpUtils;
import com.dranero.newegou.mould.login.event.LoginStateEvent;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.webviewjs.InJavaScriptLocalObj;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Arrays;
import java.util.List;

public class BaseWebViewActivity extends BaseActivity {

    /**
     * app 自己网页的域名（https）；服务器 netPath 同源的网页也算。只有这些网页在本页打开并能用 local_obj
     */
    private static final List<String> OWN_HOSTS = Arrays.asList("redpacket.example", "hongbao.example", "host.example", "app.example", "promo.shop.example");

    /**
     * Set in initDataFromFront, which BaseActivity.onCreate runs before initView, so
     * initWebviewSettings already sees it.
     */
    private String url;

    private RelativeLayout webview_title;
    private RelativeLayout ll_wrapweb;
    private WebView myWebview;
    private ImageView back_iv;

    private ProgressBar pb_progress;
    private FrameLayout lm_screenshot;
    private TextView title_tv;

    @Override
    public View onCreateContentView() {
        View contentView = View.inflate(mContext, R.layout.activity_webview, null);
        webview_title = (RelativeLayout) contentView.findViewById(R.id.webview_title);
        back_iv = (ImageView) contentView.findViewById(R.id.back_iv);
        title_tv = (TextView) contentView.findViewById(R.id.title_tv);
        lm_screenshot = (FrameLayout) contentView.findViewById(R.id.lm_screenshot);
        pb_progress = (ProgressBar) contentView.findViewById(R.id.progressBar);

        ll_wrapweb = (RelativeLayout) contentView.findViewById(R.id.ll_wrapweb);
        // Built with the application context and added at index 0 of ll_wrapweb, so it is drawn
        // beneath the layout's other children.
        myWebview = new WebView(getApplicationContext());
        ll_wrapweb.addView(myWebview, 0);
        initWebviewSettings();
        return contentView;
    }


    @Override
    public void setViewListener() {
        super.setViewListener();
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    public void exit(){
        try {
            // Posts to the UI thread so exit can be called from any thread; if posting throws, the
            // activity just finishes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myWebview != null && myWebview.canGoBack()) {
                        myWebview.goBack();
                    } else {
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            finish();
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebviewSettings() {

        // Reads the cookie stored under the key "user_cokkie", the same key onEvent reads, and
        // syncs it for the starting URL before the first load.
        String cookie = SharedPreferencesUtil.getStringData(this, "user_cokkie", "");
        if (!TextUtils.isEmpty(cookie)) {
            HttpUtils.synCookies(this, url, cookie);
        }

        WebSettings setting = myWebview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(false);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setSupportMultipleWindows(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        myWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        myWebview.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
         setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // Decided once, from the starting URL; the bridge is added before loadUrl, so it is
        // already present on the first page.
        if (isOwnPage(url)) {
            myWebview.addJavascriptInterface(new InJavaScriptLocalObj(mContext, lm_screenshot), "local_obj");
        }
        myWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Always returns true, so the WebView never follows a link by itself: own pages
                // are loaded here, other links go to ACTION_VIEW, and if no app can open one the
                // exception is printed and nothing happens.
                if (isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    // 别家的网页交给浏览器打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });

        myWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on every progress update and hidden once progress reaches 100.
                pb_progress.setVisibility(View.VISIBLE);
                pb_progress.setMax(100);
                pb_progress.setProgress(newProgress);
                if (newProgress == 100) {
                    pb_progress.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks console messages as handled, so the default logging is
                // suppressed.
                return true;

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog cannot be cancelled, and result.confirm is called only from OK, so
                // the page's alert stays pending until the user presses it.
                new AlertDialog.Builder(mContext)
                        .setTitle("javaScript dialog").setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false).create().show();
                return true;
            }
        });
    }

    private static boolean isOwnPage(String url) {
        Uri page = Uri.parse(url);
        Uri server = Uri.parse(HttpRequest.getInstance().netPath);
        if (TextUtils.equals(page.getScheme(), server.getScheme()) && TextUtils.equals(page.getAuthority(), server.getAuthority())) {
            return true;
        }
        return "https".equals(page.getScheme()) && OWN_HOSTS.contains(page.getHost());
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        url = getIntent().getStringExtra("url");
        if (!url.startsWith("http://") && !url.startsWith("https://")){
            url = "http://" + url;
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Loads the starting URL, not the current page; this runs at start-up, again from
        // onNewIntent, and after a login.
        myWebview.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Every resume, including the first one just after the initial load, resumes the WebView
        // and reloads its current page.
        myWebview.onResume();
        myWebview.reload();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no login event reaches a destroyed WebView; loading stops
        // before the WebView is destroyed.
        EventBus.getDefault().unregister(this);
        myWebview.stopLoading();
        if (myWebview != null) {
            myWebview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the web history before falling back to the default
        // behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebview.canGoBack()) {
            myWebview.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Subscribe
    public void onEvent(LoginStateEvent loginEvent) {
        // Failed logins are ignored; on success the new cookie is synced and the starting URL is
        // loaded again.
        if (loginEvent.isSuccess){
            String cookie = SharedPreferencesUtil.getStringData(this, "user_cokkie", "");
            if (!TextUtils.isEmpty(cookie)) {
                HttpUtils.synCookies(this, url, cookie);
            }
            initDataForActivity();

        }
    }



    public void initToolbar(final String title) {
      // Posted to the UI thread so it can be called from any thread; an empty title hides the
      // title bar.
      runOnUiThread(new Runnable() {
          @Override
          public void run() {
              if (TextUtils.isEmpty(title)){
                  webview_title.setVisibility(View.GONE);
              }else{
                  webview_title.setVisibility(View.VISIBLE);
                  title_tv.setText(title);
              }

          }
      });

    }


}
