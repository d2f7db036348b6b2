// Stands in for the game's pay server, which is not rebuilt here.
package payserver;

import com.belridor.platformsdk.utils.Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayServer {
    private final String appId;
    private final HttpServer server;
    private final Set<String> orders = ConcurrentHashMap.newKeySet();
    private final AtomicInteger counter = new AtomicInteger();

    private PayServer(String appId) throws IOException {
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/payment/order", ex -> handle(ex, true));
        server.createContext("/api/payment/orderCheck", ex -> handle(ex, false));
    }

    public static PayServer start(String appId) throws IOException {
        PayServer payServer = new PayServer(appId);
        payServer.server.start();
        return payServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex, boolean order) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("PayServer <- " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        String sign = params.remove("sign");
        String reply;
        if (!"POST".equals(ex.getRequestMethod()) || sign == null || !sign.equals(Util.sign(params))) {
            reply = "{\"code\":1001,\"msg\":\"sign error\"}";
        } else if (order && !appId.equals(params.get("appid"))) {
            reply = "{\"code\":1002,\"msg\":\"unknown app\"}";
        } else if (order) {
            String orderId = "ORD" + counter.incrementAndGet() + "-" + Long.toHexString(System.nanoTime());
            orders.add(orderId);
            reply = "{\"code\":1000,\"data\":{\"orderId\":\"" + orderId + "\"}}";
        } else {
            String token = params.get("order_token");
            boolean known = params.get("order_id") != null && orders.contains(params.get("order_id"));
            boolean hasToken = token != null && !token.isBlank() && !"null".equals(token);
            reply = known && hasToken ? "{\"code\":1000,\"msg\":\"ok\"}"
                    : "{\"code\":1003,\"msg\":\"" + (known ? "missing order token" : "unknown order") + "\"}";
        }
        System.out.println("PayServer -> " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
