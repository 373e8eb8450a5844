/*
 * Shows a form for creating or editing one icon calendar: name, description, two switches, a theme
 * color and a delete area. If the intent carries an "id" and that calendar is found, the form is
 * filled from it and the delete area is shown; otherwise the defaults stay in place for a new
 * calendar. Close, save, theme color and delete clicks go to one action class, with each
 * subscription distinguished by its integer code and held to one click per 300 ms. The calendar
 * field and themeColor are the state those actions share with this screen.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import databinding.ActivityCardNoteAddBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.kyleduo.switchbutton.SwitchButton;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import java.util.concurrent.TimeUnit;

public class IconCalendarEditActivity extends AppCompatActivity {

    public static final int NO_VALUE = 0;

    public ActivityCardNoteAddBinding binding;
    /**
     * Calendar being edited; it stays null when the intent has no "id" or the lookup finds
     * nothing, and null means create mode.
     */
    public IconCalendarBean calendar;
    /**
     * Default theme color for a new calendar, replaced by the stored color in edit mode; it must
     * be a string Color.parseColor accepts, such as #RRGGBB, or onCreate throws.
     */
    public String themeColor = "#5B7CFA";
    public boolean enabled = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_icon_calendar_edit, null, false);
        // missingId is set before every lookup, so whichever view is missing first is the one
        // named in the exception below; all eleven views must exist before the binding is built.
        int missingId = R.id.et_description;
        EditText descriptionInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_description);
        if (descriptionInput != null) {
            missingId = R.id.et_name;
            EditText nameInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
            if (nameInput != null) {
                missingId = R.id.fl_delete;
                FrameLayout deleteLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_delete);
                if (deleteLayout != null) {
                    missingId = R.id.iv_close;
                    ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                    if (closeButton != null) {
                        missingId = R.id.iv_save;
                        ImageView saveButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                        if (saveButton != null) {
                            missingId = R.id.ll_theme_color;
                            LinearLayout themeColorLayout =
                                    (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_theme_color);
                            if (themeColorLayout != null) {
                                missingId = R.id.switch_active;
                                SwitchButton activeSwitch =
                                        (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_active);
                                if (activeSwitch != null) {
                                    missingId = R.id.switch_second_level;
                                    SwitchButton secondLevelSwitch =
                                            (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_second_level);
                                    if (secondLevelSwitch != null) {
                                        missingId = R.id.tv_activity_title;
                                        TextView titleView =
                                                (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                                        if (titleView != null) {
                                            missingId = R.id.tv_delete;
                                            TextView deleteView =
                                                    (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
                                            if (deleteView != null) {
                                                missingId = R.id.tv_theme_color_value;
                                                TextView themeColorValueView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.tv_theme_color_value);
                                                if (themeColorValueView != null) {
                                                    // The root cast expects the inflated layout's top
                                                    // view to be a LinearLayout; the views are passed in
                                                    // the order they were looked up.
                                                    binding = new ActivityCardNoteAddBinding((LinearLayout) view,
                                                            descriptionInput, nameInput, deleteLayout, closeButton,
                                                            saveButton, themeColorLayout, activeSwitch,
                                                            secondLevelSwitch, titleView, deleteView,
                                                            themeColorValueView, 8);
                                                    setContentView(binding.getRoot());

                                                    // Only an explicit id extra triggers a lookup;
                                                    // without it, calendar stays null and the screen
                                                    // works in create mode.
                                                    if (getIntent().hasExtra("id")) {
                                                        calendar = LocalDataUtils.getIconCalendar(
                                                                getApplicationContext(),
                                                                getIntent().getStringExtra("id"));
                                                    }
                                                    // Starts unchecked so a new calendar gets this
                                                    // state; edit mode overwrites it below from the
                                                    // stored calendar.
                                                    binding.switchActive.setChecked(false);

                                                    if (calendar != null) {
                                                        // The title text means "edit calendar"; in create
                                                        // mode the layout's own title stays.
                                                        binding.tvActivityTitle.setText("编辑日历");
                                                        binding.etName.setText(calendar.getName());
                                                        binding.etDescription
                                                                .setText(calendar.getDescription());
                                                        binding.switchSecondLevel
                                                                .setChecked(calendar.hasSecondLevel());
                                                        binding.switchActive
                                                                .setChecked(!calendar.isActive());
                                                        // Keeps the stored color so it is both shown below
                                                        // and available to the save and color actions.
                                                        themeColor = calendar.getThemeColor();
                                                        // ORing in UNDERLINE_TEXT_FLAG keeps the existing
                                                        // paint flags and adds an underline to the delete
                                                        // text.
                                                        binding.tvDelete.getPaint()
                                                                .setFlags(binding.tvDelete.getPaintFlags()
                                                                        | Paint.UNDERLINE_TEXT_FLAG);
                                                        // Delete is offered only when an existing calendar
                                                        // was loaded.
                                                        binding.flDelete.setVisibility(View.VISIBLE);
                                                    }

                                                    // The color string is shown as text and also used as
                                                    // its own text color; Color.parseColor throws
                                                    // IllegalArgumentException for a string it cannot
                                                    // parse, which would abort onCreate.
                                                    binding.tvThemeColorValue.setText(themeColor);
                                                    binding.tvThemeColorValue
                                                            .setTextColor(Color.parseColor(themeColor));

                                                    // throttleFirst passes the first click and drops
                                                    // further clicks for 300 ms, so a double tap on
                                                    // close or save runs the action once.
                                                    HabitUtils.clicks(binding.ivClose)
                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                            .subscribe(new IconCalendarEditAction(this, 0));
                                                    HabitUtils.clicks(binding.ivSave)
                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                            .subscribe(new IconCalendarEditAction(this, 1));
                                                    HabitUtils.clicks(binding.llThemeColor)
                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                            .subscribe(new IconCalendarEditAction(this, 2));
                                                    HabitUtils.clicks(binding.flDelete)
                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                            .subscribe(new IconCalendarEditAction(this, 3));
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
        // Reached only when a lookup returned null; the resource name of missingId goes into the
        // NullPointerException message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
