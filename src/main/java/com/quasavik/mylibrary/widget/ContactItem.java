package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.ContactBean;

/**
 * Immutable pairing of a contact with its ring and its slot on that ring.
 */
public final class ContactItem {
    final public ContactBean contact;
    final public int ringIndex;
    final public int slotIndex;

    public ContactItem(ContactBean contact, int ringIndex, int slotIndex) {
        this.contact = contact;
        this.ringIndex = ringIndex;
        this.slotIndex = slotIndex;
    }
}
