package com.talribex.swingers.util;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES file encryption for private images. The key and IV strings may have any length: each is
 * reduced to 16 bytes by MD5, so the same two strings always give the same cipher on both sides.
 */
public final class CryptoUtils {

    /**
     * Key and IV come from createCipher as 16-byte MD5 digests, which fits AES-128 and the 16-byte
     * CBC block.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private CryptoUtils() {
    }

    /**
     * Encrypts the content behind src into outPath.
     */
    public static void encryptFile(Context context, Uri src, String key, String iv, String outPath) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(src)) {
            if (in == null) {
                // The resolver can answer null instead of throwing; that is reported as a missing
                // file.
                throw new FileNotFoundException(String.valueOf(src));
            }
            // The cipher is built before copy runs, so a cipher failure leaves outPath untouched.
            copy(in, outPath, createCipher(Cipher.ENCRYPT_MODE, key, iv));
        }
    }

    /**
     * Decrypts the file at inPath into outPath, with the key and IV it was encrypted with.
     */
    public static void decryptFile(Context context, String inPath, String key, String iv, String outPath) throws Exception {
        try (InputStream in = new FileInputStream(inPath)) {
            copy(in, outPath, createCipher(Cipher.DECRYPT_MODE, key, iv));
        }
    }

    private static Cipher createCipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(digest(key), "AES"), new IvParameterSpec(digest(iv)));
        return cipher;
    }

    private static byte[] digest(String value) throws Exception {
        // A null string is digested as the text "null".
        return MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, String outPath, Cipher cipher) throws Exception {
        // The last padded block is written only when this stream closes, so outPath is complete
        // only after the try block ends.
        try (OutputStream out = new CipherOutputStream(new FileOutputStream(outPath), cipher)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
