package chat;

import java.util.List;

/**
 * One parsed "finish" answer of the AI tool loop (AIMessageActivity.parseFinishResponse): whether
 * the model is done, its message, the uri (or uris) it asks to open, and the JSON text it answered.
 */
public final class ChatState {
    public final boolean finish;
    public final String message;
    public final String uri;
    public final List<String> uris;
    public final String raw;

    public ChatState(boolean finish, String message, String uri, List<String> uris, String raw) {
        this.finish = finish;
        this.message = message;
        this.uri = uri;
        this.uris = uris;
        this.raw = raw;
    }
}
