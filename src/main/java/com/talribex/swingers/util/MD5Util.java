/*
 * Hashes strings to MD5 hex: md5 builds the lowercase form and getMD5ofStr uppercases it, so both
 * give the same digest.
 */
package com.talribex.swingers.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5 digest of a string's UTF-8 bytes, as hex.
 */
public class MD5Util {

    /**
     * Lowercase hex, 32 characters.
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, so byte -1 prints as "ff" and never
                // gains a sign or extra digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uppercase hex, 32 characters.
     */
    public String getMD5ofStr(String str) {
        return md5(str).toUpperCase(Locale.US);
    }
}
