/*
 * Lets the user create a scene or edit an existing one through a name field and start and end time
 * fields. onCreate inflates the layout, checks seven views by ID and hands them to a binding, or
 * throws a NullPointerException naming the first missing view. With a serialized "bean" extra it
 * fills the fields from that scene, retitles the screen for editing and shows the delete control.
 * Without the extra it focuses the name and opens the soft keyboard. Close, both times, save and
 * delete each get a 300 ms throttled click handler told apart by an index, and both time fields
 * get long-click listeners.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.c_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;

//添加场景
public class AppSceneAddActivity extends AppCompatActivity {
	
	public c_2 binding;
	/**
	 * Stays null when the screen opens without a "bean" extra, or when that extra is present but
	 * null.
	 */
	public AppSceneCategoryBean bean;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//状态栏
		ImmersionBar immersionBar = ImmersionBar.with(this);
		// Dark status-bar icons only when not in night mode, so they contrast with the background.
		immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
		immersionBar.init();
		View view = getLayoutInflater().inflate(R.layout.activity_app_scene_add, null, false);
		// id is updated before each lookup, so when a view is missing the exception below reports
		// exactly that view's resource name.
		int id = R.id.et_name;
		EditText etName = (EditText) g_2.findDescendantById(view, R.id.et_name);
		if (etName != null) {
			id = R.id.iv_close;
			ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
			if (ivClose != null) {
				id = R.id.iv_save;
				ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
				if (ivSave != null) {
					id = R.id.tv_activity_title;
					TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
					if (tvActivityTitle != null) {
						id = R.id.tv_delete;
						TextView tvDelete = (TextView) g_2.findDescendantById(view, R.id.tv_delete);
						if (tvDelete != null) {
							id = R.id.tv_end_time;
							TextView tvEndTime = (TextView) g_2.findDescendantById(view, R.id.tv_end_time);
							if (tvEndTime != null) {
								id = R.id.tv_start_time;
								TextView tvStartTime = (TextView) g_2.findDescendantById(view, R.id.tv_start_time);
								if (tvStartTime != null) {
									// The root cast assumes the inflated layout's root is a
									// LinearLayout; setContentView then uses that same root.
									binding = new c_2((LinearLayout) view, etName, ivClose, ivSave, tvActivityTitle, tvDelete, tvEndTime, tvStartTime, 2);
									setContentView(binding.getRoot());
									// If the extra exists but is null, neither branch fills
									// anything: the fields stay blank, the keyboard is not forced
									// open, and the title and delete control are left as the
									// layout defines them.
									if (getIntent().hasExtra("bean")) {
										// The cast throws ClassCastException if the extra holds a
										// Serializable of another type.
										bean = (AppSceneCategoryBean) getIntent().getSerializableExtra("bean");
										// Putting the cursor at the name's length places it after
										// the prefilled text, and the delete control is made
										// visible only on this edit path.
										if (bean != null) {
											((EditText) binding.c).setText(bean.getName());
											((EditText) binding.c).setSelection(bean.getName().length());
											((TextView) binding.i).setText(bean.getStartTime());
											((TextView) binding.h).setText(bean.getEndTime());
											((TextView) binding.f).setText("编辑场景");
											((TextView) binding.g).setVisibility(View.VISIBLE);
										}
									} else {
										((EditText) binding.c).requestFocus();
										//软键盘自动弹出
										getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
									}
									//关闭
									HabitUtils.clicks((ImageView) binding.d).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppSceneActionConsumer(this, 0));
									//开始时间
									HabitUtils.clicks((TextView) binding.i).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppSceneActionConsumer(this, 1));
									//结束时间
									HabitUtils.clicks((TextView) binding.h).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppSceneActionConsumer(this, 2));
									//保存
									HabitUtils.clicks((ImageView) binding.e).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppSceneActionConsumer(this, 3));
									//删除
									HabitUtils.clicks((TextView) binding.g).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppSceneActionConsumer(this, 4));
									((TextView) binding.i).setOnLongClickListener(new AppSceneLongClickListener(this, 0));
									((TextView) binding.h).setOnLongClickListener(new AppSceneLongClickListener(this, 1));
									// Returning here skips the throw below, so it runs only when
									// some lookup returned null.
									return;
								}
							}
						}
					}
				}
			}
		}
		// getResourceName converts the last id tried into its name for the error message.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}
}
