// Stand-in for Capacitor's BridgeWebViewClient under its minified name: serves the app's page from
// the www/ assets and tells the bridge's listeners when it has loaded.
package com.getcapacitor;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import app.webview.AssetRequestHandler;
import app.webview.RouteHost;
import app.webview.RouteTarget;
import app.webview.ServerRoute;
import app.webview.WebEngine;

public class s_2 extends WebViewClient {
    private final g_2 bridge;
    private final AssetRequestHandler assets = new AssetRequestHandler();

    public s_2(g_2 bridge) {
        this.bridge = bridge;
        Uri app = Uri.parse(bridge.d);
        WebEngine engine = new WebEngine(null, bridge.webView);
        assets.setHandlers(new ArrayList<>(List.of(new ServerRoute("/", "http".equals(app.getScheme()),
                app.getAuthority(), new RouteTarget(new RouteHost(engine), engine)))));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return assets.shouldInterceptRequest(request.getUrl());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (bridge instanceof Bridge) {
            for (WebViewListener listener : ((Bridge) bridge).webViewListeners) listener.onPageLoaded(view);
        }
    }
}
