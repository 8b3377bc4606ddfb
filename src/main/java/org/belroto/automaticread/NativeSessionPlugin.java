/*
 * Runs a native sign-in session for the web layer. beginLogin stores a random state and PKCE
 * verifier and returns an authorize URL. completeLogin checks the callback against that pending
 * record, exchanges the code for tokens and keeps the refresh token and identity in an encrypted
 * store. The access token stays in memory, and accessToken() refreshes it under sessionLock. A
 * generation counter rises on every sign-in, sign-out or forced sign-out, and request and socket
 * work begun under an older generation is rejected. Most plugin methods run on a bounded pool;
 * when it is saturated, the submitting thread runs the task itself.
 */
package org.belroto.automaticread;

import android.net.Uri;
import android.util.Base64;

import a5.g_2;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import d5.p_2;
import d5.q_2;
import d5.s_2;

import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import p5.d_2;
import p5.e;

import q0.f_2;

import q5.j_2;

import validation.UrlValidator;

import app.web.ApiClient;
import app.web.EncryptedSessionStore;
import app.web.HttpResponse;
import web.SessionSocketListener;

import y4.f0_2;

@CapacitorPlugin(name = "NativeSession")
public class NativeSessionPlugin extends Plugin {
    /**
     * There are 2 core threads, up to 12 threads and a 64-slot queue. With CallerRunsPolicy, once
     * 12 threads are busy and 64 tasks are queued, the thread calling execute runs the task
     * instead of the task being dropped.
     */
    private final ExecutorService workers = new ThreadPoolExecutor(
                2, 12, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(64),
                new ThreadPoolExecutor.CallerRunsPolicy());
    /**
     * Guards vault reads and writes and the access, accessExpires and generation updates, so that
     * refresh, login, logout and forced sign-out never interleave.
     */
    private final Object sessionLock = new Object();
    /**
     * Guards activeSocket and wsGeneration together, so a socket and its connection number always
     * change as a pair.
     */
    private final Object wsLock = new Object();
    private volatile f0_2 activeSocket;
    /**
     * Incremented on every close and open, so a listener holding an older connection number cannot
     * clear a newer socket through clearSocketIfCurrent.
     */
    private volatile long wsGeneration;
    private EncryptedSessionStore vault;
    private ApiClient http;
    private volatile String access;
    /**
     * Epoch seconds, compared with now(), which is also in seconds.
     */
    private volatile long accessExpires;
    /**
     * Captured by request and wsConnect before they do any work and compared again later; any
     * change means the session they started under is gone.
     */
    private volatile long generation;

    @Override
    public void load() {
        // Every other method uses vault and http, so they depend on load having run first.
        vault = new EncryptedSessionStore(getContext());
        http = new ApiClient(getContext().getString(R.string.api_origin));
    }

    @Override
    public void handleOnDestroy() {
        // The socket is closed and HTTP calls are cancelled before any executor shuts down, so
        // nothing new is queued onto a pool that is stopping.
        closeActiveWebSocket();
        http.cancelAll();
        ((ThreadPoolExecutor) http.httpClient.a.a()).shutdown();
        // Close idle pooled connections
        s_2 pool = (s_2) http.httpClient.D.c;
        Iterator iterator = pool.d.iterator();
        while (iterator.hasNext()) {
            q_2 connection = (q_2) iterator.next();
            Socket socket;
            // The emptiness check and removal happen under the connection's monitor, but the
            // socket is handed to g_2.c only after the lock is released.
            synchronized (connection) {
                if (connection.q.isEmpty()) {
                    iterator.remove();
                    connection.k = true;
                    socket = connection.e;
                } else {
                    socket = null;
                }
            }
            if (socket != null) {
                g_2.c(socket);
            }
        }
        if (pool.d.isEmpty()) {
            pool.b.a();
        }
        // Runs last and interrupts running worker tasks; tasks still queued are discarded.
        workers.shutdownNow();
    }

