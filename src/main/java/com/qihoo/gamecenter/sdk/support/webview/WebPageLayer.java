/*
 * Hosts a full-screen web view in a host activity, with a close mark in the top-right corner, and
 * loads the first of three URL extras that is present. run stores the activity and intent that
 * WebPageControl later reads, then hands control to it; the web view exists only once
 * onCreateControl has run. The page calls back through the JsProxy methods, which can reload it,
 * open Wukong or other SDK functions, or close it. Every way out (the close mark, back with no
 * history left, or a page request) goes through close, which reports success to the caller before
 * finishing.
 */
package com.qihoo.gamecenter.sdk.support.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.support.utils.SDKJsHandler;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * The SDK's web page (function codes 263 and 2049, and 2073 for a bulletin's detail): the page of
 * "page_url" (or "url", or the pay's "WEBVIEW_LAYER_EXTRA_URL") with a close button. The page reaches the SDK through SDKJsHandler, bound as
 * "SDK". Closing reports to the caller's callback.
 */
public class WebPageLayer implements PluginEntry.ActivityCallback, SDKJsHandler.JsProxy {
    private Activity activity;
    private Intent intent;
    private WebView webView;

    @Override
    public void run(ActivityHost host, Intent intent) {
        this.activity = (Activity) host;
        this.intent = intent;
        // Android requires this to be requested before any content is set. A missing
        // screen_orientation extra means landscape.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.applyOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
        ((CallbackActivity) activity).setActivityControl(new WebPageControl(host));
    }

    /** The page in the web view, for the SDK's own pages. */
    public WebView getWebView() {
        // Null until onCreateControl has built the view.
        return webView;
    }

    /**
     * The callback is sent before finish, so the caller hears errno 0 whether the user tapped the
     * mark, pressed back or the page asked to close.
     */
    private void close() {
        ((CallbackActivity) activity).execCallback("{\"errno\":0}");
        activity.finish();
    }

    @Override
    public void refresh() {
        webView.reload();
    }

    @Override
    public void startWuKong2(String roomId) {
        // A null room opens the Wukong app's home; any other id opens that room.
        if (roomId == null)
            ScreenUtils.openWukong();
        else
            ScreenUtils.openWukongRoom(roomId);
    }

    @Override
    public void startSetting2() {
        open(PluginEntry.SETTINGS);
    }

    @Override
    public void startCardsPackge2() {
        open(1031);
    }

    @Override
    public void close2() {
        close();
    }

    private void open(int functionCode) {
        // The new SDK screen keeps this page's orientation, falling back to landscape as run does.
        Intent it = new Intent().putExtra("function_code", functionCode)
                .putExtra("screen_orientation", intent.getBooleanExtra("screen_orientation", true));
        AppUtils.startSdkActivity(activity, it, null);
    }

    private class WebPageControl extends BaseActivityControl {
        WebPageControl(ActivityHost host) {
            super(host);
        }

        @Override
        public void onCreateControl(Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(activity);
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps the links the page follows inside this web view instead
            // of handing them to a browser.
            webView.setWebViewClient(new WebViewClient());
            webView.addJavascriptInterface(new SDKJsHandler(webView, WebPageLayer.this), "SDK");
            root.addView(webView);
            TextView closeButton = new TextView(activity);
            closeButton.setText("×");
            closeButton.setTextSize(24);
            closeButton.setBackgroundColor(0x99000000);
            closeButton.setTextColor(0xFFFFFFFF);
            closeButton.setGravity(Gravity.CENTER);
            int size = DisplayUtil.dipToPx(activity, 40);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            root.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            activity.setContentView(root);
            // page_url is tried first, then url, then WEBVIEW_LAYER_EXTRA_URL.
            String url = intent.getStringExtra("page_url");
            if (url == null)
                url = intent.getStringExtra("url");
            webView.loadUrl(url != null ? url : intent.getStringExtra("WEBVIEW_LAYER_EXTRA_URL"));
        }

        @Override
        public void onBackPressedControl() {
            // Back walks the page's history first; only when none is left does it close and report
            // to the caller.
            if (webView.canGoBack())
                webView.goBack();
            else
                close();
        }
    }
}
