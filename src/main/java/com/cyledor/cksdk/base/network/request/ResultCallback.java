package com.cyledor.cksdk.base.network.request;

/**
 * The answer to one SDK request, on the main thread: the server's whole reply, or a code and a
 * message.
 */
public interface ResultCallback {
    void onSuccess(String response);

    void onFailure(int code, String message);
}
