// Stand-in for the app's API server, which can't be had: serves categories, videos, render configs,
// the app list, ads, token registration and media from its own data folder.
package standin.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File dataDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static ApiServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer api = new ApiServer(http, dataDir);
        http.createContext("/", api::handle);
        http.setExecutor(api.pool);
        http.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdown();
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(api.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/media/")) {
                serveMedia(ex, path.substring("/media/".length()));
            } else if (path.equals("/api/categories")) {
                sendJson(ex, 200, readJson("categories.json"));
            } else if (path.equals("/api/app_list")) {
                sendJson(ex, 200, readJson("app_list.json"));
            } else if (path.equals("/api/ads")) {
                sendJson(ex, 200, readJson("ads.json"));
            } else if (path.equals("/api/videos")) {
                sendJson(ex, 200, videos(parseBody(body)));
            } else if (path.equals("/api/video")) {
                sendJson(ex, 200, single(findVideo(str(parseBody(body), "vid"))));
            } else if (path.equals("/api/video_config")) {
                sendJson(ex, 200, single(findConfig(str(parseBody(body), "id"))));
            } else if (path.equals("/register")) {
                register(ex, body);
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("ResponseMsg", "not found");
                sendJson(ex, 404, o);
            }
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("ResponseMsg", "error: " + e);
            sendJson(ex, 500, o);
        } finally {
            ex.close();
        }
    }

    private JsonObject videos(JsonObject req) throws IOException {
        JsonObject all = readJson("videos.json").getAsJsonObject();
        String cid = str(req, "cid");
        int page = 1;
        try {
            page = Integer.parseInt(str(req, "nextpage"));
        } catch (NumberFormatException e) {
            // keep page 1
        }
        JsonObject out = new JsonObject();
        JsonElement list = cid == null ? null : all.get(cid);
        int from = (page - 1) * PAGE_SIZE;
        if (list == null || !list.isJsonArray() || page < 1 || from >= list.getAsJsonArray().size()) {
            out.addProperty("ResponseMsg", "no data");
            out.addProperty("note", "0");
            return out;
        }
        JsonArray items = list.getAsJsonArray();
        int to = Math.min(from + PAGE_SIZE, items.size());
        JsonArray pageItems = new JsonArray();
        for (int i = from; i < to; i++) {
            pageItems.add(items.get(i));
        }
        out.addProperty("ResponseMsg", "ok");
        out.add("ReportData", pageItems);
        out.addProperty("note", to >= items.size() ? "0" : String.valueOf(page + 1));
        return out;
    }

    private JsonObject findVideo(String vid) throws IOException {
        if (vid == null) {
            return null;
        }
        for (var entry : readJson("videos.json").getAsJsonObject().entrySet()) {
            for (JsonElement v : entry.getValue().getAsJsonArray()) {
                if (vid.equals(str(v.getAsJsonObject(), "id"))) {
                    return v.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject findConfig(String id) throws IOException {
        if (id == null) {
            return null;
        }
        JsonObject configs = readJson("configs.json").getAsJsonObject();
        JsonElement c = configs.get(id);
        if (c == null && findVideo(id) != null) {
            c = configs.get("default");
        }
        return c == null ? null : c.getAsJsonObject();
    }

    private static JsonObject single(JsonObject item) {
        JsonObject out = new JsonObject();
        if (item == null) {
            out.addProperty("ResponseMsg", "no data");
            return out;
        }
        JsonArray arr = new JsonArray();
        arr.add(item);
        out.addProperty("ResponseMsg", "ok");
        out.add("ReportData", arr);
        return out;
    }

    private void register(HttpExchange ex, String body) throws IOException {
        String token = null;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("device_token")) {
                token = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        JsonObject out = new JsonObject();
        if (token == null || token.isEmpty()) {
            out.addProperty("ResponseMsg", "missing device_token");
            out.addProperty("Result", "0");
            sendJson(ex, 400, out);
        } else {
            out.addProperty("ResponseMsg", "registered");
            out.addProperty("Result", token);
            sendJson(ex, 200, out);
        }
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir, "media"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            ex.getResponseHeaders().set("Content-Type", "text/plain");
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(200, head ? -1 : file.length());
        if (!head) {
            try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = ex.getResponseBody()) {
                in.transferTo(out);
            }
        }
    }

    private JsonElement readJson(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", baseUrl()));
    }

    private static JsonObject parseBody(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
