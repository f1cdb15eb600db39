/*
 * Small stand-in for the OkSocket client library (com.xuhao.android.libsocket, 3.x package names),
 * written from the project's callers (core/socket/SocketManager, core/bean/DefaultSendBean): only
 * the members they use, working over a real java.net.Socket.
 */
package com.xuhao.android.libsocket.sdk.client.connection;

import com.xuhao.android.common.interfacies.client.msg.ISendable;
import com.xuhao.android.libsocket.sdk.client.action.SocketActionAdapter;

/**
 * One client connection. connect() and send() return at once; the work runs on background
 * threads and the results reach the registered adapters on the main looper.
 */
public interface IConnectionManager {

    /** Starts connecting unless already connecting or connected. */
    void connect();

    /** Closes the connection; the adapters then get onSocketDisconnection with a null error. */
    void disconnect();

    boolean isConnect();

    /** Writes sendable.parse() as it is; dropped when not connected. */
    void send(ISendable sendable);

    void registerReceiver(SocketActionAdapter adapter);

    void unRegisterReceiver(SocketActionAdapter adapter);
}
