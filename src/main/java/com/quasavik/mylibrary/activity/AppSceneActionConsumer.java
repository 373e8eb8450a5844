/*
 * Routes the scene editor's button actions to the right behavior, using the integer given at
 * construction: closing the screen, opening 24-hour time pickers for the start and end fields,
 * saving the scene to the app_scene_category table, or confirming deletion. Saving reads the name
 * and both time texts from the activity's binding and writes one row through a fresh
 * AppDatabaseHelper. It then closes the helper, posts an AppSceneChangedEvent and finishes the
 * activity. The activity's bean decides whether a save inserts or updates, and the delete prompt
 * appears only when that bean is set.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import model.AppSceneChangedEvent;
import function.ObjectConsumer;
import text.IntentBuilder;
import listener.DismissClickListener;
import java.util.Calendar;

/**
 * There is one instance per action code. accept ignores its argument and acts only on action and
 * activity.
 */
public final class AppSceneActionConsumer implements ObjectConsumer {
    /**
     * 0 closes, 1 and 2 pick the start and end times, 3 saves, and any other value asks to delete.
     */
    public final int action;
    public final AppSceneAddActivity activity;

    public AppSceneActionConsumer(AppSceneAddActivity appSceneAddActivity, int i) {
        this.action = i;
        this.activity = appSceneAddActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        AppSceneAddActivity appSceneAddActivity = this.activity;
        switch (this.action) {
            case 0:
                appSceneAddActivity.finish();
                return;
            case 1:
                Calendar calendar = Calendar.getInstance();
                String startText = ((TextView) appSceneAddActivity.binding.i).getText().toString();
                int startHour = 0;
                int startMinute = 0;
                // Seeds the picker from the text in binding.i: "08:30" splits into 8 and 30. An
                // empty text, one without a colon or one with non-numeric parts throws, and the
                // picker falls back to the current hour and minute.
                try {
                    String[] startParts = startText.split(":");
                    startHour = Integer.parseInt(startParts[0]);
                    startMinute = Integer.parseInt(startParts[1]);
                } catch (Exception e) {
                    startHour = calendar.get(Calendar.HOUR_OF_DAY);
                    startMinute = calendar.get(Calendar.MINUTE);
                }
                // The last argument selects 24-hour mode. The listener receives 0, so the chosen
                // time is handled as the start value.
                new TimePickerDialog(appSceneAddActivity, new DismissClickListener(appSceneAddActivity, 0), startHour, startMinute, true).show();
                return;
            case 2:
                // Same as case 1, but seeded from binding.h, with the listener tagged 1 for the
                // end value.
                Calendar calendar2 = Calendar.getInstance();
                String endText = ((TextView) appSceneAddActivity.binding.h).getText().toString();
                int endHour = 0;
                int endMinute = 0;
                try {
                    String[] endParts = endText.split(":");
                    endHour = Integer.parseInt(endParts[0]);
                    endMinute = Integer.parseInt(endParts[1]);
                } catch (Exception e2) {
                    endHour = calendar2.get(Calendar.HOUR_OF_DAY);
                    endMinute = calendar2.get(Calendar.MINUTE);
                }
                new TimePickerDialog(appSceneAddActivity, new DismissClickListener(appSceneAddActivity, 1), endHour, endMinute, true).show();
                return;
            case 3:
                String name = ((EditText) appSceneAddActivity.binding.c).getText().toString();
                // A blank name blocks the save, shows a toast and moves focus back to the name
                // field.
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(appSceneAddActivity.getApplicationContext(), "请输入名称");
                    ((EditText) appSceneAddActivity.binding.c).requestFocus();
                    return;
                }
                String start = ((TextView) appSceneAddActivity.binding.i).getText().toString();
                String end = ((TextView) appSceneAddActivity.binding.h).getText().toString();
                boolean startEmpty = TextUtils.isEmpty(start);
                boolean endEmpty = TextUtils.isEmpty(end);
                // Start and end must be both filled or both empty. A single missing side aborts
                // with a toast, while two empty texts are saved as empty strings.
                if (!startEmpty && endEmpty) {
                    AppDataUtils.showLongToast(appSceneAddActivity.getApplicationContext(), "结束时间不能为空");
                    return;
                } else if (startEmpty && !endEmpty) {
                    AppDataUtils.showLongToast(appSceneAddActivity.getApplicationContext(), "开始时间不能为空");
                    return;
                } else {
                    // A new helper is opened for each save and closed right after the write, so no
                    // connection outlives this call.
                    SQLiteOpenHelper dbHelper = new AppDatabaseHelper(appSceneAddActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", name);
                    contentValues.put("start_time", start);
                    contentValues.put("end_time", end);
                    contentValues.put("remark", "");
                    // remark is always blank and style always 0, on insert and update alike, so an
                    // update overwrites any earlier values in these columns.
                    contentValues.put("style", (Integer) 0);
                    AppSceneCategoryBean appSceneCategoryBean = appSceneAddActivity.bean;
                    // No bean means a new scene, and its id is set through
                    // IntentBuilder.putGeneratedId before the insert. With a bean, the row whose
                    // id equals bean.getId() is updated instead.
                    if (appSceneCategoryBean == null) {
                        IntentBuilder.putGeneratedId("-", "", contentValues, "id");
                        writableDatabase.insert("app_scene_category", null, contentValues);
                    } else {
                        writableDatabase.update("app_scene_category", contentValues, "id = ?", new String[]{appSceneCategoryBean.getId()});
                    }
                    dbHelper.close();
                    // Posted after the helper is closed and before finish, so subscribers that
                    // reload scenes see the saved row.
                    EventBus.getDefault().post(new AppSceneChangedEvent());
                    appSceneAddActivity.finish();
                    return;
                }
            default:
                // Deletion is offered only when editing an existing scene; for a new one this
                // action does nothing. The OK button runs DispatchListener with code 0.
                if (appSceneAddActivity.bean != null) {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(appSceneAddActivity.getApplicationContext(), "确定删除该场景？");
                    okOrCancelPop.setOkCallback(new DispatchListener(appSceneAddActivity, 0));
                    okOrCancelPop.showPopupWindow();
                    return;
                }
                return;
        }
    }
}
