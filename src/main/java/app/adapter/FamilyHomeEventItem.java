/*
 * Wraps a FamilyHomeEventBean as a multi-type list entry whose view type is always 2.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.FamilyHomeEventBean;

public final class FamilyHomeEventItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public final FamilyHomeEventBean event;

    public FamilyHomeEventItem(FamilyHomeEventBean event) {
        this.event = event;
    }

    @Override
    public final int getItemType() {
        return 2;
    }

}
