package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.dispatch.UiHelper;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public final class TodoItemTask implements Runnable {
	// 0 refreshes the item, anything else deletes it
	public final int kind;
	/**
	 * The adapter position, used both to read the item's id and to remove or redraw the row, so it
	 * must still point at the same item when run.
	 */
	public final int position;
	public final com.chad.library.adapter.base.BaseQuickAdapter adapter;
	public final ListenerAdapter owner;
	public TodoItemTask(ListenerAdapter owner, com.chad.library.adapter.base.BaseQuickAdapter adapter, int position, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public final void run() {
		int kind = this.kind;
		int position = this.position;
		com.chad.library.adapter.base.BaseQuickAdapter adapter = this.adapter;
		ListenerAdapter owner = this.owner;
		switch (kind) {case 0:
			adapter.notifyItemChanged(position);
			TodoActivity.updateWidgets(((MessageAddActivity)owner.target).getApplicationContext());
	return ;default:
				{
					SQLiteOpenHelper dbHelper = new AppDatabaseHelper(((MessageAddActivity)owner.target).getApplicationContext());
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					// The database row is deleted by the item's id before the adapter row is
					// removed, because the id is read from the adapter data at this position.
					db.delete("todo", "id = ?", new String[]{((TodoBean)adapter.getData().get(position)).getId()});
					dbHelper.close();
					adapter.removeAt(position);
					TodoActivity.updateWidgets(((MessageAddActivity)owner.target).getApplicationContext());
					org.greenrobot.eventbus.EventBus.getDefault().post(new TodoActivityEventBean());
					UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
				}
		}}
}
