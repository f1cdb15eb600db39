package com.cyledor.cksdk.base.network.util;

/** Base64 with the platform's flags (2 = NO_WRAP). */
public class Base64 {
    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }
}
