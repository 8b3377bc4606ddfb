package web;

import com.getcapacitor.JSObject;

import org.belroto.automaticread.NativeSessionPlugin;

import app.web.ApiSocketListener;
import okhttp3.Response;
import okhttp3.WebSocket;
import y4.f0_2;

// Reports one socket to the page, only while its connection and session generation are current.
public final class SessionSocketListener extends ApiSocketListener {
    private final NativeSessionPlugin plugin;
    private final long connection;
    private final long generation;
    private final String token;

    public SessionSocketListener(NativeSessionPlugin plugin, long connection, long generation, String token) {
        this.plugin = plugin;
        this.connection = connection;
        this.generation = generation;
        this.token = token;
    }

    private boolean current() {
        return NativeSessionPlugin.currentWsGeneration(plugin) == connection
                && NativeSessionPlugin.currentGeneration(plugin) == generation;
    }

    @Override
    public void onOpen(WebSocket ws, Response response) {
        if (!current()) ws.close(1000, "closed");
        else plugin.notifyListeners("wsState", new JSObject().put("state", "open"));
    }

    @Override
    public void onMessage(WebSocket ws, String text) {
        if (current()) plugin.notifyListeners("wsMessage", new JSObject().put("text", text));
    }

    @Override
    public void onClosing(WebSocket ws, int code, String reason) {
        ws.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket ws, int code, String reason) {
        NativeSessionPlugin.clearSocket(plugin, (f0_2) ws, connection);
        if (!current()) return;
        if (code == 4401) rejected();
        else plugin.notifyListeners("wsState", new JSObject().put("state", "closed").put("code", code).put("reason", reason));
    }

    @Override
    public void onFailure(WebSocket ws, Throwable t, Response response) {
        NativeSessionPlugin.clearSocket(plugin, (f0_2) ws, connection);
        if (!current()) return;
        if (response != null && response.code() == 401) rejected();
        else plugin.notifyListeners("wsState", new JSObject().put("state", "error"));
    }

    // The server refused the token: the next connect refreshes it first.
    private void rejected() {
        synchronized (NativeSessionPlugin.getSessionLock(plugin)) {
            if (NativeSessionPlugin.currentGeneration(plugin) == generation && token.equals(NativeSessionPlugin.currentAccess(plugin)))
                NativeSessionPlugin.expireAccess(plugin);
        }
        plugin.notifyListeners("wsState", new JSObject().put("state", "error").put("code", 401));
    }
}
