package com.cyledor.cksdk.base.network;

import com.cyledor.cksdk.base.network.request.ResultCallback;

/**
 * Turns a finished exchange (the HTTP status, or -1 when none came, and the body or the error's
 * text) into the request's callback.
 */
public interface Handler {
    void handle(int httpCode, String body, ResultCallback cb);
}
