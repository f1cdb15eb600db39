/*
 * Requests from bound screens arrive as Messages on a main-looper handler, and onRequest
 * dispatches them by code. Socket events take the opposite path, through the battle listener into
 * toScreens, which fans each one out to every registered reply Messenger. The screens list is the
 * state the request and event paths share. A screen hears events only after MSG_REGISTER has added
 * it, and that same request installs the battle listener that onDestroy clears.
 */
package com.cocos.vs.runtime;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.core.OnGameBattleListener;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.socket.SocketHelper;
import com.cocos.vs.core.socket.dispatch.SocketEventDispatcher;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.ArrayList;
import java.util.List;

/**
 * The socket relay that the runtime game screen's SocketManager binds. It runs in the app's main
 * process, where the platform's socket is (core SocketManager / SocketHelper): it sends the socket
 * commands the screen hands it, hands the socket's battle events (as the socket's battle listener)
 * back to the bound screens, and does the main process's part of the screen's other requests:
 * opening another game, the statistics of the game.
 */
public class GameSocketService extends Service {
    /**
     * Request codes carried in Message.what. SocketManager sends these same constants, so any
     * change must match on both sides.
     */
    static final int MSG_REGISTER = 1;
    static final int MSG_UNREGISTER = 2;
    static final int MSG_SEND = 3;
    static final int MSG_GIFT_MAX_ID = 4;
    static final int MSG_START_GAME = 5;
    static final int MSG_HOST_STATISTICS = 6;
    static final int MSG_TENCENT_SCENE = 7;
    static final int MSG_TENCENT_DURATION = 8;

    /**
     * Event codes sent back to screens. EVENT_HOME_SHOWN carries 1 or 0 in arg1; the others carry
     * ints in arg1 and arg2 and any string in the Bundle under "text".
     */
    static final int EVENT_HOME_SHOWN = 100;
    static final int EVENT_ENTER_ACK = 101;
    static final int EVENT_LEAVE = 102;
    static final int EVENT_READY = 103;
    static final int EVENT_START = 104;
    static final int EVENT_MESSAGE = 105;
    static final int EVENT_OVER = 106;
    static final int EVENT_END = 107;
    static final int EVENT_LOGIN_ACK = 108;

    /**
     * Reply Messengers of the registered screens. Register keeps out duplicates, and tell drops a
     * screen whose send fails.
     */
    private final List<Messenger> screens = new ArrayList<>();

    /**
     * Bound to the main looper, so requests are handled one at a time on the main thread, in the
     * order they arrive.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onRequest(msg);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, so all screens share this one request handler.
        return messenger.getBinder();
    }

    private void onRequest(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_REGISTER:
                // A screen registers again once its game listens, to hear the login then.
                if (!screens.contains(msg.replyTo)) {
                    screens.add(msg.replyTo);
                }
                // Only the registering screen is answered, with arg1 set to 1 when the host's home
                // screen shows and 0 otherwise.
                tell(msg.replyTo, Message.obtain(null, EVENT_HOME_SHOWN, HostInfoCache.getInstance().isShow() ? 1 : 0, 0));
                // Runs on each register and always sets the same listener object.
                SocketEventDispatcher.getInstance().setBattleListener(battleEvents);
                break;
            case MSG_UNREGISTER:
                // Removing a Messenger that was never registered changes nothing.
                screens.remove(msg.replyTo);
                break;
            case MSG_SEND:
                SocketHelper.sendMessage(data.getByteArray("command"));
                break;
            case MSG_GIFT_MAX_ID:
                // The two ids are only logged: arg1 first, then arg2.
                LogUtil.setTag("GameSocketService");
                LogUtil.log("gift max id %s, gift package max id %s", msg.arg1, msg.arg2);
                break;
            case MSG_START_GAME:
                // The screen sends only the game id in arg1; the mode and type come from this
                // process's GameInfoCache.
                GameListBean.GameInfo info = GameInfoCache.getInstance().getGameInfo(msg.arg1);
                Router.toGameActivity(this, msg.arg1, info.getGameMode(), info.getGameType());
                break;
            case MSG_HOST_STATISTICS:
                LogUtil.setTag("GameSocketService");
                // Bundle.getLong gives 0 when the screen sent no "seconds".
                LogUtil.log("game played %s s", data.getLong("seconds"));
                break;
            case MSG_TENCENT_SCENE: {
                // The array holds the app id, game name and game type, in the order SocketManager
                // fills it.
                String[] game = data.getStringArray("game");
                FactoryManage.getInstance().getTencentStFactory().tencentSceneReport(game[0], game[1], game[2]);
                break;
            }
            case MSG_TENCENT_DURATION: {
                // time holds start, end and duration; game holds the same three strings as the
                // scene report.
                long[] time = data.getLongArray("time");
                String[] game = data.getStringArray("game");
                FactoryManage.getInstance().getTencentStFactory().tencentDatDurationReport(time[0], time[1], time[2], game[0], game[1], game[2]);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the listener so socket events stop arriving here after the service goes.
        SocketEventDispatcher.getInstance().clearBattleListener();
        super.onDestroy();
    }

    /**
     * The platform socket's login answer and battle events (SocketEventDispatcher's battle
     * listener) go to every bound game screen.
     */
    private final OnGameBattleListener battleEvents = new OnGameBattleListener() {
        @Override
        public void onBattleEnterAck(int result) {
            // The result travels in arg1; the text is null.
            toScreens(EVENT_ENTER_ACK, result, 0, null);
        }

        @Override
        public void onBattleLeaveNotice(int userId, int result) {
            // The user id goes in arg1 and the result in arg2.
            toScreens(EVENT_LEAVE, userId, result, null);
        }

        @Override
        public void onBattleGameReadyNotice(int userId, String userData) {
            // The user's data rides in the Bundle under "text", because arg1 and arg2 hold only
            // ints.
            toScreens(EVENT_READY, userId, 0, userData);
        }

        @Override
        public void onBattleGameStartNotice() {
            toScreens(EVENT_START, 0, 0, null);
        }

        @Override
        public void onBattleGameMessageNotice(int userId, String message) {
            toScreens(EVENT_MESSAGE, userId, 0, message);
        }

        @Override
        public void onBattleGameOverNotice(int isKick) {
            // The kick flag goes in arg1.
            toScreens(EVENT_OVER, isKick, 0, null);
        }

        @Override
        public void onBattleGameEndNotice(int score) {
            toScreens(EVENT_END, score, 0, null);
        }

        @Override
        public void onLoginAck(String result) {
            // The login answer is a string, so it goes under "text" with both args at 0.
            toScreens(EVENT_LOGIN_ACK, 0, 0, result);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    private void toScreens(int what, int arg1, int arg2, String text) {
        // Iterates over a copy because tell can remove a screen during the loop, which would break
        // iteration over screens itself.
        for (Messenger screen : new ArrayList<>(screens)) {
            // Each screen gets a Message of its own, so no two sends share one object.
            Message event = Message.obtain(null, what, arg1, arg2);
            // A null text is stored as null, and the screen reads it back as null.
            event.getData().putString("text", text);
            tell(screen, event);
        }
    }

    private void tell(Messenger screen, Message event) {
        try {
            screen.send(event);
        } catch (RemoteException e) {
            // A failed send drops the screen, so later events skip it until it registers again.
            screens.remove(screen);
        }
    }
}
