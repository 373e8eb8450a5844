/*
 * Creates a new progress-visualization project, or edits an existing one, and saves it to the
 * database. onCreate inflates the layout and checks that each required view is present. It then
 * fills the form from a serialized "bean" intent extra if there is one; otherwise it focuses the
 * name field. Finally it wires throttled clicks on close, save, start date, end date and delete to
 * handlers that take codes 0 to 4. saveProject inserts a row when bean is null and updates it
 * otherwise, optionally copying the dates to the project's task rows, then posts TaskDetail and
 * FlagState events and finishes. showDatePicker opens a dialog seeded from a date field's
 * yyyy-MM-dd text and writes the chosen date back into that field.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import model.FlagState;
import model.TaskDetail;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 进度可视化编辑页面
 * <p>
 * 用于新建或编辑进度可视化项目，或删除已有项目
 */
public class ProgressVisualizationEditActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    public androidx.appcompat.widget.SixViewBinding binding;
    /**
     * Set only from the "bean" intent extra in onCreate and null for a new project; saveProject
     * uses this null check both to choose insert or update and to set the event type.
     */
    public ProgressProjectBean bean;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.gyf.immersionbar.ImmersionBar statusBar = com.gyf.immersionbar.ImmersionBar.with(this);
        statusBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        statusBar.init();

        // 逐个查找必需的视图，缺失时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_progress_visualization_edit, null, false);
        // id always holds the resource ID of the view being looked up, so if the chain falls
        // through, the exception names the first missing view; e.g. if tv_delete is absent, id is
        // still R.id.tv_delete when the throw runs.
        int id = R.id.et_name;
        EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
        if (etName != null) {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                id = R.id.iv_save;
                ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                if (ivSave != null) {
                    id = R.id.tv_delete;
                    TextView tvDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
                    if (tvDelete != null) {
                        id = R.id.tv_end_time;
                        TextView tvEndTime = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_end_time);
                        if (tvEndTime != null) {
                            id = R.id.tv_start_time;
                            TextView tvStartTime = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_start_time);
                            if (tvStartTime != null) {
                                // Built only after all six lookups succeed; the root is cast to
                                // FrameLayout, so the layout's root must be that type.
                                binding = new androidx.appcompat.widget.SixViewBinding((FrameLayout) view, etName, ivClose,
                                        ivSave, tvDelete, tvEndTime, tvStartTime, 22);
                                setContentView(binding.getRoot());

                                // Edit mode fills the name with its cursor at the end and fills
                                // both date texts from the project. It also shows the delete text
                                // and underlines it by OR-ing the underline flag into the paint's
                                // existing flags.
                                if (getIntent().hasExtra("bean")) {
                                    bean = (ProgressProjectBean) getIntent().getSerializableExtra("bean");
                                    ((EditText) binding.c).setText(bean.getName());
                                    ((EditText) binding.c).setSelection(bean.getName().length());
                                    ((TextView) binding.h).setText(bean.getStartDate());
                                    ((TextView) binding.g).setText(bean.getEndDate());
                                    ((TextView) binding.d).setVisibility(View.VISIBLE);
                                    ((TextView) binding.d).getPaint().setFlags(((TextView) binding.d).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                } else {
                                    ((EditText) binding.c).requestFocus();
                                    // New project only: focus the name field and ask for the
                                    // keyboard.
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    // SHOW_IMPLICIT marks this as an implicit request rather than
                                    // one the user made explicitly.
                                    imm.showSoftInput(((EditText) binding.c), InputMethodManager.SHOW_IMPLICIT);
                                }

                                // 关闭页面（带延迟防抖）
                                HabitUtils.clicks((ImageView) binding.e)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ProgressVisualizationEditClickHandler(this, 0));

                                // 保存项目（带延迟防抖）
                                HabitUtils.clicks((ImageView) binding.f)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ProgressVisualizationEditClickHandler(this, 1));

                                // 开始日期选择
                                HabitUtils.clicks(((TextView) binding.h))
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ProgressVisualizationEditClickHandler(this, 2));

                                // 结束日期选择
                                HabitUtils.clicks(((TextView) binding.g))
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ProgressVisualizationEditClickHandler(this, 3));

                                // 删除项目（带延迟防抖）
                                HabitUtils.clicks(((TextView) binding.d))
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ProgressVisualizationEditClickHandler(this, 4));
                                // Returning here skips the throw below; with throttleFirst, only
                                // the first click in any 300 ms window on each view reaches its
                                // handler.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the last attempted id
        // into a readable resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * 保存项目：新建时插入，编辑时更新，并可同步更新关联任务的日期
     *
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param updateTasks 是否同时更新关联任务的日期
     */
    public final void saveProject(String startDate, String endDate, boolean updateTasks) {
        // An empty or whitespace-only name shows a toast and refocuses the field, then returns
        // before any database write or event, so the page stays open.
        String name = CommonHelper.getTrimmedText(((EditText) binding.c));
        if (android.text.TextUtils.isEmpty(name)) {
            AppDataUtils.showLongToast(getApplicationContext(), "请输入名称");
            ((EditText) binding.c).requestFocus();
            return;
        }

        // A new helper is opened for each save and closed once the writes finish, before the
        // events are posted.
        Context applicationContext = getApplicationContext();
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        // Insert and update both write these three columns only; the other columns of the table
        // are left to their defaults or existing values.
        ContentValues addedValues = CommonHelper.newContentValues("name", name, "start_date", startDate);
        addedValues.put("end_date", endDate);

        if (bean == null) {   // 写入新数据
            writableDatabase.insert("progress_visualization", null, addedValues);

        } else {   // 更新数据
            // The row is matched by the bean's id turned into a string; task rows are touched only
            // in this branch, because a new project has no bean whose id could be matched.
            writableDatabase.update("progress_visualization", addedValues, "id = ?", new String[]{"" + bean.getId()});

            if (updateTasks) {   // 更新关联任务
                ContentValues values = CommonHelper.newContentValues("start_date", startDate, "end_date", endDate);
                // Every task row whose progress_id equals this project's id gets the same start
                // and end dates, overwriting its own.
                writableDatabase.update("progress_visualization_task", values, "progress_id = ?", new String[]{"" + bean.getId()});
            }
        }

        appDatabaseHelper.close();

        // 1 表示新建，2 表示更新
        int type = bean == null ? 1 : 2;
        // type is 1 for insert and 2 for update, from the same bean check as above; the list page
        // reloads on any TaskDetail it receives.
        TaskDetail detail = new TaskDetail();
        detail.type = type;
        detail.name = name;
        detail.startDate = startDate;
        detail.endDate = endDate;
        detail.updateTasks = updateTasks;
        EventBus.getDefault().post(detail);
        // A fresh FlagState is posted after the TaskDetail, and only then does finish() close the
        // page, so subscribers get both events first.
        EventBus.getDefault().post(new FlagState());
        finish();
    }

    /**
     * 显示日期选择对话框
     *
     * @param isStartDate true-选择开始日期, false-选择结束日期
     */
    public final void showDatePicker(final boolean isStartDate) {
        // Starts at the current date and is replaced by the date in the target text only when that
        // text splits into exactly three dash-separated parts.
        Calendar calendar = Calendar.getInstance();
        TextView textView = isStartDate ? ((TextView) binding.h) : ((TextView) binding.g);
        String originalDate = textView.getText().toString();

        try {
            String[] dateParts = originalDate.split("-");

            if (dateParts.length == 3) {
                calendar.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
                // Calendar months are zero-based, so month text 3 becomes index 2.
                calendar.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));
            }

        } catch (Exception e) {
            // Any parse failure, such as a non-numeric part, resets to the current date and
            // discards fields already set from earlier parts.
            calendar = Calendar.getInstance();
        }

        // 选择日期后回填到对应的文本框
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The dialog's month is zero-based, hence the +1; padding gives the
                        // yyyy-MM-dd shape showDatePicker parses back, e.g. month index 0 and day
                        // 7 become "01" and "07".
                        String selectedDate = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        TextView textView = isStartDate ? ((TextView) binding.h) : ((TextView) binding.g);
                        textView.setText(selectedDate);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );

        // The picked date is written to the field only through the listener above; cancelling
        // leaves the text unchanged.
        datePickerDialog.show();
    }

}
