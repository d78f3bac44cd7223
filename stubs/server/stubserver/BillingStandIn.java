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
    private static final List<Map<String, Object>> PRODUCTS = List.of(
            Map.of("productId", 1, "item", "60钻石", "amount", 600),
            Map.of("productId", 2, "item", "300钻石", "amount", 3000));
    /** Each order (URL pay) or record (native pay) with the product it was placed for. */
    private static final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger seq = new AtomicInteger(1000);

    /** For test code only: the order (URL pay) or record (native pay) with this id counts as paid. */
    public static void setPaid(String id) {
        paid.add(id);
    }

    public static void install(HttpServer server) {
        server.createContext("/pay/products", ex -> reply(ex, 0, PRODUCTS));
        server.createContext("/pay/order", ex -> {
            Map<String, String> params = params(ex);
            String id = "O" + seq.incrementAndGet();
            if (place(ex, id, params.get("productId"))) {
                reply(ex, 0, Map.of("orderId", id, "payType", "url",
                        "signUrl", "weixin://wxpay/bizpayurl?orderId=" + id + "&channel=" + params.get("channel")));
            }
        });
        server.createContext("/pay/query", ex -> {
            String id = params(ex).get("orderId");
            Map<String, Object> product = orders.get(id);
            if (product == null) {
                reply(ex, 3, "订单不存在", null);
            } else {
                reply(ex, 0, Map.of("orderId", id, "status", paid.contains(id) ? 1 : 0,
                        "itemName", product.get("item"), "fee", product.get("amount")));
            }
        });
        server.createContext("/pay/native/create", ex -> {
            String id = "R" + seq.incrementAndGet();
            if (place(ex, id, params(ex).get("productId"))) {
                reply(ex, 0, Map.of("recordId", id, "appId", "wx00standin", "partnerId", "1900000000",
                        "prepayId", "prepay" + id, "packageValue", "Sign=WXPay", "nonceStr", "n" + id,
                        "timeStamp", "" + System.currentTimeMillis() / 1000, "sign", "standin"));
            }
        });
        server.createContext("/pay/native/check", ex -> {
            String id = params(ex).get("orderId");
            Map<String, Object> product = orders.get(id);
            if (product != null && paid.contains(id)) {
                reply(ex, 0, product.get("amount"));
            } else {
                reply(ex, 1, "未支付", null);
            }
        });
        server.createContext("/update/config", ex -> {
            Map<String, Object> config = new HashMap<>(updateConfig);
            config.put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/update/app.apk");
            reply(ex, 0, config);
        });
        server.createContext("/update/app.apk", ex -> send(ex, APK));
    }

    /** Keeps the order with its product; refuses (code 2) a product that the list doesn't hold. */
    private static boolean place(HttpExchange ex, String id, String productId) throws IOException {
        for (Map<String, Object> product : PRODUCTS) {
            if (String.valueOf(product.get("productId")).equals(productId)) {
                orders.put(id, product);
                return true;
            }
        }
        reply(ex, 2, "商品不存在", null);
        return false;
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
        reply(ex, code, "ok", data);
    }

    private static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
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
