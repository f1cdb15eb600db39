/*
 * Small stand-in for the OkSocket client library (com.xuhao.android.libsocket, 3.x package names),
 * written from the project's callers (core/socket/SocketManager, core/bean/DefaultSendBean): only
 * the members they use, working over a real java.net.Socket.
 */
package com.xuhao.android.libsocket.sdk.client.connection;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.common.basic.bean.OriginalData;
import com.xuhao.android.common.interfacies.client.msg.ISendable;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.client.action.SocketActionAdapter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A socket per connect(): a reader thread connects, then reads frames (4-byte big-endian length,
 * then the body) until the socket closes; a single writer thread writes what send() is given.
 * Events are posted to the main looper and go to the adapters registered when they run.
 */
public class ConnectionManagerImpl implements IConnectionManager {
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final ConnectionInfo info;
    private final List<SocketActionAdapter> adapters = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "OkSocket-writer");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** The socket of the current connection, set from connect() until it ends or disconnect(). */
    private Socket socket;

    public ConnectionManagerImpl(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public void connect() {
        final Socket s;
        synchronized (this) {
            if (socket != null) {
                return;
            }
            s = new Socket();
            socket = s;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(s);
            }
        }, "OkSocket-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void runConnection(Socket s) {
        try {
            s.connect(new InetSocketAddress(info.getIp(), info.getPort()), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            close(s);
            if (release(s)) {
                postConnectionFailed(e);
            } else {
                postDisconnection(null);
            }
            return;
        }
        postConnectionSuccess();
        Exception error;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                int length = in.readInt();
                if (length < 0) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] body = new byte[length];
                in.readFully(body);
                postRead(new OriginalData(body));
            }
        } catch (IOException e) {
            error = e;
        }
        close(s);
        // A socket that disconnect() already released ended on purpose: no error is reported.
        postDisconnection(release(s) ? error : null);
    }

    /** Clears the current socket if it is still s; false when disconnect() got there first. */
    private synchronized boolean release(Socket s) {
        if (socket == s) {
            socket = null;
            return true;
        }
        return false;
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void disconnect() {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
        }
        if (s != null) {
            close(s);
        }
    }

    @Override
    public synchronized boolean isConnect() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void send(ISendable sendable) {
        final Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null || !s.isConnected()) {
            return;
        }
        final byte[] bytes = sendable.parse();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    // Closing makes the reader end and report the disconnection with its error.
                    close(s);
                }
            }
        });
    }

    @Override
    public void registerReceiver(SocketActionAdapter adapter) {
        if (adapter != null && !adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }

    @Override
    public void unRegisterReceiver(SocketActionAdapter adapter) {
        adapters.remove(adapter);
    }

    private void postConnectionSuccess() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter adapter : adapters) {
                    adapter.onSocketConnectionSuccess(info);
                }
            }
        });
    }

    private void postConnectionFailed(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter adapter : adapters) {
                    adapter.onSocketConnectionFailed(info, e);
                }
            }
        });
    }

    private void postDisconnection(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter adapter : adapters) {
                    adapter.onSocketDisconnection(info, e);
                }
            }
        });
    }

    private void postRead(final OriginalData data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter adapter : adapters) {
                    adapter.onSocketReadResponse(info, data);
                }
            }
        });
    }
}
