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

import java.io.ByteArrayOutputStream;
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
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
    /** Friend requests waiting, by the user they went to. */
    private final Map<Integer, List<Integer>> friendApplies = new HashMap<>();
    /** Battle scores by "userId:gameId"; battle records given, by "roomId:userId". */
    private final Map<String, Integer> battleScores = new HashMap<>();
    private final Map<String, JsonObject> battleRecords = new HashMap<>();
    private static final String[] RANKS = {"青铜", "白银", "黄金", "铂金", "钻石"};
    /** Head photos uploaded through the third-party file API, by stored name. */
    private final Map<String, byte[]> headPhotos = new HashMap<>();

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
        server.createContext("/api/thirdApi/", this::thirdApi);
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
                return !guest(payload) && signedIn(payload) == null ? fail(TOKEN_INVALID, "token invalid") : ok(new JsonObject());
            case "identityVerification":
                return identityVerification(payload);
            case "tencentAdPosition":
            case "adUnitPosition":
                return adPosition(path, payload);
            case "checkCocosAdUnit":
                return checkCocosAdUnit(payload);
            case "csjAdPosition":
                return csjAdPosition();
            case "recordShowSuccessAd":
                return ok(new JsonObject());
            case "feedback":
                return signedIn(payload) == null ? fail(TOKEN_INVALID, "token invalid") : ok(new JsonObject());
            case "recommendGameList":
                return recommendGameList(payload);
            case "customerServiceContact":
                return signedIn(payload) == null ? fail(TOKEN_INVALID, "token invalid") : ok(readData("service.json"));
            case "trade":
                return trade(payload);
            case "userInfo":
                return userInfo(payload);
            case "applyFrineds":
                return applyFriends(payload);
            case "rankingInfo":
                return rankingInfo(payload);
            case "battleRecord":
                return battleRecord(payload);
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
            JsonObject account = accountData(openId);
            for (String key : account.keySet()) {
                user.add(key, account.get(key).deepCopy());
            }
            users.put(openId, user);
        }
        user.addProperty("authToken", UUID.randomUUID().toString());
        user.add("battleUrlList", battleUrls());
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
        JsonObject ads = readData("ads.json").getAsJsonObject();
        for (JsonElement position : ads.getAsJsonArray("positions")) {
            if (position.getAsJsonObject().get("adType").getAsInt() == 5) {
                JsonObject nativeAd = new JsonObject();
                nativeAd.add("publisherId", ads.get("publisherId"));
                nativeAd.add("positionId", position.getAsJsonObject().get("positionId"));
                home.add("nativeAd", nativeAd);
            }
        }
        JsonObject user = signedIn(payload);
        if (user != null) {
            home.getAsJsonObject("playedGamesModule").add("gameList", gameIds(playedBy(user.get("userId").getAsInt())));
            home.add("battleUrlList", battleUrls());
        }
        return ok(home);
    }

    /** The battle socket servers a signed-in user is given: the battle_socket_address setting. */
    private static JsonArray battleUrls() {
        JsonArray battleUrls = new JsonArray();
        battleUrls.add(stubs.socket.SocketServer.configuredAddress());
        return battleUrls;
    }

    private JsonObject userById(int userId) {
        for (JsonObject user : users.values()) {
            if (user.get("userId").getAsInt() == userId) {
                return user;
            }
        }
        return null;
    }

    /** Another user's profile for a signed-in user: queryUserId's name, photo and sex. */
    private JsonObject userInfo(JsonObject payload) {
        if (signedIn(payload) == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        JsonObject user = userById(payload.get("queryUserId").getAsInt());
        if (user == null) {
            return fail(1006, "no such user");
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"userId", "nickName", "photoUrl", "sex"}) {
            if (user.has(key)) {
                answer.add(key, user.get(key));
            }
        }
        return ok(answer);
    }

    /**
     * A friend request to targetUserId; one to a user whose own request to the asker is waiting
     * makes the two friends, answered with 30002.
     */
    private JsonObject applyFriends(JsonObject payload) {
        JsonObject user = signedIn(payload);
        if (user == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        Integer from = user.get("userId").getAsInt();
        Integer to = payload.get("targetUserId").getAsInt();
        if (userById(to) == null) {
            return fail(1006, "no such user");
        }
        if (friendApplies.containsKey(from) && friendApplies.get(from).remove(to)) {
            return fail(30002, "friends now");
        }
        if (!friendApplies.containsKey(to)) {
            friendApplies.put(to, new ArrayList<Integer>());
        }
        if (!friendApplies.get(to).contains(from)) {
            friendApplies.get(to).add(from);
        }
        return ok(new JsonObject());
    }

    /**
     * A user's grade in a battle game: 100 points a rank (RANKS), the progress in the rank, and the
     * place among the game's players.
     */
    private JsonObject grade(int userId, int gameId) {
        Integer stored = battleScores.get(userId + ":" + gameId);
        int score = stored == null ? 0 : stored;
        int level = Math.min(score / 100, RANKS.length - 1);
        int ranking = 1;
        for (Map.Entry<String, Integer> other : battleScores.entrySet()) {
            if (other.getKey().endsWith(":" + gameId) && other.getValue() > score) {
                ranking++;
            }
        }
        JsonObject grade = new JsonObject();
        grade.addProperty("score", score);
        grade.addProperty("ranking", ranking);
        grade.addProperty("rankName", RANKS[level]);
        grade.addProperty("rankNumber", level + 1);
        grade.addProperty("rankProgressBar", level == RANKS.length - 1 ? 100 : score % 100);
        return grade;
    }

    private JsonObject rankingInfo(JsonObject payload) {
        JsonObject user = signedIn(payload);
        if (user == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        return ok(grade(user.get("userId").getAsInt(), payload.get("gameId").getAsInt()));
    }

    /**
     * One battle's record for a signed-in player: the result the battle socket server kept for the
     * room (status), the points it gives (win 30, draw 10, lost -20, never below 0) and the grade
     * after and before it. The first call scores the battle; later ones answer the same record.
     */
    private JsonObject battleRecord(JsonObject payload) {
        JsonObject user = signedIn(payload);
        if (user == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        int userId = user.get("userId").getAsInt();
        int gameId = payload.get("gameId").getAsInt();
        int roomId = payload.get("roomId").getAsInt();
        JsonObject record = battleRecords.get(roomId + ":" + userId);
        if (record == null) {
            Integer result = stubs.socket.SocketServer.resultOf(roomId, userId);
            if (result == null) {
                return fail(5001, "no such battle");
            }
            JsonObject before = grade(userId, gameId);
            int change = result == 1 ? 30 : result == 0 ? 10 : -20;
            battleScores.put(userId + ":" + gameId, Math.max(0, before.get("score").getAsInt() + change));
            record = grade(userId, gameId);
            record.addProperty("status", result);
            record.addProperty("battleScore", record.get("score").getAsInt() - before.get("score").getAsInt());
            record.addProperty("oriRankName", before.get("rankName").getAsString());
            record.addProperty("oriRankNumber", before.get("rankNumber").getAsInt());
            record.addProperty("oriRankProgressBar", before.get("rankProgressBar").getAsInt());
            record.addProperty("rankChange", record.get("rankNumber").getAsInt() - before.get("rankNumber").getAsInt());
            battleRecords.put(roomId + ":" + userId, record);
        }
        return ok(record);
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

    /**
     * The ad positions for a game's ad unit (ads.json): for tencentAdPosition the publisher id and
     * every position by ad type, for adUnitPosition the publisher id and the position of the unit's
     * type. A unit the platform does not have is refused.
     */
    private JsonObject adPosition(String path, JsonObject payload) throws IOException {
        JsonObject ads = readData("ads.json").getAsJsonObject();
        JsonObject units = ads.getAsJsonObject("units");
        String unit = string(payload, "cocoUnitId");
        if (!units.has(unit)) {
            return fail(2001, "unknown ad unit: " + unit);
        }
        JsonObject answer = new JsonObject();
        answer.add("publisherId", ads.get("publisherId"));
        if (path.equals("tencentAdPosition")) {
            answer.add("adList", ads.get("positions"));
            return ok(answer);
        }
        for (JsonElement position : ads.getAsJsonArray("positions")) {
            if (position.getAsJsonObject().get("adType").getAsInt() == units.get(unit).getAsInt()) {
                answer.add("positionId", position.getAsJsonObject().get("positionId"));
            }
        }
        return ok(answer);
    }

    /**
     * Whether a game may show the ads of a platform ad unit (ads.json) to the signed-in user: yes
     * for a unit the platform has.
     */
    private JsonObject checkCocosAdUnit(JsonObject payload) throws IOException {
        if (signedIn(payload) == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        String unit = string(payload, "cocoUnitId");
        if (!readData("ads.json").getAsJsonObject().getAsJsonObject("units").has(unit)) {
            return fail(2001, "unknown ad unit: " + unit);
        }
        return ok(new JsonObject());
    }

    /** The channel's positions on the other ad platform (ads.json): the publisher id and every position. */
    private JsonObject csjAdPosition() throws IOException {
        JsonObject ads = readData("ads.json").getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.add("publisherId", ads.get("publisherId"));
        answer.add("adList", ads.get("positions"));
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

    /**
     * What users.json says of a host account (a visitor, a pending real-name check, an
     * anti-addiction notice); empty for any other account.
     */
    private JsonObject accountData(String openId) {
        try {
            JsonElement account = readData("users.json").getAsJsonObject().get(openId);
            return account == null ? new JsonObject() : account.getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * The third-party file API: POST uploadHeadPhoto takes a multipart head photo (parts
     * "uploadType" and the file) and answers the address where GET headPhoto/<name> serves it back.
     */
    private void thirdApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/thirdApi/".length());
        byte[] bytes;
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("headPhoto/")) {
            synchronized (this) {
                bytes = headPhotos.get(path.substring("headPhoto/".length()));
            }
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
        } else {
            JsonObject answer;
            if ("uploadHeadPhoto".equals(path)) {
                answer = uploadHeadPhoto(exchange);
            } else {
                answer = fail(404, "no such api: thirdApi/" + path);
            }
            bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject uploadHeadPhoto(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return fail(1004, "multipart body expected");
        }
        String delimiter = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        // ISO-8859-1 keeps one char per byte, so the file part comes back byte for byte.
        String text = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
        JsonObject payload = new JsonObject();
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
                payload.addProperty("part", name.find() ? name.group(1) : "");
                payload.addProperty("fileName", fileName.group(1));
                payload.addProperty("size", file.length);
            } else if (name.find()) {
                payload.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        synchronized (this) {
            received.add(new Received("thirdApi/uploadHeadPhoto", null, payload));
            if (file == null || file.length == 0) {
                return fail(1005, "no file");
            }
            String stored = UUID.randomUUID() + ".jpg";
            headPhotos.put(stored, file);
            JsonObject data = new JsonObject();
            data.addProperty("fileName", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/thirdApi/headPhoto/" + stored);
            return ok(data);
        }
    }

    /** The games recommended next to a game: every other game of games.json. */
    private JsonObject recommendGameList(JsonObject payload) throws IOException {
        if (signedIn(payload) == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        JsonArray list = new JsonArray();
        for (JsonElement game : readData("games.json").getAsJsonObject().getAsJsonArray("gameList")) {
            int gameId = game.getAsJsonObject().get("gameId").getAsInt();
            if (!payload.has("gameId") || gameId != payload.get("gameId").getAsInt()) {
                JsonObject recommended = new JsonObject();
                recommended.addProperty("gameId", gameId);
                list.add(recommended);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("gameList", list);
        return ok(answer);
    }

    /**
     * Opens an order for a game's purchase, made from the request: the platform's order id and the
     * pay module's payload (what is bought, for which game). Nothing here is ever paid.
     */
    private JsonObject trade(JsonObject payload) {
        if (signedIn(payload) == null) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        int amount;
        int gameId;
        try {
            amount = Integer.parseInt(string(payload, "orderAmount"));
            gameId = Integer.parseInt(string(payload, "gameId"));
        } catch (NumberFormatException e) {
            return fail(3001, "bad order amount or game");
        }
        if (amount <= 0 || string(payload, "cpOrderId").isEmpty()) {
            return fail(3002, "order amount or game order missing");
        }
        String orderId = "P" + System.currentTimeMillis() + (received.size());
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("orderId", orderId);
        payInfo.addProperty("orderAmount", amount);
        payInfo.addProperty("goodsName", string(payload, "goodsName"));
        payInfo.addProperty("goodsDesc", string(payload, "goodsDesc"));
        payInfo.addProperty("gameId", gameId);
        payInfo.addProperty("cpOrderId", string(payload, "cpOrderId"));
        JsonObject payLoad = new JsonObject();
        payLoad.add("payInfo", payInfo);
        payLoad.addProperty("paid", false);
        JsonObject answer = new JsonObject();
        answer.addProperty("upperOrderId", orderId);
        answer.addProperty("payLoad", gson.toJson(payLoad));
        return ok(answer);
    }

    /**
     * The package of a game under data/games/<id>/ as a zip built from that folder's files when asked
     * for (GET /static/games/<id>.zip).
     */
    private static byte[] zipFolder(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** GET /static/<file>: the file of that name under stubs/server/data. */
    private void serveFile(HttpExchange exchange) throws IOException {
        Path root = Paths.get(DATA).toAbsolutePath().normalize();
        Path file = root.resolve(exchange.getRequestURI().getPath().substring("/static/".length())).normalize();
        Path gameFolder = Paths.get(file.toString().replaceAll("\\.zip$", ""));
        if (file.startsWith(root.resolve("games")) && file.toString().endsWith(".zip") && Files.isDirectory(gameFolder)) {
            byte[] zip = zipFolder(gameFolder);
            synchronized (this) {
                received.add(new Received(root.relativize(file).toString(), null, new JsonObject()));
            }
            exchange.getResponseHeaders().add("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
            return;
        }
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

    /** A request of nobody signed in: no userId, or userId 0. */
    private static boolean guest(JsonObject payload) {
        return !payload.has("userId") || payload.get("userId").getAsInt() == 0;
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
