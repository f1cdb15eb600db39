/*
 * Small stand-in for the OkSocket client library (com.xuhao.android.libsocket, 3.x package names),
 * written from the project's callers (core/socket/SocketManager, core/bean/DefaultSendBean): only
 * the members they use, working over a real java.net.Socket.
 */
package com.xuhao.android.libsocket.sdk.client.action;

import com.xuhao.android.common.basic.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;

/**
 * Receives a connection's events, always on the main looper. Override the ones needed.
 */
public abstract class SocketActionAdapter {

    /** The socket is connected. */
    public void onSocketConnectionSuccess(ConnectionInfo info) {
    }

    /** connect() could not reach the address. */
    public void onSocketConnectionFailed(ConnectionInfo info, Exception e) {
    }

    /** The connection ended: e is null after disconnect(), else the error that closed it. */
    public void onSocketDisconnection(ConnectionInfo info, Exception e) {
    }

    /** One frame arrived. */
    public void onSocketReadResponse(ConnectionInfo info, OriginalData data) {
    }
}
