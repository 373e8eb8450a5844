package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the file hosts the app reads from, serving from this machine the files put on it
 * ("GET /NAME", typed by the name's extension; 404 for a name it does not hold): the update
 * server's published version_android.json (system property update.url) and the knowledge page's
 * and the podcast list's podcast2.txt (system property file.url), both {@link #baseUrl()}.
 */
public final class FileServer {

    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();

    public FileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Publishes a file under its name, replacing the one held before. */
    public synchronized void put(String name, String content) {
        files.put(name, content.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        byte[] file = files.get(name);
        DriveServer.send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file,
                Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream"));
    }
}
