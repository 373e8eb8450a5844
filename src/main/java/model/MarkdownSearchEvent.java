package model;

/**
 * EventBus event carrying the markdown search text.
 */
public final class MarkdownSearchEvent {
    public String value;
}
