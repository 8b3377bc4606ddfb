// Update files of the backend replacement (not app code): packages the tests and the start (-Dupdates=DIR) register,
// signed with the project's key.
package server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Keeps update bodies in memory and adds the /updates/ and /redirect/ prefix handlers when the
 * class loads, so those paths exist only once the class is initialized, for example by register().
 * register() signs each body with an RSA key found by walking up from the working directory, and
 * serve() answers a "bytes=N-" range with 206, or with 416 when N is past the end.
 */
public final class UpdateFiles {
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** "name Range" of every request for /updates/name. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    static {
        Backend.route("/updates/", UpdateFiles::serve);
        // /redirect/k/name: k hops to /updates/name; /redirect/http/name and /redirect/userinfo/name: one hop off https.
        Backend.route("/redirect/", r -> {
            String[] p = r.getRequestUrl().encodedPath().split("/", 4);
            String to = p[2].equals("http") ? "http://localhost:" + Backend.PORT + "/updates/"
                    : p[2].equals("userinfo") ? "https://u:p@localhost:" + Backend.PORT + "/updates/"
                    : p[2].equals("1") ? "/updates/" : "/redirect/" + (Integer.parseInt(p[2]) - 1) + "/";
            return new MockResponse().setResponseCode(302).setHeader("Location", to + p[3]);
        });
    }

    /** Serves body as /updates/name and gives its sha256 (hex) and SHA256withRSA signature (Base64). */
    public static String[] register(String name, byte[] body) throws Exception {
        Backend.start();
        FILES.put(name, body);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(body)) hex.append(String.format("%02x", b));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key());
        signer.update(body);
        return new String[] {hex.toString(), Base64.getEncoder().encodeToString(signer.sign())};
    }

    private static PrivateKey key() throws Exception {
        for (Path dir = Paths.get("").toAbsolutePath(); ; dir = dir.getParent()) {
            Path pem = dir.resolve("stubs/server/update-signing-key.pem");
            if (Files.exists(pem)) return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getMimeDecoder().decode(Files.readString(pem).replaceAll("-----[A-Z ]+-----", ""))));
        }
    }

    private static MockResponse serve(RecordedRequest request) {
        String name = request.getRequestUrl().encodedPath().substring("/updates/".length()), range = request.getHeader("Range");
        requests.add(name + " " + range);
        byte[] body = FILES.get(name);
        if (body == null) return new MockResponse().setResponseCode(404);
        if (range == null) return new MockResponse().setBody(new Buffer().write(body));
        int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
        if (from >= body.length) return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + body.length);
        return new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length)
                .setBody(new Buffer().write(Arrays.copyOfRange(body, from, body.length)));
    }
}
