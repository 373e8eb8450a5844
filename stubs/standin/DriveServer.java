package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for OneDrive's Microsoft Graph file API, serving from this machine: each signed-in user
 * (the user named by the bearer token of the MSAL stand-in, which must grant Files.ReadWrite) has
 * a drive of folders and files. It answers an item's metadata ("GET v1.0/me/drive/root:/PATH[:]",
 * a file's with its "@microsoft.graph.downloadUrl"), creates a folder at the root ("POST
 * v1.0/me/drive/root/children" with {"name", "folder"}), stores a file's content and the folders
 * above it ("PUT v1.0/me/drive/root:/PATH:/content") and hands the content at the download URL.
 * Point the app at it with the system property graph.url ({@link #baseUrl()}).
 */
public final class DriveServer {

    private final HttpServer server;
    private final Map<String, Map<String, byte[]>> drives = new HashMap<>(); // user -> path -> content (null: a folder)

    public DriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The content of a user's file, or null when there is none. */
    public synchronized byte[] file(String user, String path) {
        return drive(user).get(path);
    }

    private void put(String user, String path, byte[] content) {
        Map<String, byte[]> drive = drive(user);
        for (int slash = path.indexOf('/'); slash > 0; slash = path.indexOf('/', slash + 1)) {
            drive.putIfAbsent(path.substring(0, slash), null);
        }
        drive.put(path, content);
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, byte[]> drive(String user) {
        return drives.computeIfAbsent(user, u -> new HashMap<>());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/download/")) {
            String[] userAndPath = path.substring(10).split("/", 2);
            byte[] content = drive(userAndPath[0]).get(userAndPath[1]);
            send(ex, content == null ? 404 : 200, content == null ? new byte[0] : content, "application/octet-stream");
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null || !auth.startsWith("Bearer ") ? "" : auth.substring(7);
        int colon = token.indexOf(':');
        if (colon <= 0 || !token.substring(colon + 1).contains("Files.ReadWrite")) {
            error(ex, 401, "InvalidAuthenticationToken");
            return;
        }
        String user = token.substring(0, colon);
        Map<String, byte[]> drive = drive(user);
        String root = "/v1.0/me/drive/root";
        if (path.equals(root + "/children") && ex.getRequestMethod().equals("POST")) {
            JsonObject item = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String name = item.get("name").getAsString();
            if (drive.containsKey(name)) {
                error(ex, 409, "nameAlreadyExists");
                return;
            }
            drive.put(name, null);
            item(ex, 201, user, name, null);
        } else if (path.startsWith(root + ":/") && path.endsWith(":/content") && ex.getRequestMethod().equals("PUT")) {
            String file = path.substring(root.length() + 2, path.length() - 9);
            put(user, file, body);
            item(ex, 201, user, file, body);
        } else if (path.startsWith(root + ":/") && ex.getRequestMethod().equals("GET")) {
            String item = path.substring(root.length() + 2);
            if (item.endsWith(":")) item = item.substring(0, item.length() - 1);
            if (!drive.containsKey(item)) {
                error(ex, 404, "itemNotFound");
                return;
            }
            item(ex, 200, user, item, drive.get(item));
        } else {
            error(ex, 400, "invalidRequest");
        }
    }

    private void item(HttpExchange ex, int code, String user, String path, byte[] content) throws IOException {
        JsonObject item = new JsonObject();
        item.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
        if (content == null) {
            item.add("folder", new JsonObject());
        } else {
            item.addProperty("size", content.length);
            item.addProperty("@microsoft.graph.downloadUrl", baseUrl() + "download/" + user + "/" + path);
        }
        send(ex, code, item.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void error(HttpExchange ex, int code, String reason) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", reason);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(ex, code, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
