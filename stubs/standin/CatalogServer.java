package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the film and series lookups of the movie screens, serving from this machine: the
 * bgm.tv subject search ("search/subject/{keyword}?start=&max_results=") and TMDB's multi search
 * ("search/multi?api_key=&query=&page=", 20 a page). It searches the titles it holds (added with
 * add) by a case-blind substring of the title or original title and pages the matches. Point the
 * app at it with the system property bgm.url and MovieSearchActivity.tmdbBaseUrl (both {@link #baseUrl()}).
 */
public final class CatalogServer {

    private final HttpServer server;
    private final List<String[]> titles = new ArrayList<>(); // {id, title, originalTitle, summary, date, kind}

    public CatalogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** kind is "movie" or "tv". */
    public synchronized void add(String title, String originalTitle, String summary, String date, String kind) {
        titles.add(new String[]{String.valueOf(titles.size() + 1), title, originalTitle, summary, date, kind});
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized List<String[]> find(String keyword) {
        List<String[]> found = new ArrayList<>();
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String[] t : titles) {
            if (t[1].toLowerCase(Locale.ROOT).contains(k) || t[2].toLowerCase(Locale.ROOT).contains(k)) found.add(t);
        }
        return found;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (path.startsWith("/search/subject/")) {
            List<String[]> found = find(URLDecoder.decode(path.substring(16), StandardCharsets.UTF_8));
            int start = Integer.parseInt(query.getOrDefault("start", "0"));
            int max = Integer.parseInt(query.getOrDefault("max_results", "25"));
            JsonArray list = new JsonArray();
            for (String[] t : found.subList(Math.min(start, found.size()), Math.min(found.size(), start + max))) {
                JsonObject item = new JsonObject();
                // Ids go out as JSON strings here and in the TMDB branch, where bgm.tv and TMDB
                // send numbers.
                item.addProperty("id", t[0]);
                item.addProperty("name", t[2]);
                item.addProperty("name_cn", t[1]);
                item.addProperty("summary", t[3]);
                item.addProperty("air_date", t[4]);
                JsonObject images = new JsonObject();
                // These image links point back at this server, which answers them with 404 from
                // its last branch.
                images.addProperty("large", baseUrl() + "images/" + t[0] + ".jpg");
                item.add("images", images);
                list.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("results", found.size());
            reply.add("list", list);
            CloudServer.send(ex, 200, reply);
        } else if (path.equals("/search/multi")) {
            // Any non-empty api_key is accepted, where TMDB checks that the key is valid and
            // answers 401 otherwise.
            if (query.getOrDefault("api_key", "").isEmpty()) {
                JsonObject error = new JsonObject();
                error.addProperty("status_message", "Invalid API key: You must be granted a valid key.");
                CloudServer.send(ex, 401, error);
                return;
            }
            List<String[]> found = find(query.getOrDefault("query", ""));
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            JsonArray results = new JsonArray();
            for (String[] t : found.subList(Math.min((page - 1) * 20, found.size()), Math.min(found.size(), page * 20))) {
                JsonObject item = new JsonObject();
                boolean movie = t[5].equals("movie");
                item.addProperty("id", t[0]);
                item.addProperty("media_type", t[5]);
                item.addProperty(movie ? "title" : "name", t[1]);
                item.addProperty(movie ? "original_title" : "original_name", t[2]);
                item.addProperty(movie ? "release_date" : "first_air_date", t[4]);
                item.addProperty("overview", t[3]);
                item.addProperty("poster_path", "/" + t[0] + ".jpg");
                results.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("page", page);
            reply.add("results", results);
            reply.addProperty("total_results", found.size());
            reply.addProperty("total_pages", (found.size() + 19) / 20);
            CloudServer.send(ex, 200, reply);
        } else {
            CloudServer.send(ex, 404, new JsonObject());
        }
    }
}
