// Stand-in for Capacitor's Bridge: creates and loads the plugins, runs page calls on a background
// thread and fans the activity's lifecycle out to the plugins.
package com.getcapacitor;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Bridge {
    private final ComponentActivity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    final List<WebViewListener> webViewListeners = new ArrayList<>();
    private final Handler handler;

    public Bridge(ComponentActivity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.webView = webView;
        HandlerThread thread = new HandlerThread("CapacitorPlugins");
        thread.start();
        handler = new Handler(thread.getLooper());
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
                plugin.setBridge(this);
                plugin.initializeActivityLaunchers();
                plugin.load();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A fixed URL here; Capacitor's Bridge derives it from the app's configured scheme and
     * hostname or server URL.
     */
    public String getAppUrl() {
        return "https://localhost/";
    }

    public void setWebViewClient(BridgeWebViewClient client) {
        webView.setWebViewClient(client);
    }

    public WebView getWebView() {
        return webView;
    }

    public Context getContext() {
        return activity;
    }

    public ComponentActivity getActivity() {
        return activity;
    }

    /**
     * Returns the plugin itself, whereas Capacitor's Bridge.getPlugin returns a PluginHandle
     * wrapping it.
     */
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void addWebViewListener(WebViewListener listener) {
        webViewListeners.add(listener);
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    public void callPluginMethod(String pluginName, String methodName, PluginCall call) {
        execute(() -> {
            try {
                Plugin plugin = plugins.get(pluginName);
                if (plugin == null) throw new NoSuchMethodException("No plugin " + pluginName);
                Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
                if (!method.isAnnotationPresent(PluginMethod.class)) throw new NoSuchMethodException(methodName);
                method.invoke(plugin, call);
            } catch (InvocationTargetException e) {
                call.reject(String.valueOf(e.getCause()));
            } catch (Exception e) {
                call.reject(String.valueOf(e));
            }
        });
    }

    public void onResume() {
        for (Plugin plugin : plugins.values()) plugin.handleOnResume();
    }

    public void onConfigurationChanged(Configuration config) {
        for (Plugin plugin : plugins.values()) plugin.handleOnConfigurationChanged(config);
    }

    public void onDestroy() {
        for (Plugin plugin : plugins.values()) plugin.handleOnDestroy();
        handler.getLooper().quitSafely();
    }
}
