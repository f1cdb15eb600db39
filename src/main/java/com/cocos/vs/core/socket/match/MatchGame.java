/*
 * Tracks one matchmaking round as a status code: it sends start and cancel requests through
 * SocketHelper and moves the status when SocketManager callbacks arrive. The constructor registers
 * this object as the receive, close and message listener, and destroy clears those registrations.
 * startMatch sends only from 101. Each callback acts only from the statuses it expects and reports
 * to a MatchGameListener. reset returns the status to 101 for another round, and the end-ack and
 * close callbacks leave a 108 in place.
 */
package com.cocos.vs.core.socket.match;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.protoc.ClientProtoManager;
import com.cocos.vs.core.socket.SocketErrorMessages;
import com.cocos.vs.core.socket.SocketHelper;
import com.cocos.vs.core.socket.SocketManager;

/**
 * 匹配服务 .
 */

public class MatchGame implements SocketManager.ReceiveListener,SocketManager.CloseListener,SocketManager.MessageListener {
    // 状态 : 101 未开始 , 102 已发送开始匹配 , 103 匹配中 , 104 开始匹配出错 , 105 已发送取消匹配 , 108 匹配成功 .
    /**
     * Codes used: 101 idle, 102 start sent, 103 matching, 104 start failed, 105 cancel sent, 106
     * cancelled, 108 matched, 109 server out of reach. Only 101 allows a new start.
     */
    private volatile int status = 101;
    /**
     * Can be null after destroy or clearListener, so every callback checks it before calling.
     */
    private MatchGameListener listener;


    // 构造方法 ， 初始化赋值 .
    public MatchGame(MatchGameListener listener){
        this.listener = listener;

        // Callbacks can arrive as soon as these registrations are made, that is, before the
        // constructor returns.
        SocketManager.getInstance().setCloseListener(this);
        SocketManager.getInstance().setReceiveListener(this);
        SocketManager.getInstance().setMessageListener(this);
    }

    /**
     * Forces 101 from any status, 108 included, so startMatch works again; nothing is sent to the
     * server.
     */
    public void reset() {
        status = 101;
    }

    public void startMatch(int gameId, int groupId) {

        // A repeated call in any other status only logs, so no second start request goes out.
        if(status == 101){
            LogUtil.setTag("MatchGameImpl");
            LogUtil.d("send start match game .");
            // Set before sending, because onMatchStartAck accepts a reply only while the status is
            // 102.
            status = 102;

            SocketHelper.sendMessage(ClientProtoManager.matchGameStart(gameId, groupId));
        }else{
            LogUtil.setTag("MatchGameImpl");
            LogUtil.d("can't send start match game . the mStatus is %s .",status);
        }
    }

    public void cancelMatch(int gameId, int groupId) {
        // From 103 the status goes to 105, and onMatchEndAck later moves it to 106.
        if(status == 103){
            status = 105;

            LogUtil.setTag("MatchGameImpl");
            LogUtil.d("send cancel match game .");
            SocketHelper.sendMessage(ClientProtoManager.matchGameEnd(gameId, groupId));

        }else if(status == 102){
            LogUtil.setTag("MatchGameImpl");
            LogUtil.d("don't need cancel , because start match game don't send .");

            // The status drops to 101 at once, yet an end request is still sent; a late start ack
            // is then ignored because the status is no longer 102.
            status = 101;

            SocketHelper.sendMessage(ClientProtoManager.matchGameEnd(gameId, groupId));
        }else if(status == 104){
            LogUtil.setTag("MatchGameImpl");
            LogUtil.d("don't need cancel , because start match game has error .");
            // A refused start needs no request, only a return to 101.
            status = 101;
        }else if(status == 108){
            LogUtil.setTag("MatchGameImpl");
            LogUtil.d("reject send cancel , because match game succeful .");
        }else{
            // Statuses 101, 105, 106 and 109 send another end request and keep their status.
            SocketHelper.sendMessage(ClientProtoManager.matchGameEnd(gameId, groupId));

            LogUtil.setTag("MatchGameImpl");
            LogUtil.d("cancel match game %s .",MatchGameErrorMessages.getErrorMessage(status));
        }

    }

    @Override
    public void forwardMessage(int gameId, int groupId) {
        // The ids go to SocketHelper.enterBattle whatever the current status is.
        SocketHelper.enterBattle(gameId, groupId);
    }

    /**
     * Only 103 counts; 102, start sent but not yet acknowledged, does not.
     */
    public boolean isMatching(){
        return status == 103;
    }


    public void destroy() {
        // 1.关闭所有监听事件 .
        SocketManager.getInstance().clearReceiveListener();
        SocketManager.getInstance().clearCloseListener();
        SocketManager.getInstance().clearMessageListener();

        listener = null;

        LogUtil.setTag("MatchGameImpl");
        LogUtil.d("MatchGameImpl destory , current time is %s .",System.currentTimeMillis());
    }

    @Override
    public void clearListener() {
        listener = null;
    }

    /**
     * The server took the start (103, matching) or refused it (104; the reason is the socket error
     * text of its code when it has one).
     */
    @Override
    public void onMatchStartAck(int result) {
        if (status != 102) {
            return;
        }
        // For example, result 0 gives 103 and onMatching, and result 5 gives 104 and
        // onMatchFailed.
        status = result == 0 ? 103 : 104;
        if (listener != null) {
            if (status == 103) {
                listener.onMatching();
            } else {
                String message = SocketErrorMessages.getErrorMessage(result);
                // When the socket code has no text, the text for status 104 is used.
                listener.onMatchFailed(status, message != null ? message : MatchGameErrorMessages.getErrorMessage(status));
            }
        }
    }

    /**
     * The server took the cancel: 106, cancelled. A match that already succeeded stays.
     */
    @Override
    public void onMatchEndAck(int result) {
        if (status == 108) {
            return;
        }
        // Any status other than 108, even 101, becomes 106 and is reported as a failure.
        status = 106;
        if (listener != null) {
            listener.onMatchFailed(status, MatchGameErrorMessages.getErrorMessage(status));
        }
    }

    /**
     * Matched while matching (102, 103): 108, and the listener gets the room and the opponent.
     */
    @Override
    public void onMatchSuccess(ClientProto.MatchGameSuccessNotice notice) {
        // A notice in any other status, such as 105 after a cancel, is dropped.
        if (status != 102 && status != 103) {
            return;
        }
        status = 108;
        if (listener != null) {
            listener.onMatchSuccess(notice);
        }
    }

    /**
     * The socket failed or closed before a match: 109, the server is out of reach.
     */
    @Override
    public void onClose() {
        if (status == 108) {
            return;
        }
        status = 109;
        if (listener != null) {
            listener.onMatchFailed(status, MatchGameErrorMessages.getErrorMessage(status));
        }
    }

}
