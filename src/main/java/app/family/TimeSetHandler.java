/*
 * Builds a timestamp from the picked hour and minute and writes it into the record the picker was
 * opened for. The date part comes from the record's original time string, falling back to today,
 * and the stored value has the form yyyy-MM-dd HH:mm:00. The water branch saves through the water
 * operations with a callback bound to the fragment. The health branch picks a store by item type
 * and then refreshes the home screen.
 */
package app.family;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import app.adapter.WaterRecordItem;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.sync.dispatch.MultiCallback;

import com.quasavik.mylibrary.bean.StatItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.HealthHomeFragment;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Applies a picked time to a stored record. type 0 expects a FamilyWaterFragment with a
 * WaterRecordItem item. Any other type expects a HealthHomeFragment with a StatItemBean.
 * Other pairings fail the casts.
 */
public final class TimeSetHandler implements TimePickerDialog.OnTimeSetListener {
    public final int type;
    public final String time;
    public final com.chad.library.adapter.base.entity.MultiItemEntity item;
    public final Fragment fragment;

    public TimeSetHandler(Fragment fragment, String str, com.chad.library.adapter.base.entity.MultiItemEntity item, int i) {
        this.type = i;
        this.fragment = fragment;
        this.time = str;
        this.item = item;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        StatItemBean statItemBean;
        String time = this.time;
        com.chad.library.adapter.base.entity.MultiItemEntity item = this.item;
        Fragment fragment = this.fragment;
        switch (this.type) {
            case 0: {
                FamilyWaterFragment familyWaterFragment = (FamilyWaterFragment) fragment;
                WaterRecordItem trackStageDateCallback = (WaterRecordItem) item;
                int i3 = FamilyWaterFragment.DEFAULT_INDEX;
                familyWaterFragment.getClass();
                // Zero-padded, so hour 7 and minute 5 become 07:05 and the saved value ends in
                // 07:05:00.
                String format = String.format(Locale.getDefault(), "%02d:%02d", Integer.valueOf(hourOfDay), Integer.valueOf(minute));
                // Only the first ten characters, the yyyy-MM-dd date, are kept. A null or shorter
                // string falls back to today.
                if (time != null && time.length() >= 10) {
                    time = time.substring(0, 10);
                } else {
                    time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                }
                String id = trackStageDateCallback.id;
                String dateTime = time + " " + format + ":00";
                Context context = familyWaterFragment.getContext();
                // Without a context or a non-empty id nothing is written, and this handler does
                // not refresh the screen.
                if (context != null && id != null && !id.isEmpty()) {
                    // The callback bound to the fragment is wrapped for the water operations and
                    // receives the outcome of the update.
                    MultiCallback multiCallback = new MultiCallback(familyWaterFragment, context, 21);
                    AppUtils.createWaterOperations(context).updateTime(id, dateTime, LocalDataUtils.wrapWaterCallback(multiCallback));
                    return;
                }
                return;
            }
            default: {
                HealthHomeFragment healthHomeFragment = (HealthHomeFragment) fragment;
                StatItemBean statItemBean2 = (StatItemBean) item;
                int i5 = HealthHomeFragment.INITIAL_MODE;
                healthHomeFragment.getClass();
                String format2 = String.format(Locale.getDefault(), "%02d:%02d", Integer.valueOf(hourOfDay), Integer.valueOf(minute));
                if (time != null && time.length() >= 10) {
                    statItemBean = statItemBean2;
                    time = time.substring(0, 10);
                } else {
                    statItemBean = statItemBean2;
                    time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                }
                String dateTime = time + " " + format2 + ":00";
                Context context2 = healthHomeFragment.getContext();
                // Unlike in the water branch, refreshHomeData below runs whether or not a write
                // was attempted.
                if (context2 != null) {
                    String itemId = statItemBean.id;
                    if (itemId != null && !itemId.isEmpty()) {
                        int itemType = statItemBean.itemType;
                        // The item type picks the store: 0 is food_eat.create_time by the raw id,
                        // 1 the water operations, 2 workout_action_logs.log_time, and 3 the intake
                        // log. Any other type writes nothing.
                        if (itemType != 0) {
                            if (itemType != 1) {
                                if (itemType != 2) {
                                    if (itemType == 3) {
                                        // The id must parse as an integer here, or parseInt throws
                                        // before the update.
                                        AppDataUtils.createImageLoader(context2, false).updateIntakeLogDate(Integer.parseInt(itemId), new CallbackDispatcher(healthHomeFragment, 10), dateTime);
                                    }
                                } else {
                                    // Parsing and then formatting normalises the id, so 007 is
                                    // matched as 7. A non-numeric id throws.
                                    int parseInt = Integer.parseInt(itemId);
                                    AppDatabaseHelper helper = new AppDatabaseHelper(context2);
                                    // The update runs synchronously on the calling thread, and the
                                    // helper is closed right after.
                                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                                    ContentValues c = kotlin.reflect.w_2.contentValuesOf("log_time", dateTime);
                                    writableDatabase.update("workout_action_logs", c, "id = ?", new String[]{String.valueOf(parseInt)});
                                    helper.close();
                                }
                            } else {
                                MultiCallback multiCallback2 = new MultiCallback(healthHomeFragment, context2, 29);
                                AppUtils.createWaterOperations(context2).updateTime(itemId, dateTime, LocalDataUtils.wrapWaterCallback(multiCallback2));
                            }
                        } else {
                            AppDatabaseHelper helper2 = new AppDatabaseHelper(context2);
                            SQLiteDatabase writableDatabase2 = helper2.getWritableDatabase();
                            ContentValues c2 = kotlin.reflect.w_2.contentValuesOf("create_time", dateTime);
                            // The raw id string is bound here, without integer parsing.
                            writableDatabase2.update("food_eat", c2, "id = ?", new String[]{itemId});
                            helper2.close();
                        }
                    }
                }
                // Runs after the synchronous SQL writes, so for item types 0 and 2 the refreshed
                // data already holds the new time.
                healthHomeFragment.refreshHomeData();
                return;
            }
        }
    }
}
