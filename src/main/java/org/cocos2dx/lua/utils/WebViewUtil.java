/*
 * A lazily created process-wide singleton owns one WebView. initWebView must run with an Activity
 * before getWebView returns anything but null. Calling initWebView again replaces both the WebView
 * and its client, so links then start apps from the newer activity.
 */
package org.cocos2dx.lua.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Holds the one WebView that pay pages load in. It is kept off screen: the pay page redirects
 * to a payment app's link, which is handed to the system.
 */
public class WebViewUtil {
    private static WebViewUtil instance;
    private WebView webView;

    /**
     * Synchronized so that two threads asking at the same moment still share one instance.
     */
    public static synchronized WebViewUtil getInstance() {
        if (instance == null) {
            instance = new WebViewUtil();
        }
        return instance;
    }

    public void initWebView(final Activity activity) {
        // The activity is both the WebView's context and the one the client later uses to start
        // the payment app.
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https pages stay in the WebView; any other scheme (weixin://,
                // alipays://, ...) belongs to the app that handles it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // With no app for the scheme, the link is only logged, yet true is still returned,
                // so the WebView never tries to load a non-web link itself.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w("WebViewUtil", "no app for " + url, e);
                }
                return true;
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }
}
