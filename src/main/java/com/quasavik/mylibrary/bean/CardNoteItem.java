/*
 * Wraps either a card note (kind 0) or a plain note (kind 1); the other reference stays null, and
 * sortKey copies the wrapped note's update time.
 */
package com.quasavik.mylibrary.bean;

public final class CardNoteItem {
    public final int kind;
    public final CardNoteBean cardNote;
    public final NoteBean otherNote;
    public final String sortKey;

    public CardNoteItem(CardNoteBean note) {
        this.kind = 0;
        this.cardNote = note;
        this.otherNote = null;
        this.sortKey = note.getUpdateTime();
    }

    public CardNoteItem(NoteBean note) {
        this.kind = 1;
        this.otherNote = note;
        this.cardNote = null;
        this.sortKey = note.updateTime;
    }
}
