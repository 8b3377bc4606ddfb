/*
 * Drives ApiClient and EncryptedSessionStore against a local Backend, which is started before each
 * test on port 18443. Requests go through sendRequest with a request id, path, method, body,
 * bearer token and entity tag, and parseData unwraps the JSON envelope. The /api/doc route answers
 * with the headers and document it received, so the tests can check what the client sent. The
 * /api/test routes return a body of the requested length or a slow reply.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import java.io.IOException;

import javax.crypto.AEADBadTagException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AndroidKeyStoreProvider;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private ApiClient client;

    @Before
    public void up() {
        Backend.start();
        client = new ApiClient("https://localhost:18443");
    }

    private HttpResponse get(String id, String path, String tag) throws Exception {
        return client.sendRequest(id, path, "GET", null, null, tag);
    }

    @Test
    public void acceptsOnlyABareHttpsOrigin() {
        // Each origin fails on one point: a trailing path, plain http, or a user-info part.
        for (String bad : new String[] {"https://h/", "http://h", "https://u@h"})
            assertThrows(IllegalArgumentException.class, () -> new ApiClient(bad));
    }

    @Test
    public void resolvesPathsOnTheOrigin() throws Exception {
        assertEquals("https://localhost:18443/api/x?y=1", client.resolveUrl("/api/x?y=1").toString());
        // A protocol-relative path, a path without a leading slash and a fragment are all refused.
        for (String bad : new String[] {"//evil/x", "api/x", "/a#f"})
            assertThrows(Exception.class, () -> client.resolveUrl(bad));
    }

    @Test
    public void parsesOnlyA200Success() throws Exception {
        assertEquals(1, ApiClient.parseData(new HttpResponse(200, "{\"success\":true,\"data\":{\"a\":1}}")).getInt("a"));
        // Data is returned only for status 200 with success true; an empty body, a 404 or success
        // false each throw.
        for (HttpResponse bad : new HttpResponse[] {new HttpResponse(200, ""),
                new HttpResponse(404, "{\"success\":true,\"data\":{}}"), new HttpResponse(200, "{\"success\":false}")})
            assertThrows(Exception.class, () -> ApiClient.parseData(bad));
    }

    @Test
    public void sendsJsonWithTokenAndEtag() throws Exception {
        JSONObject seen = ApiClient.parseData(client.sendRequest("r1", "/api/doc", "POST", "{\"a\":1}", "tok", null));
        assertEquals("Bearer tok|application/json|application/json; charset=utf-8|1", seen.getString("authorization") + "|"
                + seen.getString("accept") + "|" + seen.getString("type") + "|" + seen.getJSONObject("document").getInt("a"));
        assertEquals("", seen.getString("cookie"));
        String tag = ApiClient.parseData(get("r2", "/api/doc", null)).getString("etag");
        HttpResponse same = get("r3", "/api/doc", tag);
        // A matching tag gives 304 with empty text, so the joined string is just the status.
        assertEquals(304 + "", same.status + same.text);
        // With a newline appended the tag no longer matches, and a full 200 comes back.
        assertEquals(200, get("r4", "/api/doc", tag + "\n").status);
        HttpResponse missing = get("r5", "/nothing", null);
        assertEquals(404 + "{\"success\":false,\"error\":\"操作失败\"}", missing.status + missing.text);
    }

    @Test
    public void refusesBadMethodsAndOversizedBodies() throws Exception {
        assertThrows(Exception.class, () -> client.sendRequest("m", "/api/x", "get", null, null, null));
        // Two million three-byte UTF-8 characters make a 6,000,000-byte body, which is refused, as
        // is the lowercase method name.
        assertThrows(Exception.class, () -> client.sendRequest("m", "/api/x", "POST", "中".repeat(2_000_000), null, null));
        // 16,777,216 bytes (2^24) is accepted as a response body, and one byte more throws.
        assertEquals(16_777_216, get("b", "/api/test/bytes/16777216", null).text.length());
        assertThrows(Exception.class, () -> get("b", "/api/test/bytes/16777217", null));
    }

    @Test
    public void marksAndCancelAllAbortCalls() throws Exception {
        // An id marked in flight makes the next request with it fail, yet a second attempt with
        // the same id succeeds.
        client.inFlight.add("r1");
        assertThrows(Exception.class, () -> get("r1", "/api/x", null));
        assertEquals(200, get("r1", "/api/x", null).status);
        // The helper thread waits until a call is active, so cancelAll cannot run before the slow
        // request starts; the abort then surfaces as an IOException.
        new Thread(() -> {
            while (client.activeCalls.isEmpty()) Thread.yield();
            client.cancelAll();
        }).start();
        assertThrows(IOException.class, () -> get("s", "/api/test/slow/5000", null));
    }

    @Test
    public void storeKeepsEncryptedSessions() throws Exception {
        AndroidKeyStoreProvider.install();
        EncryptedSessionStore store = new EncryptedSessionStore(RuntimeEnvironment.getApplication());
        JSONObject value = new JSONObject().put("refresh", "t");
        store.writeSession("k", value);
        assertEquals(value.toString(), store.readSession("k").toString());
        // A missing key reads as an empty JSON object rather than null.
        assertEquals(0, store.readSession("none").length());
        byte[] raw = Base64.decode(store.prefs.getString("k", null), Base64.NO_WRAP);
        // Flipping one bit of the stored ciphertext makes decryption fail authentication instead
        // of returning altered data.
        raw[20] ^= 1;
        store.prefs.edit().putString("k", Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        assertThrows(AEADBadTagException.class, () -> store.readSession("k"));
        // Writing null removes the preference entry entirely.
        store.writeSession("k", null);
        assertFalse(store.prefs.contains("k"));
    }
}
