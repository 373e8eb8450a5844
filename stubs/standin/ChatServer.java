package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat-completions API of the AI screens, serving from this machine. It checks
 * the bearer key it was given, keeps every request it was sent, and answers in the
 * chat-completions shape from what it was sent: the reply names the model and quotes the last user
 * message back with the number of messages in the conversation. Point the app at it by entering
 * {@link #url()} as the AI config's URL.
 */
public final class ChatServer {

    private final HttpServer server;
    private final String key;
    public final List<JsonObject> requests = new ArrayList<>();

    public ChatServer(String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/chat/completions";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        if (!("Bearer " + key).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "Authentication Fails (invalid api key)");
            CloudServer.send(ex, 401, error);
            return;
        }
        JsonObject request = JsonParser.parseString(new String(CloudServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        requests.add(request);
        JsonArray messages = request.getAsJsonArray("messages");
        String last = "";
        for (JsonElement m : messages) {
            JsonObject message = m.getAsJsonObject();
            if ("user".equals(message.get("role").getAsString()) && message.has("content")) last = message.get("content").getAsString();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("role", "assistant");
        answer.addProperty("content", request.get("model").getAsString() + " (" + messages.size() + " messages): " + last);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", answer);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "chatcmpl-" + requests.size());
        reply.addProperty("object", "chat.completion");
        reply.addProperty("model", request.get("model").getAsString());
        reply.add("choices", choices);
        CloudServer.send(ex, 200, reply);
    }
}
