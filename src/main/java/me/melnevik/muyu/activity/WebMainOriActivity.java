/*
 * Shows one of two bundled HTML pages in a WebView, chosen by the int extra "type". A value of 0,
 * or no extra, loads tests.html with its title; 1 loads analyse.html with another title.
 * JavaScript and universal access from file URLs are enabled before the page loads. The
 * WebViewClient keeps the default behavior, while the WebChromeClient turns page alerts into a
 * native dialog.
 */
package me.melnevik.muyu.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import me.melnevik.muyu.R;

public class WebMainOriActivity extends BaseActivity {

    WebView webView;



    protected void onCreate_(Bundle bundle) {

        setContentView(R.layout.web_orgiactivity_main);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Any value other than 0 or 1 still loads tests.html, but leaves the activity title
        // unchanged.
        int type = getIntent().getIntExtra("type",0);

        String webpageStr = "file:///android_asset/tests.html";

        if(type == 0)
        {

            setTitle("职业兴趣测试");
        }
        else if(type == 1)
        {
            setTitle("性格分析");

            webpageStr = "file:///android_asset/analyse.html";

        }

        // The title is set before the layout, and both clients are attached before loadUrl so that
        // they apply to the first page.
        setContentView(R.layout.web_orgiactivity_main);

        this.webView = findViewById(R.id.webview);

        this.webView.setWebViewClient(webViewClient);
        this.webView.setWebChromeClient(webChromeClient);

        CookieManager.setAcceptFileSchemeCookies(true);

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        cookieManager.acceptCookie();

        WebSettings webSettings = webView.getSettings();

        //在webview中使用js
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowUniversalAccessFromFileURLs(true);

        webView.loadUrl(webpageStr);

    }



    /**
     * Each override either does nothing or defers to WebViewClient's default, so links are handled
     * the way the WebView normally handles them.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return true;
        }

        // Returning true tells the WebView the alert is handled here. The page's script waits
        // until OK calls result.confirm(), and the non-cancelable dialog guarantees that tap is
        // the only way out.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebMainOriActivity.this).setTitle("").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }


    };


    /**
     * The WebView is destroyed after the activity's own teardown, and the field is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.destroy();
        webView = null;
    }

}
