/*
 * Builds the screen for creating or editing a work stage, following the group screen's pattern but
 * without color or status. onCreate inflates activity_work_stage_add and gathers the root and nine
 * child views into a NineViewBinding. It enters edit mode when a "bean" extra is present and
 * separately reads an optional "group_id" extra. The bean's name, description and dates fill the
 * views and the startDate and endDate fields, then five throttled click subscriptions are
 * attached. showDatePicker works only through the listener it receives.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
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

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkStageBean;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class WorkStageAddActivity extends AppCompatActivity {
    /**
     * Constant 0, assigned in the static initializer at the bottom of the class.
     */
    public static final int DEFAULT_MODE;
    /**
     * Stays null unless the intent carries a "group_id" extra. It is read whether or not the
     * screen is in edit mode.
     */
    public String groupId;
    public com.bumptech.glide.NineViewBinding binding;
    public WorkStageBean bean;
    /**
     * Empty strings until an edited bean provides non-empty dates.
     */
    public String startDate = "";
    public String endDate = "";
    public boolean enabled = true;

    /**
     * Opens a date picker set to today's date. The result goes to a DateSetHandler built around
     * the listener with 11, where the group screen uses 10.
     */
    public final void showDatePicker(WorkStageAddListener listener) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DateSetHandler(listener, 11), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_work_stage_add, null, false);
        // viewId names the lookup in progress, so a null result leads to the throw below naming
        // that view. Each lookup runs only after all earlier ones have succeeded.
        int viewId = R.id.et_desc;
        EditText descEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.et_desc);
        if (descEdit != null) {
            viewId = R.id.et_name;
            EditText nameEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.et_name);
            if (nameEdit != null) {
                viewId = R.id.fl_delete;
                FrameLayout deleteLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.fl_delete);
                if (deleteLayout != null) {
                    viewId = R.id.iv_close;
                    ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_close);
                    if (closeIcon != null) {
                        viewId = R.id.iv_save;
                        ImageView saveIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_save);
                        if (saveIcon != null) {
                            viewId = R.id.tv_activity_title;
                            TextView titleText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_activity_title);
                            if (titleText != null) {
                                viewId = R.id.tv_delete;
                                TextView deleteText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_delete);
                                if (deleteText != null) {
                                    viewId = R.id.tv_end_date;
                                    TextView endDateText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_end_date);
                                    if (endDateText != null) {
                                        viewId = R.id.tv_start_date;
                                        TextView startDateText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_start_date);
                                        if (startDateText != null) {
                                            // The root must be a LinearLayout, or this cast throws
                                            // ClassCastException.
                                            binding = new com.bumptech.glide.NineViewBinding((LinearLayout) rootView, descEdit, nameEdit, deleteLayout, closeIcon, saveIcon, titleText, deleteText, endDateText, startDateText, 24);
                                            setContentView(binding.getRoot());
                                            ((EditText) binding.d).requestFocus();
                                            // Show the keyboard when the screen opens
                                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                            
                                            // Only the extra's presence switches on edit mode: it
                                            // changes the title, underlines the delete label and
                                            // makes the delete container visible.
                                            if (getIntent().hasExtra("bean")) {
                                                bean = (WorkStageBean) getIntent().getSerializableExtra("bean");
                                                ((TextView) binding.h).setText("编辑阶段");
                                                // Underline the delete label
                                                ((TextView) binding.i).getPaint().setFlags(((TextView) binding.i).getPaint().getFlags() | 8);
                                                ((FrameLayout) binding.e).setVisibility(View.VISIBLE);
                                            }
                                            
                                            // Without this extra, groupId stays null.
                                            if (getIntent().hasExtra("group_id")) {
                                                groupId = getIntent().getStringExtra("group_id");
                                            }
                                            
                                            // bean is null both when there is no extra and when
                                            // the extra held null.
                                            if (bean != null) {
                                                ((EditText) binding.d).setText(bean.getName());
                                                EditText nameView = (EditText) binding.d;
                                                nameView.setSelection(nameView.length());
                                                // Unlike the name, the description is written only
                                                // when it is non-empty. A null or "" description
                                                // leaves the field as the layout defines it.
                                                if (!TextUtils.isEmpty(bean.getDescription())) {
                                                    ((EditText) binding.c).setText(bean.getDescription());
                                                    EditText descView = (EditText) binding.c;
                                                    descView.setSelection(descView.length());
                                                }
                                                // Each date is copied to its field and view only
                                                // when non-empty; otherwise it stays "".
                                                if (!TextUtils.isEmpty(bean.getStart_date())) {
                                                    startDate = bean.getStart_date();
                                                    ((TextView) binding.k).setText(startDate);
                                                }
                                                if (!TextUtils.isEmpty(bean.getEnd_date())) {
                                                    endDate = bean.getEnd_date();
                                                    ((TextView) binding.j).setText(endDate);
                                                }
                                            }
                                            
                                            // Five actions, numbered 0 to 4. As on the group
                                            // screen, only the first click in each 300 ms window
                                            // reaches the listener.
                                            HabitUtils.clicksOf((ImageView) binding.f).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkStageAddListener(this, 0));
                                            HabitUtils.clicksOf((ImageView) binding.g).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkStageAddListener(this, 1));
                                            HabitUtils.clicksOf((FrameLayout) binding.e).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkStageAddListener(this, 2));
                                            HabitUtils.clicksOf((TextView) binding.k).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkStageAddListener(this, 3));
                                            HabitUtils.clicksOf((TextView) binding.j).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkStageAddListener(this, 4));
                                            // Returning here skips the throw, which runs only
                                            // after a failed lookup.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message carries the full resource name, for example
        // "com.quasavik.mylibrary:id/tv_start_date" when that view was not found.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    static {
        DEFAULT_MODE = 0;
    }
}
