/*
 * Handles a choice from the bill add-type popup. The int type fixed at construction picks the
 * action, and each accept call dismisses the popup and then acts on the BillActivity held as the
 * callback's target. Type 0 opens the add screen and type 1 shows a bill list popup. Type 2 loads
 * bill-add templates from the quick_actions table and shows them in a bottom sheet, and any other
 * type opens the recurring bills screen. One instance is built per menu entry, so the type of an
 * instance never changes.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.BillRecurringActivity;
import com.quasavik.mylibrary.activity.DispatchListener;
import com.quasavik.mylibrary.activity.UiCallback;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import function.ObjectConsumer;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public final class BillAddTypeListener implements ObjectConsumer {
    /**
     * Selects the branch in accept: 0, 1 and 2 each have their own action, and every other value
     * opens the recurring bills screen.
     */
    public final int type;
    public final BillAddTypePop pop;
    public final UiCallback callback;

    public BillAddTypeListener(BillAddTypePop billAddTypePop, UiCallback uiCallback, int type) {
        this.type = type;
        this.pop = billAddTypePop;
        this.callback = uiCallback;
    }

    @Override
    public final void accept(Object obj) {
        UiCallback callback = this.callback;
        BasePopupWindow basePopupWindow = this.pop;
        switch (this.type) {
            case 0: {
                basePopupWindow.dismiss(true);
                // callback.target must be a BillActivity, or this cast throws ClassCastException;
                // the same cast is made in each of the four branches.
                BillActivity activity = (BillActivity) callback.target;
                activity.startActivity(new Intent(activity, BillAddActivity.class));
                return;
            }
            case 1: {
                basePopupWindow.dismiss(true);
                BillActivity activity = (BillActivity) callback.target;
                BillListPop billListPop = new BillListPop(activity.getApplicationContext(), false);
                // The list popup's selection is routed through a DispatchListener bound to this
                // activity with code 6.
                billListPop.listener = new DispatchListener(activity, 6);
                billListPop.showPopupWindow();
                return;
            }
            case 2: {
                basePopupWindow.dismiss(true);
                BillActivity activity = (BillActivity) callback.target;
                Context applicationContext = activity.getApplicationContext();
                SQLiteOpenHelper helper = new AppDatabaseHelper(applicationContext);
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                // Filled with one bean per matching row, in the query's order: category first,
                // then sort_order, then create_time; the trailing % in the LIKE pattern matches
                // any query string after the prefix.
                ArrayList<QuickActionBean> list = new ArrayList<>();
                // Active quick actions that open the bill add screen
                Cursor cursor = writableDatabase.query("quick_actions", null,
                        "is_active = ? AND action_link like ?", new String[]{"1", "mylibrary://bill_add?%"}, null,
                        null, "category, sort_order, create_time");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        QuickActionBean bean = new QuickActionBean();
                        // getColumnIndexOrThrow makes a missing core column fail with
                        // IllegalArgumentException, while the two schedule columns below are
                        // optional.
                        bean.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                        bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                        bean.setActionLink(cursor.getString(cursor.getColumnIndexOrThrow("action_link")));
                        bean.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
                        bean.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow("sort_order")));
                        bean.setIsActive(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));
                        bean.setIconName(cursor.getString(cursor.getColumnIndexOrThrow("icon_name")));
                        bean.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                        bean.setComboId(cursor.getString(cursor.getColumnIndexOrThrow("combo_id")));
                        bean.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_time")));
                        bean.setUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow("update_time")));
                        // getColumnIndex returns -1 when a column is absent, so a table without
                        // schedule_type or schedule_value gives empty strings for them instead of
                        // failing.
                        int scheduleTypeIndex = cursor.getColumnIndex("schedule_type");
                        String scheduleValue = "";
                        bean.setScheduleType(scheduleTypeIndex >= 0 ? cursor.getString(scheduleTypeIndex) : "");
                        int scheduleValueIndex = cursor.getColumnIndex("schedule_value");
                        if (scheduleValueIndex >= 0) {
                            scheduleValue = cursor.getString(scheduleValueIndex);
                        }
                        bean.setScheduleValue(scheduleValue);
                        list.add(bean);
                    }
                    // The cursor and helper are closed only after every row has been copied into a
                    // bean, because nothing can be read from them once they are closed.
                    cursor.close();
                }
                helper.close();
                // With no matching templates, a long toast is shown instead of an empty sheet.
                if (list.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(),
                            "\u6682\u65e0\u6a21\u677f\uff0c\u8bf7\u524d\u5f80\u9996\u9875\u6dfb\u52a0");
                } else {
                    // The options are written straight into the builder's PopupInfo, which is then
                    // handed to the sheet: shadow background on, destroy on dismiss, and dismiss
                    // on back press.
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo info = builder.popupInfo;
                    info.hasShadowBg = enabled;
                    info.isDestroyOnDismiss = true;
                    info.isDismissOnBackPressed = enabled;
                    BillTempBottomPop billTempBottomPop = new BillTempBottomPop(activity);
                    billTempBottomPop.quickActions = list;
                    billTempBottomPop.popupInfo = info;
                    billTempBottomPop.show();
                }
                return;
            }
            default: {
                basePopupWindow.dismiss(true);
                BillActivity activity = (BillActivity) callback.target;
                activity.startActivity(new Intent(activity, BillRecurringActivity.class));
                return;
            }
        }
    }
}
