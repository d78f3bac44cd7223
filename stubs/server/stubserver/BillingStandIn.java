// Plain stand-in for the toolbox SDK's billing and update backend (tests and runs only): it lists
// products and places orders, but no order is ever paid unless test code calls setPaid.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingStandIn {
    /** Served at /update/config (with "url" set to the APK below); tests may change it. */
    public static final Map<String, Object> updateConfig = new ConcurrentHashMap<>(Map.of(
            "target_version", "2.0.0", "must", false, "title", "发现新版本", "message", "修复了一些问题"));
    public static final byte[] APK = new byte[5000];
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger seq = new AtomicInteger(1000);

    /** For test code only: the order (URL pay) or record (native pay) with this id counts as paid. */
    public static void setPaid(String id) {
        paid.add(id);
    }

    public static void install(HttpServer server) {
        server.createContext("/pay/products", ex -> reply(ex, 0, List.of(
                Map.of("productId", 1, "item", "60钻石", "amount", 600),
                Map.of("productId", 2, "item", "300钻石", "amount", 3000))));
        server.createContext("/pay/order", ex -> {
            String id = "O" + seq.incrementAndGet();
            reply(ex, 0, Map.of("orderId", id, "payType", "url",
                    "signUrl", "weixin://wxpay/bizpayurl?orderId=" + id + "&channel=" + params(ex).get("channel")));
        });
        server.createContext("/pay/query", ex -> {
            String id = params(ex).get("orderId");
            reply(ex, 0, Map.of("orderId", id, "status", paid.contains(id) ? 1 : 0, "itemName", "60钻石", "fee", 600));
        });
        server.createContext("/pay/native/create", ex -> {
            String id = "R" + seq.incrementAndGet();
            reply(ex, 0, Map.of("recordId", id, "appId", "wx00standin", "partnerId", "1900000000",
                    "prepayId", "prepay" + id, "packageValue", "Sign=WXPay", "nonceStr", "n" + id,
                    "timeStamp", "" + System.currentTimeMillis() / 1000, "sign", "standin"));
        });
        server.createContext("/pay/native/check", ex -> {
            if (paid.contains(params(ex).get("orderId"))) {
                reply(ex, 0, 600);
            } else {
                reply(ex, 1, null);
            }
        });
        server.createContext("/update/config", ex -> {
            Map<String, Object> config = new HashMap<>(updateConfig);
            config.put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/update/app.apk");
            reply(ex, 0, config);
        });
        server.createContext("/update/app.apk", ex -> send(ex, APK));
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> map = new HashMap<>();
        for (String pair : (query + "&" + body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, Object data) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", code == 0 ? "ok" : "未支付");
        body.put("data", data);
        send(ex, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
