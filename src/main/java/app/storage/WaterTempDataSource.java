package app.storage;

import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.WaterTempBean;

/**
 * The drink templates (water_temp): the local store or the cloud one.
 */
public interface WaterTempDataSource {
    void addWaterTemp(WaterTempBean bean, TravelPlanCallback2 callback);

    void loadWaterTemps(TravelPlanCallback2 callback);

    void updateWaterTemp(WaterTempBean tempBean, TravelPlanCallback2 callback);

    void removeWaterTemp(WaterTempBean waterTemp, TravelPlanCallback2 callback);
}
