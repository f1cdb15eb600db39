package com.cocos.vs.core.socket;

import com.cocos.vs.core.protoc.ClientProtoManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

/**
 * State of the battle room the socket is in.
 */
public class ConnectionState {
    public static int roomState;

    public static void reset() {
        roomState = 0;
    }

    /**
     * Enters the battle room the match gave (roomState 1 from then on): the command to send, which
     * the battle game screen hands its socket relay (its process has no socket of its own).
     */
    public static byte[] enterRoom(int roomId, int roomKey) {
        roomState = 1;
        return ClientProtoManager.sendBattleEnter(roomId, roomKey);
    }

    /**
     * A player's data as a battle game sent it, for the other game: the JSON it holds, or the
     * text itself when it is no JSON.
     */
    public static JsonElement parseData(String data) {
        try {
            return com.google.gson.JsonParser.parseString(data);
        } catch (JsonParseException e) {
            return new JsonPrimitive(data);
        }
    }

    /**
     * The file name at the end of a path: "/a/b/index.html" gives "index.html".
     */
    public static String fileNameOf(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * What an H5 game gets with onResume and onPause: an empty JSON object.
     */
    public static String resumeParam() {
        return SocketHelper.getEmptyJsonObject();
    }

    public static String pauseParam() {
        return SocketHelper.getEmptyJsonObject();
    }

    /**
     * onAudio for a game: on or off as the user's sound setting, at this volume.
     */
    public static String audioParam(int volume) {
        return SocketHelper.getVoiceConfigJson(volume);
    }

    /**
     * onAudio for a game whose sound must stop (the screen is paused, a video ad plays).
     */
    public static String audioMutedParam() {
        return SocketHelper.getMuteConfigJson();
    }
}
