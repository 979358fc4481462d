// Stand-in for the pay server (createOrder.e / queryOrder.e) and the settings host, which can't be had here:
// one small JDK HTTP server on 127.0.0.1:8000.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ybad.SignUtil;

public class StubServer {
    private final String appKey;
    private final File settingsDir;
    private final HttpServer server;
    // out_trade_no -> paid
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();

    private StubServer(String appKey, File settingsDir) throws IOException {
        this.appKey = appKey;
        this.settingsDir = settingsDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        server.createContext("/", this::handle);
    }

    public static StubServer start(String appKey, File settingsDir) throws IOException {
        StubServer stub = new StubServer(appKey, settingsDir);
        stub.server.start();
        return stub;
    }

    // Only a test calls this: a recorded order becomes paid.
    public void markPaid(String orderNo) {
        orders.computeIfPresent(orderNo, (no, paid) -> true);
    }

    public boolean hasOrder(String orderNo) {
        return orders.containsKey(orderNo);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/createOrder.e")) {
                createOrder(exchange);
            } else if (path.equals("/queryOrder.e")) {
                queryOrder(exchange);
            } else if (path.matches("/[^/]+_setting\\.json")) {
                File file = new File(settingsDir, path.substring(1));
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void createOrder(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        String sign = readParams(exchange.getRequestURI().getRawQuery(), params);
        String orderNo = params.has("out_trade_no") ? params.get("out_trade_no").getAsString() : "";
        if (!signOk(params, sign)) {
            answer(exchange, "4", "签名错误");
        } else if (orderNo.isEmpty()) {
            answer(exchange, "5", "缺少 out_trade_no");
        } else {
            orders.putIfAbsent(orderNo, false);
            answer(exchange, "0", "下单成功");
        }
    }

    private void queryOrder(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        String sign = readParams(exchange.getRequestURI().getRawQuery(), params);
        String orderNo = params.has("out_trade_no") ? params.get("out_trade_no").getAsString() : "";
        Boolean paid = orders.get(orderNo);
        if (!signOk(params, sign)) {
            answer(exchange, "4", "签名错误");
        } else if (paid == null) {
            answer(exchange, "3", "订单不存在");
        } else if (!paid) {
            answer(exchange, "1", "未支付");
        } else {
            answer(exchange, "0", "支付成功");
        }
    }

    // Fills params with what the client signed and returns the sign. Split as the client splits; values are
    // URL-decoded, except subject, which the client URL-encodes before signing.
    private static String readParams(String rawQuery, JsonObject params) {
        String sign = null;
        if (rawQuery == null) return null;
        for (String param : rawQuery.split("&")) {
            String[] keyValue = param.split("=");
            String key = decode(keyValue[0]);
            String value = keyValue.length == 2 ? decode(keyValue[1]) : "";
            if (key.equals("sign")) {
                sign = value;
            } else if (key.equals("subject")) {
                params.addProperty(key, URLEncoder.encode(value, StandardCharsets.UTF_8));
            } else {
                params.addProperty(key, value);
            }
        }
        return sign;
    }

    private boolean signOk(JsonObject params, String sign) {
        return sign != null && sign.equals(SignUtil.sign(params, appKey));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, String code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
