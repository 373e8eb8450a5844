/*
 * Pairs a label with the SessionRequestHandler that runs for it, both fixed at construction.
 */
package travel.plan;

public final class HandlerEntry {
    public final String text;
    public final SessionRequestHandler callback;

    public HandlerEntry(String label, SessionRequestHandler callback) {
        this.text = label;
        this.callback = callback;
    }

}
