/*
 * Acts as another account calling the backend over HTTP outside the app. signIn creates the
 * account through the admin API, logs in and keeps the returned token, and call sends that token
 * in the APP-TOKEN header on each later request. at, post and posts build query strings for call,
 * which returns the parsed JSON reply, and post first uploads any images through upload. at and
 * post return this, so setup chains as signIn(...).at(...).post(...).
 */
package com.talribex.swingers.home;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talribex.swingers.util.ShNative;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;
import standin.User;

/**
 * Another user of the backend, acting from their own phone: calls the stand-in server's endpoints
 * over HTTP with their own session, as their app would.
 */
public final class OtherPhone {

    private final StandInServer server;
    public final User user;
    /**
     * The session token from login. It is null only on the short-lived instance that signIn uses
     * to send the login request.
     */
    private final String token;

    private OtherPhone(StandInServer server, User user, String token) {
        this.server = server;
        this.user = user;
        this.token = token;
    }

    /**
     * A user registered earlier (type: 1 couple, 2 single man, 4 single woman), logged in.
     */
    public static OtherPhone signIn(StandInServer server, String email, String nickname, int type) {
        // The password comes from ShNative.lookupString, and the same value is given to createUser
        // and sent to login.
        String pwd = ShNative.lookupString("secret1");
        User user = server.admin().createUser(email, pwd, nickname);
        user.type = type;
        // A token-less instance exists only to reach call for the login request, and the
        // data.token in its reply seeds the instance that is returned.
        OtherPhone phone = new OtherPhone(server, user, null);
        JsonObject login = phone.call("m=Account&a=login_v6", "account=" + email + "&pwd=" + encode(pwd));
        return new OtherPhone(server, user, login.getAsJsonObject("data").get("token").getAsString());
    }

    public OtherPhone at(double lat, double lng) {
        // The coordinates go in the query with no form body, so call sends this as a GET.
        call("m=Me&a=update_location&lat=" + lat + "&lng=" + lng, null);
        return this;
    }

    /**
     * Posts the text with the images, uploaded first to the storage as the app's Qiniu SDK does.
     */
    public OtherPhone post(String content, byte[]... images) {
        // names builds a JSON array of upload keys. With no images it stays empty and send_v2 gets
        // "[]".
        StringBuilder names = new StringBuilder("[");
        if (images.length > 0) {
            // A single upload token, fetched only when there are images, serves every upload for
            // this post.
            String uploadToken = call("m=Photo&a=upload_photo_token_v4&type=5", null)
                    .getAsJsonObject("data").get("upload_token").getAsString();
            for (int i = 0; i < images.length; i++) {
                // The nanoTime suffix gives each image its own key within one post.
                String key = "UID" + user.uid + "_" + System.nanoTime();
                upload(uploadToken, key, images[i]);
                // A comma goes before every key except the first, so two images give ["k0","k1"].
                names.append(i == 0 ? "" : ",").append('"').append(key).append('"');
            }
        }
        JsonObject reply = call("m=Timeline&a=send_v2", "content=" + encode(content)
                + "&file_names=" + encode(names + "]") + "&lat=" + user.lat + "&lng=" + user.lng);
        // A non-zero code fails the test during setup instead of later, in the screen checks.
        if (reply.get("code").getAsInt() != 0) {
            throw new AssertionError("post refused: " + reply);
        }
        return this;
    }

    /**
     * A user's posts as the server lists them (Dynamic person), newest first; empty when none.
     */
    public com.google.gson.JsonArray posts(String uid) {
        // Reads up to 20 posts. A reply without data yields an empty array rather than null.
        JsonObject reply = call("m=Dynamic&a=person&count=20&uid=" + uid, null);
        return reply.has("data") ? reply.getAsJsonObject("data").getAsJsonArray("list") : new com.google.gson.JsonArray();
    }

    /**
     * A count of the user's newest post: "like_count" or "comment_count".
     */
    public int newestPost(String count) {
        // Reads the count from the first listed post's ext_timeline. With no posts, get(0) throws.
        return posts(user.uid).get(0).getAsJsonObject().getAsJsonObject("ext_timeline").get(count).getAsInt();
    }

    /**
     * Sends each request to the base URL plus "?g=SWG&" and the query. A non-null form switches to
     * a urlencoded UTF-8 POST body. The reply body is parsed as a JSON object, and IOException is
     * rethrown as IllegalStateException, so callers need no throws clause.
     */
    JsonObject call(String query, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "?g=SWG&" + query)
                    .openConnection();
            // Only the login request goes out without APP-TOKEN.
            if (token != null) {
                connection.setRequestProperty("APP-TOKEN", token);
            }
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a multipart body by hand: the token and key fields, then the bytes as file a.jpg,
     * then the closing boundary. It posts the body to the base URL plus "storage", and any status
     * other than 200 fails the test.
     */
    private void upload(String uploadToken, String key, byte[] bytes) {
        try {
            String boundary = "b" + System.nanoTime();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (String[] field : new String[][]{{"token", uploadToken}, {"key", key}}) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
                        + "\"\r\n\r\n" + field[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.write(bytes);
            // The closing delimiter starts with CRLF because the raw file bytes end without one.
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "storage")
                    .openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toByteArray());
            }
            if (connection.getResponseCode() != 200) {
                throw new AssertionError("upload refused: " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * URLEncoder applies form encoding in UTF-8, turning spaces into '+' and Chinese text into
     * percent escapes.
     */
    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
