package com.cyledor.cksdk.base.callback;

/**
 * The answer the SDK gives its caller for a payment or a login: the success text, or a code and a
 * message.
 */
public interface SdkCallback {
    void onSuccess(String message);

    void onFailed(int ret, String msg);
}
