/*
 * Saves a new icon order for an icon calendar by rewriting all of that calendar's icon rows.
 * Action 0 only closes the screen. Any other action builds the full list to store from
 * selectedList, merged into the grouped icon list when the calendar has second levels. It then
 * deletes and reinserts the rows in one transaction before finishing.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class IconCalendarIconSortConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final int action;
    public final IconCalendarIconSortActivity activity;

    public IconCalendarIconSortConsumer(IconCalendarIconSortActivity delegate, int i) {
        this.action = i;
        this.activity = delegate;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.action;
        IconCalendarIconSortActivity iconCalendarIconSortActivity = this.activity;
        switch (i) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = IconCalendarIconSortActivity.DEFAULT_MODE;
                iconCalendarIconSortActivity.finish();
                return;
            default:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                ArrayList arrayList = new ArrayList();
                // With second levels, selectedList is spliced into the grouped list where the
                // first icon of firstLevel sits, and the other icons of that group are dropped.
                // For example, [A1, B1, A2, C1] with firstLevel A and selected [A2, A1] gives [A2,
                // A1, B1, C1].
                if (iconCalendarIconSortActivity.calendar.hasSecondLevel()) {
                    ArrayList groupByFirstLevel = iconCalendarIconSortActivity.groupByFirstLevel(iconCalendarIconSortActivity.iconList);
                    String firstLevel = iconCalendarIconSortActivity.firstLevel;
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = groupByFirstLevel.iterator();
                    boolean z = false;
                    // 用排序后的列表替换当前一级分类下的原有图标
                    while (it.hasNext()) {
                        IconCalendarIconBean iconCalendarIconBean = (IconCalendarIconBean) it.next();
                        if (TextUtils.equals(firstLevel, iconCalendarIconBean.getFirstLevelName())) {
                            if (!z) {
                                arrayList2.addAll(iconCalendarIconSortActivity.selectedList);
                                z = true;
                            }
                        } else {
                            arrayList2.add(iconCalendarIconBean);
                        }
                    }
                    // If no icon belongs to firstLevel, the sorted icons are appended after all
                    // the others.
                    if (!z) {
                        arrayList2.addAll(iconCalendarIconSortActivity.selectedList);
                    }
                    arrayList = arrayList2;
                } else {
                    // Without second levels, the sorted list replaces the whole set.
                    arrayList.addAll(iconCalendarIconSortActivity.selectedList);
                }
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(iconCalendarIconSortActivity.getApplicationContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                // The delete and the reinserts share one transaction. If any insertOrThrow fails,
                // setTransactionSuccessful is skipped and endTransaction rolls back the delete
                // too, keeping the old rows. The exception then propagates, so finish is not
                // reached.
                writableDatabase.beginTransaction();
                try {
                    // No position column is written, so the new order is carried only by the order
                    // of insertion.
                    writableDatabase.delete("icon_calendar_icons", "icon_calendar_id = ?", new String[]{iconCalendarIconSortActivity.calendar.getId()});
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        IconCalendarIconBean iconCalendarIconBean2 = (IconCalendarIconBean) it2.next();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("id", iconCalendarIconBean2.getId());
                        contentValues.put("icon_calendar_id", iconCalendarIconBean2.getIconCalendarId());
                        contentValues.put("first_level_name", iconCalendarIconBean2.getFirstLevelName());
                        // An empty second-level name is stored as NULL rather than as an empty
                        // string.
                        contentValues.put("second_level_name", TextUtils.isEmpty(iconCalendarIconBean2.getSecondLevelName()) ? null : iconCalendarIconBean2.getSecondLevelName());
                        contentValues.put("cover", iconCalendarIconBean2.getCover());
                        writableDatabase.insertOrThrow("icon_calendar_icons", null, contentValues);
                    }
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                    appDatabaseHelper.close();
                }
                iconCalendarIconSortActivity.finish();
                return;
        }
    }
}
