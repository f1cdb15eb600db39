package com.cyledor.cksdk.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys and the signed query of the SDK's request envelope. A request key is 16 random bytes
 * written as 32 hex characters (TextCipher takes it as an AES-256 key); buildQuery writes the
 * parameters in key order and signs them with HMAC-SHA256 under the request key.
 */
public class KeyCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] createSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return salt;
    }

    public static String toKey(byte[] salt) {
        StringBuilder key = new StringBuilder();
        for (byte b : salt) {
            key.append(String.format("%02x", b & 0xff));
        }
        return key.toString();
    }

    /** name=value pairs (values URL-encoded, null as empty) joined by '&', then "&sign=" and the HMAC. */
    public static String buildQuery(TreeMap<String, String> params, String key) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            String value = param.getValue() == null ? "" : param.getValue();
            query.append(param.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        String sign = sign(query.toString(), key);
        return query.append("&sign=").append(sign).toString();
    }

    /**
     * Derives the at-rest cipher key from the stored key text (storage.KeyProvider): the first 16
     * bytes of its SHA-256, as a key. One-way: it recovers nothing from its input.
     */
    public static String decode(String keyText) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(UTF_8));
            return toKey(Arrays.copyOf(digest, 16));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String query, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
            return toKey(mac.doFinal(query.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
