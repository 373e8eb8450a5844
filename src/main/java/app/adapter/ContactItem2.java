/*
 * Wraps a ContactBean as a multi-item list entry whose view type is always 3.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.ContactBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class ContactItem2 implements MultiItemEntity {
    public final ContactBean contact;
    
    public ContactItem2(ContactBean contact) {
        this.contact = contact;
    }

    @Override
    public final int getItemType() {
        return 3;
    }
}
