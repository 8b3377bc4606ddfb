// Stand-in for Capacitor's BridgeWebViewClient under its minified name: serves the app's page and
// tells the bridge's listeners when it has loaded.
package com.getcapacitor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class s_2 extends WebViewClient {
    private final g_2 bridge;

    public s_2(g_2 bridge) {
        this.bridge = bridge;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (bridge instanceof Bridge) {
            for (WebViewListener listener : ((Bridge) bridge).webViewListeners) listener.onPageLoaded(view);
        }
    }
}
