/*
 * Stand-in for the app's backend server: one incoming call, its parameters (query string, url-encoded
 * form or multipart form) and the user its APP-TOKEN header belongs to.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {

    public final String module;
    public final String action;
    /** Query and form parameters; a form field wins over a query parameter of the same name. */
    public final Map<String, String> params = new HashMap<>();
    /** Files of a multipart form, by field name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The APP-TOKEN header, or null. */
    public final String token;
    public final Store store;
    public final String baseUrl;

    Call(HttpExchange exchange, Store store, String baseUrl) throws IOException {
        this.store = store;
        this.baseUrl = baseUrl;
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        module = params.get("m");
        action = params.get("a");
        token = exchange.getRequestHeaders().getFirst("APP-TOKEN");
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int defaultValue) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The user the APP-TOKEN belongs to, or null.
     */
    public User currentUser() {
        return store.userByToken(token);
    }

    /**
     * The user the APP-TOKEN belongs to; an unknown or missing token is refused with 405.
     */
    public User requireUser() {
        User user = currentUser();
        if (user == null) {
            throw new Reply.Refusal(Reply.fail(Reply.LOGIN_EXPIRED, "登录已过期，请重新登录"));
        }
        return user;
    }

    private void parseUrlEncoded(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * Splits the body at the boundary; parts with a filename go to files, the others to params.
     */
    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerValue(headers, "filename") != null) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
