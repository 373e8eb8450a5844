/*
 * Callback receiving the TravelPlanInfoBean that was selected.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

public interface TravelPlanSelectListener {

    void onTravelPlanSelected(TravelPlanInfoBean planBean);

}
