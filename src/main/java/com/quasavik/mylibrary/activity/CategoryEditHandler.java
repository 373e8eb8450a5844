/*
 * Serves CategoryEditActivity as a form validator and a two-step delete for one LabelPair
 * template. validate checks the name and parses labelId through the activity, then saves through
 * kotlin.reflect.w_2 and reloads the list. execute with mode 1 asks for confirmation and wires a
 * new handler with mode 2 as the OK callback; any other mode deletes the template's row and
 * reloads.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.LabelPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.SimpleCallback;
import com.quasavik.mylibrary.pop.TripleStringFlagCheck;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

/**
 * 处理事件mapping for CategoryEditActivity.
 */

public final class CategoryEditHandler implements TripleStringFlagCheck, SimpleCallback, Resettable {

  private final CategoryEditActivity activity;
  private final LabelPair template;
  private final int mode;

  public CategoryEditHandler(CategoryEditActivity activity, LabelPair template, int mode) {
    this.activity = activity;
    this.template = template;
    this.mode = mode;
  }

  @Override
  public boolean validate(String name, String value, String labelId, boolean flag) {
    if (TextUtils.isEmpty(name)) {
      AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入行为名称");
      return false;
    }
    // A null from parseIntValue aborts without saving and returns false.
    Integer val = activity.parseIntValue(labelId);
    if (val == null) {
      return false;
    }
    kotlin.reflect.w_2.updateGalraRiaAction(template.id, val, activity.getApplicationContext(), name, value, flag);
    activity.loadItems();
    return true;
  }

    @Override
    public void execute() {
        switch (mode) {
            case 1: // 确认删除
                OkOrCancelPop pop = new OkOrCancelPop(activity, "确认删除该模板？");
                // The mode-2 handler runs the default branch, so deletion happens only after OK is
                // pressed.
                pop.setOkCallback(new CategoryEditHandler(activity, template, 2));
                pop.showPopupWindow();
                break;

            default: // 删除模板
                SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Deletes by the template id, then reloads so the list drops the row.
                db.delete("life_rule_action_templates", "id = ?", new String[]{String.valueOf(template.id)});
                dbHelper.close();
                activity.loadItems();
                break;
        }
    }

}
