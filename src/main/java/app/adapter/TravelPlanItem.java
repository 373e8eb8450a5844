/*
 * Wraps a travel plan as a multi-type list entry of view type 2, with a mutable selected flag that
 * starts false.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TravelPlanItem implements MultiItemEntity {
    public final TravelPlanInfoBean plan;
    public boolean selected = false;

    public TravelPlanItem(TravelPlanInfoBean plan) {
        this.plan = plan;
    }

    @Override
    public final int getItemType() {
        return 2;
    }
}
