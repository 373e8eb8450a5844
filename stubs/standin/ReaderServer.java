package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the read-later reader service, serving from this machine: "GET /ADDRESS" fetches
 * the page at ADDRESS and answers in plain text with its title, its address and its text as
 * Markdown (headings, paragraphs and list items, one block a paragraph):
 * "Title: ...\n\nURL Source: ...\n\nMarkdown Content:\n...". A page that can't be fetched answers
 * 422. Point the app at it with the system property reader.url ({@link #baseUrl()}).
 */
public final class ReaderServer {

    private final HttpServer server;

    public ReaderServer() throws IOException {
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
        String answer;
        try {
            Document page = Jsoup.connect(ex.getRequestURI().toString().substring(1)).get();
            StringBuilder text = new StringBuilder();
            for (Element block : page.body().select("h1, h2, h3, h4, h5, h6, p, li")) {
                String tag = block.tagName();
                text.append(tag.startsWith("h") ? "#".repeat(tag.charAt(1) - '0') + " " : tag.equals("li") ? "- " : "")
                        .append(block.text()).append("\n\n");
            }
            answer = "Title: " + page.title() + "\n\nURL Source: " + page.location() + "\n\nMarkdown Content:\n" + text.toString().trim();
        } catch (IOException | IllegalArgumentException e) {
            DriveServer.send(ex, 422, ("Failed to fetch: " + e.getMessage()).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            return;
        }
        DriveServer.send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }
}
