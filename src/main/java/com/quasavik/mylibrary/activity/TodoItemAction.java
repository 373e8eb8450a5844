package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import app.dispatch.UiHelper;

public final class TodoItemAction implements Runnable {

	/**
	 * 0 redraws the row; every other value deletes it.
	 */
	public final int type;
	public final MultiActionCallback owner;
	public final BaseQuickAdapter adapter;
	public final int position;

	// 使用带 Owner 的构造函数
	public TodoItemAction(MultiActionCallback owner, BaseQuickAdapter adapter, int position, int type) {
		this.type = type;
		this.owner = owner;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {
		switch (type) {
			case 0:// refresh the item
				adapter.notifyItemChanged(position);
				TodoActivity.updateWidgets(((MessageTodoActivity) owner.target).getApplicationContext());
				break;
			default:// delete the item
				// The id is read from the adapter before removeAt, since after removal position
				// would point at the next row or past the end.
				AppDatabaseHelper dbHelper = new AppDatabaseHelper(((MessageTodoActivity) owner.target).getApplicationContext());
				dbHelper.getWritableDatabase()
						.delete("todo", "id = ?", new String[]{((TodoBean) adapter.getData().get(position)).getId()});
				dbHelper.close();
				adapter.removeAt(position);
				
                 TodoActivity.updateWidgets(((MessageTodoActivity) owner.target).getApplicationContext());
                 // Listeners are notified only after the row is gone from both the database and
                 // the adapter; UiHelper.postFlagState is given the same default bus.
                 EventBus.getDefault().post(new TodoActivityEventBean());
                 UiHelper.postFlagState(EventBus.getDefault());
				 break;
			}
	}
}
