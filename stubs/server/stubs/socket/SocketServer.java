/*
 * Stand-in for the battle games' socket server (a game's server, not part of this app). It listens
 * on 127.0.0.1 at the port of the "battle_socket_address" setting, the address the platform's home
 * answer hands the app, and speaks the app's protocol: frames of a 4-byte big-endian length and a
 * serialized ClientProto.NetCmd. It acknowledges login, pairs two match requests for the same game
 * into a room (or, after a wait, one request with a stand-in player), relays ready, broadcast and
 * game over between the room's players, starts the game once all are ready and, when all have
 * finished (or one gave up), sends each the end notice with its result, which it keeps for the
 * platform's battle record. After a login it pushes the user's home tab the newest notice of the
 * platform's data (notices.json) and, where the user's entry in users.json names a game
 * ("openGame"), asks it to open that game.
 */
package stubs.socket;

import com.cocos.vs.core.protoc.ClientProto;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketServer {
    /** The stand-in player's user id (its user type is 2, a user's 1). */
    public static final int STAND_IN_USER_ID = 1;
    /** Results of ended battles by "roomId:userId": 1 win, 0 draw, 2 lost. */
    private static final Map<String, Integer> RESULTS = new ConcurrentHashMap<>();
    /** Room ids go on across servers, so that a kept result names one battle. */
    private static final AtomicInteger NEXT_ROOM = new AtomicInteger(1000);

    /** One connection, or the stand-in player (no socket). */
    private static class Session {
        final Socket socket;
        final DataOutputStream out;
        int userId;
        int matchGameId;
        Room room;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket == null ? null : new DataOutputStream(socket.getOutputStream());
        }
    }

    private static class Room {
        final int id;
        final int key;
        final int gameId;
        final List<Session> players = new ArrayList<>();
        final List<Session> ready = new ArrayList<>();
        final Map<Session, Integer> results = new HashMap<>();
        boolean started;
        boolean ended;

        Room(int id, int key, int gameId) {
            this.id = id;
            this.key = key;
            this.gameId = gameId;
        }
    }

    private final long standInWaitMs;
    private final List<Session> waiting = new ArrayList<>();
    private final Map<Integer, Room> rooms = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private final Random random = new Random();
    private ScheduledExecutorService timer;
    private ServerSocket serverSocket;

    /** A request left unmatched for 10 s is paired with the stand-in player. */
    public SocketServer() {
        this(10000);
    }

    public SocketServer(long standInWaitMs) {
        this.standInWaitMs = standInWaitMs;
    }

    /** The battle_socket_address setting ("127.0.0.1:port") of the app's config. */
    public static String configuredAddress() {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return config.getProperty("battle_socket_address");
    }

    /** The result the server sent userId at the end of room roomId, or null. */
    public static Integer resultOf(int roomId, int userId) {
        return RESULTS.get(roomId + ":" + userId);
    }

    public SocketServer start() throws IOException {
        String address = configuredAddress();
        int colon = address.lastIndexOf(':');
        serverSocket = new ServerSocket(Integer.parseInt(address.substring(colon + 1)), 50, InetAddress.getByName(address.substring(0, colon)));
        timer = Executors.newSingleThreadScheduledExecutor();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "SocketServer-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void stop() {
        timer.shutdownNow();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Room room : rooms.values()) {
                for (Session player : room.players) {
                    close(player);
                }
            }
            for (Session session : waiting) {
                close(session);
            }
        }
    }

    /** What the server received, one "userId COMMAND" a message. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, "SocketServer-session");
            reader.setDaemon(true);
            reader.start();
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            session = new Session(socket);
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                ClientProto.NetCmd cmd = ClientProto.NetCmd.parseFrom(frame);
                synchronized (this) {
                    received.add(session.userId + " " + cmd.getCmdId());
                    handle(session, cmd);
                }
            }
        } catch (IOException e) {
            // The connection ended (or sent what is no NetCmd).
        }
        if (session != null) {
            synchronized (this) {
                left(session);
            }
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void handle(Session session, ClientProto.NetCmd cmd) throws InvalidProtocolBufferException {
        ByteString body = cmd.getBody();
        switch (cmd.getCmdId()) {
            case LOGIN_REQ: {
                ClientProto.LoginReq login = ClientProto.LoginReq.parseFrom(body);
                boolean valid = login.getUserId() > 0 && !login.getAuthToken().isEmpty();
                session.userId = valid ? login.getUserId() : 0;
                send(session, ClientProto.CmdID.LOGIN_ACK, ClientProto.LoginAck.newBuilder().setResult(valid ? 0 : 101).build());
                if (valid) {
                    pushHome(session);
                }
                break;
            }
            case LOGOUT_REQ:
                waiting.remove(session);
                session.userId = 0;
                break;
            case MATCH_GAME_START_REQ:
                matchStart(session, ClientProto.MatchGameStartReq.parseFrom(body).getGameId());
                break;
            case MATCH_GAME_END_REQ: {
                boolean wasWaiting = waiting.remove(session);
                send(session, ClientProto.CmdID.MATCH_GAME_END_ACK, ClientProto.MatchGameEndAck.newBuilder().setResult(wasWaiting ? 0 : 2003).build());
                break;
            }
            case BATTLE_ENTER_REQ:
                send(session, ClientProto.CmdID.BATTLE_ENTER_ACK, ClientProto.BattleEnterAck.newBuilder().setResult(session.userId > 0 ? 0 : 101).build());
                break;
            case BATTLE_GAME_BEGIN_REQ: {
                int roomId = ClientProto.BattleGameBeginReq.parseFrom(body).getRoomId();
                send(session, ClientProto.CmdID.BATTLE_ENTER_ACK, ClientProto.BattleEnterAck.newBuilder().setResult(roomError(session, roomId)).build());
                break;
            }
            case BATTLE_GAME_READY_REQ: {
                ClientProto.BattleGameReadyReq ready = ClientProto.BattleGameReadyReq.parseFrom(body);
                if (roomError(session, ready.getRoomId()) == 0) {
                    ready(session.room, session, ready.getUserData());
                }
                break;
            }
            case BATTLE_GAME_BROADCAST_REQ: {
                ClientProto.BattleGameBroadcastReq broadcast = ClientProto.BattleGameBroadcastReq.parseFrom(body);
                if (roomError(session, broadcast.getRoomId()) == 0) {
                    ClientProto.BattleGameMessageNotice notice = ClientProto.BattleGameMessageNotice.newBuilder()
                            .setUserId(session.userId).setMessage(broadcast.getMessage()).build();
                    for (Session player : session.room.players) {
                        if (player != session || broadcast.getIncludeMe()) {
                            send(player, ClientProto.CmdID.BATTLE_GAME_MESSAGE_NOTICE, notice);
                        }
                    }
                }
                break;
            }
            case BATTLE_GAME_OVER_REQ: {
                ClientProto.BattleGameOverReq over = ClientProto.BattleGameOverReq.parseFrom(body);
                if (roomError(session, over.getRoomId()) == 0) {
                    // Each player hears the result from its own side.
                    for (Session player : session.room.players) {
                        int result = player == session ? over.getResultValue() : opposite(over.getResultValue());
                        send(player, ClientProto.CmdID.BATTLE_GAME_OVER_NOTICE, ClientProto.BattleGameOverNotice.newBuilder().setResult(result).build());
                    }
                }
                break;
            }
            case BATTLE_GAME_END_REQ: {
                ClientProto.BattleGameEndReq end = ClientProto.BattleGameEndReq.parseFrom(body);
                if (roomError(session, end.getRoomId()) == 0) {
                    finish(session.room, session, end.getReason() == ClientProto.GameEndReason.FORCE_END, end.getResultValue());
                }
                break;
            }
            case BATTLE_LEAVE_REQ: {
                Room room = rooms.get(ClientProto.BattleLeaveReq.parseFrom(body).getBattleId());
                if (room != null && room.players.contains(session)) {
                    leaveNotice(room, session);
                }
                break;
            }
            default:
                // Notices are the server's to send; one from a client is ignored.
                break;
        }
    }

    /**
     * The newest notice (by publishTime), and the game that the user's data names, if any: an
     * entry of users.json that gives the user's userId (the platform takes it at login) and
     * "openGame".
     */
    private static void pushHome(Session session) {
        JsonObject newest = null;
        for (JsonElement notice : readData("notices.json").getAsJsonArray("noticeList")) {
            if (newest == null || notice.getAsJsonObject().get("publishTime").getAsString()
                    .compareTo(newest.get("publishTime").getAsString()) > 0) {
                newest = notice.getAsJsonObject();
            }
        }
        if (newest != null) {
            send(session, ClientProto.CmdID.SERVER_NOTICE, ClientProto.ServerNotice.newBuilder().setNotice(newest.get("title").getAsString()).build());
        }
        for (Map.Entry<String, JsonElement> user : readData("users.json").entrySet()) {
            JsonObject data = user.getValue().getAsJsonObject();
            if (data.has("userId") && data.get("userId").getAsInt() == session.userId && data.has("openGame")) {
                send(session, ClientProto.CmdID.OPEN_GAME_NOTICE, ClientProto.OpenGameNotice.newBuilder().setGameId(data.get("openGame").getAsInt()).build());
            }
        }
    }

    private static JsonObject readData(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/" + name)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** 0, or why the session may not play in that room: 5001 no such room, 5002 not in it, 5003 ended. */
    private int roomError(Session session, int roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return 5001;
        }
        if (!room.players.contains(session)) {
            return 5002;
        }
        return room.ended ? 5003 : 0;
    }

    private void matchStart(final Session session, int gameId) {
        int result = session.userId <= 0 ? 101 : waiting.contains(session) ? 2002 : gameId <= 0 ? 2004 : 0;
        send(session, ClientProto.CmdID.MATCH_GAME_START_ACK, ClientProto.MatchGameStartAck.newBuilder().setResult(result).build());
        if (result != 0) {
            return;
        }
        session.matchGameId = gameId;
        for (Session other : waiting) {
            if (other.matchGameId == gameId && other.userId != session.userId) {
                waiting.remove(other);
                pair(other, session);
                return;
            }
        }
        waiting.add(session);
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (SocketServer.this) {
                    if (waiting.remove(session)) {
                        Session standIn;
                        try {
                            standIn = new Session(null);
                        } catch (IOException e) {
                            return;
                        }
                        standIn.userId = STAND_IN_USER_ID;
                        pair(session, standIn);
                    }
                }
            }
        }, standInWaitMs, TimeUnit.MILLISECONDS);
    }

    private void pair(Session first, Session second) {
        Room room = new Room(NEXT_ROOM.incrementAndGet(), 1000 + random.nextInt(9000), first.matchGameId);
        room.players.add(first);
        room.players.add(second);
        rooms.put(room.id, room);
        for (Session player : room.players) {
            player.room = room;
            Session opponent = player == first ? second : first;
            send(player, ClientProto.CmdID.MATCH_GAME_SUCCESS_NOTICE, ClientProto.MatchGameSuccessNotice.newBuilder()
                    .setGameId(room.gameId).setRoomId(room.id).setRoomKey(room.key)
                    .setOpUserId(opponent.userId).setUserType(opponent.socket == null ? 2 : 1).build());
        }
    }

    /**
     * Everyone in the room hears who is ready (the sender too); the stand-in player gets ready
     * with the first user; when all are, the game starts.
     */
    private void ready(Room room, Session session, String userData) {
        List<Session> now = new ArrayList<>();
        now.add(session);
        for (Session player : room.players) {
            if (player.socket == null && !room.ready.contains(player)) {
                now.add(player);
            }
        }
        for (Session player : now) {
            if (!room.ready.contains(player)) {
                room.ready.add(player);
            }
            ClientProto.BattleGameReadyNotice notice = ClientProto.BattleGameReadyNotice.newBuilder()
                    .setUserId(player.userId).setUserData(player == session ? userData : "{}").build();
            for (Session to : room.players) {
                send(to, ClientProto.CmdID.BATTLE_GAME_READY_NOTICE, notice);
            }
        }
        if (!room.started && room.ready.size() == room.players.size()) {
            room.started = true;
            for (Session to : room.players) {
                send(to, ClientProto.CmdID.BATTLE_GAME_START_NOTICE, null);
            }
        }
    }

    /**
     * A player's end: giving up (FORCE_END) loses at once and the others win; otherwise the room
     * ends when every user has sent its result (the stand-in player takes the opposite of the
     * user's). Each player then gets the end notice with its result.
     */
    private void finish(Room room, Session session, boolean forced, int result) {
        if (forced) {
            for (Session player : room.players) {
                room.results.put(player, player == session ? ClientProto.GameResult.LOSE_VALUE : ClientProto.GameResult.WIN_VALUE);
            }
        } else {
            room.results.put(session, result);
            for (Session player : room.players) {
                if (player.socket == null) {
                    room.results.put(player, opposite(result));
                }
            }
        }
        if (room.results.size() < room.players.size()) {
            return;
        }
        room.ended = true;
        for (Session player : room.players) {
            int own = room.results.get(player);
            RESULTS.put(room.id + ":" + player.userId, own);
            send(player, ClientProto.CmdID.BATTLE_GAME_END_NOTICE, ClientProto.BattleGameEndNotice.newBuilder().setResultValue(own).build());
        }
    }

    private void leaveNotice(Room room, Session session) {
        ClientProto.BattleLeaveNotice notice = ClientProto.BattleLeaveNotice.newBuilder().setUserId(session.userId).setResult(0).build();
        for (Session player : room.players) {
            if (player != session) {
                send(player, ClientProto.CmdID.BATTLE_LEAVE_NOTICE, notice);
            }
        }
    }

    private void left(Session session) {
        waiting.remove(session);
        if (session.room != null && !session.room.ended) {
            leaveNotice(session.room, session);
        }
    }

    private static int opposite(int result) {
        return result == ClientProto.GameResult.WIN_VALUE ? ClientProto.GameResult.LOSE_VALUE
                : result == ClientProto.GameResult.LOSE_VALUE ? ClientProto.GameResult.WIN_VALUE : result;
    }

    /** One frame to the session; the stand-in player and a closed connection get nothing. */
    private static void send(Session session, ClientProto.CmdID cmdId, MessageLite message) {
        if (session.out == null) {
            return;
        }
        byte[] frame = ClientProto.NetCmd.newBuilder().setCmdId(cmdId)
                .setBody(message == null ? ByteString.EMPTY : message.toByteString()).build().toByteArray();
        try {
            synchronized (session.out) {
                session.out.writeInt(frame.length);
                session.out.write(frame);
                session.out.flush();
            }
        } catch (IOException e) {
            close(session);
        }
    }

    private static void close(Session session) {
        if (session.socket != null) {
            try {
                session.socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
