/*
 * Click handler for the text-template editor, chosen by type: 0 calls editField with -1, 1 closes
 * the screen, and any other value saves. Saving requires a name and at least one field, serialises
 * the field list to JSON with a shared Gson, and writes a row to text_templates. It updates the
 * row by id when templateId is positive and inserts a new row otherwise, then closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.TemplateFieldParser;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

/**
 * TextTemplateEditActivity 的点击回调：0 编辑字段，1 返回，其他为保存
 */
public final class TextTemplateEditCallback implements function.ObjectConsumer {

    public final int type;
    public final TextTemplateEditActivity activity;

    public TextTemplateEditCallback(TextTemplateEditActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // Only 0 and 1 are special; every other type value takes the save path.
        switch (type) {
            case 0: {
                kotlin.Unit t = (kotlin.Unit) obj;
                int i = TextTemplateEditActivity.DEFAULT_VALUE;
                TextTemplateEditActivity activity = this.activity;
                activity.editField(-1);
                return;
            }
            case 1: {
                kotlin.Unit t = (kotlin.Unit) obj;
                int i = TextTemplateEditActivity.DEFAULT_VALUE;
                TextTemplateEditActivity activity = this.activity;
                activity.finish();
                return;
            }
            default: {
                kotlin.Unit t = (kotlin.Unit) obj;
                TextTemplateEditActivity activity = this.activity;
                // Both texts are trimmed. Only the name is required, and an empty description is
                // stored as an empty string.
                String templateName = CommonHelper.getTrimmedText((EditText) activity.binding.e);
                String description = CommonHelper.getTrimmedText((EditText) activity.binding.c);

                if (TextUtils.isEmpty(templateName)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入模板名称");
                } else if (activity.adapter.getData().isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请至少添加 1 个字段");
                } else {
                    // A copy of the adapter data is serialised, so the JSON holds the list exactly
                    // as it is at save time.
                    ArrayList fieldsCopy = new ArrayList<>(activity.adapter.getData());
                    // A templateId above 0 marks an existing template; 0 or a negative value takes
                    // the insert path.
                    if (activity.templateId > 0L) {
                        Context context = activity.getApplicationContext();
                        String[] whereArgs = new String[1];
                        long templateId = activity.templateId;
                        Gson gson = TemplateFieldParser.gson;
                        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
                        SQLiteDatabase database = helper.getWritableDatabase();
                        // Row values are name, description, the fields as a JSON array under
                        // config, and is_active set to 1, so an update also sets an existing
                        // template active.
                        ContentValues values = CommonHelper.newContentValues("name", templateName, "description", description);
                        values.put("config", TemplateFieldParser.gson.toJson(fieldsCopy));
                        values.put("is_active", Integer.valueOf(1));
                        whereArgs[0] = String.valueOf(templateId);
                        // The row is matched by id through a bound argument instead of text
                        // spliced into the clause.
                        database.update("text_templates", values, "id = ?", whereArgs);
                        // Each save opens its own helper and closes it right after the single
                        // write.
                        helper.close();
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "已保存");
                    } else {
                        Context context = activity.getApplicationContext();
                        Gson gson = TemplateFieldParser.gson;
                        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
                        SQLiteDatabase database = helper.getWritableDatabase();
                        ContentValues values = CommonHelper.newContentValues("name", templateName, "description", description);
                        values.put("config", TemplateFieldParser.gson.toJson(fieldsCopy));
                        values.put("is_active", Integer.valueOf(1));
                        // The insert passes no id, so the database assigns one for the new row.
                        database.insert("text_templates", null, values);
                        helper.close();
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "已添加");
                    }
                    // finish runs only after a write; a failed check above leaves the screen open
                    // for correction.
                    activity.finish();
                }
                return;
            }
        }
    }
}
