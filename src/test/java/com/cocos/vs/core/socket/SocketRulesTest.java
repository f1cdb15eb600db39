/*
 * Feeds server frames straight into SocketEventDispatcher, with no network, and checks how
 * SocketManager's login state and MatchGame's listener calls respond. Each frame is a NetCmd
 * holding a command id and a serialized body. The listener records each callback as a string in
 * heard. The singleton socket manager is destroyed after every test so state does not carry over.
 */
package com.cocos.vs.core.socket;

import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.socket.dispatch.SocketEventDispatcher;
import com.cocos.vs.core.socket.match.MatchGame;
import com.cocos.vs.core.socket.match.MatchGameListener;
import com.google.protobuf.MessageLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The socket's messages from the server, and the match's answers to them.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketRulesTest {
    private final List<String> heard = new ArrayList<>();
    private final MatchGameListener screen = new MatchGameListener() {
        @Override
        public void onMatching() {
            heard.add("matching");
        }

        @Override
        public void onMatchSuccess(ClientProto.MatchGameSuccessNotice notice) {
            heard.add("room " + notice.getRoomId());
        }

        @Override
        public void onMatchFailed(int status, String message) {
            heard.add(status + " " + message);
        }
    };

    @After
    public void reset() {
        SocketManager.getInstance().destroy();
    }

    /**
     * Builds the wire form the dispatcher parses: a NetCmd whose body is the given message's
     * bytes.
     */
    private static void fromServer(ClientProto.CmdID cmdId, MessageLite body) {
        SocketEventDispatcher.getInstance().dispatch(ClientProto.NetCmd.newBuilder().setCmdId(cmdId).setBody(body.toByteString()).build().toByteArray());
    }

    @Test
    public void onlyAnAcceptedLoginLogsTheSocketInAndAFrameThatIsNoCommandChangesNothing() {
        final List<Integer> states = new ArrayList<>();
        SocketManager.getInstance().setStatusListener(states::add);

        // Result 101, then bytes 1, 2, 3 that do not parse as a NetCmd, then result 0. The
        // listener is expected to hear 1 then 0 across these frames, and SocketHelper.state to end
        // at 0.
        fromServer(ClientProto.CmdID.LOGIN_ACK, ClientProto.LoginAck.newBuilder().setResult(101).build());
        SocketEventDispatcher.getInstance().dispatch(new byte[]{1, 2, 3});
        fromServer(ClientProto.CmdID.LOGIN_ACK, ClientProto.LoginAck.newBuilder().setResult(0).build());

        assertEquals(Arrays.asList(1, 0), states);
        assertEquals(0, SocketHelper.state);
    }

    @Test
    public void aRefusedMatchShowsTheServersReasonElseTheMatchText() {
        MatchGame match = new MatchGame(screen);
        match.startMatch(1004, 0);
        // Result 2004 is expected to reach onMatchFailed as status 104 with a text of its own.
        // Result 77 below also gets status 104, but with the general start-failed text.
        fromServer(ClientProto.CmdID.MATCH_GAME_START_ACK, ClientProto.MatchGameStartAck.newBuilder().setResult(2004).build());
        match.reset();
        match.startMatch(1004, 0);
        fromServer(ClientProto.CmdID.MATCH_GAME_START_ACK, ClientProto.MatchGameStartAck.newBuilder().setResult(77).build());

        assertEquals(Arrays.asList("104 这个游戏不能对战", "104 发起匹配失败，请稍后再试"), heard);
    }

    @Test
    public void aMatchThatSucceededStaysThroughALateCancelOrClose() {
        MatchGame match = new MatchGame(screen);
        match.startMatch(1004, 0);
        fromServer(ClientProto.CmdID.MATCH_GAME_START_ACK, ClientProto.MatchGameStartAck.newBuilder().setResult(0).build());
        fromServer(ClientProto.CmdID.MATCH_GAME_SUCCESS_NOTICE, ClientProto.MatchGameSuccessNotice.newBuilder().setRoomId(55).build());
        // After the success notice, the cancel, an end ack refused with 2003 and onClose are all
        // expected to add nothing, so heard keeps only matching and the room.
        match.cancelMatch(1004, 0);
        fromServer(ClientProto.CmdID.MATCH_GAME_END_ACK, ClientProto.MatchGameEndAck.newBuilder().setResult(2003).build());
        match.onClose();

        assertEquals(Arrays.asList("matching", "room 55"), heard);
    }
}
