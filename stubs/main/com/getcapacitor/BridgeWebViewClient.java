// Stand-in for Capacitor's BridgeWebViewClient: serves the app's page from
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

public class BridgeWebViewClient extends WebViewClient {
    private final Bridge bridge;
    private final AssetRequestHandler assets = new AssetRequestHandler();

    public BridgeWebViewClient(Bridge bridge) {
        this.bridge = bridge;
        Uri app = Uri.parse(bridge.getAppUrl());
        WebEngine engine = new WebEngine(null, bridge.getWebView());
        assets.setHandlers(new ArrayList<>(List.of(new ServerRoute("/", "http".equals(app.getScheme()),
                app.getAuthority(), new RouteTarget(new RouteHost(engine), engine)))));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return assets.shouldInterceptRequest(request.getUrl());
    }

    /**
     * Tells listeners after every finished load, whereas Capacitor's client does so only once the
     * view's progress is 100.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        for (WebViewListener listener : bridge.webViewListeners) listener.onPageLoaded(view);
    }
}
