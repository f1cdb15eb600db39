/*
 * Stand-in for the billing service behind the pay SDK (com.cyledor.cksdk's payment server, not
 * part of this app). It listens on 127.0.0.1 at the port of the app's "cksdk_pay_base_url"
 * setting and speaks the SDK's envelope: it makes an RSA key pair when it starts and hands out the
 * public half at sdk/key; a request carries k (the request's key, sealed with that public key) and
 * data (the signed query, AES under the request's key), as ApiRequests writes them. It creates an
 * order from each sdk/order/pay request and answers the provider's pay page for it, and it always
 * answers sdk/order/query with the order unpaid: it has no payment provider (isPaid).
 * It stands in for the SDK's account service too (setting "cksdk_account_base_url", the same
 * address, since the SDK seals every request with this server's key): the WeChat sign-in
 * exchanges an auth code that WeChat issued (wechatAuthorize plays WeChat's part) for the app's
 * user, once, and that user's openid and unionid for a token.
 */
package stubs.pay;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PayServer {
    /** One order, as the sdk/order/pay request created it. */
    public static class Order {
        public final String tradeNo;
        public final String channelNo;
        public final String payType;
        /** The provider's page channel: "wxpay" for WeChat, "heepay" for Alipay. */
        public final String payChannel;
        /** The request's decoded parameters. */
        public final Map<String, String> request;

        Order(String tradeNo, String channelNo, String payType, Map<String, String> request) {
            this.tradeNo = tradeNo;
            this.channelNo = channelNo;
            this.payType = payType;
            this.payChannel = "wxpay".equals(payType) ? "wxpay" : "heepay";
            this.request = request;
        }
    }

    /** One request as the server decoded it (params empty when it could not). */
    public static class Received {
        public final String path;
        public final Map<String, String> params;

        Received(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static class WechatUser {
        final String openId;
        final String unionId;
        final String nickname;
        final String headImgUrl;

        WechatUser(String openId, String unionId, String nickname, String headImgUrl) {
            this.openId = openId;
            this.unionId = unionId;
            this.nickname = nickname;
            this.headImgUrl = headImgUrl;
        }
    }

    private final Gson gson = new Gson();
    private final List<Received> received = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    /** WeChat's issued auth codes, each good once, and the account users by unionid. */
    private final Map<String, WechatUser> wechatCodes = new HashMap<>();
    private final Map<String, Long> userIds = new HashMap<>();
    private KeyPair keys;
    private HttpServer server;
    private String baseUrl;

    /** The app's cksdk_pay_base_url setting. */
    public static String configuredBaseUrl() throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        }
        return config.getProperty("cksdk_pay_base_url");
    }

    public PayServer start() throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        baseUrl = configuredBaseUrl();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        server.createContext("/sdk/", this::handle);
        server.createContext("/api/", this::handle);
        server.createContext("/open/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Whether the payment provider reports the order paid. This stand-in has no provider: never. */
    protected boolean isPaid(Order order) {
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/sdk/", "");
        if (path.equals("key")) {
            JsonObject data = new JsonObject();
            data.addProperty("public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
            send(exchange, "application/json; charset=utf-8", gson.toJson(ok(data)));
            return;
        }
        if (path.equals("cashier")) {
            send(exchange, "text/html; charset=utf-8", cashierPage(exchange.getRequestURI().getRawQuery()));
            return;
        }
        Map<String, String> envelope = "POST".equals(exchange.getRequestMethod())
                ? bodyFields(exchange.getRequestBody()) : queryFields(exchange.getRequestURI().getRawQuery());
        JsonObject answer;
        synchronized (this) {
            Map<String, String> params = new TreeMap<>();
            String problem = open(envelope, params);
            received.add(new Received(path, params));
            if (problem != null) {
                answer = fail(1003, problem);
            } else if (path.equals("order/pay")) {
                answer = createOrder(params);
            } else if (path.equals("order/query")) {
                answer = queryOrder(params);
            } else if (path.equals("/api/user/oauth/wechat")) {
                answer = wechatLogin(params);
            } else if (path.equals("/open/sdk/oauth/access_token")) {
                answer = accessToken(params);
            } else {
                answer = fail(404, "no such api: " + path);
            }
        }
        send(exchange, "application/json; charset=utf-8", gson.toJson(answer));
    }

    private JsonObject createOrder(Map<String, String> params) {
        String tradeNo = value(params, "trade_no");
        String payType = value(params, "pay_type");
        if (tradeNo.isEmpty()) {
            return fail(1001, "trade_no missing");
        }
        if (!payType.equals("alipay") && !payType.equals("wxpay")) {
            return fail(1002, "unknown pay_type: " + payType);
        }
        Order order = new Order(tradeNo, "CH" + (orders.size() + 1), payType, params);
        orders.put(order.channelNo, order);
        JsonObject data = new JsonObject();
        data.addProperty("trade_no", order.tradeNo);
        data.addProperty("ch_no", order.channelNo);
        data.addProperty("pay_channel", order.payChannel);
        data.addProperty("pay_url", baseUrl + "sdk/cashier?ch_no=" + order.channelNo);
        return ok(data);
    }

    private JsonObject queryOrder(Map<String, String> params) {
        Order order = orders.get(value(params, "ch_no"));
        if (order == null || !order.tradeNo.equals(value(params, "trade_no"))) {
            return fail(1004, "no such order");
        }
        boolean paid = isPaid(order);
        JsonObject data = new JsonObject();
        data.addProperty("trade_no", order.tradeNo);
        data.addProperty("pay_status", paid ? 1 : 0);
        if (order.payChannel.equals("wxpay")) {
            data.addProperty("wx_pay_status", paid ? "SUCCESS" : "NOTPAY");
        }
        return ok(data);
    }

    /**
     * WeChat's part: the user agreed to sign in to the app, and WeChat hands the app this code for
     * the user (openid is per app, unionid per developer).
     */
    public synchronized String wechatAuthorize(String openId, String unionId, String nickname, String headImgUrl) {
        String code = UUID.randomUUID().toString();
        wechatCodes.put(code, new WechatUser(openId, unionId, nickname, headImgUrl));
        return code;
    }

    /** A code WeChat issued and nobody used yet gives its user, created on the first sign-in. */
    private JsonObject wechatLogin(Map<String, String> params) {
        WechatUser wechat = wechatCodes.remove(value(params, "code"));
        if (wechat == null) {
            return fail(40029, "invalid code");
        }
        if (!userIds.containsKey(wechat.unionId)) {
            userIds.put(wechat.unionId, 10001L + userIds.size());
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", userIds.get(wechat.unionId));
        data.addProperty("open_id", wechat.openId);
        data.addProperty("union_id", wechat.unionId);
        data.addProperty("wx_nickname", wechat.nickname);
        data.addProperty("wx_headimgurl", wechat.headImgUrl);
        return ok(data);
    }

    /** A token for a user who signed in with WeChat. */
    private JsonObject accessToken(Map<String, String> params) {
        if (!userIds.containsKey(value(params, "union_id")) || value(params, "open_id").isEmpty()) {
            return fail(1005, "no such user");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", UUID.randomUUID().toString());
        return ok(data);
    }

    /** The provider's page: the order stays unpaid, and the page can only report that. */
    private synchronized String cashierPage(String query) {
        Order order = orders.get(queryFields(query).get("ch_no"));
        String tradeNo = order == null ? "" : order.tradeNo.replaceAll("[<>&\"']", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>cashier</title></head><body>"
                + "<p>Order " + tradeNo + ": no payment provider here, the order stays unpaid.</p>"
                + "<button onclick=\"TSAndroid.onFailed(JSON.stringify({errmsg:'unpaid'}))\">Back</button>"
                + "</body></html>";
    }

    /**
     * Opens the envelope into params: k with the private key, data with the key in k, then checks
     * the query's signature. Returns what was wrong, or null.
     */
    private String open(Map<String, String> envelope, Map<String, String> params) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] key = rsa.doFinal(Base64.getDecoder().decode(value(envelope, "k")));
            byte[] data = Base64.getUrlDecoder().decode(value(envelope, "data"));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(data, 16)));
            String query = new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
            int sign = query.lastIndexOf("&sign=");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] expected = mac.doFinal(query.substring(0, sign).getBytes(StandardCharsets.UTF_8));
            if (!MessageDigest.isEqual(hex(expected).getBytes(StandardCharsets.UTF_8),
                    query.substring(sign + "&sign=".length()).getBytes(StandardCharsets.UTF_8))) {
                return "bad sign";
            }
            params.putAll(queryFields(query.substring(0, sign)));
            return null;
        } catch (GeneralSecurityException | RuntimeException e) {
            return "unreadable request: " + e;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private static Map<String, String> bodyFields(InputStream in) throws IOException {
        JsonObject body = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, String> fields = new HashMap<>();
        for (String name : body.keySet()) {
            fields.put(name, body.get(name).getAsString());
        }
        return fields;
    }

    /** name=value pairs, URL-decoded. */
    private static Map<String, String> queryFields(String query) {
        Map<String, String> fields = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return fields;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(name, URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String value(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
