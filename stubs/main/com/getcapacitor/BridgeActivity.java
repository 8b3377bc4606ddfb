// Stand-in for Capacitor's BridgeActivity: shows the page in a WebView and hosts the registered plugins.
package com.getcapacitor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends ComponentActivity {
    protected Bridge bridge;
    public MessageHandler messageHandler;
    private final List<Class<? extends Plugin>> plugins = new ArrayList<>();

    public void registerPlugin(Class<? extends Plugin> plugin) {
        plugins.add(plugin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        bridge = new Bridge(this, webView, plugins);
        messageHandler = new MessageHandler(bridge, webView);
        webView.addJavascriptInterface(messageHandler, "androidBridge");
        bridge.setWebViewClient(new BridgeWebViewClient(bridge));
        webView.loadUrl(bridge.getAppUrl());
    }

    public Bridge getBridge() {
        return bridge;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the plugins hear of it here; Capacitor's BridgeActivity also fires the app's state
        // change to active first.
        bridge.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        bridge.onConfigurationChanged(config);
    }

    @Override
    protected void onDestroy() {
        bridge.onDestroy();
        super.onDestroy();
    }
}
