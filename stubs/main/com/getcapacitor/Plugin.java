// Stand-in for Capacitor's Plugin: the base of every native plugin the page calls by name.
package com.getcapacitor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.getcapacitor.annotation.ActivityCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plugin {
    private Bridge bridge;
    private final Map<String, List<PluginCall>> listeners = new HashMap<>();
    private final Map<String, ActivityResultLauncher<Intent>> launchers = new HashMap<>();
    private final Map<String, PluginCall> savedCalls = new HashMap<>();

    public void load() {
    }

    public Context getContext() {
        return bridge.getContext();
    }

    public ComponentActivity getActivity() {
        return bridge.getActivity();
    }

    public Bridge getBridge() {
        return bridge;
    }

    void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    void initializeActivityLaunchers() {
        for (Method method : getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(ActivityCallback.class)) continue;
            method.setAccessible(true);
            launchers.put(method.getName(), getActivity().registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        try {
                            method.invoke(this, savedCalls.remove(method.getName()), result);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }));
        }
    }

    public void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
        ActivityResultLauncher<Intent> launcher = launchers.get(callbackName);
        if (launcher == null) {
            call.reject("No activity callback " + callbackName);
            return;
        }
        savedCalls.put(callbackName, call);
        getActivity().runOnUiThread(() -> launcher.launch(intent));
    }

    /**
     * Only this non-retaining form exists here; Capacitor's Plugin also has an overload that holds
     * events for a name with no listener until one is added, while here such an event is dropped.
     */
    public void notifyListeners(String eventName, JSObject data) {
        List<PluginCall> calls;
        synchronized (listeners) {
            calls = new ArrayList<>(listeners.getOrDefault(eventName, List.of()));
        }
        for (PluginCall call : calls) call.resolve(data);
    }

    @PluginMethod(returnType = "callback")
    public void addListener(PluginCall call) {
        call.setKeepAlive(true);
        synchronized (listeners) {
            listeners.computeIfAbsent(call.getString("eventName", ""), k -> new ArrayList<>()).add(call);
        }
    }

    @PluginMethod
    public void removeListener(PluginCall call) {
        synchronized (listeners) {
            List<PluginCall> calls = listeners.get(call.getString("eventName", ""));
            if (calls != null) calls.removeIf(c -> c.getCallbackId().equals(call.getString("callbackId", "")));
        }
        call.resolve();
    }

    protected void handleOnResume() {
    }

    protected void handleOnDestroy() {
    }

    protected void handleOnConfigurationChanged(Configuration config) {
    }
}
