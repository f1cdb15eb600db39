package com.cocos.vs.core.socket.match;

import com.cocos.vs.core.protoc.ClientProto;

/**
 * What a MatchGame tells its screen: matching, matched into a room, or failed (status is the
 * MatchGame status: 104 refused, 106 cancelled, 109 no server; message the text to show).
 */
public interface MatchGameListener {
    void onMatching();

    void onMatchSuccess(ClientProto.MatchGameSuccessNotice notice);

    void onMatchFailed(int status, String message);
}
