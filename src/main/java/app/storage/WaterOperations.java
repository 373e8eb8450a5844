package app.storage;

import com.quasavik.mylibrary.bean.WaterBean;

import app.adapter.CardNoteActionHandler;

/**
 *  Water 相关操作接口
 */
public interface WaterOperations {
    /**
     * No method returns a value; every outcome is delivered through the CardNoteActionHandler
     * passed in.
     */
    void uploadWater(WaterBean water, CardNoteActionHandler callback);

    void queryWaters(CardNoteActionHandler callback, String log, String name, boolean bool, boolean bool2);

    void removeWaterById(CardNoteActionHandler callback, String id);
    void addWaterRecord(String pay, Integer price, String log, String date, CardNoteActionHandler callback);

    void updateWaterValue(String id, int value, CardNoteActionHandler callback);
    void saveWater(WaterBean water, CardNoteActionHandler callback);

    void fetchWaterById(CardNoteActionHandler callback, String id);
    void syncWater(WaterBean water, CardNoteActionHandler callback);
    /**
     * Takes both a start and an end date, unlike fetchAllWater, which takes none.
     */
    void fetchWaters(String startDate, String endDate, CardNoteActionHandler callback);
    void fetchAllWater(CardNoteActionHandler callback);

    // The names callers use for two of the operations above (fetchWaters moves a drink to another
    // time by its id; updateWaterValue reads the newest `limit` drinks of a name).

    default void updateRecordTime(String id, String createTime, CardNoteActionHandler callback) {
        fetchWaters(id, createTime, callback);
    }

    default void updateTime(String id, String createTime, CardNoteActionHandler callback) {
        fetchWaters(id, createTime, callback);
    }

    default void updateWaterTime(String id, String createTime, CardNoteActionHandler callback) {
        fetchWaters(id, createTime, callback);
    }

    default void queryRecords(String name, int limit, CardNoteActionHandler callback) {
        updateWaterValue(name, limit, callback);
    }

    /** The newest limit drinks of a name, whose shared value becomes the price (RecordingController): updateWaterValue. */
    default void loadWaterPriceAsync(String name, int limit, CardNoteActionHandler callback) {
        updateWaterValue(name, limit, callback);
    }

    /** The frequent drinks (DrinkQuickPop's second tab, WaterFragment.goodsSubtypes): fetchAllWater. */
    default void queryGoodsSubtypes(CardNoteActionHandler callback) {
        fetchAllWater(callback);
    }

    /** The water search by name, type and date range (addWaterRecord's query under the name UriCommandHandlers uses). */
    default void queryWaterRecords(String name, Integer type, String startDate, String endDate, CardNoteActionHandler callback) {
        addWaterRecord(name, type, startDate, endDate, callback);
    }
}
