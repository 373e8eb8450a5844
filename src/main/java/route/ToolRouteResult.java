package route;

import java.util.List;

/**
 * The parsed tool-selection answer of the AI chat (AIMessageActivity.parseToolsResponse): whether
 * the model is done, its reply, the tool types it picked in order, and the JSON text it answered.
 */
public final class ToolRouteResult {
    public final boolean completed;
    public final String reply;
    public final List<String> tools;
    public final String raw;

    public ToolRouteResult(boolean completed, String reply, List<String> tools, String raw) {
        this.completed = completed;
        this.reply = reply;
        this.tools = tools;
        this.raw = raw;
    }
}
