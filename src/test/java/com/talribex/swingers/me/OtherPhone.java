/*
 * Acts as a second client that talks to the test server's HTTP API directly, so a test can have
 * another user upload photos and make requests. The constructor logs in and keeps the session
 * token. Every later call sends that token and requires a zero code in the JSON reply. addPhoto
 * gets an upload token, posts the image as multipart form data to the storage endpoint, and then
 * registers the stored key with the album API. The constructor must succeed before any call is
 * made.
 */
package com.talribex.swingers.me;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talribex.swingers.util.ShNative;

import standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Another user's phone: calls the stand-in server as the app would, with that user's session, so
 * a test has a second person who uploads photos and answers requests.
 */
final class OtherPhone {

    private final StandInServer server;
    /**
     * The session token from login, sent as the APP-TOKEN header on every later request.
     */
    private final String token;

    /** Logs the user (made by the test) in on this phone. */
    OtherPhone(StandInServer server, String email) throws IOException {
        this.server = server;
        // Login runs without a session, so no token header is sent. The password comes from the
        // same lookup the app's own logins use.
        JsonObject login = request("Account", "login_v6", null,
                "account", email, "pwd", ShNative.lookupString("secret1"));
        // Reads data.token from the login reply.
        this.token = login.getAsJsonObject("data").get("token").getAsString();
    }

    /** Calls m/a with the parameters (name, value, ...) and answers the envelope; code 0 expected. */
    JsonObject call(String m, String a, String... params) throws IOException {
        JsonObject reply = request(m, a, token, params);
        // Uses the whole reply as the failure message, so a non-zero code shows the server's
        // envelope.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply;
    }

    /** Uploads the picture to the storage with an album token and adds it to the album. */
    void addPhoto(byte[] jpeg) throws IOException {
        String upToken = call("Photo", "upload_photo_token_v4", "type", "2")
                .getAsJsonObject("data").get("upload_token").getAsString();
        // A random key stops repeated uploads from the same phone from colliding in storage.
        String key = "UID_other_" + UUID.randomUUID();
        // A random boundary makes it practically certain that the delimiter never appears inside
        // the JPEG bytes.
        String boundary = "----other" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each text part is written as "--boundary", a CRLF, its Content-Disposition header, a
        // blank line, then the value and a CRLF.
        for (String[] field : new String[][]{{"token", upToken}, {"key", key}}) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n"
                    + field[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(jpeg);
        // The closing delimiter is the boundary followed by two hyphens.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection upload = (HttpURLConnection) new URL(server.getBaseUrl() + "storage").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = upload.getOutputStream()) {
            body.writeTo(out);
        }
        // The storage post must return 200 before the key is registered. Otherwise the album would
        // point at nothing.
        assertEquals(200, upload.getResponseCode());
        // Tells the API to add the stored key to this user's album.
        call("Photo", "up_load", "filename", key);
    }

    private JsonObject request(String m, String a, String session, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Reads params as name, value pairs and URL-encodes only the values; for example, "uid",
        // "42" becomes uid=42. An odd count throws ArrayIndexOutOfBoundsException on the last
        // name.
        for (int i = 0; i < params.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        // The module and action go in the query string, and the parameters go in the form body.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl()
                + "?g=SWG&m=" + m + "&a=" + a).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The session is null only for the login request made in the constructor.
        if (session != null) {
            connection.setRequestProperty("APP-TOKEN", session);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here for an error status, so only successful
        // replies are parsed. The whole body must be one JSON object.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
