/*
 * Immutable record that pairs a ContactBean with a start index and an end index, all set once.
 */
package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.ContactBean;

public final class ContactEntry {
    public final ContactBean contact;
    public final int startIndex;
    public final int endIndex;

    public ContactEntry(ContactBean c, int s, int e) {
        contact = c;
        startIndex = s;
        endIndex = e;
    }
}
