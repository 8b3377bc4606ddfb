// Stand-in for Capacitor's Bridge under its minified name: the app's URL and the WebView it serves.
package com.getcapacitor;

import android.webkit.WebView;

public class g_2 {
    public String d;
    final WebView webView;

    public g_2(WebView webView, String appUrl) {
        this.webView = webView;
        this.d = appUrl;
    }

    public void setWebViewClient(s_2 client) {
        webView.setWebViewClient(client);
    }
}
