package app.storage;

import app.adapter.CardNoteActionHandler;
import com.quasavik.mylibrary.bean.WaterBean;

/**
 * The drink records (the water table) of the local store; results and errors come back through
 * the handler.
 */
public interface WaterDataSource {
    void uploadWater(WaterBean water, CardNoteActionHandler callback);

    void queryWaters(CardNoteActionHandler callback, String timeStart, String timeEnd, boolean isLt, boolean order);

    void removeWaterById(CardNoteActionHandler callback, String date);

    void addWaterRecord(String waterName, Integer uploadType, String timeStart, String timeEnd, CardNoteActionHandler callback);

    void updateWaterValue(String recordName, int recordValue, CardNoteActionHandler callback);

    void saveWater(WaterBean water, CardNoteActionHandler callback);

    void fetchWaterById(CardNoteActionHandler callback, String channel);

    void syncWater(WaterBean water, CardNoteActionHandler callback);

    void fetchWaters(String channelId, String uploadTime, CardNoteActionHandler callback);

    void fetchAllWater(CardNoteActionHandler callback);
}
