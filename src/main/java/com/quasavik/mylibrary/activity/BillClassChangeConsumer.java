/*
 * Handles the buttons of BillClassChangeActivity, with the action value choosing the behaviour.
 * Action 0 closes the screen, and actions 1 and 2 switch the bill type code between 0 and 1.
 * Action 3 checks a rename, and any other value counts the bills a delete would affect. All
 * actions read or change the activity's newClassCode, newClassName and newClassLabel. Rename and
 * delete only run through the OK callback of an OkOrCancelPop, after the user confirms.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

public final class BillClassChangeConsumer implements function.ObjectConsumer {
    public final int action; // 控制分发的 action

    public final BillClassChangeActivity activity;

    public BillClassChangeConsumer(BillClassChangeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object t) {
        BillClassChangeActivity activity = BillClassChangeConsumer.this.activity;
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Tapping the tab that is already active does nothing, so the current selection
                // stays. Switching tabs clears the chosen name and label, because they were picked
                // under the old type code and every query below filters on type.
                if (activity.newClassCode != 0) {
                    activity.newClassCode = 0;
                    ((TextView) activity.binding.detail).setBackgroundColor(activity.getColor(R.color.color_blue));
                    ((TextView) activity.binding.extra).setBackgroundColor(activity.getColor(R.color.color_translate));
                    activity.newClassName = "";
                    activity.newClassLabel = "";
                    activity.loadClasses(false);
                    CommonHelper.resetList(activity.taskAdapter);
                }
                return;
            case 2:
                if (activity.newClassCode != 1) {
                    activity.newClassCode = 1;
                    ((TextView) activity.binding.detail).setBackgroundColor(activity.getColor(R.color.color_translate));
                    ((TextView) activity.binding.extra).setBackgroundColor(activity.getColor(R.color.color_blue));
                    activity.newClassName = "";
                    activity.newClassLabel = "";
                    activity.loadClasses(false);
                    CommonHelper.resetList(activity.taskAdapter);
                }
                return;
            case 3: {
                // Checks run in order: an empty new name first, which puts focus back on the
                // input, then a missing selection. The duplicate check runs only when both pass.
                String name = ((EditText) activity.binding.primary).getText().toString();
                if (TextUtils.isEmpty(name)) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入新类名");
                    ((EditText) activity.binding.primary).requestFocus();
                } else if (TextUtils.isEmpty(activity.newClassName) && TextUtils.isEmpty(activity.newClassLabel)) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择类别");
                } else {
                    String message;
                    // An empty label means the parent class itself is renamed. Otherwise the
                    // subclass under newClassName is renamed, and the prompt shows "parent -
                    // label".
                    if (TextUtils.isEmpty(activity.newClassLabel)) {
                        message = "是否要将「" + activity.newClassName + "」改为「" + name + "」？";
                        Context applicationContext = activity.getApplicationContext();
                        // The second argument is the current type code, matching "type = ?", so a
                        // name that is already used under the other type does not block the
                        // rename.
                        String[] selectionArgs = {name, app.store.StringUtils.appendIntAndGet(new StringBuilder(), activity.newClassCode, "")};
                        com.quasavik.mylibrary.utils.AppDatabaseHelper dbHelper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(applicationContext);
                        // 新类名已存在时不再修改
                        if (app.store.StringUtils.hasRows(dbHelper.getReadableDatabase()
                                .query("bill_class", new String[]{"class"}, "class = ? AND type = ?", selectionArgs, null,
                                        null, null), dbHelper)) {
                            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "该类别已存在");
                            return;
                        }
                    } else {
                        message = "是否要将「" + activity.newClassName + " - " + activity.newClassLabel + "」改为「"
                                + activity.newClassName + " - " + name + "」？";
                        // For a subclass, the duplicate check goes through w_2.hasBillClass with
                        // the parent name, the new name and the type code.
                        if (kotlin.reflect.w_2.hasBillClass(activity.getApplicationContext(), activity.newClassName, name,
                                app.store.StringUtils.appendIntAndGet(new StringBuilder(), activity.newClassCode, ""))) {
                            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "该类别已存在");
                            return;
                        }
                    }
                    // CallbackDispatcher5 is given the typed name and code 14, and it runs only
                    // when the user taps OK.
                    OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(), message, "确定");
                    pop.setOkCallback(new CallbackDispatcher5(activity, name, 14));
                    pop.showPopupWindow();
                }
                return;
            }
            default: {
                // Nothing happens when neither a class nor a subclass is selected.
                if (!TextUtils.isEmpty(activity.newClassName) || !TextUtils.isEmpty(activity.newClassLabel)) {
                    String selectedClass = activity.newClassName;
                    String selectedSubclass = activity.newClassLabel;
                    int count = 0;
                    // 统计受影响的账单数
                    if (!TextUtils.isEmpty(selectedClass)) {
                        SQLiteOpenHelper helper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(activity.getApplicationContext());
                        // The database and the cursor are closed by try-with-resources, and the
                        // helper in finally, even if the query throws.
                        try (SQLiteDatabase readableDatabase = helper.getReadableDatabase()) {
                            String selection;
                            String[] selectionArgs;
                            // A chosen subclass narrows the count. For example, class "A",
                            // subclass "B" and code 1 give "class = ? AND subclass = ? AND type =
                            // ?" with {"A","B","1"}. Without a subclass, every bill of class A
                            // with that type is counted.
                            if (TextUtils.isEmpty(selectedSubclass)) {
                                selectionArgs = new String[]{selectedClass, "" + activity.newClassCode};
                                selection = "class = ? AND type = ?";
                            } else {
                                selectionArgs = new String[]{selectedClass, selectedSubclass, "" + activity.newClassCode};
                                selection = "class = ? AND subclass = ? AND type = ?";
                            }
                            try (Cursor cursor = readableDatabase.query("bill_pay", new String[]{"COUNT(*)"}, selection,
                                    selectionArgs, null, null, null)) {
                                // An empty result leaves count at 0.
                                if (cursor.moveToFirst()) {
                                    count = cursor.getInt(0);
                                }
                            }
                        } finally {
                            helper.close();
                        }
                    }
                    // There are three prompts: one for deleting a whole class, one for deleting a
                    // subclass, and one for a subclass when roleAdapter holds exactly one item.
                    // The last one warns that the parent class goes too.
                    String message = TextUtils.isEmpty(activity.newClassLabel)
                            ? "是否删除「" + activity.newClassName + "」？\n将影响 " + count + " 条账单数据"
                            : activity.roleAdapter.getItemCount() == 1
                            ? "是否删除「" + activity.newClassName + " - " + activity.newClassLabel
                            + "」(当前大类仅有该小类，继续操作会同时删除大类)？\n将影响 " + count + " 条账单数据"
                            : "是否删除「" + activity.newClassName + " - " + activity.newClassLabel
                            + "」？\n将影响 " + count + " 条账单数据";
                    OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(), message);
                    // Deletion runs in RecordingController with action 8, and only after the user
                    // confirms.
                    pop.setOkCallback(new DispatchListener(activity, 8));
                    pop.showPopupWindow();
                }
                return;
            }
        }
    }
}
