package com.cocos.vs.core.socket.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.core.OnGameBattleListener;
import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.socket.SocketHelper;
import com.cocos.vs.core.socket.SocketManager;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Sends a socket command given by its number with a text body: builds the NetCmd and hands it to
 * SocketHelper.sendMessage, that is to the core SocketManager (which drops it while no connection
 * is open).
 * Receives as well: each frame the server sends (a NetCmd) goes to its listener, the login answer
 * to SocketHelper.state, the match answers to SocketManager's receive listener, the battle room's
 * notices to the battle listener (the battle game screen's), the home tab's pushes to SocketManager's
 * socket listener on the main thread.
 */
public class SocketEventDispatcher {
    private static SocketEventDispatcher instance;
    private OnGameBattleListener battleListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SocketEventDispatcher getInstance() {
        if (instance == null) {
            instance = new SocketEventDispatcher();
        }
        return instance;
    }

    public void send(int cmdId, String data) {
        byte[] command = ClientProto.NetCmd.newBuilder()
                .setCmdIdValue(cmdId)
                .setBody(ByteString.copyFromUtf8(data == null ? "" : data))
                .build()
                .toByteArray();
        SocketHelper.sendMessage(command);
    }

    /**
     * A listener set while the socket is logged in hears the login at once, as it would hear it
     * from a connection of its own.
     */
    public void setBattleListener(OnGameBattleListener listener) {
        battleListener = listener;
        if (listener != null && SocketHelper.state == 0) {
            try {
                listener.onLoginAck("0");
            } catch (RemoteException e) {
                LogUtil.e(e, "onLoginAck");
            }
        }
    }

    public void clearBattleListener() {
        battleListener = null;
    }

    /**
     * One frame's body from the server. A body that is no NetCmd, or a command whose body does not
     * parse, is logged and dropped.
     */
    public void dispatch(byte[] body) {
        try {
            ClientProto.NetCmd cmd = ClientProto.NetCmd.parseFrom(body);
            LogUtil.tag("SocketManager");
            LogUtil.log("socket read Message CmdId = %s ", cmd.getCmdId());
            dispatch(cmd);
        } catch (InvalidProtocolBufferException | RemoteException e) {
            LogUtil.e(e, "socket read");
        }
    }

    private void dispatch(ClientProto.NetCmd cmd) throws InvalidProtocolBufferException, RemoteException {
        ByteString body = cmd.getBody();
        SocketManager.ReceiveListener match = SocketManager.getInstance().getReceiveListener();
        OnGameBattleListener battle = battleListener;
        switch (cmd.getCmdId()) {
            case LOGIN_ACK: {
                int result = ClientProto.LoginAck.parseFrom(body).getResult();
                SocketManager.getInstance().setState(result == 0 ? 0 : 1);
                if (battle != null) {
                    battle.onLoginAck(String.valueOf(result));
                }
                break;
            }
            case MATCH_GAME_START_ACK:
                if (match != null) {
                    match.onMatchStartAck(ClientProto.MatchGameStartAck.parseFrom(body).getResult());
                }
                break;
            case MATCH_GAME_END_ACK:
                if (match != null) {
                    match.onMatchEndAck(ClientProto.MatchGameEndAck.parseFrom(body).getResult());
                }
                break;
            case MATCH_GAME_SUCCESS_NOTICE:
                if (match != null) {
                    match.onMatchSuccess(ClientProto.MatchGameSuccessNotice.parseFrom(body));
                }
                break;
            case BATTLE_ENTER_ACK:
                if (battle != null) {
                    battle.onBattleEnterAck(ClientProto.BattleEnterAck.parseFrom(body).getResult());
                }
                break;
            case BATTLE_LEAVE_NOTICE:
                if (battle != null) {
                    ClientProto.BattleLeaveNotice notice = ClientProto.BattleLeaveNotice.parseFrom(body);
                    battle.onBattleLeaveNotice(notice.getUserId(), notice.getResult());
                }
                break;
            case BATTLE_GAME_READY_NOTICE:
                if (battle != null) {
                    ClientProto.BattleGameReadyNotice notice = ClientProto.BattleGameReadyNotice.parseFrom(body);
                    battle.onBattleGameReadyNotice(notice.getUserId(), notice.getUserData());
                }
                break;
            case BATTLE_GAME_START_NOTICE:
                if (battle != null) {
                    battle.onBattleGameStartNotice();
                }
                break;
            case BATTLE_GAME_MESSAGE_NOTICE:
                if (battle != null) {
                    ClientProto.BattleGameMessageNotice notice = ClientProto.BattleGameMessageNotice.parseFrom(body);
                    battle.onBattleGameMessageNotice(notice.getUserId(), notice.getMessage());
                }
                break;
            case BATTLE_GAME_OVER_NOTICE:
                if (battle != null) {
                    battle.onBattleGameOverNotice(ClientProto.BattleGameOverNotice.parseFrom(body).getResult());
                }
                break;
            case BATTLE_GAME_END_NOTICE:
                if (battle != null) {
                    battle.onBattleGameEndNotice(ClientProto.BattleGameEndNotice.parseFrom(body).getResultValue());
                }
                break;
            case SERVER_NOTICE: {
                final String notice = ClientProto.ServerNotice.parseFrom(body).getNotice();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SocketManager.SocketListener home = SocketManager.getInstance().getSocketListener();
                        if (home != null) {
                            home.setNotice(notice);
                        }
                    }
                });
                break;
            }
            case OPEN_GAME_NOTICE: {
                final int gameId = ClientProto.OpenGameNotice.parseFrom(body).getGameId();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SocketManager.SocketListener home = SocketManager.getInstance().getSocketListener();
                        if (home != null) {
                            home.openGame(gameId);
                        }
                    }
                });
                break;
            }
            default:
                LogUtil.log("socket read Message with no listener %s ", cmd.getCmdId());
                break;
        }
    }
}
