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
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.socket.SocketHelper;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * The socket relay that the runtime game screen's SocketManager binds. It runs in the app's main
 * process, where the platform's socket is (core SocketManager / SocketHelper): it sends the socket
 * commands the screen hands it, hands the socket's battle events (onReceive) back to the bound
 * screens, and does the main process's part of the screen's other requests: opening another game,
 * the statistics of the game.
 */
public class GameSocketService extends Service {
    static final int MSG_REGISTER = 1;
    static final int MSG_UNREGISTER = 2;
    static final int MSG_SEND = 3;
    static final int MSG_GIFT_MAX_ID = 4;
    static final int MSG_START_GAME = 5;
    static final int MSG_HOST_STATISTICS = 6;
    static final int MSG_TENCENT_SCENE = 7;
    static final int MSG_TENCENT_DURATION = 8;

    static final int EVENT_HOME_SHOWN = 100;
    static final int EVENT_ENTER_ACK = 101;
    static final int EVENT_LEAVE = 102;
    static final int EVENT_READY = 103;
    static final int EVENT_START = 104;
    static final int EVENT_MESSAGE = 105;
    static final int EVENT_OVER = 106;
    static final int EVENT_END = 107;
    static final int EVENT_LOGIN_ACK = 108;

    private final List<Messenger> screens = new ArrayList<>();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onRequest(msg);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void onRequest(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_REGISTER:
                screens.add(msg.replyTo);
                tell(msg.replyTo, Message.obtain(null, EVENT_HOME_SHOWN, HostInfoCache.getInstance().isShow() ? 1 : 0, 0));
                break;
            case MSG_UNREGISTER:
                screens.remove(msg.replyTo);
                break;
            case MSG_SEND:
                SocketHelper.sendMessage(data.getByteArray("command"));
                break;
            case MSG_GIFT_MAX_ID:
                LogUtil.setTag("GameSocketService");
                LogUtil.log("gift max id %s, gift package max id %s", msg.arg1, msg.arg2);
                break;
            case MSG_START_GAME:
                GameListBean.GameInfo info = GameInfoCache.getInstance().getGameInfo(msg.arg1);
                Router.toGameActivity(this, msg.arg1, info.getGameMode(), info.getGameType());
                break;
            case MSG_HOST_STATISTICS:
                LogUtil.setTag("GameSocketService");
                LogUtil.log("game played %s s", data.getLong("seconds"));
                break;
            case MSG_TENCENT_SCENE: {
                String[] game = data.getStringArray("game");
                FactoryManage.getInstance().getTencentStFactory().tencentSceneReport(game[0], game[1], game[2]);
                break;
            }
            case MSG_TENCENT_DURATION: {
                long[] time = data.getLongArray("time");
                String[] game = data.getStringArray("game");
                FactoryManage.getInstance().getTencentStFactory().tencentDatDurationReport(time[0], time[1], time[2], game[0], game[1], game[2]);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A command the platform's socket received: the login answer and the battle events go to every
     * bound game screen.
     */
    public void onReceive(ClientProto.NetCmd command) throws InvalidProtocolBufferException {
        Message event;
        switch (command.getCmdId()) {
            case LOGIN_ACK:
                event = Message.obtain(null, EVENT_LOGIN_ACK);
                event.getData().putString("text", String.valueOf(ClientProto.LoginAck.parseFrom(command.getBody()).getResult()));
                break;
            case BATTLE_ENTER_ACK:
                event = Message.obtain(null, EVENT_ENTER_ACK, ClientProto.BattleEnterAck.parseFrom(command.getBody()).getResult(), 0);
                break;
            case BATTLE_LEAVE_NOTICE: {
                ClientProto.BattleLeaveNotice notice = ClientProto.BattleLeaveNotice.parseFrom(command.getBody());
                event = Message.obtain(null, EVENT_LEAVE, notice.getUserId(), notice.getResult());
                break;
            }
            case BATTLE_GAME_READY_NOTICE: {
                ClientProto.BattleGameReadyNotice notice = ClientProto.BattleGameReadyNotice.parseFrom(command.getBody());
                event = Message.obtain(null, EVENT_READY, notice.getUserId(), 0);
                event.getData().putString("text", notice.getUserData());
                break;
            }
            case BATTLE_GAME_START_NOTICE:
                event = Message.obtain(null, EVENT_START);
                break;
            case BATTLE_GAME_MESSAGE_NOTICE: {
                ClientProto.BattleGameMessageNotice notice = ClientProto.BattleGameMessageNotice.parseFrom(command.getBody());
                event = Message.obtain(null, EVENT_MESSAGE, notice.getUserId(), 0);
                event.getData().putString("text", notice.getMessage());
                break;
            }
            case BATTLE_GAME_OVER_NOTICE:
                event = Message.obtain(null, EVENT_OVER, ClientProto.BattleGameOverNotice.parseFrom(command.getBody()).getResult(), 0);
                break;
            case BATTLE_GAME_END_NOTICE:
                event = Message.obtain(null, EVENT_END, ClientProto.BattleGameEndNotice.parseFrom(command.getBody()).getResultValue(), 0);
                break;
            default:
                return;
        }
        for (Messenger screen : new ArrayList<>(screens)) {
            tell(screen, Message.obtain(event));
        }
        event.recycle();
    }

    private void tell(Messenger screen, Message event) {
        try {
            screen.send(event);
        } catch (RemoteException e) {
            screens.remove(screen);
        }
    }
}
