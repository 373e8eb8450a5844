/*
 * Wraps one CardNoteBean in a public field, keeping the reference that was passed in.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CardNoteItemBean implements Serializable {
    public CardNoteBean note;

    public CardNoteItemBean(CardNoteBean note) {
        this.note = note;
    }
}
