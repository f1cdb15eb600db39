/*
 * Stand-in for the game platform's HTTP API (a game's server, not part of this app). It listens on
 * 127.0.0.1 at the port of the app's "api_base_url" setting, decodes each RequestBean the app posts
 * and answers from the request and the data files in stubs/server/data, in the CommonBean form
 * {result, desc, data}. It keeps what it received so that the start example and the tests can
 * show it.
 */
package stubs.platform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class PlatformServer {
    public static final int TOKEN_INVALID = 10007;
    private static final String DATA = "stubs/server/data/";

    /** One request as the server decoded it. */
    public static class Received {
        public final String path;
        public final String service;
        public final JsonObject payload;

        Received(String path, String service, JsonObject payload) {
            this.path = path;
            this.service = service;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return path + " " + payload;
        }
    }

    private final Gson gson = new Gson();
    private final List<Received> received = new ArrayList<>();
    /** Users created at login, by the host's open id. */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final List<JsonObject> errorReports = new ArrayList<>();
    /** Game ids each user played, most recent first. */
    private final Map<Integer, List<Integer>> played = new HashMap<>();
    private HttpServer server;
    /** Data files replaced for a test, by name. */
    private final Map<String, String> replacedData = new HashMap<>();

    /** The port of the app's api_base_url setting. */
    public static int configuredPort() throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        }
        return URI.create(config.getProperty("api_base_url")).getPort();
    }

    public PlatformServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", configuredPort()), 0);
        server.createContext("/api/", this::handle);
        server.createContext("/static/", this::serveFile);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    public synchronized List<JsonObject> errorReports() {
        return new ArrayList<>(errorReports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String data = body.has("data") && !body.get("data").isJsonNull() ? body.get("data").getAsString() : "";
        JsonObject payload = data.isEmpty() ? new JsonObject()
                : JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
        String service = body.has("service") && !body.get("service").isJsonNull() ? body.get("service").getAsString() : null;
        JsonObject answer;
        synchronized (this) {
            received.add(new Received(path, service, payload));
            answer = answer(path, payload);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject payload) throws IOException {
        switch (path) {
            case "login":
                return login(payload);
            case "gameList":
                return ok(readData("games.json"));
            case "emergencyConfig":
                return ok(new JsonObject());
            case "uploadBehaviorError":
                errorReports.add(payload);
                return ok(new JsonObject());
            case "recordPlayedGame":
                return recordPlayedGame(payload);
            case "homeInfo":
                return homeInfo(payload);
            case "oftenGameList":
                return oftenGameList(payload);
            case "noticeList":
                return ok(readData("notices.json"));
            case "modifyUserInfo":
                return modifyUserInfo(payload);
            case "durationPing":
                return signedIn(payload) == null ? fail(TOKEN_INVALID, "token invalid") : ok(new JsonObject());
            case "identityVerification":
                return identityVerification(payload);
            default:
                return fail(404, "no such api: " + path);
        }
    }

    private JsonObject login(JsonObject payload) {
        String openId = string(payload, "channelOpenId");
        if (openId.isEmpty() || string(payload, "channelAuthToken").isEmpty()) {
            return fail(1001, "host account missing");
        }
        JsonObject user = users.get(openId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", 20000 + users.size() + 1);
            user.addProperty("channelOpenId", openId);
            String nickName = string(payload, "channelNickName");
            user.addProperty("nickName", nickName.isEmpty() ? "player" + (users.size() + 1) : nickName);
            user.addProperty("sex", string(payload, "sex"));
            users.put(openId, user);
        }
        user.addProperty("authToken", UUID.randomUUID().toString());
        return ok(user);
    }

    private JsonObject recordPlayedGame(JsonObject payload) {
        JsonObject user = signedIn(payload);
        if (user == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        List<Integer> games = playedBy(user.get("userId").getAsInt());
        Integer gameId = payload.get("gameId").getAsInt();
        games.remove(gameId);
        games.add(0, gameId);
        return ok(new JsonObject());
    }

    private List<Integer> playedBy(int userId) {
        List<Integer> games = played.get(userId);
        if (games == null) {
            games = new ArrayList<>();
            played.put(userId, games);
        }
        return games;
    }

    /** The home configuration, with the signed-in user's played games in its played module. */
    private JsonObject homeInfo(JsonObject payload) throws IOException {
        JsonObject home = readData("home.json").getAsJsonObject();
        home.add("noticeList", readData("notices.json").getAsJsonObject().get("noticeList"));
        JsonObject user = signedIn(payload);
        if (user != null) {
            home.getAsJsonObject("playedGamesModule").add("gameList", gameIds(playedBy(user.get("userId").getAsInt())));
        }
        return ok(home);
    }

    private JsonObject oftenGameList(JsonObject payload) {
        if (signedIn(payload) == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        JsonObject answer = new JsonObject();
        answer.add("playGamesList", gameIds(playedBy(payload.get("targetUserId").getAsInt())));
        return ok(answer);
    }

    private JsonObject modifyUserInfo(JsonObject payload) {
        JsonObject user = signedIn(payload);
        if (user == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        for (String key : new String[]{"nickName", "photoUrl"}) {
            if (payload.has(key)) {
                user.add(key, payload.get(key));
            }
        }
        return ok(new JsonObject());
    }

    /**
     * Real-name verification: a non-empty name and an ID number of 17 digits and a check character
     * (ISO 7064 mod 11-2) mark the signed-in user verified, which later logins then return.
     */
    private JsonObject identityVerification(JsonObject payload) {
        JsonObject user = signedIn(payload);
        if (user == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        if (string(payload, "userName").trim().isEmpty()) {
            return fail(1002, "name missing");
        }
        if (!validIdNumber(string(payload, "idCard"))) {
            return fail(1003, "invalid ID number");
        }
        JsonObject verification = new JsonObject();
        verification.addProperty("status", true);
        verification.addProperty("verification", "none");
        user.add("identityVerification", verification);
        JsonObject answer = new JsonObject();
        answer.add("identityVerification", verification);
        return ok(answer);
    }

    /** 17 digits, then the ISO 7064 mod 11-2 check character over them (10 written X). */
    private static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        int check = (12 - sum % 11) % 11;
        return Character.toUpperCase(id.charAt(17)) == (check == 10 ? 'X' : (char) ('0' + check));
    }

    /** GET /static/<file>: the file of that name under stubs/server/data. */
    private void serveFile(HttpExchange exchange) throws IOException {
        Path root = Paths.get(DATA).toAbsolutePath().normalize();
        Path file = root.resolve(exchange.getRequestURI().getPath().substring("/static/".length())).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().add("Content-Type", file.toString().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement gameIds(List<Integer> ids) {
        JsonArray list = new JsonArray();
        for (Integer id : ids) {
            JsonObject game = new JsonObject();
            game.addProperty("gameId", id);
            list.add(game);
        }
        return list;
    }

    /** The user whose userId and authToken the payload carries, or null. */
    private JsonObject signedIn(JsonObject payload) {
        for (JsonObject user : users.values()) {
            if (payload.has("userId") && user.get("userId").getAsInt() == payload.get("userId").getAsInt()
                    && user.get("authToken").getAsString().equals(string(payload, "authToken"))) {
                return user;
            }
        }
        return null;
    }

    /** Answers from this text instead of the data file of that name, until stop. */
    public synchronized void replaceData(String name, String json) {
        replacedData.put(name, json);
    }

    private JsonElement readData(String name) throws IOException {
        if (replacedData.containsKey(name)) {
            return JsonParser.parseString(replacedData.get(name));
        }
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA + name)), StandardCharsets.UTF_8));
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.addProperty("desc", "success");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int result, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("desc", desc);
        return answer;
    }
}
