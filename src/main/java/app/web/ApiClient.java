/*
 * Sends the app's JSON REST requests and opens its WebSocket, both kept on one https origin fixed
 * at construction. sendRequest and openWebSocket both build their URL through resolveUrl, which
 * appends a path to baseUrl and rejects any result that leaves that authority. sendRequest
 * registers each running call under a caller-chosen id in activeCalls so cancelAll can abort it.
 * An id placed in inFlight makes that request fail before it is sent. openWebSocket makes its
 * upgrade call on a second client built from httpClient's settings, and parseData unwraps the
 * success envelope of a finished response.
 */
package app.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import y1.d_2;

import y4.b0_2;
import y4.b_2;
import y4.n_2;
import y4.r_2;
import y4.s_2;
import y4.t_2;
import y4.u_2;
import y4.w_2;
import y4.x_2;
import y4.z_2;

public final class ApiClient {
    /**
     * Content type given to every request body that sendRequest builds from a non-null body.
     */
    public static final r_2 jsonMediaType = x0.g_2.a("application/json; charset=utf-8");

    /**
     * Used directly by every sendRequest call; openWebSocket copies its settings into a separate
     * client instead.
     */
    public final t_2 httpClient;
    public final String baseUrl;
    /**
     * Host and port of baseUrl; resolveUrl compares every built URL against it.
     */
    public final String authority;
    // A request whose id is found in this set is aborted.
    public final ConcurrentHashMap.KeySetView<String, Boolean> inFlight = ConcurrentHashMap.newKeySet();
    /**
     * Entries are added just before a request is sent and removed in sendRequest's finally block.
     */
    public final ConcurrentHashMap<String, d5.p_2> activeCalls = new ConcurrentHashMap<>();

