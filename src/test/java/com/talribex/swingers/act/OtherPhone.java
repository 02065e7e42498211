/*
 * Acts as another user's phone, creating an account on the test server and calling its endpoints
 * over HTTP as the app does. The constructor creates the account and logs in; the token it keeps
 * is sent with every later call. publish uploads a picture, saves the act, and reads back the
 * act's id, so tests can prepare acts, visits and deletes without driving a second screen.
 */
package com.talribex.swingers.act;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talribex.swingers.util.ShNative;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import standin.StandInServer;

/**
 * Another user's phone: logs in to the stand-in server and calls it as the app does, so that other
 * users' acts and visits come from the server's own endpoints.
 */
final class OtherPhone {

    /**
     * Needed for the base URL of every request.
     */
    private final StandInServer server;
    /**
     * The account's id, used by tests to grant VIP or verification and to build picture URLs.
     */
    final String uid;
    /**
     * Sent as APP-TOKEN on each call made after login.
     */
    private final String token;

    /** Every account's password. */
    static final String PASSWORD = "secret1";

    /**
     * Creates the account (with the digested password the app sends) and logs in.
     */
    OtherPhone(StandInServer server, String email, String nickname) {
        this.server = server;
        // Transforms the plain password the way the app does, so the app's own login with PASSWORD
        // matches this account.
        String pwd = ShNative.lookupString(PASSWORD);
        uid = server.admin().createUser(email, pwd, nickname).uid;
        // While this call runs the token field is still null, so the login request goes out
        // without an APP-TOKEN header.
        token = call("POST", "Account", "login_v6", Map.of("account", email, "pwd", pwd,
                "device_id", "other")).getAsJsonObject("data").get("token").getAsString();
    }

    /**
     * Publishes an act open to everyone aged 18 to 60 at the place, VIP-only and verified-only as
     * given, running for two hours; returns its id.
     */
    String publish(String title, double lat, double lng, int vipOnly, int verifiedOnly) {
        // This local token shadows the field; it is the upload token for this picture only.
        String token = call("GET", "Photo", "upload_photo_token_v4", Map.of("type", "4"))
                .getAsJsonObject("data").get("upload_token").getAsString();
        // The picture's key is act- plus the uid, so each account has one picture key; tests build
        // the photo URL from it.
        upload(token, "act-" + uid, new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        // Copied into a TreeMap so the form fields are sent in sorted key order instead of
        // Map.of's unspecified order.
        Map<String, String> act = new TreeMap<>(Map.of("title", title, "lat", String.valueOf(lat),
                "lng", String.valueOf(lng), "valid_seconds", "7200", "picture", "act-" + uid,
                "cond_m_age_min", "18", "cond_m_age_max", "60", "option_refuse_no_pay",
                String.valueOf(vipOnly), "option_refuse_no_verify", String.valueOf(verifiedOnly)));
        call("POST", "Activity", "save", act);
        // Asked at the act's own place, the near call returns the caller's act id in my_act_id.
        return call("GET", "Activity", "near", Map.of("lat", String.valueOf(lat), "lng",
                String.valueOf(lng))).getAsJsonObject("data").get("my_act_id").getAsString();
    }

    /**
     * Opens the act's details, as the detail screen does.
     */
    JsonObject open(String actId) {
        return call("GET", "Activity", "details", Map.of("act_id", actId));
    }

    /**
     * Uploads the bytes to the server's storage under the key, as the Qiniu SDK's form upload does.
     */
    private void upload(String uploadToken, String key, byte[] bytes) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "storage").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The boundary here must match the one written around each part below.
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
            try (OutputStream out = c.getOutputStream()) {
                // Sends three parts in order: token, key, and the file bytes with a file name.
                String head = "--b0undary\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + uploadToken
                        + "\r\n--b0undary\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key
                        + "\r\n--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200 stops the test here, before the act is saved with a missing
            // picture.
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("upload refused: " + c.getResponseCode());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every parameter is appended as &key=value with the value URL-encoded. A GET appends that
     * text to the query; a POST sends it as the body without its leading &. For example, act_id=7
     * gives ?g=SWG&m=Activity&a=details&act_id=7 as a GET, or body act_id=7 as a POST. An empty
     * map gives an empty body, since substring starts at min(1, 0) = 0.
     */
    JsonObject call(String method, String m, String a, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.append('&').append(p.getKey()).append('=')
                        .append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
            }
            String query = "?g=SWG&m=" + m + "&a=" + a + ("GET".equals(method) ? form : "");
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + query).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("APP-TOKEN", token);
            }
            if ("POST".equals(method)) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.substring(Math.min(1, form.length())).getBytes(StandardCharsets.UTF_8));
                }
            }
            // With a status of 400 or above, getInputStream throws, and the error is rethrown
            // unchecked. The code values that tests read, such as 401, therefore come from
            // successful responses.
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
