/*
 * Stand-in for the object storage (Qiniu) the app uploads images to: the real Qiniu SDK posts its
 * form upload (token, key, file) to /__storage/ on this server, and the bytes are served back at
 * /__storage/<key>. A run points the SDK here with the system property named by UP_HOST_PROPERTY
 * (host:port/__storage/), which util/ImageUploader reads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Storage {

    public static final String UP_HOST_PROPERTY = "qiniu.up_host";
    static final String PATH = "__storage/";
    private static final String BUCKET = "swingers";

    /** Uploaded files by key. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Tokens given out and not yet used. */
    private final Set<String> tokens = new HashSet<>();

    /**
     * A token of Qiniu's form (access key, signature, base64 policy naming bucket:key and a
     * deadline) for one upload of the key.
     */
    String uploadToken(String key) {
        String policy = "{\"scope\":\"" + BUCKET + (key.isEmpty() ? "" : ":" + key) + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        String token = "standin:" + digest(encoded.getBytes(StandardCharsets.UTF_8)) + ":" + encoded;
        tokens.add(token + "\n" + key);
        return token;
    }

    /**
     * A token scoped to the bucket alone, as the Photo upload tokens are: one upload under any key
     * (the app names the key itself).
     */
    String uploadToken() {
        return uploadToken("");
    }

    String url(String baseUrl, String key) {
        return baseUrl + PATH + key;
    }

    boolean has(String baseUrl, String url) {
        return url != null && url.startsWith(baseUrl + PATH) && files.containsKey(url.substring((baseUrl + PATH).length()));
    }

    public byte[] file(String key) {
        return files.get(key);
    }

    /**
     * POST: the form upload, answered as Qiniu answers it (200 with key and hash, and a request id);
     * a token not given for the key is refused with 401. GET: the stored bytes, or 404.
     */
    void handle(HttpExchange exchange, Store store) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(("/" + PATH).length());
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        if ("POST".equals(exchange.getRequestMethod())) {
            Call call = new Call(exchange, store, "");
            byte[] file = call.files.get("file");
            String json;
            int status;
            synchronized (store) {
                if (file != null && call.param("key") != null && (tokens.remove(call.param("token") + "\n" + call.param("key"))
                        || tokens.remove(call.param("token") + "\n"))) {
                    files.put(call.param("key"), file);
                    status = 200;
                    json = "{\"key\":\"" + call.param("key") + "\",\"hash\":\"" + digest(file) + "\"}";
                } else {
                    status = 401;
                    json = "{\"error\":\"bad token\"}";
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file;
        synchronized (store) {
            file = files.get(key);
        }
        if (file == null) {
            send(exchange, 404, new byte[0]);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            send(exchange, 200, file);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
