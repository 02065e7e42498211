/*
 * Decodes and encodes URL text as UTF-8 by delegating to UrlUtils and UrlEncodeUtils.
 */
package com.talribex.swingers.util;

public class UrlCodec {
    public static String urlDecode(String s) {
        return UrlUtils.decodeWithCharset(s, "UTF-8");
    }

    public static String urlEncode(String s) {
        return UrlEncodeUtils.encodeUrlWithCharset(s, "UTF-8");
    }
}
