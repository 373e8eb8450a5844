package app.adapter;

/**
 * What the AI chat adapter reports: a tapped link or result URL, and "view all" on the message
 * with the given id.
 */
public interface LinkClickListener {
    void onLinkClick(String url);

    default void onSelect(String msgId) {
    }
}
