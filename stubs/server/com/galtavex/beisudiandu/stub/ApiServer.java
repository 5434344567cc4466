/*
 * Stand-in for the app's JSON API, which can't be had here (test scope, not shipped in the app): a
 * small HTTP server on loopback, on a free port, that answers the app's requests from a content
 * store (stubs/store.json, or any store a test hands in or edits) and keeps feedback posts.
 */
package com.galtavex.beisudiandu.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ApiServer {
    /** One request as the server saw it: method, path, and its query and form fields. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final JsonObject store;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final List<Map<String, String>> opinions = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Starts serving the given store on 127.0.0.1 at a free port. */
    public ApiServer(JsonObject store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** The store in stubs/store.json. */
    public static JsonObject loadStore() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs", "store.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Where the app is to send its requests: the value for the api.base system property. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The store the answers are computed from; edits take effect on the next request. */
    public JsonObject store() {
        return store;
    }

    public List<Request> requests() {
        return requests;
    }

    /** The form fields of each feedback post the server accepted. */
    public List<Map<String, String>> opinions() {
        return opinions;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = decode(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                StringBuilder form = new StringBuilder();
                char[] buffer = new char[4096];
                for (int n; (n = body.read(buffer)) != -1; ) {
                    form.append(buffer, 0, n);
                }
                params.putAll(decode(form.toString()));
            }
        }
        requests.add(new Request(exchange.getRequestMethod(), path, params));
        if (path.startsWith("/img/")) {
            send(exchange, "image/png", placeholderImage(), 200);
            return;
        }
        JsonObject result;
        switch (path) {
            case "/login/navimg":
                // A request without an id, as the textbook list sends it, gets the home banners.
                result = found(entry("banners", params.getOrDefault("id", "1")));
                break;
            case "/appapi/getdianduurllist":
                result = found(sections(params));
                break;
            case "/appapi/discoverlist":
                result = found(entry("discover", params.get("version")));
                break;
            case "/api":
                result = found(entry("textbooks", params.get("type")));
                break;
            case "/login/guideimg":
                result = found(entry("guide", params.get("version")));
                break;
            case "/goodshop/one":
                result = found(entry("goods", params.get("type")));
                break;
            case "/userinfo/opinion":
                result = opinion(params);
                break;
            default:
                send(exchange, "text/plain", new byte[0], 404);
                return;
        }
        String json = new Gson().toJson(result).replace("{base}", base());
        send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), 200);
    }

    /** The store's entry under the given key of the named map, or null. */
    private JsonElement entry(String name, String key) {
        JsonObject map = store.getAsJsonObject(name);
        return map == null || key == null ? null : map.get(key);
    }

    /** The home sections whose grade, ceci and bookedition equal each of those filters sent. */
    private JsonArray sections(Map<String, String> params) {
        JsonArray matching = new JsonArray();
        for (JsonElement section : store.getAsJsonArray("sections")) {
            boolean match = true;
            for (String filter : new String[]{"grade", "ceci", "bookedition"}) {
                String wanted = params.get(filter);
                match &= wanted == null || wanted.equals(section.getAsJsonObject().get(filter).getAsString());
            }
            if (match) {
                matching.add(section);
            }
        }
        return matching;
    }

    private JsonObject opinion(Map<String, String> form) {
        JsonObject result = new JsonObject();
        String content = form.get("content");
        if (content == null || content.trim().isEmpty()) {
            result.addProperty("code", 1);
            result.addProperty("msg", "请填写反馈内容");
        } else {
            opinions.add(form);
            result.addProperty("code", 0);
            result.addProperty("msg", "提交成功，感谢您的反馈");
        }
        return result;
    }

    /** {"code":0,"data":...}, or code 1 with a message when the store has nothing for it. */
    private static JsonObject found(JsonElement data) {
        JsonObject result = new JsonObject();
        if (data == null || data.isJsonNull() || data.isJsonArray() && data.getAsJsonArray().size() == 0) {
            result.addProperty("code", 1);
            result.addProperty("msg", "暂无数据");
        } else {
            result.addProperty("code", 0);
            result.add("data", data);
        }
        return result;
    }

    private static Map<String, String> decode(String query) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    /** A small solid grey square. */
    private static byte[] placeholderImage() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0xB0BEC5);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body, int status) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
