package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the membership (licence) server of the login and sign-up screens, serving from this
 * machine. It reads the account of the form posted: "check" answers whether the name is signed up
 * here ([{"is_used":...}]), "register" records a new name (201; 409 for a taken one), and "login"
 * always refuses (403, with a message naming the account): membership is never granted. Point the
 * app at it with the system property member.url ({@link #baseUrl()}).
 */
public final class MemberServer {

    private final HttpServer server;
    private final Set<String> names = ConcurrentHashMap.newKeySet();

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
        String path = ex.getRequestURI().getPath();
        int code = 403;
        String text = "账号 " + account + " 未开通会员";
        if (path.endsWith("/check")) {
            code = 200;
            text = "[{\"is_used\":" + names.contains(account) + "}]";
        } else if (path.endsWith("/register")) {
            code = names.add(account) ? 201 : 409;
            text = code == 201 ? "已注册" : "账号已被注册";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
