package com.cocos.vs.runtime;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.core.OnGameBattleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime game screen's side of the platform's socket. The screen runs in a process of its
 * own, so it binds GameSocketService (in the app's main process, next to the core socket) and talks
 * to it through Messengers: what it hands over is sent on, and the socket's battle events come
 * back to the OnGameBattleListener on the main thread. Calls made before the service is connected
 * wait and go out once it is.
 */
public class SocketManager {
    private Context context;
    private Messenger service;
    private final List<Message> pending = new ArrayList<>();
    private OnGameBattleListener battleListener;
    private boolean showHome;

    private final Messenger events = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onEvent(msg);
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder == null) {
                return;
            }
            service = new Messenger(binder);
            Message register = Message.obtain(null, GameSocketService.MSG_REGISTER);
            register.replyTo = events;
            post(register);
            for (Message message : pending) {
                post(message);
            }
            pending.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public void bindService(Context context) {
        this.context = context;
        context.bindService(new Intent(context, GameSocketService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leaves the service: its events stop, while what the screen sends last (a surrender, the
     * statistics) still reaches a service that was connected. A second call does nothing.
     */
    public void unbindService() {
        if (context == null) {
            return;
        }
        if (service != null) {
            Message unregister = Message.obtain(null, GameSocketService.MSG_UNREGISTER);
            unregister.replyTo = events;
            post(unregister);
        }
        context.unbindService(connection);
        context = null;
        pending.clear();
    }

    /**
     * Registers again with a connected service, so that the listener hears the socket's login at
     * once when it is logged in (the first registration's answer found no listener).
     */
    public void setSocketCallBackListener(OnGameBattleListener listener) {
        battleListener = listener;
        if (service != null && context != null) {
            Message register = Message.obtain(null, GameSocketService.MSG_REGISTER);
            register.replyTo = events;
            post(register);
        }
    }

    /**
     * A socket command (ClientProtoManager) to send.
     */
    public void sendMessage(byte[] command) {
        Bundle data = new Bundle();
        data.putByteArray("command", command);
        send(GameSocketService.MSG_SEND, 0, 0, data);
    }

    public void setGiftMaxId(int maxId, int giftMaxId) {
        send(GameSocketService.MSG_GIFT_MAX_ID, maxId, giftMaxId, null);
    }

    /**
     * Opens another game from the game centre's process (this screen finishes itself).
     */
    public void startH5Game(int gameId) {
        send(GameSocketService.MSG_START_GAME, gameId, 0, null);
    }

    public void startRuntimeGame(String gameId) {
        send(GameSocketService.MSG_START_GAME, Integer.parseInt(gameId), 0, null);
    }

    /**
     * Whether the game centre's home screen is open, as the service last told.
     */
    public boolean isShowHome() {
        return showHome;
    }

    public void sendHostStatistics(long seconds) {
        Bundle data = new Bundle();
        data.putLong("seconds", seconds);
        send(GameSocketService.MSG_HOST_STATISTICS, 0, 0, data);
    }

    public void sendTencentSceneReport(String appId, String gameName, String gameType) {
        Bundle data = new Bundle();
        data.putStringArray("game", new String[]{appId, gameName, gameType});
        send(GameSocketService.MSG_TENCENT_SCENE, 0, 0, data);
    }

    public void sendTencentDatDurationReport(long start, long end, long durationSec, String appId, String gameName, String gameType) {
        Bundle data = new Bundle();
        data.putLongArray("time", new long[]{start, end, durationSec});
        data.putStringArray("game", new String[]{appId, gameName, gameType});
        send(GameSocketService.MSG_TENCENT_DURATION, 0, 0, data);
    }

    private void send(int what, int arg1, int arg2, Bundle data) {
        if (context == null && service == null) {
            return;
        }
        Message message = Message.obtain(null, what, arg1, arg2);
        message.setData(data);
        if (service == null) {
            pending.add(message);
        } else {
            post(message);
        }
    }

    private void post(Message message) {
        try {
            service.send(message);
        } catch (RemoteException e) {
            LogUtil.e(e, "socket relay gone");
        }
    }

    private void onEvent(Message msg) {
        if (msg.what == GameSocketService.EVENT_HOME_SHOWN) {
            showHome = msg.arg1 == 1;
            return;
        }
        if (battleListener == null) {
            return;
        }
        String text = msg.getData().getString("text");
        try {
            switch (msg.what) {
                case GameSocketService.EVENT_ENTER_ACK:
                    battleListener.onBattleEnterAck(msg.arg1);
                    break;
                case GameSocketService.EVENT_LEAVE:
                    battleListener.onBattleLeaveNotice(msg.arg1, msg.arg2);
                    break;
                case GameSocketService.EVENT_READY:
                    battleListener.onBattleGameReadyNotice(msg.arg1, text);
                    break;
                case GameSocketService.EVENT_START:
                    battleListener.onBattleGameStartNotice();
                    break;
                case GameSocketService.EVENT_MESSAGE:
                    battleListener.onBattleGameMessageNotice(msg.arg1, text);
                    break;
                case GameSocketService.EVENT_OVER:
                    battleListener.onBattleGameOverNotice(msg.arg1);
                    break;
                case GameSocketService.EVENT_END:
                    battleListener.onBattleGameEndNotice(msg.arg1);
                    break;
                case GameSocketService.EVENT_LOGIN_ACK:
                    battleListener.onLoginAck(text);
                    break;
                default:
                    break;
            }
        } catch (RemoteException e) {
            LogUtil.e(e, "battle listener failed");
        }
    }
}
