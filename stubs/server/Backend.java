// Test-side replacement of the app's backend (not app code): mockwebserver over TLS on localhost:18443, state in memory.
package server;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.Certificates;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONObject;

/**
 * Runs one in-memory HTTPS backend per class loader: start() builds a root and a localhost leaf
 * certificate, makes the root the JVM trust store, and leaves the certificate PEM and a stop hook
 * in system properties, so a later copy stops the earlier server and reuses the same certificate
 * on the same port. Incoming requests first go to prefix handlers added with route(), then to
 * answer(), which runs under the instance lock. A code from authorize maps to its challenge, and
 * exchange accepts it once, if the Base64url SHA-256 of the verifier matches. One Session object
 * is shared by its access and refresh entries, so refresh, logout, expireAccessTokens() and
 * revoke() all act on that same object. Other /api/ paths echo the request with a per-path stored
 * document and an ETag.
 */
public final class Backend extends Dispatcher {
    public static final int PORT = 18443;
    private static final Map<String, Function<RecordedRequest, MockResponse>> ROUTES = new ConcurrentHashMap<>();
    private static Backend running;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Session> byAccess = new ConcurrentHashMap<>(), byRefresh = new ConcurrentHashMap<>();
    private final Map<String, String> documents = new ConcurrentHashMap<>();
    private final Map<WebSocket, Boolean> sockets = new ConcurrentHashMap<>();
    private final String callback = callback();
    private int users;

    private static final class Session {
        final String user, name;
        boolean revoked;
        long expires;

        Session(String user, String name) {
            this.user = user;
            this.name = name;
        }
    }

