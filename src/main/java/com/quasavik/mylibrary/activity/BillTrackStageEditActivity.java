/*
 * Builds the screen for creating or editing one bill-track stage. It binds the layout views, and
 * when the intent has an id above zero it loads that stage and fills name, remark, start and end
 * dates and the enabled switch; a new stage starts with the switch on. The dates are kept as
 * strings in startDate and endDate. Four click sources get listeners built with this activity and
 * an index from 0 to 3. showDatePicker opens a date dialog whose result goes to a wrapper around
 * the listener it is given.
 */
package com.quasavik.mylibrary.activity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.holder.RowHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTrackStageBean;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Calendar;

public class BillTrackStageEditActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public RowHolder binding;

    /**
     * Stays -1 unless the intent has an "id" extra; only values above zero load a stage.
     */
    public long stageId = -1;

    /**
     * Loaded stage; null for a new stage or when no row has the id.
     */
    public BillTrackStageBean stage;

    /**
     * Start date as stored text. Empty means not set, which is always the case for a new stage.
     */
    public String startDate = "";

    public String endDate = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Look up every required view; the first one that is missing is reported by its resource name.
        View view = getLayoutInflater().inflate(R.layout.activity_bill_track_stage_edit, null, false);
        // missingId is updated before each lookup, so the throw at the end names the view whose
        // lookup returned null.
        int missingId = R.id.et_name;
        EditText nameEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
        if (nameEdit != null) {
            missingId = R.id.et_remark;
            EditText remarkEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_remark);
            if (remarkEdit != null) {
                missingId = R.id.iv_back;
                ImageView backButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
                if (backButton != null) {
                    missingId = R.id.iv_save;
                    ImageView saveButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                    if (saveButton != null) {
                        missingId = R.id.switch_enabled;
                        SwitchButton enabledSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_enabled);
                        if (enabledSwitch != null) {
                            missingId = R.id.tv_end_date;
                            TextView endDateView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_end_date);
                            if (endDateView != null) {
                                missingId = R.id.tv_start_date;
                                TextView startDateView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_start_date);
                                if (startDateView != null) {
                                    missingId = R.id.tv_title;
                                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                    if (titleView != null) {
                                        binding = new RowHolder((LinearLayout) view, nameEdit, remarkEdit, backButton,
                                                saveButton, enabledSwitch, endDateView, startDateView, titleView);
                                        setContentView(binding.getLinearRoot());

                                        if (getIntent().hasExtra("id")) {
                                            stageId = getIntent().getLongExtra("id", -1);
                                        }

                                        // A missing or non-positive id falls to the else branch
                                        // and is treated as a new stage, which starts with the
                                        // switch checked.
                                        if (stageId > 0) {
                                            stage = AppDatabaseQueries.loadBillTrackStageById(getApplicationContext(), stageId);
                                            ((TextView)binding.extra).setText("编辑阶段");
                                            // When the lookup returns null, only the edit title is
                                            // set and the other views keep their layout defaults.
                                            if (stage != null) {
                                                ((EditText)binding.primary).setText(stage.getName());
                                                ((EditText)binding.secondary).setText(stage.getRemark());
                                                startDate = stage.getStartDate();
                                                endDate = stage.getEndDate();
                                                // An empty date leaves the view's layout text in
                                                // place rather than blanking it.
                                                if (!TextUtils.isEmpty(startDate)) {
                                                    ((TextView)binding.tertiary).setText(startDate);
                                                }
                                                if (!TextUtils.isEmpty(endDate)) {
                                                    ((TextView)binding.label).setText(endDate);
                                                }
                                                ((SwitchButton)binding.detail).setChecked(stage.isEnabled());
                                            }
                                        } else {
                                            ((SwitchButton)binding.detail).setChecked(true);
                                        }

                                        // throttleFirst keeps only the first click in each 300 ms
                                        // window, so a double tap does not run a listener twice.
                                        HabitUtils.clicks((ImageView)binding.leadingIcon).throttleFirst(300, MILLISECONDS).subscribe(new StageEditListener(this, 0));
                                        HabitUtils.clicks((ImageView)binding.trailingIcon).throttleFirst(300, MILLISECONDS).subscribe(new StageEditListener(this, 1));
                                        HabitUtils.clicks((TextView)binding.tertiary).throttleFirst(300, MILLISECONDS).subscribe(new StageEditListener(this, 2));
                                        HabitUtils.clicks((TextView)binding.label).throttleFirst(300, MILLISECONDS).subscribe(new StageEditListener(this, 3));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Opens a DatePickerDialog set to today in the device's default time zone. Calendar.MONTH is
     * zero-based and the dialog also expects a zero-based month, so it is passed through
     * unchanged; for example, March is passed as 2.
     */
    public final void showDatePicker(StageEditListener listener) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The caller's listener is wrapped in a DateSetListener built with 4, which the dialog
        // calls with the picked date.
        new android.app.DatePickerDialog(this, new DateSetListener(listener, 4),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
