/*
 * Declares the water-temp operations: add, load all, update and remove. Each reports through a
 * TravelPlanCallback2, and all but the load take a WaterTempBean.
 */
package app.storage;

import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.WaterTempBean;

/**
 *  负责 WaterTemp 相关操作
 */
public interface WaterTempOperations {

    void addWaterTemp(WaterTempBean water, TravelPlanCallback2 callback);

    void loadWaterTemps(TravelPlanCallback2 callback);

    void updateWaterTemp(WaterTempBean water, TravelPlanCallback2 callback);

    void removeWaterTemp(WaterTempBean water, TravelPlanCallback2 callback);
}
