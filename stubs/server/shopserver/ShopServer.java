package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's JSON server, which can't be had here: serves the four endpoints the app
 * calls under /DmgAizhigou/ on 127.0.0.1 from shop.json beside this file, with real paging and
 * filtering, and placeholder.png for every other path (the product and promotion pictures).
 */
public class ShopServer {
    public static final String PROPERTY = "qtwx.base_url";
    /**
     * A failing server, for the tests: "STATUS PART" makes every request whose address holds PART
     * answer STATUS with no body. Read per request, as the server may run in another class loader.
     */
    public static final String FAIL = "shopserver.fail";
    public static final int PAGE_SIZE = 5;
    private static final String DIR = "stubs/server/";
    private static final Gson GSON = new Gson();

    /**
     * Starts the server once for the JVM and points the app's server setting at it. The property
     * is what tells a later call (maybe from another class loader) that it already runs.
     */
    public static synchronized String start() throws IOException {
        if (System.getProperty(PROPERTY) == null) {
            final JsonObject data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(DIR + "shop.json")),
                    StandardCharsets.UTF_8), JsonObject.class);
            final byte[] picture = Files.readAllBytes(Paths.get(DIR + "placeholder.png"));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/DmgAizhigou/", exchange -> {
                String[] fail = System.getProperty(FAIL, "0 /-/").split(" ", 2);
                if (exchange.getRequestURI().toString().contains(fail[1])) {
                    exchange.sendResponseHeaders(Integer.parseInt(fail[0]), -1);
                    exchange.close();
                    return;
                }
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = query(exchange.getRequestURI().getQuery());
                if (path.endsWith("/getProductNewJson.action")) {
                    List<Map<String, String>> products = list(data, "products");
                    products.sort(Comparator.comparing((Map<String, String> p) -> p.get("productTime")).reversed());
                    json(exchange, page(products, query.get("page")));
                } else if (path.endsWith("/getProductHotJson.action")) {
                    List<Map<String, String>> products = list(data, "products");
                    products.removeIf(p -> !p.get("rootClassId").equals(query.get("rootClassId")));
                    products.sort(Comparator.comparing((Map<String, String> p) -> Integer.valueOf(p.get("productSaleNum"))).reversed());
                    json(exchange, page(products, query.get("page")));
                } else if (path.endsWith("/getRootClass1Json.action")) {
                    json(exchange, data.get("categories"));
                } else if (path.endsWith("/getPmtAllJson.action")) {
                    json(exchange, data.get("promotions"));
                } else {
                    send(exchange, "image/png", picture);
                }
            });
            server.start();
            System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/DmgAizhigou/");
        }
        return System.getProperty(PROPERTY);
    }

    private static List<Map<String, String>> list(JsonObject data, String name) {
        return GSON.fromJson(data.get(name), new TypeToken<ArrayList<Map<String, String>>>() {
        }.getType());
    }

    private static Map<String, String> query(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
        }
        return values;
    }

    /** Page n (from 1) of the list, empty past its end. */
    private static List<Map<String, String>> page(List<Map<String, String>> all, String n) {
        int from = Math.min(all.size(), (Integer.parseInt(n) - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