    /**
     * Accepts only a bare https origin, because resolveUrl appends paths by plain string
     * concatenation. A base ending in a slash has path "/" and throws. A user-info part, query or
     * fragment is also refused.
     */
    public ApiClient(String baseUrl) {
        URI base = URI.create(baseUrl);
        if (!"https".equals(base.getScheme())
                || base.getHost() == null
                || base.getUserInfo() != null
                || base.getQuery() != null
                || base.getFragment() != null
                || !base.getPath().isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.baseUrl = baseUrl;
        this.authority = base.getAuthority();
        s_2 builder = new s_2();
        builder.b = new d_2(27);
        builder.w = a5.g_2.b("timeout", 15L, TimeUnit.SECONDS);
        builder.x = a5.g_2.b("timeout", 30L, TimeUnit.SECONDS);
        builder.y = a5.g_2.b("timeout", 30L, TimeUnit.SECONDS);
        builder.z = a5.g_2.b("interval", 25L, TimeUnit.SECONDS);
        builder.i = false;
        builder.j = false;
        builder.k = b_2.c;
        httpClient = new t_2(builder);
    }

    /**
     * Requires both HTTP 200 and a true success field, and a missing field counts as false. A
     * response without a data object makes getJSONObject throw. A 304 carries empty text, which
     * JSONObject cannot parse, so it must be handled before this is called.
     */
    public static JSONObject parseData(HttpResponse response) throws Exception {
        JSONObject json = new JSONObject(response.text);
        if (response.status != 200 || !json.optBoolean("success")) {
            throw new Exception();
        }
        return json.getJSONObject("data");
    }

    /**
     * Each call is removed as it is cancelled, so a call registered meanwhile stays in the map
     * and can still be cancelled.
     */
    public final void cancelAll() {
        CallCanceller canceller = new CallCanceller();
        activeCalls.values().removeIf(call -> { canceller.accept(call); return true; });
    }

    /**
     * The cookie is sent as a bearer token while the Cookie header is set empty, and it must be
     * non-null because isEmpty is called on it.
     */
    public final p5.e openWebSocket(String cookie, ApiSocketListener listener) throws Exception {
        URI socketUrl = resolveUrl("/api/ws");
        com.getcapacitor.f_2 socketBuilder = new com.getcapacitor.f_2();
        socketBuilder.c(socketUrl.toString());
        socketBuilder.a("Cookie", "");
        if (!cookie.isEmpty()) {
            socketBuilder.a("Authorization", "Bearer ".concat(cookie));
        }
        m2.p_2 socketRequest = new m2.p_2(socketBuilder);
        p5.e socket = new p5.e(httpClient.C, socketRequest, listener, new Random(),
                httpClient.y, httpClient.A, httpClient.z);
        // An extensions header already on the request is refused because the upgrade request adds
        // its own. The exception goes to the socket, which is returned with no upgrade call made.
        if (((n_2) socketRequest.e).f("Sec-WebSocket-Extensions") != null) {
            p5.e.c(socket,
                    new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"), null, 6);
            return socket;
        }
        // Copy of the client settings for the upgrade call.
        s_2 socketClientBuilder = new s_2();
        socketClientBuilder.a = httpClient.a;
        socketClientBuilder.b = httpClient.D;
        h3.j_2.S(socketClientBuilder.c, httpClient.b);
        h3.j_2.S(socketClientBuilder.d, httpClient.c);
        socketClientBuilder.f = httpClient.e_2;
        socketClientBuilder.g = httpClient.f;
        socketClientBuilder.h = httpClient.g;
        socketClientBuilder.i = httpClient.h;
        socketClientBuilder.j = httpClient.i;
        socketClientBuilder.k = httpClient.j;
        socketClientBuilder.l = httpClient.k;
        socketClientBuilder.m = httpClient.l;
        socketClientBuilder.n = httpClient.m;
        socketClientBuilder.o = httpClient.n;
        socketClientBuilder.p = httpClient.o;
        socketClientBuilder.q = httpClient.p;
        socketClientBuilder.r = httpClient.q;
        socketClientBuilder.s = httpClient.r;
        socketClientBuilder.t = httpClient.s;
        socketClientBuilder.u = httpClient.t;
        socketClientBuilder.v = httpClient.u;
        socketClientBuilder.w = httpClient.v;
        socketClientBuilder.x = httpClient.w;
        socketClientBuilder.y = httpClient.x;
        socketClientBuilder.z = httpClient.y;
        socketClientBuilder.A = httpClient.z;
        socketClientBuilder.B = httpClient.A;
        socketClientBuilder.C = httpClient.B;
        socketClientBuilder.D = httpClient.C;
        socketClientBuilder.e_2 = new a5.e(0);
        // The socket's protocol list is checked for the new client: it must hold HTTP/1.1 or
        // prior-knowledge HTTP/2 alone, with no HTTP/1.0 and no null. SPDY_3 is then dropped.
        List<u_2> socketProtocols = p5.e.x;
        ArrayList<u_2> protocols = h3.j_2.c0(socketProtocols);
        if (!protocols.contains(u_2.H2_PRIOR_KNOWLEDGE) && !protocols.contains(u_2.HTTP_1_1)) {
            throw new IllegalArgumentException(
                    "protocols must contain h2_prior_knowledge or http/1.1: " + protocols);
        }
        if (protocols.contains(u_2.H2_PRIOR_KNOWLEDGE) && protocols.size() > 1) {
            throw new IllegalArgumentException(
                    "protocols containing h2_prior_knowledge cannot use other protocols: " + protocols);
        }
        if (protocols.contains(u_2.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols);
        }
        if (protocols.contains(null)) {
            throw new IllegalArgumentException("protocols must not contain null");
        }
        protocols.remove(u_2.SPDY_3);
        if (!protocols.equals(socketClientBuilder.s)) {
            socketClientBuilder.C = null;
        }
        socketClientBuilder.s = Collections.unmodifiableList(protocols);
        t_2 webSocketClient = new t_2(socketClientBuilder);
        com.getcapacitor.f_2 upgradeBuilder = socketRequest.g();
        upgradeBuilder.a("Upgrade", "websocket");
        upgradeBuilder.a("Connection", "Upgrade");
        upgradeBuilder.a("Sec-WebSocket-Key", socket.g);
        upgradeBuilder.a("Sec-WebSocket-Version", "13");
        upgradeBuilder.a("Sec-WebSocket-Extensions", "permessage-deflate");
        m2.p_2 upgradeRequest = new m2.p_2(upgradeBuilder);
        // Unlike sendRequest, this call is never put in activeCalls, so cancelAll does not reach
        // it.
        d5.p_2 call = new d5.p_2(webSocketClient, upgradeRequest, true);
        socket.h = call;
        call.e(new o1.l_2(7, socket, upgradeRequest));
        return socket;
    }

    /**
     * Reusing an id that is still in use lets the newer call replace the older one in activeCalls.
     */
    public final HttpResponse sendRequest(String id, String path, String method, String body, String cookie,
            String ifNoneMatch) throws Exception {
        // First cancellation check: an id already in inFlight is consumed, and the request fails
        // before anything is built.
        if (inFlight.remove(id)) {
            throw new Exception();
        }
        // The whole string must match exactly, so lowercase verbs or HEAD throw.
        if (!method.matches("GET|POST|PUT|PATCH|DELETE")) {
            throw new Exception();
        }
        URI url = resolveUrl(path);
        com.getcapacitor.f_2 builder = new com.getcapacitor.f_2();
        builder.c(url.toString());
        builder.a("Accept", "application/json");
        builder.a("Cookie", "");
        if (cookie != null && !cookie.isEmpty()) {
            builder.a("Authorization", "Bearer ".concat(cookie));
        }
        // A tag containing CR or LF is dropped silently rather than failing the request.
        if (ifNoneMatch != null && !ifNoneMatch.contains("\n") && !ifNoneMatch.contains("\r")) {
            builder.a("If-None-Match", ifNoneMatch);
        }
        if ("GET".equals(method)) {
            builder.b("GET", null);
        } else {
            x_2 requestBody;
            if (body == null) {
                requestBody = x_2.a;
            } else {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The limit counts UTF-8 bytes, 4,194,304 of them, so about 1.4 million three-byte
                // characters already exceed it.
                if (bytes.length > 4 * 1024 * 1024) {
                    throw new Exception();
                }
                a5.d_2.a(bytes.length, 0, bytes.length);
                requestBody = new w_2(jsonMediaType, bytes.length, bytes);
            }
            builder.b(method, requestBody);
        }
        m2.p_2 request = new m2.p_2(builder);
        d5.p_2 call = new d5.p_2(httpClient, request, false);
        // The call is registered before the second check, so a cancel arriving in between is
        // caught either at the check or by cancelAll.
        activeCalls.put(id, call);
        try {
            if (inFlight.remove(id)) {
                throw new Exception();
            }
            // Closing the response also covers the early returns below.
            try (z_2 response = call.f()) {
                int code = response.e;
                // This reduces to a status below 300 with a body present; a 304 never has its body
                // read.
                if ((code < 300 || code == 304)
                        && (code != 304 && response.h != null)) {
                    try (b0_2 responseBody = response.h;
                         InputStream inputStream = responseBody.e().x();
                         ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            // The size is checked before each write. With 16,777,000 bytes held,
                            // an 8,192-byte chunk would make 16,785,192, which is over 16,777,216,
                            // so it throws.
                            if (output.size() + read > 16 * 1024 * 1024) {
                                throw new Exception();
                            }
                            output.write(buffer, 0, read);
                        }
                        return new HttpResponse(code, output.toString(StandardCharsets.UTF_8.name()));
                    }
                }
                // Error statuses get a fixed failure envelope with success false instead of the
                // server's body.
                if (code >= 300 && code != 304) {
                    return new HttpResponse(code, "{\"success\":false,\"error\":\"操作失败\"}");
                }
                // Reached for a 304, or for a status below 300 that has no body.
                return new HttpResponse(code, "");
            }
        } finally {
            // Clears any marker set while the call ran, so it cannot cancel a later request that
            // reuses this id. The two-argument remove leaves a newer call under the same id in
            // place.
            inFlight.remove(id);
            activeCalls.remove(id, call);
        }
    }

    /**
     * Builds the URL first and then checks it. The path must begin with exactly one slash, and the
     * result must carry no fragment and keep baseUrl's authority. A path starting with "//" is
     * rejected before the authority is compared.
     */
    public final URI resolveUrl(String path) throws Exception {
        URI url = URI.create(baseUrl + path);
        if (!path.startsWith("/")
                || path.startsWith("//")
                || url.getFragment() != null
                || !authority.equals(url.getAuthority())) {
            throw new Exception();
        }
        return url;
    }
}
