/*
 * Adds a calendar role, or edits one passed in the serializable "bean" extra. onCreate checks
 * every required view, throwing NullPointerException that names the first one missing, then
 * focuses the title field with the keyboard open and requests all roles from the role store. In
 * edit mode it fills in the name, color and a locked autonomous-behavior switch. A palette of
 * fourteen colors is shown either as a horizontal row or as a wrapping flexbox, depending on a
 * preference, and six views get throttled click handlers. saveBeansRecursively writes a batch of
 * week entries one at a time through the week store, and copyWeekBean builds a new week entry from
 * an existing one's values.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.holder.DashboardHolder;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CalendarRoleAddActivity extends AppCompatActivity {
    /**
     * Palette entries built in onCreate and given to colorAdapter.
     */
    public ArrayList colorPalette;
    public CalendarRoleBean editingRole;
    /**
     * Kept with a leading #, the form Color.parseColor reads. The default equals the first palette
     * swatch, and in edit mode the role's color has # prefixed to it.
     */
    public String selectedColor = "#dc8a78";
    /**
     * Set to a new empty list in onCreate, just before the roles are requested.
     */
    public List weekBeans;
    public RoleStore repository;
    public ItemAdapter colorAdapter;
    public WeekStore remoteRepository;
    public DashboardHolder binding;

    public static final int DEFAULT_ZERO = 0;

    /**
     * Builds a new week entry from name, role, description, hour, finish flag, date and the
     * positions in string form, then sets color and cloud id.
     */
    public static CalendarWeekBean copyWeekBean(CalendarRoleAddActivity cRoleAddActivity, CalendarWeekBean cWeekBean) {
        CalendarWeekBean newWeekBean = new CalendarWeekBean(cWeekBean.getName(), cWeekBean.getRole(),
                cWeekBean.getDescription(), cWeekBean.getHour(), cWeekBean.isFinish(),
                cWeekBean.getDate(), cWeekBean.positionsToString());
        newWeekBean.setColor(cWeekBean.getColor());
        newWeekBean.setCloudId(cWeekBean.getCloudId());
        return newWeekBean;
    }

    /**
     * The keyboard is hidden only when some view has focus, since the window token is taken from
     * that view. Focus is then cleared from the title field either way.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        ((EditText) binding.body).clearFocus();
    }

    // Updates the entries one after another, running onDone once all are saved
    public final void saveBeansRecursively(final int index, final Runnable onDone, final List newBeans, final List oldBeans) {
        // Ends the chain: with an empty batch, onDone runs at once, and a null onDone is simply
        // skipped.
        if (index >= newBeans.size()) {
            if (onDone != null) onDone.run();
            return;
        }
        // Pairs entries by index, so oldBeans must have at least as many entries as newBeans. Each
        // update gets a ChainStep holding both lists, the current index and onDone.
        remoteRepository.updateWeek((CalendarWeekBean) oldBeans.get(index), (CalendarWeekBean) newBeans.get(index),
                new androidx.appcompat.widget.ChainStep(this, newBeans, oldBeans, index, onDone, 4));
    }

    /**
     * Required views are looked up in nesting order, with missingId set before each lookup, so an
     * absent view falls through every brace to the exception that names it. Only the path where
     * all twelve views are found sets the screen up and returns.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_calendar_role_add, null, false);
        int missingId = R.id.et_title;
        EditText titleEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_title);
        if (titleEdit != null) {
            missingId = R.id.iv_close;
            ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (closeView != null) {
                missingId = R.id.iv_save;
                ImageView saveView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                if (saveView != null) {
                    missingId = R.id.ll_delete;
                    LinearLayout deleteLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_delete);
                    if (deleteLayout != null) {
                        missingId = R.id.recycler_priority;
                        RecyclerView priorityRecycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_priority);
                        if (priorityRecycler != null) {
                            missingId = R.id.switch_autonomous_behavior;
                            SwitchButton autonomousSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                                    R.id.switch_autonomous_behavior);
                            if (autonomousSwitch != null) {
                                missingId = R.id.tv_activity_title;
                                TextView activityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                                if (activityTitle != null) {
                                    missingId = R.id.tv_change_child;
                                    TextView changeChildText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_change_child);
                                    if (changeChildText != null) {
                                        missingId = R.id.tv_color;
                                        TextView colorText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_color);
                                        if (colorText != null) {
                                            missingId = R.id.tv_delete;
                                            TextView deleteText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
                                            if (deleteText != null) {
                                                missingId = R.id.tv_edit;
                                                TextView editText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_edit);
                                                if (editText != null) {
                                                    missingId = R.id.tv_merge;
                                                    TextView mergeText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_merge);
                                                    if (mergeText != null) {
                                                        binding = new DashboardHolder((LinearLayout) view, titleEdit,
                                                                closeView, saveView, deleteLayout, priorityRecycler,
                                                                autonomousSwitch, activityTitle, changeChildText,
                                                                colorText, deleteText, editText, mergeText, 4);
                                                        setContentView(binding.getRoot());
                                                        // Both stores come from this activity's context.
                                                        repository = AppDataUtils.getRoleStore(this);
                                                        remoteRepository = LocalDataUtils.getWeekStore(this, false);
                                                        ((EditText) binding.body).requestFocus();
                                                        // SOFT_INPUT_STATE_VISIBLE, so the
                                                        // keyboard opens with the focused title field.
                                                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                                                        // The "bean" extra switches to edit mode.
                                                        // The extra is
                                                        // expected to hold a non-null role.
                                                        if (getIntent().hasExtra("bean")) {
                                                            // Edit mode changes the title text and shows the
                                                            // panel; a role with autonomous behavior also has
                                                            // its subtitle view hidden.
                                                            editingRole = (CalendarRoleBean) getIntent().getSerializableExtra("bean");
                                                            ((TextView) binding.title).setText("编辑角色");
                                                            ((LinearLayout) binding.panel).setVisibility(View.VISIBLE);
                                                            if (editingRole.isAutonomousBehavior()) {
                                                                ((TextView) binding.subtitle).setVisibility(View.GONE);
                                                            }
                                                        }

                                                        // Starts empty; the roles are requested from the
                                                        // store here and delivered to
                                                        // CalendarRoleAddListener.
                                                        weekBeans = new ArrayList();
                                                        repository.getAllRoles(new CalendarRoleAddListener(this));
                                                        // Pre-fills the form from the role and puts the
                                                        // cursor after the name. The switch shows the role's
                                                        // setting but is disabled, so it cannot change while
                                                        // editing. Color.parseColor throws
                                                        // IllegalArgumentException if the role's color with
                                                        // # prefixed is not a valid color string.
                                                        if (editingRole != null) {
                                                            selectedColor = "#" + editingRole.getColor();
                                                            ((EditText) binding.body).setText(editingRole.getName());
                                                            ((EditText) binding.body).setSelection(((EditText) binding.body).length());
                                                            ((SwitchButton) binding.section).setChecked(editingRole.isAutonomousBehavior());
                                                            ((SwitchButton) binding.section).setEnabled(false);
                                                            ((TextView) binding.detail).setVisibility(View.VISIBLE);
                                                        }
                                                        ((TextView) binding.item).setTextColor(Color.parseColor(selectedColor));
                                                        // The preference chooses between a single horizontal
                                                        // row of swatches and a flexbox that wraps them onto
                                                        // further lines.
                                                        if (AppPreferences.isLinearLayoutMode(getApplicationContext())) {
                                                            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                                                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                                            ((RecyclerView) binding.list).setLayoutManager(layoutManager);
                                                        } else {
                                                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
                                                            // Flexbox constants: direction 0 is row, wrap 1
                                                            // wraps onto new lines, and justify 0 packs items at
                                                            // the start.
                                                            flexboxLayoutManager.setFlexDirection(0);
                                                            flexboxLayoutManager.setFlexWrap(1);
                                                            flexboxLayoutManager.setJustifyContent(0);
                                                            ((RecyclerView) binding.list).setLayoutManager(flexboxLayoutManager);
                                                        }
                                                        colorAdapter = new ItemAdapter(21);
                                                        colorPalette = new ArrayList();
                                                        // Fourteen preset colors, each added with the false
                                                        // flag; the first equals the default selectedColor.
                                                        CommonHelper.addHabitBean("#dc8a78", false, colorPalette);
                                                        CommonHelper.addHabitBean("#dd7878", false, colorPalette);
                                                        CommonHelper.addHabitBean("#ea76cb", false, colorPalette);
                                                        CommonHelper.addHabitBean("#8839ef", false, colorPalette);
                                                        CommonHelper.addHabitBean("#d20f39", false, colorPalette);
                                                        CommonHelper.addHabitBean("#e64553", false, colorPalette);
                                                        CommonHelper.addHabitBean("#fe640b", false, colorPalette);
                                                        CommonHelper.addHabitBean("#df8e1d", false, colorPalette);
                                                        CommonHelper.addHabitBean("#40a02b", false, colorPalette);
                                                        CommonHelper.addHabitBean("#179299", false, colorPalette);
                                                        CommonHelper.addHabitBean("#04a5e5", false, colorPalette);
                                                        CommonHelper.addHabitBean("#209fb5", false, colorPalette);
                                                        CommonHelper.addHabitBean("#1e66f5", false, colorPalette);
                                                        CommonHelper.addHabitBean("#7287fd", false, colorPalette);
                                                        colorAdapter.setList(colorPalette);
                                                        // Palette taps go to a CalendarRoleAddListener, a
                                                        // separate instance from the one receiving the
                                                        // roles.
                                                        colorAdapter.setOnItemClickListener(new CalendarRoleAddListener(this));
                                                        ((RecyclerView) binding.list).setAdapter(colorAdapter);

                                                        // Six views each get a handler that differs only by
                                                        // its index, 0 to 5. throttleFirst keeps the first
                                                        // click in each 300 ms window, so a quick double tap
                                                        // acts once.
                                                        app.disposal.HabitUtils.clicks((ImageView) binding.field).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarRoleAddClickHandler(this, 0));

                                                        app.disposal.HabitUtils.clicks((ImageView) binding.image).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarRoleAddClickHandler(this, 1));

                                                        app.disposal.HabitUtils.clicks((TextView) binding.subtitle).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarRoleAddClickHandler(this, 2));

                                                        app.disposal.HabitUtils.clicks((TextView) binding.footer).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarRoleAddClickHandler(this, 3));

                                                        app.disposal.HabitUtils.clicks((TextView) binding.item).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarRoleAddClickHandler(this, 4));

                                                        app.disposal.HabitUtils.clicks((TextView) binding.entry).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarRoleAddClickHandler(this, 5));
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
        // Reached only when a lookup returned null; missingId then holds that view's id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