    @PluginMethod
    public void beginLogin(final PluginCall call) {
        workers.execute(() -> doBeginLogin(call));
    }

    private void doBeginLogin(PluginCall call) {
        try {
            synchronized (sessionLock) {
                // Each value is 32 random bytes encoded as 43 URL-safe characters without padding
                // (256 bits / 6 = 42.7, rounded up to 43).
                String state = random(), verifier = random();
                // The challenge is the URL-safe base64 of the SHA-256 of the verifier's ASCII
                // bytes, so only the verifier kept here can later satisfy it.
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(verifier.getBytes(StandardCharsets.US_ASCII));
                String challenge = encode(digest);
                // Overwrites any earlier pending attempt; the record expires 600 seconds after it
                // is written.
                vault.writeSession("pending", new JSONObject().put("state", state).put("verifier", verifier)
                        .put("expires", now() + 600));
                JSObject response = new JSObject();
                // Because state and challenge use only URL-safe characters with no padding, they
                // can be appended to the query without escaping.
                response.put("url", getContext().getString(R.string.api_origin) + "/api/auth/app/authorize?State=" + state + "&CodeChallenge=" + challenge);
                call.resolve(response);
            }
        } catch (Exception exception) {
            // Every failure here, including storage or JSON errors, reaches the caller as the same
            // generic rejection with no detail.
            call.reject("操作失败", null, null);
        }
    }

    @PluginMethod
    public void cancelLogin(final PluginCall call) {
        workers.execute(() -> doCancelLogin(call));
    }

    private void doCancelLogin(PluginCall call) {
        try {
            synchronized (sessionLock) {
                // Overwriting the pending record ends the attempt, so a later completeLogin cannot
                // match its state.
                vault.writeSession("pending", null);
            }
            call.resolve();
        } catch (Exception exception) {
            call.reject("操作失败", null, null);
        }
    }

    @PluginMethod
    public void completeLogin(final PluginCall call) {
        workers.execute(() -> doCompleteLogin(call));
    }

    private void doCompleteLogin(PluginCall call) {
        try {
            synchronized (sessionLock) {
                Uri returned = Uri.parse(call.getString("url", ""));
                // With its fragment removed, the URL must equal auth_callback exactly and carry no
                // query string. So callback#code=…&state=… passes, while callback?code=… is
                // rejected.
                if (!getContext().getString(R.string.auth_callback).equals(returned.buildUpon().fragment(null).build().toString()) || returned.getQuery() != null)
                    throw new Exception();
                // The fragment is placed after a placeholder query URL, so Uri's query parsing can
                // read code and state out of it.
                Uri fragment = Uri.parse("https://callback/?" + returned.getFragment());
                String code = fragment.getQueryParameter("code"), state = fragment.getQueryParameter("state");
                JSONObject pending = vault.readSession("pending");
                // A missing expires reads as 0, which is always in the past. The state is compared
                // with MessageDigest.isEqual, which checks every byte rather than stopping at the
                // first difference.
                if (pending.optLong("expires") < now() || state == null || !MessageDigest.isEqual(state.getBytes(StandardCharsets.UTF_8), pending.optString("state").getBytes(StandardCharsets.UTF_8)))
                    throw new Exception();
                // The pending record is cleared as soon as the state matches, before the code
                // check and exchange, so a failed exchange still uses up the attempt.
                vault.writeSession("pending", null);
                // The code must be 43 characters from the URL-safe base64 alphabet, the same shape
                // random() produces.
                if (code == null || !code.matches("[A-Za-z0-9_-]{43}")) throw new Exception();
                JSONObject tokens = ApiClient.parseData(send("/api/auth/app/exchange", new JSONObject().put("code", code)
                        .put("verifier", pending.getString("verifier")), null));
                // The identity is fetched with the new access token before anything is stored, so
                // an unauthenticated answer leaves no session behind.
                JSONObject identity = ApiClient.parseData(send("/api/auth/me", null, tokens.getString("accessToken")));
                if (!identity.optBoolean("isAuthenticated")) throw new Exception();
                vault.writeSession("session", new JSONObject().put("refresh", tokens.getString("refreshToken"))
                        .put("identity", identity));
                // Raising the generation before swapping the token makes requests and sockets from
                // the previous session fail their generation checks.
                generation++;
                closeActiveWebSocket();
                http.cancelAll();
                access = tokens.getString("accessToken");
                accessExpires = tokens.getLong("accessExpires");
                notifyListeners("sessionChanged", new JSObject());
                call.resolve();
            }
        } catch (Exception exception) {
            call.reject("操作失败", null, null);
        }
    }

