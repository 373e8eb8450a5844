package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.ContactBean;

/**
 * Immutable pairing of a contact with its row and column.
 */
public final class ContactItem {
    final public ContactBean contact;
    final public int row;
    final public int column;

    public ContactItem(ContactBean contact, int row, int column) {
        this.contact = contact;
        this.row = row;
        this.column = column;
    }
}
