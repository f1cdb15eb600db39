/*
 * Encrypts text with AES in CBC mode under a fresh random IV, prepends the IV and writes the
 * result as URL-safe Base64. decrypt splits off the first 16 bytes as the IV and decrypts the rest
 * under the same key.
 */
package com.cyledor.cksdk.base.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) under a KeyCodec key: a random IV, then the cipher text, written as
 * URL-safe Base64 so that it can stand in a query string. The empty text stays empty both ways.
 */
public class TextCipher {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // 16 bytes, one AES block, as CBC requires.
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(UTF_8));
            // For example, 5 bytes of text pad to one 16-byte block; with the IV that makes 32
            // bytes, which encode to 44 Base64 characters.
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, BASE64_FLAGS);
        } catch (GeneralSecurityException e) {
            // A key of the wrong length surfaces here as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(text, BASE64_FLAGS);
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, iv.length);
            // Decryption starts after the IV, at offset 16; a wrong key or altered text usually
            // fails the padding check and ends in the catch below.
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, iv.length, in.length - iv.length), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes are used directly, so its length must be 16, 24 or 32 bytes; a
        // 32-hex-character key gives 32 bytes, hence AES-256.
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