    @PluginMethod
    public void status(final PluginCall call) {
        workers.execute(() -> doStatus(call));
    }

    private void doStatus(PluginCall call) {
        try {
            synchronized (sessionLock) {
                JSONObject identity = vault.readSession("session").optJSONObject("identity");
                JSObject response = new JSObject();
                // JSONObject.NULL keeps the key present, so the caller receives an explicit null
                // when no one is signed in.
                response.put("identity", identity == null ? JSONObject.NULL : identity);
                call.resolve(response);
            }
        } catch (Exception exception) {
            call.reject("操作失败", null, null);
        }
    }

    @PluginMethod
    public void logout(final PluginCall call) {
        workers.execute(() -> doLogout(call));
    }

    private void doLogout(PluginCall call) {
        String token, session;
        try {
            synchronized (sessionLock) {
                // The tokens are captured before local state is wiped, so the server-side logout
                // below can still authenticate.
                token = access;
                session = vault.readSession("session").optString("refresh", "");
                generation++;
                closeActiveWebSocket();
                http.cancelAll();
                access = null;
                accessExpires = 0;
                vault.writeSession("session", null);
                vault.writeSession("pending", null);
            }
            // Local sign-out finishes and the caller is resolved before any network call, so the
            // server logout is best effort and its errors are ignored.
            notifyListeners("sessionChanged", new JSObject());
            call.resolve();
        } catch (Exception exception) {
            call.reject("操作失败", null, null);
            return;
        }
        try {
            // With no in-memory access token, a single refresh is tried only to obtain a token for
            // the logout call.
            if (token == null && !session.isEmpty())
                token = ApiClient.parseData(send("/api/auth/app/refresh", new JSONObject()
                        .put("refreshToken", session), null)).getString("accessToken");
            if (token != null) send("/api/auth/app/logout", new JSONObject(), token);
        } catch (Exception ignored) {
        }
    }

    @PluginMethod
    public void cancel(final PluginCall call) {
        // Runs on the calling thread rather than the pool, so a cancel is never queued behind the
        // request it targets.
        ApiClient client = http;
        String id = call.getString("id", "");
        client.inFlight.add(id);
        p_2 pending = client.activeCalls.remove(id);
        if (pending != null) {
            pending.d();
        }
        call.resolve();
    }

