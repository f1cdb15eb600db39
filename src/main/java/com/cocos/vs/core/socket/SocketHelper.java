/*
 * Static helpers for the battle socket held by the SocketManager singleton, plus small JSON
 * builders. The shared field state holds the login status: 0 logged in, 1 connected, 2
 * disconnected, 3 logging in. SocketManager writes it on connect and close, and login() sets 3
 * before sending. The message methods wrap ClientProtoManager bytes in a DefaultSendBean for
 * SocketManager.send. isSocketReady joins the network check, the connection check and the state,
 * and starts a login when connected but not logged in.
 */
package com.cocos.vs.core.socket;

import android.text.TextUtils;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.ui.ActivityStack;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.DefaultSendBean;
import com.cocos.vs.core.bean.cpgame.AudioInfo;
import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.protoc.ClientProtoManager;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.NetUtils;
import com.google.gson.Gson;

public class SocketHelper {

    // 0: 已登录, 3: 登录中
    public static int state = 2;

    public static void login() {
        // Sends only from states other than 0 and 3, and 3 is set before sending so a second call
        // during the wait is refused. If the send is dropped for lack of a connection, state stays
        // 3 until SocketManager sets it again.
        if (state != 3 && state != 0) {
            state = 3;
            LogUtil.tag("SocketStatus");
            LogUtil.log(" socket is not login ");
            sendMessage(ClientProtoManager.sendLogin());
        } else {
            if (state == 3) {
                LogUtil.tag("SocketStatus");
                LogUtil.log(" socket is logining please wait ");
            } else {
                LogUtil.tag("SocketStatus");
                LogUtil.log(" socket is can't login 2 times ");
            }
        }
    }

    public static void logout() {
        sendMessage(ClientProtoManager.sendLogout());
    }

    public static void enterBattle(int game_id, int community_id) {
        sendMessage(ClientProtoManager.sendBattleEnter(game_id, community_id));
    }

    public static void leaveBattle(int battle_id, ClientProto.BattleLeaveReason reason) {
        sendMessage(ClientProtoManager.sendBattleLeave(battle_id, reason));
    }

    /**
     * The bytes must parse as a ClientProto.NetCmd: SocketManager.send parses them for its log
     * before writing and drops the message if that throws.
     */
    public static void sendMessage(byte[] bytes) {
        System.out.println("-------------:sendMessage");
        DefaultSendBean sendBean = new DefaultSendBean();
        sendBean.setBody(bytes);
        SocketManager.getInstance().send(sendBean);
    }

    /**
     * True only with network, an open connection and state 0. At state 1 it starts a login and
     * still returns false, so callers must ask again later; at state 3 no second login is sent.
     */
    public static boolean isSocketReady() {
        // 检查网络连接
        if (!isNetworkAvailable()) {
            return false;
        }

        // 检查 Socket 连接状态
        SocketManager socketManager = SocketManager.getInstance();
        if (!socketManager.isConnected()) {
            ActivityStack.currentActivity();
            return false;
        }

        // 检查状态
        if (state == 0) {
            return true;
        }

        // 尝试重新登录
        retryLoginIfNeeded();

        // 如果 Socket 未就绪，返回错误
        ActivityStack.currentActivity();
        return false;
    }

    public static void retryLoginIfNeeded() {
        // Only state 1 (connected, not logged in) triggers a login here; at 2, connect() is needed
        // first.
        if (state == 1) {
            login();
        }
    }

    public static boolean isNetworkAvailable() {
        if (!NetUtils.isNetWorkAvaliable()) {
            ActivityStack.currentActivity();
            return false;
        }
        return true;
    }

    /**
     * Returns the text after the last '.'. When that character is absent or last, or the
     * input is null or empty, the input comes back unchanged.
     */
    public static String getSimpleName(String runtimeName) {
        if (runtimeName != null && runtimeName.length() > 0) {
            // For example, "a.b.Foo" gives "Foo", while "Foo." and "Foo" come back as they are.
            int index = runtimeName.lastIndexOf('.');
            if (index > -1 && index < runtimeName.length() - 1) {
                return runtimeName.substring(index + 1);
            }
        }

        return runtimeName;
    }

    public static boolean isDisconnectedState(int status) {
        return status == 2;
    }

    public static String getEmptyJsonObject() {
        return "{}";
    }

    public static String getEmptyJson() {
        return "{}";
    }

    public static String getVoiceConfigJson(int volumeProgress) {
        AudioInfo info = new AudioInfo();
        info.setVolume(volumeProgress);
        if (CorePreferencesManager.getVoice()) {
            info.setEnable(1);
        } else {
            info.setEnable(0);
        }
        Gson gson = BaseApplication.getGson();
        return gson.toJson(info);
    }

    public static String getMuteConfigJson() {
        AudioInfo info = new AudioInfo();
        info.setEnable(0);
        Gson gson = BaseApplication.getGson();
        return gson.toJson(info);
    }

    /**
     * Escapes text for use inside a JSON string literal, without the surrounding quotes; null and
     * empty give "". The slash is escaped too, which JSON allows, and characters from 0x20 up,
     * non-ASCII included, pass through.
     */
    public static String escapeJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            switch (c) {
                case '\b':
                    builder.append("\\b");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\"':
                    builder.append("\\\"");
                    break;
                case '/':
                    builder.append("\\/");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                default:
                    // Any other control character is written as a unicode escape, as a JSON string needs.
                    if (c < 0x20) {
                        // For example, the character 0x1f is written as a backslash, a u, then
                        // 001f in lower-case hex.
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
                    break;
            }
        }

        return builder.toString();
    }
}
