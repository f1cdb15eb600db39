/*
 * Stand-in for the game platform's HTTP API (a game's server, not part of this app). It listens on
 * 127.0.0.1 at the port of the app's "api_base_url" setting, decodes each RequestBean the app posts
 * and answers from the request and the data files in stubs/server/data, in the CommonBean form
 * {result, desc, data}. It keeps what it received so that the start example and the tests can
 * show it.
 */
package stubs.platform;

import com.google.gson.Gson;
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
    private HttpServer server;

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
                return signedIn(payload) == null ? fail(TOKEN_INVALID, "token invalid") : ok(new JsonObject());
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

    /** The user whose userId and authToken the payload carries, or null. */
    private JsonObject signedIn(JsonObject payload) {
        for (JsonObject user : users.values()) {
            if (user.get("userId").getAsInt() == payload.get("userId").getAsInt()
                    && user.get("authToken").getAsString().equals(string(payload, "authToken"))) {
                return user;
            }
        }
        return null;
    }

    private JsonElement readData(String name) throws IOException {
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
