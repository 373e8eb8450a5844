/*
 * Multi-item list entry that wraps a ContactBean with its position and always reports view type 2.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.ContactBean;

public final class ContactItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public final ContactBean contact;
    public final int position;

    public ContactItem(ContactBean contact, int position) {
        this.contact = contact;
        this.position = position;
    }

    @Override
    public final int getItemType() {
        return 2;
    }
}
