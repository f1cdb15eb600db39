package com.cocos.vs.core.net;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encoding of the request payload that the platform API expects in RequestBean.data: the JSON
 * text as UTF-8, in Base64 without line breaks.
 */
public class NetCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
