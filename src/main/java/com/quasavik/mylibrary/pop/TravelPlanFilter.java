/*
 * Predicate that filters travel plan items for the info bottom popup, built with a fixed type.
 * Type 0 matches items against the popup's currentType, where -1 lets every item pass. Any other
 * type matches place names against the popup's extraItems list.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import com.quasavik.mylibrary.utils.AppUtils;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public final class TravelPlanFilter implements Predicate {
    public final int type;
    public final TravelPlanInfoBottomPop pop;

    public TravelPlanFilter(TravelPlanInfoBottomPop travelPlanInfoBottomPop, int i) {
        this.type = i;
        this.pop = travelPlanInfoBottomPop;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.type;
        TravelPlanInfoBottomPop travelPlanInfoBottomPop = this.pop;
        switch (i) {
            case 0:
                TravelPlanInfoBean travelPlanInfoBean = (TravelPlanInfoBean) obj;
                // For example, with currentType 2 only items whose getType returns 2 pass.
                return travelPlanInfoBottomPop.currentType == -1 || travelPlanInfoBean.getType() == travelPlanInfoBottomPop.currentType;
            default:
                TravelPlanInfoBean item = (TravelPlanInfoBean) obj;
                List<String> list = travelPlanInfoBottomPop.extraItems;
                // A null or empty selection list lets every item pass. When a selection exists, an
                // item with an empty place name fails.
                if (list != null && !list.isEmpty()) {
                    String placeName = item.getPlaceName();
                    if (TextUtils.isEmpty(placeName)) {
                        return false;
                    }
                    // Passes if any of the place's names is in the selected list
                    Iterator it = AppUtils.splitToDistinctList(placeName).iterator();
                    do {
                        if (!it.hasNext()) {
                            return false;
                        }
                    } while (!list.contains((String) it.next()));
                    return true;
                }
                return true;
        }
    }
}
