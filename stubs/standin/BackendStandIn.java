// Stand-in for the video API (api.dailymotion.com) and the download-link service (saveitoffline.com),
// used by tests and the run command. Serves the videos in videos.json on 127.0.0.1.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStandIn {

    private static class Video {
        String id;
        String title;
        List<String> tags;
        List<String> qualities;
    }

    private static class Data {
        List<Video> videos;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Video> videos;
    private final byte[] png;

    private BackendStandIn(HttpServer server, ExecutorService pool) throws IOException {
        this.server = server;
        this.pool = pool;
        InputStreamReader reader = new InputStreamReader(BackendStandIn.class.getResourceAsStream("videos.json"), "UTF-8");
        try {
            this.videos = new Gson().fromJson(reader, Data.class).videos;
        } finally {
            reader.close();
        }
        this.png = readAll(BackendStandIn.class.getResourceAsStream("thumbnail.png"));
    }

    public static BackendStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        final BackendStandIn standIn = new BackendStandIn(server, pool);
        server.createContext("/", exchange -> {
            try {
                standIn.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(pool);
        server.start();
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String[] parts = path.substring(1).split("/");
        if (path.equals("/videos")) {
            String search = q.containsKey("search") ? q.get("search").toLowerCase(Locale.ROOT) : "";
            List<Video> hits = new ArrayList<Video>();
            for (Video v : videos) {
                boolean all = true;
                // A video is a hit only if its title contains every search word, ignoring case, so
                // "cat video" finds "Video of a Cat", and an empty search matches all videos.
                for (String word : search.trim().split("\\s+")) {
                    if (!word.isEmpty() && !v.title.toLowerCase(Locale.ROOT).contains(word)) all = false;
                }
                if (all) hits.add(v);
            }
            sendJson(ex, 200, list(hits, q));
        } else if (parts.length == 2 && parts[0].equals("video")) {
            Video v = find(parts[1]);
            if (v == null) notFound(ex);
            else sendJson(ex, 200, fields(v, q.get("fields")));
        } else if (parts.length == 3 && parts[0].equals("video") && parts[2].equals("related")) {
            Video v = find(parts[1]);
            if (v == null) {
                notFound(ex);
                return;
            }
            // Related means sharing at least one tag with the given video, in videos.json order,
            // with the video itself left out.
            List<Video> related = new ArrayList<Video>();
            for (Video o : videos) {
                boolean shares = false;
                for (String tag : o.tags) if (v.tags.contains(tag)) shares = true;
                if (o != v && shares) related.add(o);
            }
            sendJson(ex, 200, list(related, q));
        } else if (path.equals("/process/") || path.equals("/process")) {
            String u = q.containsKey("url") ? q.get("url") : "";
            // The id is the url's last path segment once the query and trailing slashes are gone,
            // so a url ending in video/x1/?start=5 gives x1.
            if (u.indexOf('?') >= 0) u = u.substring(0, u.indexOf('?'));
            while (u.endsWith("/")) u = u.substring(0, u.length() - 1);
            Video v = find(u.substring(u.lastIndexOf('/') + 1));
            if (v == null) {
                notFound(ex);
                return;
            }
            JsonArray urls = new JsonArray();
            for (String quality : v.qualities) {
                JsonObject link = new JsonObject();
                link.addProperty("id", url() + "files/" + v.id + "/" + quality + ".mp4");
                link.addProperty("label", quality + " - mp4");
                urls.add(link);
            }
            JsonObject body = new JsonObject();
            body.addProperty("title", v.title);
            body.add("urls", urls);
            sendJson(ex, 200, body);
        } else if (path.startsWith("/thumbnails/")) {
            // Every thumbnail path gets the same image, even a path that names no known video.
            send(ex, 200, "image/png", png);
        } else {
            notFound(ex);
        }
    }

    private Video find(String id) {
        for (Video v : videos) if (v.id.equals(id)) return v;
        return null;
    }

    /**
     * With no limit, every hit is returned, while Dailymotion's API returns 10 per page by default
     * and adds page, limit, total and has_more next to list, which this body lacks.
     */
    private JsonObject list(List<Video> found, Map<String, String> q) {
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit").trim()) : found.size();
        JsonArray arr = new JsonArray();
        for (int i = 0; i < found.size() && i < limit; i++) arr.add(fields(found.get(i), q.get("fields")));
        JsonObject body = new JsonObject();
        body.add("list", arr);
        return body;
    }

    private JsonObject fields(Video v, String fields) {
        if (fields == null || fields.trim().isEmpty()) fields = "id,title";
        JsonObject o = new JsonObject();
        for (String f : fields.split(",")) {
            f = f.trim();
            if (f.equals("id")) o.addProperty("id", v.id);
            else if (f.equals("title")) o.addProperty("title", v.title);
            else if (f.equals("thumbnail_360_url")) o.addProperty(f, url() + "thumbnails/" + v.id + ".png");
        }
        return o;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return q;
    }

    private void notFound(HttpExchange ex) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("error", "not found: " + ex.getRequestURI().getPath());
        sendJson(ex, 404, err);
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
