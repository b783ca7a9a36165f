/*
 * Shows one web page under a title bar with a back icon. initData takes url and title from the
 * launching intent, and initView sizes the back icon, hides the WebView's zoom buttons, configures
 * settings and loads the page. The WebView client does not keep links inside the app: a navigation
 * to an http-like target opens the external browser and finishes this activity. Requests with TLS
 * certificate errors are cancelled.
 */
package com.briroza.tjk.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.briroza.core.util.CommonUtils;
import com.briroza.tjk.R;

import java.lang.reflect.Field;

public class WebActivity extends BaseActivity {

    @BindView(R.id.web_back)
    ImageView mBack;
    @BindView(R.id.web_title)
    TextView mTitle;
    @BindView(R.id.link_web_view)
    WebView mWebView;

    /**
     * Default page, used only when the activity has no intent.
     */
    private String url = "https://temai.m.taobao.com/index.htm?pid=YOUR_TAOBAO_PID";
    private String title = "精品推荐";
    private int screenWidth;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // When an intent is present both extras replace the defaults, and getStringExtra gives
            // null for a missing extra.
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }
        // initView builds its layout from this width, so initData has to have run first.
        screenWidth = CommonUtils.getScreenWidth(this);
    }

    @Override
    protected void initView() {
        // The back icon is a square a third of the screen wide, e.g. 1080 px gives 360 by 360; the
        // margins below are in pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth/3, screenWidth/3);
        layoutParams.setMargins(50,40,0,40);
        mBack.setLayoutParams(layoutParams);
        mTitle.setText(title);

        WebView webView = mWebView;
        //适配好缩放设置（系统没有放大缩小按钮，站内有放大缩小按钮）
        try {
            // Reflection swaps the WebView's private zoom buttons controller for one whose
            // controls have all child views removed, so no zoom buttons appear. Any reflection
            // failure is swallowed and the default controller stays.
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webView);
            //移除缩放控件中的按钮
            ((ZoomControls) mZoomButtonsController.getZoomControls()).removeAllViews();
            field.set(webView, mZoomButtonsController);
        } catch (Exception e) {

        }

        WebSettings settings = mWebView.getSettings();
        //设置使用屏幕大小
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        //设置全屏显示
        settings.setLoadWithOverviewMode(true);
        //设置是否支持缩放
        settings.setSupportZoom(false);
        //设置是否显示缩放按钮
        settings.setBuiltInZoomControls(true);


        mWebView.loadUrl(url);
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @OnClick({R.id.web_back})
    public void onClick(View view) {
        // The title bar's back icon acts exactly like the system Back key.
        WebActivity.this.onBackPressed();
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
            super.onReceivedLoginRequest(webView, realm, account, args);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {


            // The scheme is checked for the substring "http", so both http and https go to the
            // external browser and this activity closes. Other schemes return false and the
            // WebView loads them itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();

                if (scheme.contains("http")) {
                    CommonUtils.openInBrowser(WebActivity.this, uri);
                    WebActivity.this.finish();
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
            return super.shouldOverrideKeyEvent(webView, event);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String targetUrl) {

            // This variant tests the whole URL string, so a non-http link that merely contains
            // "http" anywhere also goes to the browser. Everything else is loaded in this WebView,
            // and true is always returned because the load is handled here.
            if (targetUrl.contains("http")) {
                CommonUtils.openInBrowser(WebActivity.this, targetUrl);
                WebActivity.this.finish();
            } else {
                webView.loadUrl(targetUrl);
            }
            return true;
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Cancelling refuses any page whose certificate fails validation, so it stays
            // unloaded.
            handler.cancel();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; this method does not reload
        // the page itself.
        setIntent(intent);
    }
}
