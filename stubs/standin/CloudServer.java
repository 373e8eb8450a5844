package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the cloud store the app syncs with (a Supabase project: the auth, PostgREST table
 * and storage endpoints of SupabaseApi), serving from this machine. It keeps what it is sent in
 * memory: accounts added with addUser sign in with the password grant, table rows are inserted,
 * upserted (merging on on_conflict), filtered (PostgREST "op.value" and "not.op.value" filters, and/or lists, order, limit),
 * patched and deleted, and storage objects are uploaded, downloaded, listed, moved and deleted.
 * Point the app at it by entering {@link #baseUrl()} as the cloud account's URL.
 */
public final class CloudServer {

    private final HttpServer server;
    private final Map<String, String[]> users = new HashMap<>(); // email -> {password, id}
    private final Map<String, String> tokens = new HashMap<>(); // access or refresh token -> email
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, TreeMap<String, byte[]>> buckets = new HashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();

    public CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void addUser(String email, String password) {
        users.put(email, new String[]{password, UUID.randomUUID().toString()});
    }

    public synchronized List<JsonObject> rows(String table) {
        return new ArrayList<>(tables.getOrDefault(table, new ArrayList<>()));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(1);
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String method = ex.getRequestMethod();
        try {
            if (path.equals("auth/v1/token")) {
                auth(ex, query.get("grant_type"), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                return;
            }
            // Only the bearer token is checked; the apikey header that Supabase requires on every
            // request is never read.
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.containsKey(auth.substring(7))) {
                send(ex, 401, error("invalid or missing access token"));
                return;
            }
            if (path.startsWith("rest/v1/")) {
                table(ex, method, path.substring(8), query, body);
            } else if (path.startsWith("storage/v1/object/")) {
                storage(ex, method, path.substring(18), body);
            } else {
                send(ex, 404, error("no route " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void auth(HttpExchange ex, String grant, JsonObject request) throws IOException {
        String email;
        if ("password".equals(grant)) {
            email = request.get("email").getAsString();
            String[] user = users.get(email);
            if (user == null || !user[0].equals(request.get("password").getAsString())) {
                send(ex, 400, error("Invalid login credentials"));
                return;
            }
        } else {
            email = tokens.remove(request.get("refresh_token").getAsString());
            if (email == null) {
                send(ex, 400, error("Invalid Refresh Token"));
                return;
            }
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(access, email);
        tokens.put(refresh, email);
        JsonObject user = new JsonObject();
        user.addProperty("id", users.get(email)[1]);
        user.addProperty("email", email);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", access);
        reply.addProperty("token_type", "bearer");
        // Tokens are random UUIDs that never expire here, whatever expires_in says, where Supabase
        // issues JWT access tokens that lapse after that many seconds.
        reply.addProperty("expires_in", 3600);
        reply.addProperty("refresh_token", refresh);
        reply.add("user", user);
        send(ex, 200, reply);
    }

    private void table(HttpExchange ex, String method, String name, Map<String, String> query, byte[] body) throws IOException {
        // Any table name is accepted and created empty on first use, where PostgREST answers an
        // error for a table it does not have.
        List<JsonObject> rows = tables.computeIfAbsent(name, k -> new ArrayList<>());
        String onConflict = query.remove("on_conflict");
        String order = query.remove("order");
        String limit = query.remove("limit");
        String offset = query.remove("offset");
        // select is dropped, so every column of a row comes back, where PostgREST returns only the
        // columns it names.
        query.remove("select");
        JsonArray out = new JsonArray();
        switch (method) {
            case "GET": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject row : rows) if (matches(row, query)) found.add(row);
                if (order != null) {
                    String[] o = order.split("\\.");
                    // Nulls sort first ascending and last descending, the reverse of PostgreSQL's
                    // defaults, and nullsfirst or nullslast modifiers are not read.
                    Comparator<JsonObject> c = Comparator.comparing(r -> text(r.get(o[0])), Comparator.nullsFirst(CloudServer::compareValues));
                    found.sort(o.length > 1 && o[1].equals("desc") ? c.reversed() : c);
                }
                int from = offset == null ? 0 : Math.min(found.size(), Integer.parseInt(offset));
                int to = limit == null ? found.size() : Math.min(found.size(), from + Integer.parseInt(limit));
                for (JsonObject row : found.subList(from, to)) out.add(row);
                send(ex, 200, out);
                return;
            }
            case "POST": {
                JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                JsonArray items = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
                if (parsed.isJsonObject()) items.add(parsed);
                String prefer = ex.getRequestHeaders().getFirst("Prefer");
                boolean merge = prefer != null && prefer.contains("merge-duplicates");
                List<String> keys = Arrays.asList((onConflict == null ? "id" : onConflict).split(","));
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject existing = null;
                    for (JsonObject row : rows) {
                        boolean same = true;
                        for (String k : keys) same &= item.has(k) && item.get(k).equals(row.get(k));
                        if (same) existing = row;
                    }
                    if (existing != null && !merge) {
                        send(ex, 409, error("duplicate key value violates unique constraint on " + keys));
                        return;
                    }
                    if (existing == null) {
                        existing = new JsonObject();
                        // A new row lacking an id gets one from a per-table counter, and every new
                        // row gets created_at, as if each table had those defaults; unknown
                        // columns are stored too, where PostgreSQL would reject them.
                        if (!item.has("id")) existing.addProperty("id", sequences.merge(name, 1L, Long::sum));
                        existing.addProperty("created_at", Instant.now().toString());
                        rows.add(existing);
                    }
                    for (Map.Entry<String, JsonElement> f : item.entrySet()) existing.add(f.getKey(), f.getValue());
                    out.add(existing);
                }
                // Inserted rows are sent back whatever the Prefer header asks, where PostgREST
                // sends them only for return=representation and otherwise answers with no body.
                send(ex, 201, out);
                return;
            }
            case "PATCH": {
                JsonObject patch = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonObject row : rows) {
                    if (!matches(row, query)) continue;
                    for (Map.Entry<String, JsonElement> f : patch.entrySet()) row.add(f.getKey(), f.getValue());
                    out.add(row);
                }
                // Patched rows come back with 200 regardless of Prefer, where PostgREST answers
                // 204 with no body unless return=representation is asked for.
                send(ex, 200, out);
                return;
            }
            case "DELETE":
                rows.removeIf(row -> matches(row, query));
                send(ex, 204, null);
                return;
            default:
                send(ex, 405, error(method));
        }
    }

    private void storage(HttpExchange ex, String method, String rest, byte[] body) throws IOException {
        // Public and authenticated paths are served alike and both still need the bearer token
        // checked above, where Supabase serves objects of a public bucket without one.
        if (rest.startsWith("public/") || rest.startsWith("authenticated/")) rest = rest.substring(rest.indexOf('/') + 1);
        if (rest.equals("move")) {
            JsonObject move = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            TreeMap<String, byte[]> bucket = buckets.computeIfAbsent(move.get("bucketId").getAsString(), k -> new TreeMap<>());
            byte[] data = bucket.remove(move.get("sourceKey").getAsString());
            if (data == null) {
                send(ex, 404, error("Object not found"));
                return;
            }
            bucket.put(move.get("destinationKey").getAsString(), data);
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "Successfully moved");
            send(ex, 200, reply);
            return;
        }
        if (rest.startsWith("list/")) {
            // limit, offset and sortBy in the list request are ignored, so every entry under the
            // prefix comes back in key order.
            JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String prefix = request.has("prefix") ? request.get("prefix").getAsString() : "";
            if (!prefix.isEmpty() && !prefix.endsWith("/")) prefix += "/";
            JsonArray out = new JsonArray();
            LinkedHashMap<String, byte[]> entries = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> e : buckets.getOrDefault(rest.substring(5), new TreeMap<>()).entrySet()) {
                if (!e.getKey().startsWith(prefix)) continue;
                String name = e.getKey().substring(prefix.length());
                entries.putIfAbsent(name.contains("/") ? name.substring(0, name.indexOf('/')) : name, name.contains("/") ? null : e.getValue());
            }
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", e.getKey());
                if (e.getValue() != null) {
                    // These times are the moment of listing, not the stored upload times that
                    // Supabase reports.
                    String now = Instant.now().toString();
                    item.addProperty("created_at", now);
                    item.addProperty("updated_at", now);
                    item.addProperty("last_accessed_at", now);
                    JsonObject meta = new JsonObject();
                    meta.addProperty("size", e.getValue().length);
                    item.add("metadata", meta);
                }
                out.add(item);
            }
            send(ex, 200, out);
            return;
        }
        int slash = rest.indexOf('/');
        String bucketName = slash < 0 ? rest : rest.substring(0, slash);
        // A bucket is made on first use, so an unknown bucket never gets Supabase's Bucket not
        // found error.
        TreeMap<String, byte[]> bucket = buckets.computeIfAbsent(bucketName, k -> new TreeMap<>());
        String key = slash < 0 ? "" : URLDecoder.decode(rest.substring(slash + 1), StandardCharsets.UTF_8);
        switch (method) {
            case "POST":
            case "PUT": {
                if (bucket.containsKey(key) && !"true".equals(ex.getRequestHeaders().getFirst("x-upsert"))) {
                    send(ex, 409, error("The resource already exists"));
                    return;
                }
                bucket.put(key, body);
                JsonObject reply = new JsonObject();
                reply.addProperty("Key", bucketName + "/" + key);
                send(ex, 200, reply);
                return;
            }
            case "GET": {
                byte[] data = bucket.get(key);
                if (data == null) {
                    send(ex, 404, error("Object not found"));
                    return;
                }
                // No Content-Type is sent back, where Supabase returns the type the object was
                // uploaded with.
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(data);
                }
                return;
            }
            case "DELETE": {
                JsonArray out = new JsonArray();
                for (JsonElement p : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("prefixes")) {
                    if (bucket.remove(p.getAsString()) == null) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("name", p.getAsString());
                    out.add(item);
                }
                send(ex, 200, out);
                return;
            }
            default:
                send(ex, 405, error(method));
        }
    }

    /** PostgREST filters: column=op.value with eq, neq, gt, gte, lt, lte, like, ilike, in.(a,b), is.null; and=(...), or=(...). */
    private static boolean matches(JsonObject row, Map<String, String> filters) {
        for (Map.Entry<String, String> f : filters.entrySet()) {
            String spec = f.getValue();
            if (f.getKey().equals("and") || f.getKey().equals("or")) {
                if (!logic(row, f.getKey(), spec)) return false;
                continue;
            }
            boolean negated = spec.startsWith("not.");
            if (negated) spec = spec.substring(4);
            int dot = spec.indexOf('.');
            String op = spec.substring(0, dot);
            String want = spec.substring(dot + 1);
            if (want.length() > 1 && want.startsWith("\"") && want.endsWith("\"")) want = want.substring(1, want.length() - 1);
            String have = text(row.get(f.getKey()));
            boolean ok;
            switch (op) {
                case "eq": ok = want.equals(have); break;
                case "neq": ok = !want.equals(have); break;
                case "gt": ok = have != null && compareValues(have, want) > 0; break;
                case "gte": ok = have != null && compareValues(have, want) >= 0; break;
                case "lt": ok = have != null && compareValues(have, want) < 0; break;
                case "lte": ok = have != null && compareValues(have, want) <= 0; break;
                case "like": ok = have != null && have.matches(want.replace("%", ".*").replace("*", ".*")); break;
                case "ilike": ok = have != null && have.toLowerCase().matches(want.toLowerCase().replace("%", ".*").replace("*", ".*")); break;
                case "in": ok = Arrays.asList(want.substring(1, want.length() - 1).split(",")).contains(have); break;
                case "is": ok = want.equals("null") ? have == null : String.valueOf(have).equals(want); break;
                default: throw new IllegalArgumentException("unknown filter operator " + op);
            }
            if (ok == negated) return false;
        }
        return true;
    }

    /** and=(...) holds when all its terms do, or=(...) when one does; a term is "column.op.value" or a nested "and(...)", "or(...)". */
    private static boolean logic(JsonObject row, String kind, String list) {
        boolean all = true, any = false;
        int depth = 0, start = 1;
        boolean quoted = false;
        for (int i = 1; i < list.length(); i++) {
            char c = list.charAt(i);
            if (c == '"') quoted = !quoted;
            else if (!quoted && c == '(') depth++;
            else if (!quoted && c == ')' && depth > 0) depth--;
            else if (!quoted && (c == ',' || i == list.length() - 1) && depth == 0) {
                String term = list.substring(start, i);
                int split = term.startsWith("and(") || term.startsWith("or(") ? term.indexOf('(') : term.indexOf('.');
                boolean ok = matches(row, Map.of(term.substring(0, split), term.substring(term.charAt(split) == '.' ? split + 1 : split)));
                all &= ok;
                any |= ok;
                start = i + 1;
            }
        }
        return kind.equals("and") ? all : any;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error", message);
        e.addProperty("message", message);
        return e;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        if (json == null) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
