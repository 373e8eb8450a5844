/*
 * Click handler for CookBookActivity, where the action picks one step: 0 finishes the activity, 1
 * opens CookBookEditActivity, 2 opens CookBookCookingActivity with the current cooking bean, and 3
 * or any other value imports a cookbook JSON from the clipboard. The import parses the text with
 * Gson into a CookBookBean. It then stores the text as a cook_book row in the ai_format table and
 * hides a view held in the activity's binding.
 */
package com.quasavik.mylibrary.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.CookingBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.UUID;

import function.ObjectConsumer;

/** CookBookActivity 的点击回调（0 返回，1 编辑，2 开始烹饪，其他 从剪切板导入菜谱）。 */
public final class CookBookActionHandler implements ObjectConsumer {

    public final int action;
    public final CookBookActivity activity;

    public CookBookActionHandler(CookBookActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void accept(Object item) {
        CookBookActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.startActivity(new Intent(activity, CookBookEditActivity.class));
                break;
            case 2:
                // Does nothing while activity.cooking is null.
                CookingBean tmp = activity.cooking;
                if (tmp != null) {
                    Intent intent = new Intent(activity, CookBookCookingActivity.class);
                    intent.putExtra("bean", tmp);
                    activity.startActivity(intent);
                }
                break;
            case 3:
            default:
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // An empty clipboard, a clip with no items or a first item without text ends the
                // import silently, with no toast.
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item item2 = clipData.getItemAt(0);
                        if (item2 != null && item2.getText() != null) {
                            // Trimmed so that a fenced block surrounded by whitespace still passes
                            // the fence check.
                            String data = item2.getText().toString().trim();
                            // Only text that both opens with ```json and closes with ``` goes
                            // through trimEnds; any other text is parsed as it is.
                            if (data != null && data.startsWith("```json") && data.endsWith("```")) {
                                data = text.IntentBuilder.trimEnds(data, 3, 7);
                            }
                            Gson gson = new Gson();
                            // Any exception while parsing or storing ends in the parse-failure
                            // toast; this includes a null bean, where getName throws.
                            try {
                                CookBookBean bookBean = gson.fromJson(data, CookBookBean.class);
                                SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
                                // finally closes the helper even when the insert throws, and the
                                // exception still reaches the outer catch.
                                try {
                                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                    // A random UUID string is 36 characters with four dashes;
                                    // removing the dashes leaves a 32-character id.
                                    values.put("id", UUID.randomUUID().toString().replace("-", ""));
                                    values.put("type", "cook_book");
                                    values.put("name", bookBean.getName());
                                    // The stored data is the clipboard text after fence handling,
                                    // not a re-serialised bean.
                                    values.put("data", data);
                                    values.put("create_time", AppUtils.now());
                                    // SQLiteDatabase.insert reports failure by returning -1 rather
                                    // than throwing, so the view after this is hidden whether or
                                    // not a row was added.
                                    db.insert("ai_format", null, values);
                                } finally {
                                    databaseHelper.close();
                                }
                                ((RoundedCornerFrameLayout) activity.binding.e).setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "解析失败");
                            }
                        }
                    }
                }
                break;
        }
    }
}
