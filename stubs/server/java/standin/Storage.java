/*
 * Stand-in for the image storage (Qiniu), which can't be had: the app's real Qiniu SDK uploads here
 * when the run saves this server's storage address as the app's "upload_url" preference
 * ("http://127.0.0.1:<port>/storage", as AppDriver.pointAt does). POST /storage takes the SDK's form upload (token, key, file) with a
 * token the server issued (Store.issueUploadToken); GET /storage/<key> serves the bytes back.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.UUID;

public class Storage {

    static final String PATH = "/storage";

    private final Store store;
    private final String baseUrl;

    Storage(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /**
     * The address the storage serves the key's bytes at.
     */
    public static String url(Call call, String key) {
        return call.baseUrl + PATH.substring(1) + "/" + key;
    }

    void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            upload(exchange);
            return;
        }
        String key = exchange.getRequestURI().getPath().substring(PATH.length()).replaceFirst("^/", "");
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(key);
        }
        if (bytes == null) {
            send(exchange, 404, "application/json", error("file not found"));
        } else {
            send(exchange, 200, "application/octet-stream", bytes);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, store, baseUrl);
        String token = call.param("token");
        byte[] file = call.files.get("file");
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Long deadline = token == null ? null : store.uploadTokens.get(token);
            if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
                send(exchange, 401, "application/json", error("bad token"));
                return;
            }
            if (file == null) {
                send(exchange, 400, "application/json", error("file is empty"));
                return;
            }
            // Hex SHA-1 here; Qiniu answers its own etag instead (URL-safe Base64 of a prefix byte
            // plus the SHA-1 for small files), so the two hashes differ.
            String hash = sha1(file);
            String key = call.param("key") == null ? hash : call.param("key");
            store.files.put(key, file);
            reply.addProperty("hash", hash);
            reply.addProperty("key", key);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String sha1(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Qiniu's answers carry a request id, which the SDK checks for.
     */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
