/*
 * Local SQLite access for the water, water_temp and water_goods tables behind three operation
 * interfaces. Apart from the early return in saveGoods, every operation follows one shape. It
 * creates an AppDatabaseHelper and gets a database from HabitUtils.getDatabaseWithRetry, passing
 * true in each method that writes and false in each read-only one. It then runs its statements,
 * reports through the callback's onSuccess or onError3, and closes the helper in finally. Work
 * runs on the calling thread, and the only instance state is the Context. Several method names
 * differ from the SQL they run, so each method's comment gives the statement it performs.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.adapter.CardNoteActionHandler;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.UUID;

public final class WaterDatabase implements WaterOperations, WaterTempOperations, GoodsOperations {

    /**
     * Projections for the three tables; cursorToGoods and cursorToWaterList read columns by name,
     * so a query whose projection lacks one fails in getColumnIndexOrThrow.
     */
    public static final String[] GOODS_COLUMNS = {"id", "goods_id", "goods_name", "value", "type"};
    public static final String[] WATER_COLUMNS = {"id", "name", "value", "create_time", "type"};
    public static final String[] TEMP_COLUMNS = {"id", "name", "value", "type"};
    public final Context context;

    public WaterDatabase(Context context) {
        this.context = context;
    }

    /**
     * Adds AND only after the first condition: an empty builder plus "name LIKE ?" gives "name
     * LIKE ?", and adding "type = ?" then gives "name LIKE ? AND type = ?".
     */
    public static void appendCondition(StringBuilder builder, String condition) {
        if (builder.length() > 0) builder.append(" AND ");
        builder.append(condition);
    }

    /**
     * Returns the first row with the given goods_id, or null when there is none; the cursor is
     * closed before returning.
     */
    public static WaterGoodsBean queryGoodsById(SQLiteDatabase db, String goodsId) {
        Cursor cursor = db.query("water_goods", GOODS_COLUMNS, "goods_id = ?",
                new String[]{goodsId}, null, null, null);
        WaterGoodsBean result = null;
        if (cursor.moveToFirst()) result = cursorToGoods(cursor);
        cursor.close();
        return result;
    }

    /**
     * Reads the row the cursor is on, so the caller must position the cursor first.
     */
    public static WaterGoodsBean cursorToGoods(Cursor cursor) {
        return new WaterGoodsBean(
                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("goods_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("goods_name")),
                cursor.getInt(cursor.getColumnIndexOrThrow("value")),
                cursor.getInt(cursor.getColumnIndexOrThrow("type")));
    }

    /**
     * The id is included, so an insert built from these values stores the bean's own id.
     */
    public static ContentValues toTempValues(WaterTempBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("name", bean.getName());
        values.put("value", bean.getValue());
        values.put("type", bean.getType());
        return values;
    }

    /**
     * Updates name, value and type of the row whose id matches, leaving create_time untouched, and
     * reports success even when no row matched. An exception thrown inside callback.onSuccess is
     * caught by the same handler and also reported through onError3, as in every method below.
     */
    @Override
    public void uploadWater(WaterBean water, CardNoteActionHandler callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, true);
            ContentValues values = new ContentValues();
            values.put("name", water.getName());
            values.put("value", water.getValue());
            values.put("type", water.getType());
            database.update("water", values, "id = ?", new String[]{water.getId()});
            callback.onSuccess(water);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    @Override
    public void queryWaters(CardNoteActionHandler callback, String timeStart, String timeEnd, boolean isLt, boolean order) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, false);
            // isLt makes the end bound exclusive; both bounds are bound as strings and compared
            // with create_time as text.
            String selection = isLt ? "create_time >= ? AND create_time < ?"
                    : "create_time >= ? AND create_time <= ?";
            // Without order, no ORDER BY is sent and SQLite returns rows in no guaranteed order.
            String sortOrder = order ? "create_time DESC" : null;
            Cursor cursor = database.query("water", WATER_COLUMNS, selection,
                    new String[]{timeStart, timeEnd}, null, null, sortOrder);
            callback.onSuccess(cursorToWaterList(cursor));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Only reads: returns rows whose create_time begins with the given text, oldest first, and a %
     * or _ inside that text acts as a LIKE wildcard.
     */
    @Override
    public void removeWaterById(CardNoteActionHandler callback, String date) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, false);
            Cursor cursor = database.query("water", WATER_COLUMNS, "create_time like ?",
                    new String[]{date + "%"}, null, null, "create_time ASC");
            callback.onSuccess(cursorToWaterList(cursor));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Only reads: each non-empty argument adds one filter and its argument in the same order, and
     * with no filters it returns all rows, newest first.
     */
    @Override
    public void addWaterRecord(String waterName, Integer uploadType,
                               String timeStart, String timeEnd,
                               CardNoteActionHandler callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, false);
            StringBuilder selection = new StringBuilder();
            ArrayList<String> args = new ArrayList<>();
            if (!TextUtils.isEmpty(waterName)) {
                appendCondition(selection, "name LIKE ?");
                // The name is trimmed and wrapped for a substring match, so " tea " matches any
                // name containing "tea".
                args.add("%" + waterName.trim() + "%");
            }
            if (uploadType != null) {
                appendCondition(selection, "type = ?");
                args.add(String.valueOf(uploadType));
            }
            if (!TextUtils.isEmpty(timeStart)) {
                appendCondition(selection, "create_time >= ?");
                // Covers whole days: a timeStart of D becomes D 00:00:00 and a timeEnd of D
                // becomes D 23:59:59, both inclusive.
                args.add(timeStart + " 00:00:00");
            }
            if (!TextUtils.isEmpty(timeEnd)) {
                appendCondition(selection, "create_time <= ?");
                args.add(timeEnd + " 23:59:59");
            }
            Cursor cursor = database.query("water", WATER_COLUMNS,
                    selection.length() == 0 ? null : selection.toString(),
                    args.isEmpty() ? null : args.toArray(new String[0]),
                    null, null, "create_time DESC");
            callback.onSuccess(cursorToWaterList(cursor));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Inserts a water_temp row that carries the bean's own id and hands back the same bean.
     */
    @Override
    public void addWaterTemp(WaterTempBean bean, TravelPlanCallback2 callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, true);
            database.insert("water_temp", null, toTempValues(bean));
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Only reads: returns the newest rows whose name equals recordName, using recordValue as the
     * row limit, so 3 gives at most three rows and 0 gives none.
     */
    @Override
    public void updateWaterValue(String recordName, int recordValue, CardNoteActionHandler callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, false);
            Cursor cursor = database.query("water", WATER_COLUMNS, "name = ?",
                    new String[]{recordName}, null, null, "create_time DESC", String.valueOf(recordValue));
            callback.onSuccess(cursorToWaterList(cursor));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Reads every water_temp row with no filter or ordering.
     */
    @Override
    public void loadWaterTemps(TravelPlanCallback2 callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, false);
            Cursor cursor = database.query("water_temp", TEMP_COLUMNS, null, null, null, null, null);
            ArrayList<WaterTempBean> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(new WaterTempBean(
                        cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("value")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("type"))));
            }
            cursor.close();
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Deletes the water_temp row with the bean's id and reports null.
     */
    @Override
    public void updateWaterTemp(WaterTempBean tempBean, TravelPlanCallback2 callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, true);
            database.delete("water_temp", "id = ?", new String[]{tempBean.getId()});
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Reads every water_goods row with no filter or ordering.
     */
    @Override
    public void loadAllGoods(CardNoteCallbackHub callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, false);
            Cursor cursor = database.query("water_goods", GOODS_COLUMNS, null, null, null, null, null);
            ArrayList<WaterGoodsBean> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(cursorToGoods(cursor));
            }
            cursor.close();
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    @Override
    public void saveGoods(WaterGoodsBean goodsBean, CardNoteCallbackHub callback) {
        // A null bean, or one without a goodsId, skips the database and reports success with the
        // bean as given.
        if (goodsBean == null || TextUtils.isEmpty(goodsBean.getGoodsId())) {
            callback.onSuccess(goodsBean);
            return;
        }
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, true);
            // goods_id is the key for this upsert: a matching row is updated and keeps its own id.
            WaterGoodsBean existing = queryGoodsById(database, goodsBean.getGoodsId());
            ContentValues values = new ContentValues();
            values.put("goods_id", goodsBean.getGoodsId());
            values.put("goods_name", goodsBean.getGoodsName());
            values.put("value", goodsBean.getValue());
            values.put("type", goodsBean.getType());
            if (existing != null && !TextUtils.isEmpty(existing.getId())) {
                // The caller's bean is changed in place to carry the stored id before it is
                // returned.
                goodsBean.setId(existing.getId());
                database.update("water_goods", values, "id = ?", new String[]{existing.getId()});
            } else {
                if (TextUtils.isEmpty(goodsBean.getId())) {
                    // A new row without an id gets a random UUID with its dashes removed, taking
                    // it from 36 characters down to 32.
                    goodsBean.setId(UUID.randomUUID().toString().replace("-", ""));
                }
                values.put("id", goodsBean.getId());
                database.insert("water_goods", null, values);
            }
            callback.onSuccess(goodsBean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Only renames: sets goods_name on every row with the given goods_id and reports null, without
     * deleting any row.
     */
    @Override
    public void removeGoods(String goodsId, String newGoodsName, CardNoteCallbackHub callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, true);
            ContentValues values = new ContentValues();
            values.put("goods_name", newGoodsName);
            database.update("water_goods", values, "goods_id = ?", new String[]{goodsId});
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }


    /**
     * Consumes the cursor from its current position to the end and closes it; the projection must
     * include all five WATER_COLUMNS.
     */
    public ArrayList<WaterBean> cursorToWaterList(Cursor cursor) {
        ArrayList<WaterBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            int value = cursor.getInt(cursor.getColumnIndexOrThrow("value"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            result.add(new WaterBean(id, name, value, createTime, type));
        }
        cursor.close();
        return result;
    }

    /**
     * Inserts a row using the id and create_time already set on the bean.
     */
    @Override
    public void saveWater(WaterBean water, CardNoteActionHandler callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, true);
            ContentValues values = new ContentValues();
            values.put("id", water.getId());
            values.put("name", water.getName());
            values.put("value", water.getValue());
            values.put("create_time", water.getCreateTime());
            values.put("type", water.getType());
            database.insert("water", null, values);
            callback.onSuccess(water);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    @Override
    public void fetchWaterById(CardNoteActionHandler callback, String channel) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, false);

            String selection = null;
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(channel)) {
                selection = "name LIKE ?";
                selectionArgs = new String[]{"%" + channel + "%"};
            }

            // Grouping by name yields one row per distinct name, with SQLite picking a row of each
            // group for the other columns; groups are then ordered by that create_time, newest
            // first. An empty channel matches all names.
            Cursor cursor = database.query("water", WATER_COLUMNS, selection, selectionArgs, "name", null, "create_time DESC", null);
            callback.onSuccess(cursorToWaterList(cursor));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Deletes the water row with the bean's id and reports null.
     */
    @Override
    public void syncWater(WaterBean water, CardNoteActionHandler callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, true);
            database.delete("water", "id = ?", new String[]{water.getId()});
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Sets create_time to uploadTime on the row whose id equals channelId, then reports null.
     */
    @Override
    public void fetchWaters(String channelId, String uploadTime, CardNoteActionHandler callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, true);
            ContentValues values = new ContentValues();
            values.put("create_time", uploadTime);
            database.update("water", values, "id = ?", new String[]{channelId});
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Reads name, value and type from the 100 newest rows, leaving id and create_time empty, and
     * reports whatever AppDataUtils.buildWaterTopTemps builds from them.
     */
    @Override
    public void fetchAllWater(CardNoteActionHandler callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, false);
            Cursor cursor = database.query(
                    "water",
                    new String[]{"name", "value", "type"},
                    null, null, null, null,
                    "create_time DESC",
                    String.valueOf(100)
            );
            ArrayList<WaterBean> temp = new ArrayList<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                int value = cursor.getInt(cursor.getColumnIndexOrThrow("value"));
                int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                temp.add(new WaterBean("", name, value, "", type));
            }
            cursor.close();
            ArrayList<WaterBean> result = AppDataUtils.buildWaterTopTemps(temp);
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Updates name, value and type of the water_temp row with the bean's id and reports the same
     * bean.
     */
    @Override
    public void removeWaterTemp(WaterTempBean waterTemp, TravelPlanCallback2 callback) {
        AppDatabaseHelper db = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(db, true);
            ContentValues values = new ContentValues();
            values.put("name", waterTemp.getName());
            values.put("value", waterTemp.getValue());
            values.put("type", waterTemp.getType());
            database.update("water_temp", values, "id = ?", new String[]{waterTemp.getId()});
            callback.onSuccess(waterTemp);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            db.close();
        }
    }
}
