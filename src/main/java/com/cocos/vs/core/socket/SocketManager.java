/*
 * Keeps one OkSocket connection to the battle server for the signed-in user, as a lazily built
 * singleton. connect() reads the address from the cached user info, opens the connection and
 * registers an adapter whose callbacks drive SocketHelper.state. Success sets 1 and starts the
 * login, failure or disconnection sets 2 and tells the close listener, and each frame read goes to
 * SocketEventDispatcher as body bytes. UI code fills single listener slots, one object per kind,
 * and empties them with the clear methods or destroy(). destroy() closes the connection, resets
 * state and drops the singleton, so the next getInstance() builds a fresh manager.
 */
package com.cocos.vs.core.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.DefaultSendBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.socket.dispatch.SocketEventDispatcher;
import com.xuhao.android.common.basic.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.client.action.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.client.connection.IConnectionManager;

import java.util.List;

public class SocketManager {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object; destroy() sets it back to null.
     */
    private static volatile SocketManager instance;

    private StatusListener statusListener;

    private CloseListener closeListener;

    private ConnectListener connectListener;

    private ReceiveListener receiveListener;
    private int retryCount = 0;
    private MessageListener messageListener;
    private SocketListener socketListener;
    private NetworkChangeReceiver networkReceiver;
    /**
     * The address the current connectionManager was opened to; connect() reuses the connection
     * only while the first battle URL still equals it.
     */
    private String serverAddress;
    private String authKey;

