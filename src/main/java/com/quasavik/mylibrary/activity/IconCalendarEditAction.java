/*
 * Handles the four buttons of the icon calendar edit screen, chosen by mode: close, save, open the
 * theme colour picker, and a two-tap delete. Save and delete each open their own
 * AppDatabaseHelper, write to the icon_calendar tables, and close the helper before finishing the
 * activity. activity.calendar decides whether a save inserts or updates, and whether delete does
 * anything: null means a new entry and a set value means an existing one. The theme colour and the
 * delete-armed flag are also read from the activity's fields.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ColorPickerBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import text.IntentBuilder;

/**
 * 图标日历编辑页按钮回调：mode 0 关闭 / 1 保存 / 2 选择主题色 / 其余 删除。
 */
public final class IconCalendarEditAction implements function.ObjectConsumer {

    /**
     * Chooses the branch in accept: 0, 1 and 2 are fixed actions, and any other value means
     * delete.
     */
    public final int mode;
    public final IconCalendarEditActivity activity;

    public IconCalendarEditAction(IconCalendarEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object arg) {
        // Each branch casts arg to kotlin.Unit, so a different argument type throws
        // ClassCastException.
        switch (mode) {
            case 0: {
                kotlin.Unit view = (kotlin.Unit) arg;
                IconCalendarEditActivity activity = this.activity;
                activity.finish();
                break;
            }
            case 1: {
                kotlin.Unit view = (kotlin.Unit) arg;
                IconCalendarEditActivity activity = this.activity;
                String name = CommonHelper.getTrimmedText(activity.binding.etName);
                // A blank or whitespace-only name blocks the save, so the field shows an error and
                // the screen stays open with nothing written.
                if (!TextUtils.isEmpty(name)) {
                    AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues(); values.put("name", name);
                    values.put("description", activity.binding.etDescription.getText().toString().trim());
                    values.put("theme_color", activity.themeColor);
                    values.put("has_second_level", activity.binding.switchSecondLevel.isChecked() ? 1 : 0);
                    values.put("is_active", activity.binding.switchActive.isChecked() ? 0 : 1);
                    IconCalendarBean calendar = activity.calendar;
                    // A null calendar means a new entry, so an id is put into the values and a row
                    // is inserted; an existing entry keeps its id and is matched on it in the
                    // update.
                    if (calendar == null) {
                        IntentBuilder.putIdWithoutDashes("-", "", values, "id");
                        db.insert("icon_calendar_calendars", null, values);
                    } else {
                        db.update("icon_calendar_calendars", values, "id = ?", new String[]{calendar.getId()});
                    }
                    // The helper is closed on both the insert and the update path before the
                    // screen is left.
                    dbHelper.close();
                    activity.finish();
                } else {
                    activity.binding.etName.setError("名称不能为空");
                }
                break;
            }
            case 2: {
                kotlin.Unit view = (kotlin.Unit) arg;
                IconCalendarEditActivity activity = this.activity;
                XPopup.Builder builder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                // The builder's PopupInfo is set by hand and attached straight to the pop, so
                // shadow, destroy-on-dismiss and back-to-dismiss apply; because of
                // destroy-on-dismiss, each tap builds a new picker.
                PopupInfo options = builder.popupInfo;
                options.hasShadowBg = enabled;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = enabled;
                BasePopupView pop = new ColorPickerBottomPop(activity, activity.themeColor,
                        new ListenerAdapter(activity, 6));
                pop.popupInfo = options;
                pop.show();
                break;
            }
            default: {
                kotlin.Unit view = (kotlin.Unit) arg;
                IconCalendarEditActivity activity = this.activity;
                // Without a loaded calendar there is nothing to delete, so on a new entry the
                // button does nothing.
                if (activity.calendar != null) {
                    // activity.enabled arms the delete: the first tap clears it and restyles the
                    // button as a red confirm prompt, and the second tap does the delete.
                    if (activity.enabled) {
                        activity.enabled = false;
                        activity.binding.tvDelete.setText("是否删除");
                        activity.binding.tvDelete.getPaint().setFlags(0);
                        activity.binding.tvDelete.setTextColor(activity.getColor(R.color.white));
                        activity.binding.flDelete.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // All three deletes share one transaction; if any of them throws,
                        // setTransactionSuccessful is skipped and endTransaction rolls back, so
                        // the calendar is never removed while its icons or records stay, and the
                        // helper is closed either way.
                        db.beginTransaction();
                        try {
                            db.delete("icon_calendar_calendars", "id = ?", new String[]{activity.calendar.getId()});
                            db.delete("icon_calendar_icons", "icon_calendar_id = ?", new String[]{activity.calendar.getId()});
                            db.delete("icon_calendar_records", "icon_calendar_id = ?", new String[]{activity.calendar.getId()});
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                            dbHelper.close();
                        }
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "已删除");
                        activity.finish();
                    }
                }
                break;
            }
        }
    }
}
