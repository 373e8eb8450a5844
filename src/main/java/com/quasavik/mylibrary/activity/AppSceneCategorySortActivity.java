/*
 * Lets the user reorder scene categories by dragging and saves the new order when the screen is
 * destroyed. onCreate loads the categories from local data, stamps each with its index as its
 * position, and gives them to a drag-enabled adapter. onDestroy compares each item's stamped
 * position with its current index. At the first mismatch it deletes every row of
 * app_scene_category, reinserts all items in their current order in one transaction, and posts an
 * AppSceneChangedEvent on the default EventBus. If nothing moved, the database is not touched and
 * no event is posted.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;
import app.localdata.LocalDataUtils;
import model.AppSceneChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;

public class AppSceneCategorySortActivity extends AppCompatActivity {
	
	public AIMessageDebugBinding binding;
	public MultiTypeAdapter3 adapter;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//状态栏
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
		immersionBar.init();
		View view = getLayoutInflater().inflate(R.layout.activity_app_scene_category_sort, null, false);
		int id = R.id.iv_close;
		ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
		if (ivClose != null) {
			id = R.id.recycler_view;
			RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
			if (recyclerView != null) {
				LinearLayout root = (LinearLayout) view;
				binding = new AIMessageDebugBinding(root, ivClose, recyclerView, 2);
				setContentView(root);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
				linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
				binding.recyclerView.setLayoutManager(linearLayoutManager);
				adapter = new MultiTypeAdapter3(3, false);
				// 开启拖拽排序
				adapter.getDraggableModule().setDragEnabled(true);
				binding.recyclerView.setAdapter(adapter);
				ArrayList<AppSceneCategoryBean> list = LocalDataUtils.queryAppSceneCategories(getApplicationContext());
				// Positions record the loaded order from 0 to size-1; for example, categories
				// loaded as A, B, C get 0, 1, 2.
				for (int i = 0; i < list.size(); i++) {
					AppSceneCategoryBean item = list.get(i);
					item.setPosition(i);
				}
				adapter.setList(list);
				//关闭
				HabitUtils.clicks(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActivityActionCallback(this, 1));
				return;
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}
	
	@Override
	public final void onDestroy() {
		// If C was dragged to the top, the data reads C, A, B: at index 0, C's position is 2, so
		// the rewrite runs. With the order unchanged, every position equals its index and the loop
		// finishes without writing.
		List<AppSceneCategoryBean> beans = adapter.getData();
		for (int i = 0; i < beans.size(); i++) {
			AppSceneCategoryBean item = beans.get(i);
			if (item.getPosition() == i) {
				continue;
			}
			// 顺序有变化时整表重写
			AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			// If an exception reaches the catch, setTransactionSuccessful is skipped and
			// endTransaction rolls back this delete along with the inserts.
			db.delete("app_scene_category", null, null);
			try {
				for (int j = 0; j < beans.size(); j++) {
					AppSceneCategoryBean bean = beans.get(j);
					ContentValues values = new ContentValues();
					// Each row is written with its existing id; the new order is stored only as
					// the order the rows are inserted, since position is not one of the columns.
					values.put("id", bean.getId());
					values.put("name", bean.getName());
					values.put("start_time", bean.getStartTime());
					values.put("end_time", bean.getEndTime());
					values.put("remark", bean.getRemark());
					values.put("style", bean.getStyle());
					db.insert("app_scene_category", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// The error is only printed, and the screen still finishes closing.
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			helper.close();
			// Posted whenever a rewrite was attempted, including one rolled back after an
			// exception.
			EventBus.getDefault().post(new AppSceneChangedEvent());
			break;
		}
		// super.onDestroy runs only after the save attempt has finished.
		super.onDestroy();
	}
}
