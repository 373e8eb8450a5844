package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the stock quote service of the bill tracking screens, serving from this machine in
 * its plain-text format: "q=sh600000,sz000001" answers one record per known symbol,
 * v_sh600000="1~name~600000~price~yyyyMMddHHmmss" (the quote's time), separated by ";" and a
 * newline. Prices are the ones set with setPrice; an unknown symbol answers v_pv_none_match="1";.
 * Point the app at it with the system property quote.url ({@link #url()}).
 */
public final class QuoteServer {

    private final HttpServer server;
    private final Map<String, String[]> quotes = new HashMap<>(); // symbol -> {name, price}

    public QuoteServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/q=";
    }

    /** symbol with its market letters, as sh600000. */
    public synchronized void setPrice(String symbol, String name, double price) {
        quotes.put(symbol, new String[]{name, String.valueOf(price)});
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        StringBuilder body = new StringBuilder();
        for (String symbol : path.substring(path.indexOf("q=") + 2).split(",")) {
            String[] quote = quotes.get(symbol);
            if (quote == null) {
                body.append("v_pv_none_match=\"1\";\n");
            } else {
                String code = symbol.replaceFirst("^[a-zA-Z]+", "");
                body.append("v_").append(symbol).append("=\"1~").append(quote[0]).append('~').append(code).append('~').append(quote[1])
                        .append('~').append(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())).append("\";\n");
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
