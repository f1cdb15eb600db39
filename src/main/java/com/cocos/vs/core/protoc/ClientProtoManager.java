/*
 * Builds each socket command in two layers. A request message is serialized into the body of a
 * NetCmd whose cmdId names that request, and the NetCmd is then serialized again, so a receiver
 * reads cmdId first to know how to parse the body. No method sends anything or keeps state, and
 * sendLogin is the only one that reads the cached user.
 */
package com.cocos.vs.core.protoc;

import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.google.protobuf.ByteString;

/**
 * Builds the socket commands. Each method returns a serialized ClientProto.NetCmd whose body is
 * the serialized request; SocketHelper.sendMessage frames and sends it.
 */
public class ClientProtoManager {

    /**
     * Logs in as the cached user. A user with no auth token sends an empty token.
     */
    public static byte[] sendLogin() {
        // Call this only once login has cached the user, because the user id and token are read
        // from that cache.
        LoginBean userInfo = UserInfoCache.getInstance().getUserInfo();
        ClientProto.LoginReq.Builder builder = ClientProto.LoginReq.newBuilder()
                .setUserId(userInfo.getUserId());
        // Protobuf setters throw NullPointerException on null, so the token is set only when
        // present.
        if (userInfo.getAuthToken() != null) {
            builder.setAuthToken(userInfo.getAuthToken());
        }
        return netCmd(ClientProto.CmdID.LOGIN_REQ, builder.build().toByteString());
    }

    public static byte[] sendLogout() {
        // Logout has no fields, so its body is the empty ByteString instead of a serialized
        // message.
        return netCmd(ClientProto.CmdID.LOGOUT_REQ, ByteString.EMPTY);
    }

    /**
     * ConnectionState.enterRoom passes its room id and room key as these two values.
     */
    public static byte[] sendBattleEnter(int gameId, int communityId) {
        ClientProto.BattleEnterReq req = ClientProto.BattleEnterReq.newBuilder()
                .setGameId(gameId)
                .setCommunityId(communityId)
                .build();
        return netCmd(ClientProto.CmdID.BATTLE_ENTER_REQ, req.toByteString());
    }

    /**
     * battleId and reason are written into the request exactly as given.
     */
    public static byte[] sendBattleLeave(int battleId, ClientProto.BattleLeaveReason reason) {
        ClientProto.BattleLeaveReq req = ClientProto.BattleLeaveReq.newBuilder()
                .setBattleId(battleId)
                .setReason(reason)
                .build();
        return netCmd(ClientProto.CmdID.BATTLE_LEAVE_REQ, req.toByteString());
    }

    /**
     * Match start and match end carry the same two fields, so their bodies have the same layout
     * and only the cmdId tells them apart.
     */
    public static byte[] matchGameStart(int gameId, int groupId) {
        ClientProto.MatchGameStartReq req = ClientProto.MatchGameStartReq.newBuilder()
                .setGameId(gameId)
                .setGroupId(groupId)
                .build();
        return netCmd(ClientProto.CmdID.MATCH_GAME_START_REQ, req.toByteString());
    }

    public static byte[] matchGameEnd(int gameId, int groupId) {
        ClientProto.MatchGameEndReq req = ClientProto.MatchGameEndReq.newBuilder()
                .setGameId(gameId)
                .setGroupId(groupId)
                .build();
        return netCmd(ClientProto.CmdID.MATCH_GAME_END_REQ, req.toByteString());
    }

    /**
     * Game begin, end, ready, broadcast and over are all addressed by roomId.
     */
    public static byte[] sendGameBegin(int roomId) {
        ClientProto.BattleGameBeginReq req = ClientProto.BattleGameBeginReq.newBuilder()
                .setRoomId(roomId)
                .build();
        return netCmd(ClientProto.CmdID.BATTLE_GAME_BEGIN_REQ, req.toByteString());
    }

    public static byte[] sendGameEnd(int roomId, ClientProto.GameEndReason reason, ClientProto.GameResult result) {
        ClientProto.BattleGameEndReq req = ClientProto.BattleGameEndReq.newBuilder()
                .setRoomId(roomId)
                .setReason(reason)
                .setResult(result)
                .build();
        return netCmd(ClientProto.CmdID.BATTLE_GAME_END_REQ, req.toByteString());
    }

    /**
     * userData goes in as a proto string, and protobuf throws NullPointerException if it is null.
     */
    public static byte[] sendBattleReady(int roomId, String userData) {
        ClientProto.BattleGameReadyReq req = ClientProto.BattleGameReadyReq.newBuilder()
                .setRoomId(roomId)
                .setUserData(userData)
                .build();
        return netCmd(ClientProto.CmdID.BATTLE_GAME_READY_REQ, req.toByteString());
    }

    /**
     * The message must not be null for the same reason, and includeMe is sent as given.
     */
    public static byte[] sendBattleBroadcast(int roomId, String message, boolean includeMe) {
        ClientProto.BattleGameBroadcastReq req = ClientProto.BattleGameBroadcastReq.newBuilder()
                .setRoomId(roomId)
                .setMessage(message)
                .setIncludeMe(includeMe)
                .build();
        return netCmd(ClientProto.CmdID.BATTLE_GAME_BROADCAST_REQ, req.toByteString());
    }

    public static byte[] sendGameOver(int roomId, ClientProto.GameResult result) {
        ClientProto.BattleGameOverReq req = ClientProto.BattleGameOverReq.newBuilder()
                .setRoomId(roomId)
                .setResult(result)
                .build();
        return netCmd(ClientProto.CmdID.BATTLE_GAME_OVER_REQ, req.toByteString());
    }

    /**
     * Shared by every builder: it wraps body under cmdId and returns the NetCmd's serialized bytes
     * with no framing added.
     */
    private static byte[] netCmd(ClientProto.CmdID cmdId, ByteString body) {
        return ClientProto.NetCmd.newBuilder()
                .setCmdId(cmdId)
                .setBody(body)
                .build()
                .toByteArray();
    }
}
