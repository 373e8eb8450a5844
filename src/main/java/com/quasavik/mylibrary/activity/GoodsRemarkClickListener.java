/*
 * Handles the clicks on the goods-remark template editor. Kind 0 closes the editor. Kind 1 writes
 * the edited remark to the goods_remark_temp table, posts a flag event and closes. Kind 2 and the
 * other kinds insert a colon or a line break into the text.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import function.ObjectConsumer;
import model.FlagState;

public final class GoodsRemarkClickListener implements ObjectConsumer {
	// selects which click action of the activity this listener performs
	public final int kind;

	public final GoodsRemarkTempActivity activity;
	public GoodsRemarkClickListener(GoodsRemarkTempActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}@Override
	public final void accept(Object p1) {
		int kind = this.kind;
		GoodsRemarkTempActivity activity = this.activity;
		switch (kind) {case 0:
				activity.finish();
		return ;case 1:
				{
					// With no existing remark bean a new row is inserted with the class and
					// subclass names. Otherwise only the remark column is updated on rows matching
					// both names.
					String textValue = ((EditText) activity.binding.c).getText().toString();
					SQLiteOpenHelper goodsRemarkTempDatabaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
					SQLiteDatabase db = goodsRemarkTempDatabaseHelper.getWritableDatabase();
					ContentValues values = new ContentValues(); values.put("remark", textValue);
					if (activity.remarkBean == null) {
						values.put("class_name", activity.className);
					values.put("subclass_name", activity.subclassName);
						db.insert("goods_remark_temp", null, values);
					} else {
						String[] whereArgs = {activity.className, activity.subclassName};
						db.update("goods_remark_temp", values, "class_name = ? AND subclass_name = ?", whereArgs);
					}
					// The helper is closed right after the single write, before the toast and
					// event, so each save opens and releases its own connection.
					goodsRemarkTempDatabaseHelper.close();
					AppDataUtils.showLongToast(activity.getApplicationContext(), "保存模板成功");
					EventBus.getDefault().post(new FlagState());
					activity.finish();
					
					return ;
				}case 2:
						activity.insertText(":");
			// Any kind other than 0, 1 and 2 inserts a newline.
			return ;default:
							activity.insertText("\n");
		}}
}
