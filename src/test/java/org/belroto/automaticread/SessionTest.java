/*
 * Robolectric tests drive the NativeSession plugin against a local Backend. Each test starts the
 * backend and the key store provider, then registers a sessionChanged listener whose callback id
 * is reused to await the n-th event. Login goes beginLogin, then an HTTP GET of the authorize URL
 * with redirects off, then completeLogin with the callback URL from the Location header. The tests
 * cover PKCE login, status, logout, token refresh on 401, revocation, request cancel, the
 * WebSocket events and shutdown on activity destroy.
 */
package org.belroto.automaticread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.web.ApiClient;
import server.AndroidKeyStoreProvider;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Page page;
    private String changed;

    @Before
    public void up() {
        // Backend and key store provider are set up before the Page, because the activity creates
        // its plugins during setup.
        Backend.start();
        AndroidKeyStoreProvider.install();
        page = new Page();
        // Each sessionChanged event comes back under this one callback id, so event(changed, n)
        // waits for the n-th change.
        changed = listen("sessionChanged");
    }

    private String listen(String event) {
        return page.post("NativeSession", "addListener", "{\"eventName\":\"" + event + "\"}");
    }

    /**
     * Each helper calls NativeSession; data() also asserts success and unwraps "data".
     */
    private JSONObject call(String method, String options) {
        return page.call("NativeSession", method, options);
    }

    private JSONObject data(String method, String options) throws Exception {
        JSONObject answer = call(method, options);
        assertTrue(answer.toString(), answer.getBoolean("success"));
        return answer.getJSONObject("data");
    }

    private JSONObject event(String callbackId, int n) throws Exception {
        return page.await(callbackId, n).getJSONObject("data");
    }

    private JSONObject request(String path) throws Exception {
        return data("request", new JSONObject().put("id", "q").put("path", path).toString());
    }

    // Follows the authorize URL as a browser would and gives the callback URL it lands on.
    private String signIn() throws Exception {
        String url = data("beginLogin", "{}").getString("url");
        // Redirects are not followed, so the authorize response's Location header is the app
        // callback URL itself rather than a fetched page.
        try (Response r = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            return r.header("Location");
        }
    }

    private boolean complete(String callback) throws Exception {
        return call("completeLogin", new JSONObject().put("url", callback).toString()).getBoolean("success");
    }

    private void login() throws Exception {
        assertTrue(complete(signIn()));
        // Waits for the first sessionChanged event, so a login counts only once the page has been
        // told.
        event(changed, 0);
    }

    @Test
    public void logsInWithPkce() throws Exception {
        assertTrue(data("beginLogin", "{}").getString("url")
                .matches("https://localhost:18443/api/auth/app/authorize\\?State=[\\w-]{43}&CodeChallenge=[\\w-]{43}"));
        String callback = signIn();
        assertTrue(complete(callback));
        event(changed, 0);
        // Replaying a used callback fails, as do an added query before the fragment, a wrong state
        // and a short code.
        assertFalse(complete(callback));
        assertFalse(complete(signIn().replace("#", "?x=1#")));
        assertFalse(complete(signIn().replaceAll("state=[^&]+", "state=wrong")));
        assertFalse(complete(signIn().replaceAll("code=[^&]+", "code=short")));
    }

    @Test
    public void statusGivesTheIdentity() throws Exception {
        assertTrue(data("status", "{}").isNull("identity"));
        login();
        // A signed-in status carries an identity whose name the backend starts with "Reader".
        assertTrue(data("status", "{}").getJSONObject("identity").getString("name").startsWith("Reader"));
    }

    @Test
    public void logoutEndsTheSessionOnBothSides() throws Exception {
        login();
        int live = Backend.liveSessions();
        data("logout", "{}");
        event(changed, 1);
        assertTrue(data("status", "{}").isNull("identity"));
        // The backend may drop the session after the call answers, so the count is polled for up
        // to 10 seconds before the final assert.
        long end = System.currentTimeMillis() + 10_000;
        while (Backend.liveSessions() != live - 1 && System.currentTimeMillis() < end) Thread.sleep(10);
        assertEquals(live - 1, Backend.liveSessions());
    }

    @Test
    public void requestRefreshesOn401AndFollowsIdentity() throws Exception {
        login();
        assertEquals(200, request("/api/private/x").getInt("status"));
        // With the access tokens expired, the next private request must refresh and retry; its
        // echoed headers show a Bearer authorization.
        Backend.expireAccessTokens();
        JSONObject retried = request("/api/private/x");
        assertEquals(200, retried.getInt("status"));
        assertTrue(retried.getString("text").contains("\"authorization\":\"Bearer "));
        // A path starting "//" is refused, so a request cannot name a different host.
        assertFalse(call("request", "{\"id\":\"q\",\"path\":\"//x\"}").getBoolean("success"));
        Backend.revoke();
        // After revocation the refresh fails; the request still answers, as an anonymous caller,
        // and the session drops as the second sessionChanged event.
        assertTrue(request("/api/auth/me").getString("text").contains("\"isAuthenticated\":false"));
        event(changed, 1);
        assertTrue(data("status", "{}").isNull("identity"));
    }

    @Test
    public void rejectedRefreshDropsTheSession() throws Exception {
        login();
        Backend.revoke();
        // For a private path a rejected refresh makes the whole request fail, and the local
        // session is dropped.
        assertFalse(call("request", "{\"id\":\"q\",\"path\":\"/api/private/x\"}").getBoolean("success"));
        event(changed, 1);
        assertTrue(data("status", "{}").isNull("identity"));
    }

    @Test
    public void cancelAbortsARequest() throws Exception {
        // The backend holds this request for 5000 ms; cancelling its id "s" must end it with
        // success false.
        String slow = page.post("NativeSession", "request", "{\"id\":\"s\",\"path\":\"/api/test/slow/5000\"}");
        data("cancel", "{\"id\":\"s\"}");
        assertFalse(page.await(slow, 0).getBoolean("success"));
    }

    @Test
    public void socketReportsToThePage() throws Exception {
        String state = listen("wsState"), message = listen("wsMessage");
        // Without a session, wsConnect answers not connected and emits state "unauthenticated" as
        // the first wsState event.
        assertFalse(data("wsConnect", "{}").getBoolean("connected"));
        assertEquals("unauthenticated", event(state, 0).getString("state"));
        login();
        assertTrue(data("wsConnect", "{}").getBoolean("connected"));
        assertEquals("open", event(state, 1).getString("state"));
        assertTrue(data("wsSend", "{\"text\":\"hi\"}").getBoolean("sent"));
        assertEquals("hi", event(message, 0).getString("text"));
        // A text of 524,289 characters, one over 512 KiB, is refused without sending.
        assertFalse(data("wsSend", new JSONObject().put("text", "x".repeat(524289)).toString()).getBoolean("sent"));
        // "kick" makes the backend close the socket with code 401; a new wsConnect must open it
        // again.
        data("wsSend", "{\"text\":\"kick\"}");
        assertEquals(401, event(state, 2).getInt("code"));
        assertTrue(data("wsConnect", "{}").getBoolean("connected"));
        assertEquals("open", event(state, 3).getString("state"));
        data("wsClose", "{}");
        assertFalse(data("wsSend", "{\"text\":\"hi\"}").getBoolean("sent"));
    }

    @Test
    public void destroyStopsEverything() throws Exception {
        login();
        request("/api/x");
        data("wsConnect", "{}");
        // Reads the plugin's private ApiClient by reflection, to check its OkHttp client's
        // shutdown from outside.
        Object plugin = page.activity.getBridge().getPlugin("NativeSession");
        Field field = NativeSessionPlugin.class.getDeclaredField("http");
        field.setAccessible(true);
        ApiClient http = (ApiClient) field.get(plugin);
        // The request above left at least one idle connection in this pool, so destroy must empty
        // it.
        okhttp3.ConnectionPool pool = ((d5.s_2) http.httpClient.D.c).real;
        assertTrue(pool.idleConnectionCount() > 0);
        page.controller.destroy();
        // After destroy, the client's executor must be shut down and its idle connections evicted.
        assertTrue(((ThreadPoolExecutor) http.httpClient.a.a()).isShutdown());
        assertEquals(0, pool.idleConnectionCount());
    }
}
