package com.cyledor.cksdk.base.crypto;

import android.util.Base64;

import com.cyledor.cksdk.base.network.ServerUrls;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.crypto.Cipher;

/**
 * Seals each request's key for the billing server (the envelope's "k"): RSA under the public key
 * that the server made and hands out at sdk/key. No key is written in the code. The key is
 * fetched on a background thread when the cashier opens (refresh), and encrypt waits for it.
 */
public class KeyProvider {
    private static FutureTask<PublicKey> serverKey;

    public static synchronized void refresh() {
        serverKey = new FutureTask<>(new Callable<PublicKey>() {
            @Override
            public PublicKey call() throws Exception {
                return fetch();
            }
        });
        new Thread(serverKey, "cksdk-key").start();
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        FutureTask<PublicKey> key;
        synchronized (KeyProvider.class) {
            if (serverKey == null) {
                refresh();
            }
            key = serverKey;
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key.get());
        } catch (ExecutionException e) {
            // Fetched again on the next request.
            synchronized (KeyProvider.class) {
                if (serverKey == key) {
                    serverKey = null;
                }
            }
            throw e;
        }
        return cipher.doFinal(data);
    }

    private static PublicKey fetch() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrls.getPayBaseUrl() + "sdk/key").openConnection();
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String publicKey = new JSONObject(body.toString("UTF-8")).getJSONObject("data").getString("public_key");
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        } finally {
            connection.disconnect();
        }
    }
}
