/*
 * Decodes URL-encoded strings and returns an empty string for null or empty input; for example,
 * "a%20b+c" becomes "a b c".
 */
package com.talribex.swingers.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtils {

    public static String decode(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return URLDecoder.decode(url);
    }

    public static String decodeWithCharset(String url,String charsetName) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = "";
        try {
            // An unsupported charset name falls back to decode, which uses the platform default
            // charset; malformed escapes still throw IllegalArgumentException.
            result = URLDecoder.decode(url, charsetName);
        } catch (UnsupportedEncodingException e) {
            result = UrlUtils.decode(url);
        }
        return result;
    }

    public static String decodeUtf8(String url){
        return decodeWithCharset(url,"UTF-8");
    }

}
