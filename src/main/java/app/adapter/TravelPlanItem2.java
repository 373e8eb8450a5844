/*
 * Wraps a travel plan bean as a multi-type list entry that always reports item type 2.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TravelPlanItem2 implements MultiItemEntity {
    public final TravelPlanInfoBean plan;

    public TravelPlanItem2(TravelPlanInfoBean plan) {
        this.plan = plan;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
