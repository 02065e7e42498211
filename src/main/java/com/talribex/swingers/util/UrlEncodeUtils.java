/*
 * Form-encodes strings with URLEncoder, so a space becomes "+", and null or empty input gives "".
 * The one-argument form uses the platform default charset, which is also the fallback when a named
 * charset is unsupported.
 */
package com.talribex.swingers.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUtils {

    public static String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String encoded = URLEncoder.encode(url);
        return encoded;
    }

    public static String encodeUrlWithCharset(String url, String charsetName) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String encoded = URLEncoder.encode(url, charsetName);
            return encoded;
        } catch (UnsupportedEncodingException e) {
            return encodeUrl(url);
        }
    }

    public static String encodeUrlUtf8(String url) {
        return encodeUrlWithCharset(url, "UTF-8");
    }

}
