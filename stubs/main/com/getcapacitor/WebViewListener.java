// Stand-in for Capacitor's WebViewListener: told by the bridge's WebViewClient when the page has loaded.
package com.getcapacitor;

import android.webkit.WebView;

public abstract class WebViewListener {
    public void onPageLoaded(WebView webView) {
    }
}
