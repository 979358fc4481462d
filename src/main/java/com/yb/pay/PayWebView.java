/*
 * Full-screen activity that loads the page named by the "url" intent extra in a WebView with
 * JavaScript enabled. Links with http or https load inside the WebView, and any other scheme is
 * handed to the system through ACTION_VIEW. Without the extra the WebView stays empty.
 */
package com.yb.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yb.adsdk.polyutils.LogUtil;

public class PayWebView extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load http and https pages itself.
                    return false;
                }
                // 支付宝/微信等钱包的scheme交给系统打开
                try {
                    // If no app handles the scheme, startActivity throws; the exception is logged
                    // and true is still returned, so the WebView never tries to load the scheme
                    // itself.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtil.e("PayWebView:" + url, e);
                }
                return true;
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        LogUtil.d("PayWebView:" + url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy to release its resources along with
            // the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
