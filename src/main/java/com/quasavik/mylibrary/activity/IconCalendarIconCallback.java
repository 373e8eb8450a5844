/*
 * Handles the name prompt, cancel, cover choice and option menu for one calendar icon, driving
 * IconCalendarIconEditActivity through its public fields and methods. kind records which dialog
 * the callback serves, and handleOption passes 4 when it starts the picture step. Entered names
 * are trimmed and then either passed to the second-level name prompt or saved straight away,
 * depending on the activity's calendar. Cover choices and deletions write to icon_calendar_icons,
 * and deletions also write to icon_calendar_records. Both end with reloadIcons so the list matches
 * the database.
 */
package com.quasavik.mylibrary.activity;

import static com.quasavik.mylibrary.data.AppDataUtils.showLongToast;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.pop.CancelCallback;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

public final class IconCalendarIconCallback
        implements StringValidator, CancelCallback, OptionSelectListener {

    public final int kind;
    public final IconCalendarIconEditActivity activity;
    public final IconCalendarIconBean iconBean;

    public IconCalendarIconCallback(IconCalendarIconEditActivity activity, IconCalendarIconBean iconBean, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.iconBean = iconBean;
    }

    @Override
    public boolean validate(String input) {
        // Null counts as empty, and trimming first means blank input such as "   " is rejected as
        // well; returning false tells the caller the input was not accepted.
        final String name = input == null ? "" : input.trim();
        if (name.isEmpty()) {
            showLongToast(activity.getApplicationContext(), "请输入名称");
            return false;
        }

        // With two levels the trimmed name is carried into the second-level prompt; otherwise the
        // icon is saved at once with an empty string as the last argument.
        if (activity.calendar.hasSecondLevel()) {
            activity.showSecondLevelNamePop(iconBean, name);
        } else {
            // 保存第一层
            activity.saveIcon(iconBean, name, "");
        }

        // True is returned only after the name has been handed on or saved.
        return true;
    }

    @Override
    public void onItemSelected(OptionItem item) {
        // The chosen option's text becomes the cover column of the row whose id matches iconBean,
        // so iconBean must be non-null here.
        ContentValues values = new ContentValues();
        values.put("cover", item.text);
        AppDatabaseHelper u = new AppDatabaseHelper(activity.getApplicationContext());
        u.getWritableDatabase().update("icon_calendar_icons", values, "id = ?", new String[]{iconBean.getId()});
        // The helper is closed right after the single update, and reloadIcons then reads the
        // changed row back into the list.
        u.close();
        activity.reloadIcons();
    }

    @Override
    public void onCancel() {
        // Only a cancel for a new icon (iconBean null) clears the pending cover and selected icon
        // id; when an existing icon is being edited, those values are kept. Every kind follows the
        // same path.
        switch (kind) {
            case 2:
                if (iconBean == null) {
                    activity.cover = null;
                    activity.selectedIconId = null;
                }
                break;
            default:
                if (iconBean == null) {
                    activity.cover = null;
                    activity.selectedIconId = null;
                }
                break;
        }
    }

    /**
     * Position 0 renames, 1 changes the picture and 2 deletes; any other position does nothing.
     * All three need a non-null iconBean.
     */
    public void handleOption(int position) {
        if (position == 0) {
            // 修改名称
            activity.cover = null;
            activity.selectedIconId = null;
            if (activity.calendar.hasSecondLevel()) {
                activity.showSecondLevelNamePop(iconBean, iconBean.getFirstLevelName());
            } else {
                activity.showFirstLevelNamePop(iconBean);
            }
        } else {
            switch (position) {
                case 1:
                    // 修改图片
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new IconCalendarIconCallback(activity, iconBean, 4));
                    break;
                case 2:
                    // 删除
                    SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // Both deletes share one transaction, so the icon row and every record
                    // pointing at it through icon_calendar_icons_id are removed together, or
                    // neither is removed if a delete throws.
                    db.beginTransaction();
                    try {
                        db.delete("icon_calendar_icons", "id = ?", new String[]{iconBean.getId()});
                        db.delete("icon_calendar_records", "icon_calendar_icons_id = ?", new String[]{iconBean.getId()});
                        db.setTransactionSuccessful();
                    } finally {
                        // The finally block always ends the transaction and closes the helper; if
                        // setTransactionSuccessful was not reached, ending the transaction rolls
                        // the deletes back.
                        db.endTransaction();
                        helper.close();
                    }
                    // The reload runs only after the transaction has finished and the helper is
                    // closed.
                    activity.reloadIcons();
                    break;
            }
        }
    }
}