    @PluginMethod
    public void request(final PluginCall call) {
        // Read at submission time: a login or logout between submission and execution makes this
        // request fail.
        final long requestGeneration = generation;
        workers.execute(() -> {
            try {
                String path = call.getString("path", "");
                if (!UrlValidator.isValid(path)) throw new Exception();
                // Only the path part is kept, and it is used solely to recognise /api/auth/me; any
                // query string is ignored.
                String pathname = URI.create(path).getPath();
                String token = accessToken();
                if (requestGeneration != generation) throw new Exception();
                String id = call.getString("id", "");
                HttpResponse response = http.sendRequest(id, path, call.getString("method", "GET"), call.getString("body", null), token, call.getString("etag", null));
                if (response.status == 401 && token != null) {
                    synchronized (sessionLock) {
                        // The token is expired only if it is still the current one, since another
                        // thread may already have refreshed it. A second 401 is returned as is,
                        // because the retry happens once.
                        if (token.equals(access)) accessExpires = 0;
                    }
                    token = accessToken();
                    if (requestGeneration != generation) throw new Exception();
                    if (token != null)
                        response = http.sendRequest(id, path, call.getString("method", "GET"), call.getString("body", null), token, call.getString("etag", null));
                }
                if (requestGeneration != generation) throw new Exception();
                // A successful /api/auth/me through this path also refreshes the stored identity.
                // If the server reports the user as not authenticated, the session is wiped as a
                // forced sign-out.
                if (pathname.equals("/api/auth/me") && response.status == 200) {
                    if (token != null) {
                        JSONObject identity = ApiClient.parseData(response);
                        synchronized (sessionLock) {
                            // The generation is checked again under the lock, because a sign-out
                            // may have run while the response was being parsed.
                            if (requestGeneration != generation) throw new Exception();
                            if (identity.optBoolean("isAuthenticated")) {
                                JSONObject local = vault.readSession("session");
                                local.put("identity", identity);
                                vault.writeSession("session", local);
                            } else {
                                vault.writeSession("session", null);
                                access = null;
                                accessExpires = 0;
                                generation++;
                                closeActiveWebSocket();
                                notifyListeners("sessionChanged", new JSObject());
                            }
                        }
                    }
                }
                JSObject result = new JSObject();
                result.put("status", response.status);
                result.put("text", response.text);
                call.resolve(result);
            } catch (Exception exception) {
                call.reject("操作失败", null, null);
            }
        });
    }

    @PluginMethod
    public void wsConnect(PluginCall call) {
        workers.execute(() -> doWsConnect(call));
    }

    private void doWsConnect(PluginCall call) {
        try {
            long requestGeneration = generation;
            String token = accessToken();
            // Missing or stale authentication is reported both as a wsState event and as
            // connected=false; the call is not rejected.
            if (token == null || requestGeneration != generation) {
                JSObject state = new JSObject();
                state.put("state", "unauthenticated");
                notifyListeners("wsState", state);
                JSObject result = new JSObject();
                result.put("connected", false);
                call.resolve(result);
                return;
            }
            synchronized (wsLock) {
                // Closing and opening happen under the same lock, so at most one socket is ever
                // held in activeSocket.
                closeActiveWebSocketLocked();
                long connection = ++wsGeneration;
                // The listener receives the connection number, the session generation and the
                // token, so it can later test for staleness through the static accessors.
                activeSocket = http.openWebSocket(token, new SessionSocketListener(this, connection, requestGeneration, token));
            }
            JSObject result = new JSObject();
            result.put("connected", true);
            call.resolve(result);
        } catch (Exception exception) {
            JSObject state = new JSObject();
            state.put("state", "error");
            notifyListeners("wsState", state);
            call.reject("操作失败", null, null);
        }
    }

    @PluginMethod
    public void wsSend(PluginCall call) {
        boolean sent = false;
        String text = call.getString("text", null);
        // Text longer than 524288 characters is refused and reported as sent=false.
        if (text != null && text.length() <= 524288) {
            f0_2 socket = activeSocket;
            if (socket != null) {
                e webSocket = (e) socket;
                j_2 payload = f_2.t(text);
                // Enqueue the text frame; close with 1001 when the outgoing queue would exceed 16 MiB
                synchronized (webSocket) {
                    if (!webSocket.u && !webSocket.r) {
                        long queued = webSocket.q;
                        byte[] bytes = payload.b;
                        // For example, 16,700,000 queued bytes plus a 100,000-byte frame totals
                        // 16,800,000, which exceeds 16,777,216, so the socket is closed and sent
                        // stays false.
                        if (bytes.length + queued > 16777216L) {
                            webSocket.b(1001, null);
                        } else {
                            webSocket.q = queued + bytes.length;
                            webSocket.p.add(new d_2(payload));
                            webSocket.e();
                            sent = true;
                        }
                    }
                }
            }
        }
        JSObject result = new JSObject();
        result.put("sent", sent);
        call.resolve(result);
    }

    @PluginMethod
    public void wsClose(PluginCall call) {
        closeActiveWebSocket();
        call.resolve();
    }

