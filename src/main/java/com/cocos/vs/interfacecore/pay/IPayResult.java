/*
 * Payment outcome callbacks: success with a message, failure with code and message.
 */
package com.cocos.vs.interfacecore.pay;

public interface IPayResult {
    void onPaySucceeded(String message);

    void onPayFailed(int code, String message);
}
