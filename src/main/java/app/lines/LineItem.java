package app.lines;

import app.payload.Payload;

/**
 * One line of a list that CallbackDispatcher joins (joinNotes) or reduces to its payloads
 * (collectNonNull): the line's text and what it carries, null when nothing.
 */
public final class LineItem {
    public String text;
    public Payload payload;
}
