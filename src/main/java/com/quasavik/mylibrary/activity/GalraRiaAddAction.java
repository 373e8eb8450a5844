/*
 * Handles the three buttons of the rule edit screen, with the action number choosing the handler:
 * 0 closes the screen, 1 saves, and any other value deletes. Saving checks that the trimmed name
 * is not empty. It then looks for a duplicate name in life_rule_rules and finally inserts, updates
 * or skips the row, depending on whether a rule was loaded and whether anything changed. Deleting
 * takes two taps: the first turns the button into a confirm prompt through the activity's isActive
 * flag, and the second removes the rule.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.kyleduo.switchbutton.SwitchButton;

import app.store.StringUtils;
import function.ObjectConsumer;
import galraria.GalraRiaStore;

public final class GalraRiaAddAction implements ObjectConsumer {
    public final int action;
    public final GalraRiaAddActivity activity;

    public GalraRiaAddAction(GalraRiaAddActivity galraRiaAddActivity, int i) {
        this.action = i;
        this.activity = galraRiaAddActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                kotlin.Unit backEvent = (kotlin.Unit) obj;
                int i = GalraRiaAddActivity.NO_RULE_ID;
                this.activity.finish();
                break;
            case 1:
                kotlin.Unit saveEvent = (kotlin.Unit) obj;
                GalraRiaAddActivity galraRiaAddActivity = this.activity;
                // An empty trimmed name stops the save with a toast and leaves the screen open so
                // the user can correct it.
                String trimmedText = CommonHelper.getTrimmedText((EditText) galraRiaAddActivity.binding.d);
                if (TextUtils.isEmpty(trimmedText)) {
                    AppDataUtils.showLongToast(galraRiaAddActivity.getApplicationContext(), "请输入规则名称");
                    break;
                }
                // 新建规则或名称有改动时检查是否重名
                if (galraRiaAddActivity.rule == null || !galraRiaAddActivity.rule.getName().equals(trimmedText)) {
                    Context context = galraRiaAddActivity.getApplicationContext();
                    Integer ruleId = galraRiaAddActivity.rule == null ? null : galraRiaAddActivity.rule.id;
                    AppDatabaseHelper queryHelper = new AppDatabaseHelper(context);
                    SQLiteDatabase readableDatabase = queryHelper.getReadableDatabase();
                    // When editing, the rule's own id is excluded so its own row never counts as a
                    // duplicate; for example, renaming rule 5 runs name = ? AND id != ? with the
                    // new name and "5".
                    String selection = ruleId == null ? "name = ?" : "name = ? AND id != ?";
                    String[] selectionArgs = ruleId == null ? new String[]{trimmedText} : new String[]{trimmedText, String.valueOf(ruleId)};
                    // A matching row aborts through return, so nothing is written and the screen
                    // stays open showing the toast.
                    if (StringUtils.hasRows(readableDatabase.query("life_rule_rules", new String[]{"id"}, selection, selectionArgs, null, null, null), queryHelper)) {
                        AppDataUtils.showLongToast(galraRiaAddActivity.getApplicationContext(), "规则名称已存在");
                        return;
                    }
                }
                String trimmedText2 = CommonHelper.getTrimmedText((EditText) galraRiaAddActivity.binding.c);
                // The switch is stored as 1 when checked and 0 otherwise, and the same value is
                // compared with rule.active below.
                int i2 = ((SwitchButton) galraRiaAddActivity.binding.g).isChecked() ? 1 : 0;
                // Without a loaded rule a new row is inserted; a loaded rule is updated only when
                // its name, description or active flag differs from the form.
                if (galraRiaAddActivity.rule == null) {
                    SQLiteOpenHelper helper = new AppDatabaseHelper(galraRiaAddActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues values = CommonHelper.newContentValues("name", trimmedText, "description", trimmedText2);
                    // A new rule has no target score. An update writes back the rule's stored
                    // one, which this screen neither shows nor edits.
                    values.put("target_score", (Integer) null);
                    values.put("is_active", Integer.valueOf(i2));
                    values.put("updated_at", AppUtils.currentDateTime());
                    writableDatabase.insert("life_rule_rules", null, values);
                    helper.close();
                } else if (!galraRiaAddActivity.rule.getName().equals(trimmedText) || !galraRiaAddActivity.rule.getDescription().equals(trimmedText2) || galraRiaAddActivity.rule.active != i2) {
                    int ruleId = galraRiaAddActivity.rule.id;
                    SQLiteOpenHelper helper = new AppDatabaseHelper(galraRiaAddActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues values = CommonHelper.newContentValues("name", trimmedText, "description", trimmedText2);
                    values.put("target_score", galraRiaAddActivity.rule.targetScore);
                    values.put("is_active", Integer.valueOf(i2));
                    values.put("updated_at", AppUtils.currentDateTime());
                    writableDatabase.update("life_rule_rules", values, "id = ?", new String[]{String.valueOf(ruleId)});
                    helper.close();
                } else {
                    // Nothing changed, so the screen closes without writing, and updated_at keeps
                    // its old value.
                    galraRiaAddActivity.finish();
                    return;
                }
                galraRiaAddActivity.finish();
                break;
            default:
                kotlin.Unit deleteEvent = (kotlin.Unit) obj;
                GalraRiaAddActivity galraRiaAddActivity2 = this.activity;
                // Delete does nothing for a new rule. While isActive is true, a tap only clears
                // the flag and restyles the button as a red confirm prompt; a tap with the flag
                // false deletes.
                if (galraRiaAddActivity2.rule != null) {
                    if (galraRiaAddActivity2.isActive) {
                        galraRiaAddActivity2.isActive = false;
                        ((TextView) galraRiaAddActivity2.binding.h).setText("确认删除");
                        ((TextView) galraRiaAddActivity2.binding.h).getPaint().setFlags(0);
                        ((TextView) galraRiaAddActivity2.binding.h).setTextColor(galraRiaAddActivity2.getColor(R.color.white));
                        ((TextView) galraRiaAddActivity2.binding.h).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                        break;
                    } else {
                        // After deleting by id, the screen reports RESULT_OK (-1) to its caller
                        // and closes.
                        GalraRiaStore.deleteRule(galraRiaAddActivity2.getApplicationContext(), galraRiaAddActivity2.rule.id);
                        galraRiaAddActivity2.setResult(-1);
                        galraRiaAddActivity2.finish();
                        break;
                    }
                }
                break;
        }
    }
}
