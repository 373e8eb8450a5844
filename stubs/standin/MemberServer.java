package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the membership (licence) server of the login screen, serving from this machine. It
 * reads the account of the form posted to "login" or "register" and always refuses (403, with a
 * message naming the account): membership is never granted. Point the app at it with the system
 * property member.url ({@link #baseUrl()}).
 */
public final class MemberServer {

    private final HttpServer server;

    public MemberServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String account = "";
        for (String field : new String(CloudServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("account=")) account = URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
        }
        byte[] bytes = ("账号 " + account + " 未开通会员").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(403, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
