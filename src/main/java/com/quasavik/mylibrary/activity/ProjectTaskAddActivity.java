/*
 * Shows one project task for editing and writes the changes back to its database row. onCreate
 * binds the views, copies the bean's title and status into them, and wires back, save, keyboard
 * save and the five status views to ProjectTaskAddClickListener kinds 0 to 7. selectedIndex is the
 * shared state: refreshSelection paints it and saveTask stores it as the task's status text.
 * saveTask only updates the existing row by id, then posts a ProjectTaskEventBean so receivers can
 * reload.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.message.ProjectTaskEventBean;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits a project task that ProjectActivity hands over in the "bean" extra: its name and its
 * status (the first five to-do statuses, one option each); saving writes the project_task row.
 */
public class ProjectTaskAddActivity extends AppCompatActivity {

    public Binding binding;
    /**
     * Null when the intent carries no "bean" extra; the fields then start empty and saveTask
     * returns without writing.
     */
    public ProjectTaskBean bean;
    /** The chosen status option, 0 to 4. */
    public int selectedIndex;

    /** The views this screen and its handlers read. */
    public static final class Binding {
        public EditText etTaskName;
        public ImageView ivBack;
        public TextView tvSave;
        public TextView tvKeyboardSave;
        public TextView[] statusViews;
        public LinearLayout layoutKeyboardBar;
        public LinearLayout layoutBottomBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_project_task_add);
        binding = new Binding();
        binding.etTaskName = findViewById(R.id.et_task_name);
        binding.ivBack = findViewById(R.id.iv_back);
        binding.tvSave = findViewById(R.id.tv_save);
        binding.tvKeyboardSave = findViewById(R.id.tv_keyboard_save);
        binding.layoutKeyboardBar = findViewById(R.id.layout_keyboard_bar);
        binding.layoutBottomBar = findViewById(R.id.layout_bottom_bar);
        binding.statusViews = new TextView[]{findViewById(R.id.tv_status_0), findViewById(R.id.tv_status_1),
                findViewById(R.id.tv_status_2), findViewById(R.id.tv_status_3), findViewById(R.id.tv_status_4)};

        bean = (ProjectTaskBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            binding.etTaskName.setText(bean.getTitle());
            try {
                // A stored status outside 0..4 is clamped, so "7" selects option 4 and "-2"
                // selects option 0; a null or non-numeric status throws NumberFormatException and
                // falls back to 0 below.
                selectedIndex = Math.max(0, Math.min(4, Integer.parseInt(bean.getStatus())));
            } catch (NumberFormatException e) {
                selectedIndex = 0;
            }
        }
        // Runs with or without a bean, so a screen opened without one paints option 0 as chosen.
        refreshSelection();

        HabitUtils.clicks(binding.ivBack).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ProjectTaskAddClickListener(this, 0));
        HabitUtils.clicks(binding.tvSave).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ProjectTaskAddClickListener(this, 1));
        HabitUtils.clicks(binding.tvKeyboardSave).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ProjectTaskAddClickListener(this, 2));
        for (int i = 0; i < binding.statusViews.length; i++) {
            // Status view i gets handler kind 3 + i, so kinds 3 to 7 line up with options 0 to 4.
            HabitUtils.clicks(binding.statusViews[i]).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ProjectTaskAddClickListener(this, 3 + i));
        }
        com.quasavik.mylibrary.data.AppDataUtils.registerSyncListener(this, new MultiActionCallback(this, 0));
    }

    /** Marks the chosen status option. */
    public final void refreshSelection() {
        for (int i = 0; i < binding.statusViews.length; i++) {
            binding.statusViews[i].setTextColor(getColor(i == selectedIndex ? R.color.color_blue : R.color.color_title_3));
        }
    }

    /** Writes the name and status into the task's row and tells the project list to reload. */
    public final void saveTask() {
        if (bean == null) {
            return;
        }
        // The name is trimmed before it is stored, so "  Plan " is saved as "Plan" and a blank
        // field saves an empty title.
        bean.setTitle(binding.etTaskName.getText().toString().trim());
        // The option index is kept as a decimal string, the same form onCreate parses back into
        // selectedIndex.
        bean.setStatus(String.valueOf(selectedIndex));
        bean.setUpdateTime(AppUtils.now());
        ContentValues values = new ContentValues();
        values.put("title", bean.getTitle());
        values.put("status", bean.getStatus());
        values.put("update_time", bean.getUpdateTime());
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        // An update only: when no row has this id nothing changes and no row is inserted.
        helper.getWritableDatabase().update("project_task", values, "id = ?", new String[]{bean.getId()});
        helper.close();
        // Posted after the update has run, so a receiver that re-queries sees the new title,
        // status and update time.
        EventBus.getDefault().post(new ProjectTaskEventBean());
    }
}
