/*
 * Stand-in for the store's API server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers every route of the app's webapi/PetesFreshApiClient from in-memory state seeded from
 * stubs/server/seed.json. Each service sits under its own path prefix (/api, /aog, /global, /card,
 * /card-sandbox); the prefix is stripped and the route name that follows picks the handler, the
 * segments after it being the path parameters. Billing routes answer declined unless a test sets
 * StubServer.paid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    /** Set only by tests: the billing routes (card charges, Stripe) answer paid instead of declined. */
    public static volatile boolean paid;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    final Data data;

    interface Route {
        JsonElement run(Req q);
    }

    /** One request: its JSON body (empty object when none) and the path parameters. */
    static final class Req {
        final JsonObject body;
        final String[] p;

        Req(JsonObject body, String[] p) {
            this.body = body;
            this.p = p;
        }

        /** A body value as text; "" when absent or null. */
        String s(String key) {
            return Json.s(body, key);
        }

        String p(int i) {
            return i < p.length ? p[i] : "";
        }
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        data = new Data(Paths.get("stubs", "server", "seed.json"), this::base);
        new MemberRoutes(this).register();
        new ShopRoutes(this).register();
        new OrderRoutes(this).register();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The server's own address, which the replies that hand out an endpoint or an image give. */
    String base() {
        return "http://127.0.0.1:" + getPort();
    }

    void on(String method, String name, Route route) {
        routes.put(method + " " + name, route);
    }

    /** Test accessor: the members by member number, with their carts, wallet, orders and so on. */
    public Map<String, Data.Member> getMembers() {
        return data.members;
    }

    /** Test accessor: the sign-in tokens handed out, token to member number. */
    public Map<String, String> getTokens() {
        return data.tokens;
    }

    /** Test accessor: the seed data as loaded (catalogue, contact settings, "appVersion", ...); changes take effect at once. */
    public JsonObject getSeed() {
        return data.seed;
    }

    /** Test accessor: the catalogue's grocery products and meal kits by id (a test may add some). */
    public Map<String, JsonObject> getProducts() {
        return data.products;
    }

    /** Test accessor: every grocery and meal-kit order placed, by order id. */
    public Map<String, JsonObject> getOrders() {
        return data.orders;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            // "/aog/AogGetCart" -> ["", "aog", "AogGetCart"]; "/images/x.png" -> ["", "images", "x.png"]
            String[] seg = ex.getRequestURI().getPath().split("/");
            if (seg.length == 3 && seg[1].equals("images")) {
                out = Images.placeholder(seg[2].replaceAll("\\.png$", ""));
                type = "image/png";
            } else if (seg.length == 3 && seg[1].equals("barcode")) {
                out = Images.barcode(seg[2].replaceAll("\\.png$", ""));
                type = "image/png";
            } else if (seg.length == 3 && seg[1].equals("pages")) {
                out = ("<html><body>" + Json.s(data.seed.getAsJsonObject("pages"), seg[2]) + "</body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Route route = seg.length >= 3 ? routes.get(ex.getRequestMethod() + " " + seg[2]) : null;
                if (route == null) {
                    code = 404;
                    out = ("{\"message\":\"No route " + ex.getRequestURI().getPath() + "\"}").getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonObject body = readBody(ex.getRequestBody());
                    JsonElement reply;
                    synchronized (data) {
                        reply = route.run(new Req(body, Arrays.copyOfRange(seg, 3, seg.length)));
                    }
                    out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            out = ("{\"message\":" + gson.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Runs the server on the port in args[0] (default 8080) until killed. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Stand-in API server on " + server.base());
    }
}