    /**
     * Null when there is no connection. While it is set, actionAdapter is registered on it, and
     * disconnect() clears both together.
     */
    private IConnectionManager connectionManager;
    private SocketActionAdapter actionAdapter;
    private SocketManager() {
     }

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Connects to the battle server the signed-in user's battleUrlList names first ("ip:port",
     * given by the platform's home answer); on success it logs in. A connection that is already
     * open (or opening) to that address is kept; one to another address is closed first. With no
     * address there is nothing to connect to, which the close listener hears as a failure.
     */
    public void connect() {
        LogUtil.tag("SocketStatus");
        LogUtil.log(" socketmanager socketConnect ");
        List<String> urls = UserInfoCache.getInstance().getUserInfo().getBattleUrlList();
        String address = urls == null || urls.isEmpty() ? null : urls.get(0);
        // For example, "host:9000" gives colon 4, host "host" and port 9000. A missing or empty
        // list, no colon, or a leading colon is refused below. A port that is not a number makes
        // parseInt throw out of connect().
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (colon <= 0) {
            LogUtil.log(" socketmanager no battle server address %s ", address);
            if (closeListener != null) {
                closeListener.onClose();
            }
            return;
        }
        if (connectionManager != null && address.equals(serverAddress)) {
            connectionManager.connect();
            return;
        }
        // The old adapter is unregistered and the old manager dropped before serverAddress and the
        // fields point at the new connection.
        disconnect();
        serverAddress = address;
        authKey = UserInfoCache.getInstance().getUserInfo().getAuthToken();
        // Only the port part is trimmed; the host goes to OkSocket as written.
        connectionManager = OkSocket.open(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1).trim()));
        actionAdapter = new SocketActionAdapter() {
            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info) {
                LogUtil.tag("SocketStatus");
                LogUtil.log(" socket connected %s:%s ", info.getIp(), info.getPort());
                retryCount = 0;
                // State goes to 1 before login() so its check passes; at 0 or 3 it would refuse to
                // send.
                setState(1);
                SocketHelper.login();
            }

            @Override
            public void onSocketConnectionFailed(ConnectionInfo info, Exception e) {
                LogUtil.tag("SocketStatus");
                LogUtil.log(" socket connection failed %s ", e);
                closed();
            }

            @Override
            public void onSocketDisconnection(ConnectionInfo info, Exception e) {
                LogUtil.tag("SocketStatus");
                LogUtil.log(" socket disconnected %s ", e);
                closed();
            }

            @Override
            public void onSocketReadResponse(ConnectionInfo info, OriginalData data) {
                // Only the body bytes go on; the frame header is dropped here.
                SocketEventDispatcher.getInstance().dispatch(data.getBodyBytes());
            }
        };
        connectionManager.registerReceiver(actionAdapter);
        connectionManager.connect();
    }

    /**
     * SocketHelper.state changes here and in the dispatcher (login answer); the status listener
     * hears each change.
     */
    public void setState(int state) {
        SocketHelper.state = state;
        if (statusListener != null) {
            statusListener.onStatusChanged(state);
        }
    }

    private void closed() {
        // State is set before onClose, so a close listener reading SocketHelper.state sees 2.
        setState(2);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Null until setReceiveListener is called, and again after clearReceiveListener,
     * clearListeners or destroy().
     */
    public ReceiveListener getReceiveListener() {
        return receiveListener;
    }


    public void switchConnectionInfo() {
        LogUtil.tag("SocketStatus");
        LogUtil.log(" socketmanager socketSwitchConnInfo ");
        if (connectionManager == null) {
            return;
        }
        // Another account: the next connect() opens a new connection and logs that one in.
        disconnect();
        // Clearing the address makes connect() open a new connection even when the next user's
        // first battle URL is the same.
        serverAddress = null;
    }

    /**
     * 是否链接
     * @return boolean
     */
    public boolean isConnected() {
        // False when there is no manager: before the first connect, or after disconnect() or
        // destroy().
        return connectionManager != null && connectionManager.isConnect();
    }

    /**
     * Does nothing without a connection, and changes neither SocketHelper.state nor serverAddress.
     */
    public void disconnect(){
        LogUtil.tag("SocketStatus");
        LogUtil.log(" socketmanager socketSwitchConnInfo ");
        if (connectionManager != null) {
            connectionManager.disconnect();
            connectionManager.unRegisterReceiver(actionAdapter);
            connectionManager = null;
            actionAdapter = null;
        }
    }

    public void send(DefaultSendBean sendData) {
        // Without a connection the message is dropped silently. The bytes are parsed as a NetCmd
        // only for the log line, but a parse failure skips the write too.
        if (connectionManager != null) {
            try {
                ClientProto.NetCmd netcmd = ClientProto.NetCmd.parseFrom(sendData.getBody());
                LogUtil.tag("SocketManager");
                LogUtil.log("socket write Message CmdId = %s message %s ", netcmd.getCmdId(), netcmd.toString());
                connectionManager.send(sendData);
             } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果是网络变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // A missing auth token is handled like a lost network.
                ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                String token = UserInfoCache.getInstance().getUserInfo().getAuthToken();
                // Neither branch reconnects, sends or changes the state; the outcome is only
                // logged.
                if (networkInfo != null && networkInfo.isAvailable() && token != null) { //网络连接
                    LogUtil.tag("SocketStatus");
                    LogUtil.log(" net work reconnection and reconnection socket ");
                } else {
                    LogUtil.tag("SocketStatus");
                    LogUtil.log(" net work disconnection ");
                }
            }
        }
    }

    public void destroy() {
        // Listeners are cleared first and state is written directly, so no status or close
        // callback runs during teardown.
        clearListeners();
        disconnect();
        if (networkReceiver != null){
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so a non-null networkReceiver must have been registered on the
            // application.
            BaseApplication.getInstance().unregisterReceiver(networkReceiver);
        }
        SocketHelper.state = 2;
        LogUtil.tag("SocketStatus");
        LogUtil.log(" socket destory ");
        serverAddress = null;
        authKey = null;
        // Callers that kept the old reference still hold this torn-down object; getInstance()
        // returns a new one.
        instance = null;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public void addListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    public SocketListener getSocketListener() {
        return socketListener;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void clearMessageListener() {
        if (messageListener != null) {
            messageListener = null;
        }
    }

    public void clearStatusListener() {
        if (statusListener != null) {
            statusListener = null;
        }
    }

    public void clearCloseListener() {
        if (closeListener != null) {
            closeListener = null;
        }
    }

    public void clearConnectListener() {
        if (connectListener != null) {
            connectListener = null;
        }
    }

    public void clearReceiveListener() {
        if (receiveListener != null) {
            receiveListener = null;
        }
    }

    /**
     * Drops every listener reference, the same as calling each clear method.
     */
    public void clearListeners() {
        if (messageListener != null) {
            messageListener = null;
        }
        if (statusListener != null) {
            statusListener = null;
        }
        if (closeListener != null) {
            closeListener = null;
        }
        if (connectListener != null) {
            connectListener = null;
        }
        if (receiveListener != null) {
            receiveListener = null;
        }
        socketListener = null;
    }

    /**
     * The home tab: the server's notice text and its requests to open a game.
     */
    public interface SocketListener {
        void setNotice(String notice);

        void openGame(int gameId);
    }

    /**
     * The connection failed or ended.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * The match service's answers.
     */
    public interface ReceiveListener {
        void onMatchStartAck(int result);

        void onMatchEndAck(int result);

        void onMatchSuccess(ClientProto.MatchGameSuccessNotice notice);
    }

    /**
     * SocketHelper.state changed: 0 logged in, 1 connected, 2 disconnected, 3 logging in.
     */
    public interface StatusListener {
        void onStatusChanged(int state);
    }

    public interface ConnectListener {

    }

    public interface MessageListener {
        void forwardMessage(int gameId, int groupId);

        void clearListener();
    }
}
