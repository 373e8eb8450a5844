/*
 * Runs the screen for creating or editing a countdown entry, made of a name field and a list of
 * dates. onCreate checks that each required view exists and binds them into a RowHolder. It then
 * fills the form from a serialized "bean" extra (edit mode), or, when there is no bean, from
 * QuickAddRouter prefill values. Button clicks and list clicks all go to CountdownDayAddListener,
 * which picks its action by the index it is given. showDatePicker opens a date dialog and passes
 * the picked date, the row position and the item on to CountdownDayDateListener.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.LabeledText;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import app.adapter.MultiTypeItemAdapter;
import app.countdown.CountdownDayRepository;
import app.disposal.HabitUtils;
import app.holder.RowHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CountdownDayAddActivity extends AppCompatActivity {

	/**
	 * Default for count, and the fallback when the "count" extra cannot be read as an int.
	 */
	public static final int INITIAL_VALUE = 0;
	public RowHolder binding;
	/**
	 * Stays null unless the intent carries a "bean" extra; a non-null value means edit mode and
	 * blocks every prefill value below.
	 */
	public CountdownDayBean bean;
	public CountdownDayRepository dataStore;
	public MultiTypeItemAdapter adapter;
	/**
	 * Taken from the "count" extra when present, otherwise left at 0.
	 */
	public int count = INITIAL_VALUE;
	public boolean autoSave = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImmersionBar h = ImmersionBar.with(this);
		h.statusBarDarkFont(HabitUtils.isNightMode(getApplicationContext()) == false);
		h.init();
		// Inflated with no parent, so the root view is the layout's own top element, which is cast
		// to LinearLayout for RowHolder.
		View view = getLayoutInflater().inflate(R.layout.activity_countdown_day_add, null, false);
		// Each required child view is looked up in turn; the first one missing is reported below
		int missingId = R.id.et_name;
		EditText nameInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
		if (nameInput != null) {
			missingId = R.id.fl_delete;
			FrameLayout deleteLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_delete);
			if (deleteLayout != null) {
				missingId = R.id.iv_add_date;
				ImageView addDateView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add_date);
				if (addDateView != null) {
					missingId = R.id.iv_close;
					ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
					if (closeView != null) {
						missingId = R.id.iv_save;
						ImageView saveView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
						if (saveView != null) {
							missingId = R.id.recycler_view_date;
							RecyclerView dateRecyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_date);
							if (dateRecyclerView != null) {
								missingId = R.id.tv_activity_title;
								TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
								if (titleView != null) {
									missingId = R.id.tv_delete;
									TextView deleteView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
									if (deleteView != null) {
										binding = new RowHolder((LinearLayout) view, nameInput, deleteLayout, addDateView,
												closeView, saveView, dateRecyclerView, titleView, deleteView);
										setContentView(binding.getLinearRoot());
										dataStore = AppDataUtils.createNetworkLoader(this);
										((EditText) binding.primary).requestFocus();
										getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//设置软键盘可见性
										// Edit mode replaces the title text and makes the
										// FrameLayout held in binding.root visible; in add mode it
										// keeps its layout visibility.
										if (getIntent().hasExtra("bean")){
											bean = (CountdownDayBean) getIntent().getSerializableExtra("bean");
											((TextView) binding.label).setText("\u7f16\u8f91\u5012\u6570\u65e5");
											((FrameLayout) binding.root).setVisibility(View.VISIBLE);
										}
										if (getIntent().hasExtra("count")){
											count = getIntent().getIntExtra("count", INITIAL_VALUE);
										}
										((TextView) binding.extra).getPaint().setFlags(((TextView) binding.extra).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
										((RecyclerView) binding.detail).setLayoutManager(new LinearLayoutManager(this));
										// The list starts empty and is filled only from the bean
										// or from the prefill values.
										adapter = new MultiTypeItemAdapter(0);
										((RecyclerView) binding.detail).setAdapter(adapter);
										// Puts the cursor after the existing name so typing
										// appends to it, and rebuilds the date rows by parsing the
										// bean's stored date string.
										if (bean!=null) {
											((EditText) binding.primary).setText(bean.getName());
											EditText input = (EditText) binding.primary;
											input.setSelection(input.length());
											adapter.setList(new ArrayList<>(AppDataUtils.parseDateEntries(bean.getDate())));
										}
										// Prefill is ignored in edit mode; "dates" wins over the
										// single "date" key, so when both are present only "dates"
										// is parsed.
										Map<String, String> prefill = QuickAddRouter.getPrefill(getIntent());
										if (prefill != null && !prefill.isEmpty()) {
											String name = prefill.get("name");
											if (!TextUtils.isEmpty(name) && bean == null){((EditText) binding.primary).setText(name);EditText input = (EditText) binding.primary;input.setSelection(input.length());}
											String dates = prefill.get("dates");
											if (!TextUtils.isEmpty(dates) && bean == null){adapter.setList(new ArrayList<>(AppDataUtils.parseDateEntries(dates)));}
											else if (!TextUtils.isEmpty(prefill.get("date")) && bean == null){adapter.setList(new ArrayList<>(AppDataUtils.parseDateEntries(prefill.get("date"))));}
										}

										// throttleFirst passes the first click and drops any
										// further clicks for 300 ms, so a double tap fires the
										// action once; the second argument picks which action the
										// listener runs.
										HabitUtils.clicks((ImageView) binding.trailingIcon)
												.throttleFirst(300L, TimeUnit.MILLISECONDS)
												.subscribe(new CountdownDayAddListener(this, 0));

										HabitUtils.clicks((ImageView) binding.tertiary)
												.throttleFirst(300L, TimeUnit.MILLISECONDS)
												.subscribe(new CountdownDayAddListener(this, 1));

										HabitUtils.clicks((ImageView) binding.leadingIcon)
												.throttleFirst(300L, TimeUnit.MILLISECONDS)
												.subscribe(new CountdownDayAddListener(this, 2));

										adapter.setOnItemClickListener(new CountdownDayAddListener(this, 3));
										// Child clicks fire only for ids registered here, so the
										// listener with index 4 receives only taps on iv_delete
										// inside a row.
										adapter.addChildClickViewIds(R.id.iv_delete);
										adapter.setOnItemChildClickListener(new CountdownDayAddListener(this, 4));

										HabitUtils.clicks((FrameLayout) binding.root)
												.throttleFirst(300L, TimeUnit.MILLISECONDS)
												.subscribe(new CountdownDayAddListener(this, 5));
										// Returning here skips the missing-view error below, which
										// is reached only if some lookup returned null.
										return;
									}
								}
							}
						}
					}
				}
			}
		}
		// missingId holds the id of the first view not found; for example, if iv_close is absent,
		// the message names iv_close even if later views are also absent.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/**
	 * Falls back to today's date when dateItem is null or its label fails
	 * AppDataUtils.isValidDate; position is handed unchanged to the dialog listener.
	 */
	public final void showDatePicker(LabeledText dateItem, int position) {

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		if (dateItem != null && AppDataUtils.isValidDate(dateItem.label)) {
			String dateStr = dateItem.label;
			// Reads fixed character ranges: 0–3 for the year, 5–6 for the month and 8–9 for the
			// day. Month text "03" becomes 2, because Calendar and DatePickerDialog count months
			// from 0.
			year = Integer.parseInt(dateStr.substring(0, 4));
			month = Integer.parseInt(dateStr.substring(5, 7)) - 1;
			day = Integer.parseInt(dateStr.substring(8, 10));
		}

		DatePickerDialog datePickerDialog = new DatePickerDialog(this,new CountdownDayDateListener(this,position,dateItem), year, month, day);
		datePickerDialog.show();
	}
}
