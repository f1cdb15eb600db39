package com.cyledor.cksdk.base.network;

import android.os.Looper;

import com.cyledor.cksdk.base.network.request.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers on the main thread. The SDK's servers answer {code, msg, data}: HTTP 200 with code 0 (or
 * none) is a success and hands over the whole body; another code fails with it and msg; another
 * HTTP status, no answer or a body that is not JSON fails with that status (-1 without one).
 */
public class DefaultHandler implements Handler {
    private final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());

    @Override
    public void handle(final int httpCode, final String body, final ResultCallback cb) {
        main.post(new Runnable() {
            @Override
            public void run() {
                deliver(httpCode, body, cb);
            }
        });
    }

    private static void deliver(int httpCode, String body, ResultCallback cb) {
        if (httpCode != 200) {
            cb.onFailure(httpCode, body);
            return;
        }
        try {
            JSONObject reply = new JSONObject(body);
            int code = reply.optInt("code", 0);
            if (code == 0) {
                cb.onSuccess(body);
            } else {
                cb.onFailure(code, reply.optString("msg"));
            }
        } catch (JSONException e) {
            cb.onFailure(httpCode, "unreadable answer: " + body);
        }
    }
}
