/*
 * Builds the screen for creating or editing a work group. onCreate inflates
 * activity_work_group_add and gathers the root and twelve child views into a DashboardHolder
 * before anything else runs. When the intent carries a "bean" extra, the screen switches to edit
 * mode and copies that bean's name, description, color, dates and status into the views and into
 * the public color, startDate, endDate and statusIndex fields. Seven throttled click subscriptions
 * are attached last, each to its own listener action. hideKeyboard reads binding, so it only works
 * after onCreate has set it. showDatePicker relies only on the listener it is given.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.holder.DashboardHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkGroupBean;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkGroupAddActivity extends AppCompatActivity {
    /**
     * Labels for each status, in the order statusIndex counts them. The order must stay aligned
     * with the key switch in onCreate: in_progress is 1, done is 2, paused is 3, cancelled is 4,
     * and anything else is 0.
     */
    public static final List STATUS_LABELS = Arrays.asList("计划中", "进行中", "已完成", "已暂停", "已取消");
    public DashboardHolder binding;
    public WorkGroupBean bean;
    /**
     * Hex color string applied as the text color of the color label. It keeps this default unless
     * the edited bean has a non-null color.
     */
    public String color = "#dc8a78";
    /**
     * Stays the empty string unless an edited bean supplies a non-empty start date. endDate below
     * follows the same rule.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * Position in STATUS_LABELS. It is 0 for a new group and for a null or unrecognised stored
     * status.
     */
    public int statusIndex = 0;
    public boolean enabled = true;

    /**
     * Hides the soft keyboard using the window token of the view that receives the name text. If
     * no InputMethodManager is available, it does nothing.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((EditText) binding.image).getWindowToken(), 0);
        }
    }

    /**
     * Opens a date picker preset to today's year, month and day from the device calendar. The
     * picked date goes to a DateSetHandler built around the given listener with the value 10.
     */
    public final void showDatePicker(WorkGroupAddListener listener) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DateSetHandler(listener, 10), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar uses dark icons only when the app is not in night mode.
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View rootView = getLayoutInflater().inflate(R.layout.activity_work_group_add, null, false);
        // viewId always holds the ID of the lookup about to run, and each lookup runs only if
        // every earlier one returned non-null. A null result therefore falls through to the throw
        // at the end, which names exactly that view.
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
                            viewId = R.id.ll_status;
                            LinearLayout statusLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.ll_status);
                            if (statusLayout != null) {
                                viewId = R.id.tv_activity_title;
                                TextView titleText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_activity_title);
                                if (titleText != null) {
                                    viewId = R.id.tv_color;
                                    TextView colorText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_color);
                                    if (colorText != null) {
                                        viewId = R.id.tv_delete;
                                        TextView deleteText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_delete);
                                        if (deleteText != null) {
                                            viewId = R.id.tv_end_date;
                                            TextView endDateText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_end_date);
                                            if (endDateText != null) {
                                                viewId = R.id.tv_start_date;
                                                TextView startDateText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_start_date);
                                                if (startDateText != null) {
                                                    viewId = R.id.tv_status;
                                                    TextView statusText = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.tv_status);
                                                    if (statusText != null) {
                                                        // The inflated root must be a LinearLayout, or this
                                                        // cast throws ClassCastException.
                                                        binding = new DashboardHolder((LinearLayout) rootView, descEdit, nameEdit, deleteLayout, closeIcon, saveIcon, statusLayout, titleText, colorText, deleteText, endDateText, startDateText, statusText);
                                                        setContentView(binding.getLinearRoot());
                                                        ((EditText) binding.image).requestFocus();
                                                        // Show the keyboard when the screen opens
                                                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                                        // Only the presence of the "bean" extra turns on
                                                        // edit mode: it retitles the screen, underlines the
                                                        // delete label and shows the delete container.
                                                        // Without the extra these keep whatever the layout
                                                        // defines.
                                                        if (getIntent().hasExtra("bean")) {
                                                            bean = (WorkGroupBean) getIntent().getSerializableExtra("bean");
                                                            ((TextView) binding.title).setText("编辑项目");
                                                            // Underline the delete label
                                                            ((TextView) binding.item).getPaint().setFlags(((TextView) binding.item).getPaint().getFlags() | 8);
                                                            ((FrameLayout) binding.container).setVisibility(View.VISIBLE);
                                                        }
                                                        // Checked separately from the extra, because an
                                                        // extra that holds null leaves bean null. In that
                                                        // case the edit-mode title shows but the fields are
                                                        // not filled.
                                                        if (bean != null) {
                                                            ((EditText) binding.image).setText(bean.getName());
                                                            EditText nameView = (EditText) binding.image;
                                                            // Places the cursor after the loaded text. For a
                                                            // name "Alpha" the cursor lands at index 5.
                                                            nameView.setSelection(nameView.length());
                                                            ((EditText) binding.field).setText(bean.getDescription());
                                                            EditText descView = (EditText) binding.field;
                                                            descView.setSelection(descView.length());
                                                            // A null color keeps the default #dc8a78. A non-null
                                                            // value must be a string Color.parseColor accepts,
                                                            // otherwise the following setTextColor call throws
                                                            // IllegalArgumentException.
                                                            if (bean.getColor() != null) {
                                                                color = bean.getColor();
                                                            }
                                                            ((TextView) binding.subtitle).setTextColor(Color.parseColor(color));
                                                            // TextUtils.isEmpty treats null and "" the same way,
                                                            // so either one leaves startDate as "" and the date
                                                            // view untouched.
                                                            if (!TextUtils.isEmpty(bean.getStart_date())) {
                                                                startDate = bean.getStart_date();
                                                                ((TextView) binding.detail).setText(startDate);
                                                            }
                                                            if (!TextUtils.isEmpty(bean.getEnd_date())) {
                                                                endDate = bean.getEnd_date();
                                                                ((TextView) binding.entry).setText(endDate);
                                                            }
                                                            // Map the stored status key to its label index
                                                            String status = bean.getStatus();
                                                            // A null status skips the switch and keeps index 0.
                                                            // For example, "paused" sets 3, which shows the
                                                            // fourth label.
                                                            if (status != null) {
                                                                switch (status) {
                                                                    case "done":
                                                                        statusIndex = 2;
                                                                        break;
                                                                    case "in_progress":
                                                                        statusIndex = 1;
                                                                        break;
                                                                    case "cancelled":
                                                                        statusIndex = 4;
                                                                        break;
                                                                    case "paused":
                                                                        statusIndex = 3;
                                                                        break;
                                                                    default:
                                                                        statusIndex = 0;
                                                                        break;
                                                                }
                                                            }
                                                        }
                                                        ((TextView) binding.footer).setText((CharSequence) STATUS_LABELS.get(statusIndex));
                                                        // throttleFirst(300 ms) fires once, on the first
                                                        // click in a burst, so a double tap runs the action
                                                        // once. The second listener argument selects the
                                                        // action, numbered 0 to 6, one per view.
                                                        HabitUtils.clicksOf((ImageView) binding.panel).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkGroupAddListener(this, 0));
                                                        // The same 300 ms throttleFirst applies here as
                                                        // above; only the listener's action number changes
                                                        // per view.
                                                        HabitUtils.clicksOf((ImageView) binding.list).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkGroupAddListener(this, 1));
                                                        HabitUtils.clicksOf((FrameLayout) binding.container).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkGroupAddListener(this, 2));
                                                        HabitUtils.clicksOf((TextView) binding.subtitle).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkGroupAddListener(this, 3));
                                                        HabitUtils.clicksOf((TextView) binding.detail).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkGroupAddListener(this, 4));
                                                        HabitUtils.clicksOf((TextView) binding.entry).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkGroupAddListener(this, 5));
                                                        // The last subscription, action 6, is bound to the
                                                        // LinearLayout passed to the holder.
                                                        HabitUtils.clicksOf((LinearLayout) binding.section).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkGroupAddListener(this, 6));
                                                        // Returning here skips the throw below, so the throw
                                                        // is reached only when some lookup returned null.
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
                }
            }
        }
        // getResourceName gives the full package:type/entry name. For example, a failed tv_color
        // lookup produces "com.quasavik.mylibrary:id/tv_color" in the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