    /** Starts the server once per JVM; a copy of this class in another class loader hands the port over. */
    public static synchronized Backend start() {
        if (running != null) return running;
        try {
            Runnable other = (Runnable) System.getProperties().get("backend.stop");
            if (other != null) other.run();
            HeldCertificate root, leaf;
            String pem = System.getProperty("backend.pem");
            if (pem == null) {
                root = new HeldCertificate.Builder().certificateAuthority(0).commonName("backend").build();
                leaf = new HeldCertificate.Builder().signedBy(root).commonName("localhost")
                        .addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build();
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(null, null);
                store.setCertificateEntry("backend", root.certificate());
                File file = File.createTempFile("backend", ".p12");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    store.store(out, "backend".toCharArray());
                }
                System.setProperty("javax.net.ssl.trustStore", file.getPath());
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                System.setProperty("javax.net.ssl.trustStorePassword", "backend");
                System.setProperty("backend.pem", leaf.certificatePem() + leaf.privateKeyPkcs8Pem() + "|" + root.certificatePem());
            } else {
                leaf = HeldCertificate.decode(pem.split("\\|")[0]);
                root = null;
            }
            HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(leaf,
                    root != null ? root.certificate() : Certificates.decodeCertificatePem(pem.split("\\|")[1])).build();
            Backend backend = new Backend();
            backend.server.useHttps(tls.sslSocketFactory(), false);
            backend.server.setDispatcher(backend);
            backend.server.start(InetAddress.getByName("127.0.0.1"), PORT);
            Runnable stop = backend::stop;
            System.getProperties().put("backend.stop", stop);
            return running = backend;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void stop() {
        synchronized (Backend.class) {
            for (WebSocket socket : sockets.keySet()) socket.cancel();
            try {
                server.shutdown();
            } catch (Exception ignored) {
            }
            running = null;
        }
    }

    /** Other routes, checked before the built-in ones. */
    public static void route(String pathPrefix, Function<RecordedRequest, MockResponse> handler) {
        ROUTES.put(pathPrefix, handler);
    }

    /** Every access token now fails as expired; refresh tokens still work. */
    public static void expireAccessTokens() {
        for (Session s : start().byAccess.values()) s.expires = 0;
    }

    /** Every session is revoked: me answers unauthenticated, refresh and private paths 401. */
    public static void revoke() {
        for (Session s : start().byRefresh.values()) s.revoked = true;
    }

    /** Sessions the server still knows. */
    public static int liveSessions() {
        return (int) start().byRefresh.values().stream().filter(s -> !s.revoked).count();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        for (Map.Entry<String, Function<RecordedRequest, MockResponse>> r : ROUTES.entrySet())
            if (path.startsWith(r.getKey())) return r.getValue().apply(request);
        try {
            return answer(request, path);
        } catch (Exception e) {
            return fail(400, "bad request");
        }
    }

    private synchronized MockResponse answer(RecordedRequest request, String path) throws Exception {
        String method = request.getMethod(), body = request.getBody().readUtf8();
        String auth = request.getHeader("Authorization");
        Session session = auth != null && auth.startsWith("Bearer ") ? byAccess.get(auth.substring(7)) : null;
        boolean valid = session != null && !session.revoked && session.expires > now();
        if (path.equals("/api/auth/app/authorize")) {
            String state = request.getRequestUrl().queryParameter("State"), challenge = request.getRequestUrl().queryParameter("CodeChallenge");
            if (state == null || challenge == null) return fail(400, "missing");
            String code = random();
            codes.put(code, challenge);
            return new MockResponse().setResponseCode(302).setHeader("Location", callback + "#code=" + code + "&state=" + state);
        }
        if (path.equals("/api/auth/app/exchange")) {
            JSONObject in = new JSONObject(body);
            String challenge = codes.remove(in.optString("code"));
            if (challenge == null || !challenge.equals(b64(sha256(in.optString("verifier"))))) return fail(400, "invalid grant");
            users++;
            return tokens(new Session("u" + users, "Reader " + users));
        }
        if (path.equals("/api/auth/app/refresh")) {
            Session old = byRefresh.remove(new JSONObject(body).optString("refreshToken"));
            if (old == null || old.revoked) return fail(401, "unauthorized");
            return tokens(old);
        }
        if (path.equals("/api/auth/me")) {
            if (auth == null) return ok(new JSONObject().put("isAuthenticated", false));
            if (session == null || session.expires <= now()) return fail(401, "unauthorized");
            if (session.revoked) return ok(new JSONObject().put("isAuthenticated", false));
            return ok(new JSONObject().put("isAuthenticated", true).put("userId", session.user).put("name", session.name));
        }
        if (path.equals("/api/auth/app/logout")) {
            if (!valid) return fail(401, "unauthorized");
            byAccess.values().removeIf(s -> s == session);
            byRefresh.values().removeIf(s -> s == session);
            return ok(new JSONObject());
        }
        if (path.equals("/api/ws")) {
            if (!valid) return fail(401, "unauthorized");
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override public void onOpen(WebSocket ws, Response response) { sockets.put(ws, true); }
                @Override public void onMessage(WebSocket ws, String text) {
                    if (text.equals("kick")) ws.close(4401, "unauthorized"); else ws.send(text);
                }
                @Override public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); sockets.remove(ws); }
                @Override public void onFailure(WebSocket ws, Throwable t, Response response) { sockets.remove(ws); }
            });
        }
        Matcher test = Pattern.compile("/api/test/(status|bytes|slow)/(\\d+)").matcher(path);
        if (test.matches()) {
            int n = Integer.parseInt(test.group(2));
            if (test.group(1).equals("status")) return fail(n, "status " + n);
            if (test.group(1).equals("bytes")) return new MockResponse().setBody(new Buffer().write(new byte[n]));
            return ok(new JSONObject()).setHeadersDelay(n, TimeUnit.MILLISECONDS);
        }
        if (path.startsWith("/api/private/") && !valid) return fail(401, "unauthorized");
        if (!path.startsWith("/api/")) return fail(404, "not found");
        if (method.equals("DELETE")) documents.remove(path);
        else if (!method.equals("GET")) documents.put(path, body);
        String doc = documents.get(path);
        JSONObject data = new JSONObject().put("method", method).put("path", path).put("query", request.getRequestUrl().encodedQuery())
                .put("body", body).put("authorization", auth).put("cookie", request.getHeader("Cookie"))
                .put("accept", request.getHeader("Accept")).put("type", request.getHeader("Content-Type"))
                .put("document", doc == null ? JSONObject.NULL : new JSONObject(doc));
        String tag = "\"" + b64(sha256(data.toString())).substring(0, 16) + "\"";
        if (method.equals("GET") && tag.equals(request.getHeader("If-None-Match"))) return new MockResponse().setResponseCode(304);
        return ok(data.put("etag", tag)).setHeader("ETag", tag);
    }

    private MockResponse tokens(Session s) throws Exception {
        String access = random(), refresh = random();
        s.expires = now() + 3600;
        byAccess.put(access, s);
        byRefresh.put(refresh, s);
        return ok(new JSONObject().put("accessToken", access).put("refreshToken", refresh).put("accessExpires", s.expires));
    }

    private static MockResponse ok(JSONObject data) throws Exception {
        return json(200, new JSONObject().put("success", true).put("data", data));
    }

    private static MockResponse fail(int status, String error) {
        try {
            return json(status, new JSONObject().put("success", false).put("error", error));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse json(int status, JSONObject body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String random() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return b64(bytes);
    }

    private static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** The app's auth_callback string, read from its resources. */
    private static String callback() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path strings = dir.resolve("src/main/res/values/strings.xml");
            if (Files.exists(strings)) try {
                Matcher m = Pattern.compile("name=\"auth_callback\">([^<]+)<").matcher(new String(Files.readAllBytes(strings), StandardCharsets.UTF_8));
                if (m.find()) return m.group(1);
            } catch (Exception ignored) {
            }
        }
        throw new IllegalStateException("no auth_callback");
    }
}
