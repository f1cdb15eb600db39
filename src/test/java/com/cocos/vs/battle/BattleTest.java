/*
 * Plays battle games through the app against a second raw socket connection. PlatformServer serves
 * sign-in and game info; SocketServer on port 60000 matches users and relays room messages. Both
 * users sign in through GameDataLoader; the other (Player) then clears the cached user and logs in
 * on its own socket with length-prefixed NetCmd frames. One test follows the whole path from game
 * list through matching, game commands and settlement; the others cover the end notice, a
 * cancelled match and an unreachable server. Each test ends by resetting the socket, dispatcher,
 * connection state, cached user and host account, and closing the Players' sockets.
 */
package com.cocos.vs.battle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cocos.game.CocosGame;
import com.cocos.game.GameHandleStandIn;
import com.cocos.game.platform.HostLoginManager;
import com.cocos.sdk.Waits;
import com.cocos.vs.base.ui.ActivityStack;
import com.cocos.vs.battle.module.gamecp.GameCpActivity;
import com.cocos.vs.battle.module.gamesettlement.GameSettlementActivity;
import com.cocos.vs.core.OnGameBattleListener;
import com.cocos.vs.core.battle.settlement.SettlementManager;
import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.loader.GameDataLoader;
import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.protoc.ClientProtoManager;
import com.cocos.vs.core.socket.ConnectionState;
import com.cocos.vs.core.socket.SocketHelper;
import com.cocos.vs.core.socket.SocketManager;
import com.cocos.vs.core.socket.dispatch.SocketEventDispatcher;
import com.cocos.vs.core.socket.match.MatchGame;
import com.cocos.vs.core.socket.match.MatchGameListener;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.game.module.gamelist.GameListActivity;
import com.cocos.vs.runtime.GameActivity;
import com.cocos.vs.runtime.GameSocketService;
import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.platform.PlatformServer;
import stubs.socket.SocketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Battle games: two users matched into one room through the socket stand-in, the room's messages
 * relayed between them, the end and the settlement screen, and a match cancelled or with no server.
 * The app plays one user; the other is a second connection to the socket server (Player).
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
    /**
     * The duel's game id, used for matching, the game list and the settlement's play-again intent.
     */
    private static final int DUEL = 1004;
    private static PlatformServer platform;
    private static SocketServer socketServer;
    /**
     * The other users opened in this test; leave closes their sockets so none outlive it.
     */
    private final List<Player> players = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        platform = new PlatformServer().start();
        socketServer = new SocketServer(60000).start();
    }

    @AfterClass
    public static void stopServers() {
        socketServer.stop();
        platform.stop();
    }

    @After
    public void leave() throws IOException {
        // Each shared singleton is reset, so the next test connects and matches from the start.
        SocketManager.getInstance().destroy();
        SocketEventDispatcher.getInstance().clearBattleListener();
        ConnectionState.reset();
        UserInfoCache.getInstance().clearUserInfo();
        HostLoginManager.setAccount(null, null, null, null);
        for (Player player : players) {
            player.socket.close();
        }
    }

    /** Signs a host account in at the platform, as the app's user. */
    private static LoginBean signIn(String openId, String name) throws Exception {
        // A one-element array lets the callback lambda hand the bean out; Waits.until polls until
        // it is set.
        final LoginBean[] user = new LoginBean[1];
        // The token is built from the open id, such as "token-duel-b", and the game passed is
        // DUEL.
        GameDataLoader.login(RuntimeEnvironment.getApplication(), openId, "token-" + openId, "", name, "f", "", "", DUEL, "device",
                bean -> user[0] = bean);
        Waits.until(() -> user[0] != null);
        return user[0];
    }

    /** The other user: signed in at the platform, then on a connection of its own. */
    private Player otherPlayer(String openId, String name) throws Exception {
        LoginBean user = signIn(openId, name);
        // signIn left this user as the app's cached user; clearing it keeps the other player's
        // sign-in from becoming the app's.
        UserInfoCache.getInstance().clearUserInfo();
        Player player = new Player(user);
        players.add(player);
        return player;
    }

    private static void loadGames() throws Exception {
        final boolean[] loaded = new boolean[1];
        // Game info loads asynchronously; the flag set by the callback ends the wait.
        GameDataLoader.loadGameInfo(RuntimeEnvironment.getApplication(), () -> loaded[0] = true);
        Waits.until(() -> loaded[0]);
    }

    /**
     * Opens the match screen straight for DUEL, without going through the game list.
     */
    private static GameCpActivity matchScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCpActivity.class);
        intent.putExtra("gameId", DUEL);
        return Robolectric.buildActivity(GameCpActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The app's user and the other player matched into one room through MatchGame; its room. */
    private ClientProto.MatchGameSuccessNotice matchedRoom(Player other, LoginBean me) throws Exception {
        SocketManager.getInstance().connect();
        // Matching starts only once SocketHelper.state has reached 0.
        Waits.until(() -> SocketHelper.state == 0);
        final ClientProto.MatchGameSuccessNotice[] room = new ClientProto.MatchGameSuccessNotice[1];
        // Only the success notice is captured, so a failed match leaves room[0] null and the wait
        // below does not end on it.
        new MatchGame(new MatchGameListener() {
            @Override
            public void onMatching() {
            }

            @Override
            public void onMatchSuccess(ClientProto.MatchGameSuccessNotice notice) {
                room[0] = notice;
            }

            @Override
            public void onMatchFailed(int status, String message) {
            }
        }).startMatch(DUEL, 0);
        // The other player asks to match with the same arguments, DUEL and 0.
        other.send(ClientProtoManager.matchGameStart(DUEL, 0));
        Waits.until(() -> room[0] != null);
        // The other side's notice names the app's user as its opponent, so both users ended up in
        // one room.
        assertEquals(me.getUserId(), ClientProto.MatchGameSuccessNotice.parseFrom(other.await(ClientProto.CmdID.MATCH_GAME_SUCCESS_NOTICE)).getOpUserId());
        return room[0];
    }

    @Test
    public void twoUsersOfADuelAreMatchedIntoOneRoomAndPlayItToTheSettlement() throws Exception {
        loadGames();
        Player other = otherPlayer("duel-b", "Bo");
        // The other player asks to match before the app's user taps, so a partner is already
        // waiting.
        other.send(ClientProtoManager.matchGameStart(DUEL, 0));
        // The app's user taps the duel in a game list: the host signs in, the socket connects.
        HostLoginManager.setAccount("duel-a", "token-a", "Ann", "");
        GameIdBean duel = new GameIdBean();
        duel.setGameId(DUEL);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GameListActivity.start(caller, Collections.singletonList(duel), "", "");
        final GameListActivity list = Robolectric.buildActivity(GameListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Tapping the list's single item starts the match screen asynchronously, so the test polls
        // for the intent.
        shadowOf((ListView) list.findViewById(com.cocos.vs.game.R.id.lv_game)).performItemClick(0);
        Waits.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent match = shadowOf(list).getNextStartedActivity();
        assertEquals(GameCpActivity.class.getName(), match.getComponent().getClassName());

        final GameCpActivity screen = Robolectric.buildActivity(GameCpActivity.class, match).setup().get();
        // The match screen connects, matches and starts the game by itself; the test only waits
        // for the started intent.
        Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent game = shadowOf(screen).getNextStartedActivity();
        ClientProto.MatchGameSuccessNotice otherRoom = ClientProto.MatchGameSuccessNotice.parseFrom(other.await(ClientProto.CmdID.MATCH_GAME_SUCCESS_NOTICE));
        assertEquals("com.cocos.vs.runtime.GameActivity", game.getComponent().getClassName());
        // The game intent carries the room, key and opponent of the same match the other player
        // was told of, so both sides share a room.
        assertEquals(otherRoom.getRoomId(), game.getIntExtra(Router.RuntimeGameActivityField.KEY_ROOM_ID, 0));
        assertEquals(otherRoom.getRoomKey(), game.getIntExtra(Router.RuntimeGameActivityField.KEY_ROOM_KEY, 0));
        assertEquals(other.userId, game.getIntExtra(Router.RuntimeGameActivityField.KEY_OP_USER_ID, 0));
        assertEquals("Bo", game.getStringExtra(Router.RuntimeGameActivityField.KEY_OP_NICK_NAME));
        // The other side's opponent is the app's cached user.
        assertEquals(UserInfoCache.getInstance().getUserInfo().getUserId(), otherRoom.getOpUserId());
        assertTrue(screen.isFinishing());

        // The battle game opens with that intent; the system binds it the socket relay.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds only the services registered with it, so the binder of a freshly
        // created GameSocketService is registered for that component before the game binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameSocketService.class),
                Robolectric.buildService(GameSocketService.class).create().get().onBind(null));
        final GameActivity battle = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        // Advances the main looper by a second, so the startup work the game posted has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ViewGroup frame = battle.findViewById(R.id.fl_game);
        // Waits until the game frame has two children before taking CocosGame.lastHandle.
        Waits.until(() -> frame.getChildCount() == 2);
        // Clears what was started so far, so the settlement intent is the next one later.
        shadowOf(battle).clearNextStartedActivities();
        final GameHandleStandIn play = CocosGame.lastHandle();
        // The app's user id, as told to the other side.
        final int me = otherRoom.getOpUserId();
        int room = otherRoom.getRoomId();
        command(play, "init", "{\"gameId\":1004}");
        // After init, the server records the app's enter request as "<userId> BATTLE_ENTER_REQ".
        Waits.until(() -> socketServer.received().contains(me + " BATTLE_ENTER_REQ"));
        assertTrue(socketServer.received().contains(me + " BATTLE_ENTER_REQ"));
        // The ready command's userData reaches the other player unchanged in a ready notice; the
        // other's ready then brings the start notice.
        command(play, "ready", "{\"userData\":{\"side\":1}}");
        assertEquals("{\"side\":1}", ClientProto.BattleGameReadyNotice.parseFrom(other.await(ClientProto.CmdID.BATTLE_GAME_READY_NOTICE)).getUserData());
        other.send(ClientProtoManager.sendBattleReady(room, "{\"side\":2}"));
        other.await(ClientProto.CmdID.BATTLE_GAME_START_NOTICE);
        other.send(ClientProtoManager.sendBattleBroadcast(room, "{\"move\":3}", false));
        // With includeMe 0, the app's own broadcast does not come back to the game, so the only
        // onMessage is the other's move.
        command(play, "broadcast", "{\"message\":\"fire\",\"includeMe\":0}");
        assertEquals("fire", ClientProto.BattleGameMessageNotice.parseFrom(other.await(ClientProto.CmdID.BATTLE_GAME_MESSAGE_NOTICE)).getMessage());
        command(play, "gameOver", "{\"result\":1}");
        // Relayed notices arrive on another thread, so the test waits until all eight scripts are
        // in before comparing the list.
        Waits.until(() -> play.scripts().size() == 8);
        assertEquals(Arrays.asList("onInit {\"gameId\":1004}", "onResume {}", "onAudio {\"enable\":1,\"volume\":100}",
                "onReady {\"userId\":" + me + ",\"userData\":{\"side\":1}}", "onReady {\"userId\":" + other.userId + ",\"userData\":{\"side\":2}}",
                "onStart {}", "onMessage {\"userId\":" + other.userId + ",\"message\":{\"move\":3}}", "onFinish {\"result\":1}"), answers(play));

        // Both send their result; the end notice brings the settlement screen with the user's.
        command(play, "finish", "{\"result\":1}");
        // The other reports LOSE while the game finished with result 1, so the settlement reads as
        // a win and the server keeps LOSE for the other.
        other.send(ClientProtoManager.sendGameEnd(room, ClientProto.GameEndReason.GAME_END, ClientProto.GameResult.LOSE));
        Waits.until(() -> shadowOf(battle).peekNextStartedActivity() != null);
        GameSettlementActivity settlement = Robolectric.buildActivity(GameSettlementActivity.class, shadowOf(battle).getNextStartedActivity()).setup().get();
        assertEquals("胜利", text(settlement, R.id.vs_settlement_result));
        assertEquals("对手：Bo", text(settlement, R.id.vs_settlement_opponent));
        assertEquals(Integer.valueOf(ClientProto.GameResult.LOSE_VALUE), SocketServer.resultOf(room, other.userId));
    }

    /** The game sends one of its commands; the main looper hands it to the socket relay. */
    private static void command(GameHandleStandIn game, String name, String json) {
        game.command(name, json);
        // Runs everything queued on the main looper, so the command has gone to the socket relay
        // before the caller checks or waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's callbacks (GameSDK.nativeCallback('cmd','json')) as "cmd json". */
    private static List<String> answers(GameHandleStandIn game) {
        List<String> answers = new ArrayList<>();
        for (String script : game.scripts()) {
            // For example, GameSDK.nativeCallback('onStart','{}') becomes "onStart {}"; a script
            // of any other shape is kept unchanged.
            answers.add(script.replaceAll("^GameSDK\\.nativeCallback\\('(.*)','(.*)'\\)$", "$1 $2"));
        }
        return answers;
    }

    @Test
    public void theBattlesEndBringsEachToItsResultAndTheSettlementScreenShowsIt() throws Exception {
        loadGames();
        Player other = otherPlayer("end-b", "Cy");
        LoginBean me = signIn("end-a", "Di");
        // Matched through MatchGame directly, without the match screen.
        final int room = matchedRoom(other, me).getRoomId();
        BattleRecorder battle = new BattleRecorder();
        // Records the app's battle callbacks; the end notice shows up as "end 1".
        SocketEventDispatcher.getInstance().setBattleListener(battle);
        // Tells the settlement about the opponent: the duel, the other's id and the name "Cy".
        SettlementManager.getInstance().setBattle(DUEL, other.userId, "Cy", "", "f", 1);

        // Both users send their result, WIN from the app and LOSE from the other, and each gets an
        // end notice.
        SocketHelper.sendMessage(ClientProtoManager.sendGameEnd(room, ClientProto.GameEndReason.GAME_END, ClientProto.GameResult.WIN));
        other.send(ClientProtoManager.sendGameEnd(room, ClientProto.GameEndReason.GAME_END, ClientProto.GameResult.LOSE));
        Waits.until(() -> battle.events.contains("end 1"));
        assertEquals(ClientProto.GameResult.LOSE, ClientProto.BattleGameEndNotice.parseFrom(other.await(ClientProto.CmdID.BATTLE_GAME_END_NOTICE)).getResult());
        // As the battle game screen, the current screen (the SDK's init keeps the list), does with the
        // end notice's result.
        ActivityStack.init(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // 1 is the result the recorder saw in the end notice.
        SettlementManager.getInstance().showSettlement(1, room);
        Intent settlement = shadowOf(game).getNextStartedActivity();
        final GameSettlementActivity screen = Robolectric.buildActivity(GameSettlementActivity.class, settlement).setup().get();
        // The grade is filled in after the screen opens, so non-empty text marks the screen as
        // loaded.
        Waits.until(() -> text(screen, R.id.vs_settlement_grade).length() > 0);

        assertEquals("胜利", text(screen, R.id.vs_settlement_result));
        assertEquals("对手：Cy", text(screen, R.id.vs_settlement_opponent));
        assertEquals("积分 30（+30）· 青铜", text(screen, R.id.vs_settlement_grade));
        screen.findViewById(R.id.vs_settlement_add_friend).performClick();
        // The add-friend button hides after the tap, and the applyFrineds request carries the
        // other player's id.
        Waits.until(() -> screen.findViewById(R.id.vs_settlement_add_friend).getVisibility() == View.GONE);
        assertEquals(other.userId, lastRequest("applyFrineds").get("targetUserId").getAsInt());
        // Play again opens the match screen for the same duel.
        screen.findViewById(R.id.vs_settlement_again).performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameCpActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(DUEL, again.getIntExtra("gameId", 0));
    }

    @Test
    public void aCancelledMatchShowsItsTextAndOffersAnother() throws Exception {
        loadGames();
        signIn("cancel-a", "Ed");
        final GameCpActivity screen = matchScreen();
        // Waits for the matching status before cancelling, so the cancel hits a match in progress.
        Waits.until(() -> text(screen, R.id.vs_cp_match_status).equals("正在匹配对手…"));

        screen.findViewById(R.id.vs_cp_cancel).performClick();
        Waits.until(() -> text(screen, R.id.vs_cp_match_status).equals("已取消匹配"));

        assertEquals("已取消匹配", text(screen, R.id.vs_cp_match_status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vs_cp_again).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vs_cp_cancel).getVisibility());
    }

    @Test
    public void aBattleServerOutOfReachShowsTheMatchErrorText() throws Exception {
        loadGames();
        signIn("nowhere-a", "Fa");
        int closedPort;
        // Binds port 0 to get a free port, then closes it, so nothing is listening there when the
        // match screen connects.
        try (ServerSocket gone = new ServerSocket(0)) {
            closedPort = gone.getLocalPort();
        }
        // The cached battle server list now holds only that closed address, so connecting fails.
        UserInfoCache.getInstance().getUserInfo().setBattleUrlList(Collections.singletonList("127.0.0.1:" + closedPort));

        final GameCpActivity screen = matchScreen();
        Waits.until(() -> screen.findViewById(R.id.vs_cp_again).getVisibility() == View.VISIBLE);

        assertEquals("连不上对战服务器，请检查网络后再试", text(screen, R.id.vs_cp_match_status));
        // The screen stays open and offers another try.
        assertTrue(!screen.isFinishing());
    }

    /**
     * Returns the payload of the last request to that path, failing the test if there was none.
     */
    private static com.google.gson.JsonObject lastRequest(String path) {
        com.google.gson.JsonObject last = null;
        for (PlatformServer.Received request : platform.received()) {
            if (request.path.equals(path)) {
                last = request.payload;
            }
        }
        assertNotNull(last);
        return last;
    }

    /** What a battle game screen hears through its OnGameBattleListener. */
    private static class BattleRecorder implements OnGameBattleListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onBattleEnterAck(int result) {
            events.add("enter " + result);
        }

        @Override
        public void onBattleLeaveNotice(int userId, int result) {
            events.add("leave " + userId);
        }

        @Override
        public void onBattleGameReadyNotice(int userId, String userData) {
            events.add("ready " + userId + " " + userData);
        }

        @Override
        public void onBattleGameStartNotice() {
            events.add("start");
        }

        @Override
        public void onBattleGameMessageNotice(int userId, String message) {
            events.add("message " + userId + " " + message);
        }

        @Override
        public void onBattleGameOverNotice(int isKick) {
            events.add("over " + isKick);
        }

        @Override
        public void onBattleGameEndNotice(int score) {
            events.add("end " + score);
        }

        @Override
        public void onLoginAck(String result) {
            events.add("login " + result);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** The other user's connection to the socket server, speaking the protocol directly. */
    private static class Player {
        final int userId;
        final Socket socket;
        private final DataOutputStream out;
        private final LinkedBlockingQueue<ClientProto.NetCmd> inbox = new LinkedBlockingQueue<>();

        Player(LoginBean user) throws Exception {
            userId = user.getUserId();
            // The port is the text after the configured address's last colon; for example,
            // "host:60000" gives 60000.
            String address = SocketServer.configuredAddress();
            socket = new Socket("127.0.0.1", Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
            out = new DataOutputStream(socket.getOutputStream());
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            // Reads a 4-byte big-endian length, then that many bytes, parses them as a NetCmd and
            // queues it; the loop ends when the socket closes and a read throws.
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        byte[] frame = new byte[in.readInt()];
                        in.readFully(frame);
                        inbox.add(ClientProto.NetCmd.parseFrom(frame));
                    }
                } catch (IOException ignored) {
                }
            });
            // A daemon thread, so a reader still blocked on a socket cannot keep the JVM running.
            reader.setDaemon(true);
            reader.start();
            // Logs in on the socket with the platform's user id and auth token; the constructor
            // fails unless LoginAck's result is 0.
            send(ClientProto.NetCmd.newBuilder().setCmdId(ClientProto.CmdID.LOGIN_REQ).setBody(ClientProto.LoginReq.newBuilder()
                    .setUserId(userId).setAuthToken(user.getAuthToken()).build().toByteString()).build().toByteArray());
            assertEquals(0, ClientProto.LoginAck.parseFrom(await(ClientProto.CmdID.LOGIN_ACK)).getResult());
        }

        void send(byte[] netCmd) throws IOException {
            // Each frame is the length as a 4-byte big-endian int followed by the NetCmd bytes,
            // the same shape the reader expects.
            out.writeInt(netCmd.length);
            out.write(netCmd);
            out.flush();
        }

        /** The body of the next message of that command, skipping others. */
        ByteString await(ClientProto.CmdID cmdId) throws InterruptedException {
            while (true) {
                // Each poll waits up to 5 seconds, and a null fails with "no <cmd>"; other
                // commands are dropped, so a later await cannot see them.
                ClientProto.NetCmd cmd = inbox.poll(5, TimeUnit.SECONDS);
                assertNotNull("no " + cmdId, cmd);
                if (cmd.getCmdId() == cmdId) {
                    return cmd.getBody();
                }
            }
        }
    }
}