    private String accessToken() throws Exception {
        synchronized (sessionLock) {
            // A cached token is reused only while more than 20 seconds remain. With expires=1000
            // and now=980, 1000 > 1000 is false, so a refresh runs.
            if (access != null && accessExpires > now() + 20) return access;
            JSONObject session = vault.readSession("session");
            // A null return means signed out; callers treat it that way and never throw for it.
            if (!session.has("refresh")) return null;
            HttpResponse response = send("/api/auth/app/refresh", new JSONObject()
                    .put("refreshToken", session.getString("refresh")), null);
            // A 401 from refresh means the session is no longer valid, so it is cleared and the
            // generation is raised, just as in logout.
            if (response.status == 401) {
                vault.writeSession("session", null);
                access = null;
                generation++;
                closeActiveWebSocket();
                notifyListeners("sessionChanged", new JSObject());
                return null;
            }
            JSONObject data = ApiClient.parseData(response);
            // The server issues a new refresh token on each refresh, and it is written back before
            // the new access token is published. Holding sessionLock through this call makes
            // concurrent callers wait and then reuse the result.
            session.put("refresh", data.getString("refreshToken"));
            vault.writeSession("session", session);
            access = data.getString("accessToken");
            accessExpires = data.getLong("accessExpires");
            return access;
        }
    }

    private HttpResponse send(String path, JSONObject body, String token) throws Exception {
        // Each internal call gets a fresh random id, so cancel() from the web layer cannot target
        // it. A null body means GET; any body means POST.
        return http.sendRequest(java.util.UUID.randomUUID().toString(), path,
                body == null ? "GET" : "POST", body == null ? null : body.toString(), token, null);
    }

    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void clearSocketIfCurrent(f0_2 socket, long connection) {
        synchronized (wsLock) {
            // Both the connection number and the instance must match, so a late callback from a
            // replaced socket leaves the newer socket alone.
            if (connection == wsGeneration && activeSocket == socket) {
                activeSocket = null;
            }
        }
    }

    private void closeActiveWebSocket() {
        synchronized (wsLock) {
            closeActiveWebSocketLocked();
        }
    }

    private void closeActiveWebSocketLocked() {
        // Incremented even when no socket is open, so any outstanding listener's connection number
        // becomes stale.
        wsGeneration++;
        f0_2 socket = activeSocket;
        activeSocket = null;
        if (socket != null) {
            // activeSocket is already cleared, so an error while closing is ignored without
            // leaving a stale reference.
            try {
                ((e) socket).b(1000, "closed");
            } catch (Exception ignored) {
            }
        }
    }

    private String random() {
        byte[] buffer = new byte[32];
        new SecureRandom().nextBytes(buffer);
        return encode(buffer);
    }

    private String encode(byte[] bytes) {
        // URL_SAFE uses - and _ in place of + and /, NO_WRAP omits newlines and NO_PADDING drops
        // trailing = characters.
        return Base64.encodeToString(bytes,
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    // Accessors used from outside this class
    public static String currentAccess(NativeSessionPlugin plugin) {
        return plugin.access;
    }

    public static long currentGeneration(NativeSessionPlugin plugin) {
        return plugin.generation;
    }

    /**
     * Outside callers can synchronize on this same monitor, so their checks and updates cannot
     * interleave with refresh or sign-out.
     */
    public static Object getSessionLock(NativeSessionPlugin plugin) {
        return plugin.sessionLock;
    }

    public static long currentWsGeneration(NativeSessionPlugin plugin) {
        return plugin.wsGeneration;
    }

    public static void expireAccess(NativeSessionPlugin plugin) {
        // Forces the next accessToken() call to refresh, because 0 is never more than 20 seconds
        // ahead of now().
        plugin.accessExpires = 0L;
    }

    public static void clearSocket(NativeSessionPlugin plugin, f0_2 socket, long connection) {
        plugin.clearSocketIfCurrent(socket, connection);
    }
}
