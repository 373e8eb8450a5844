package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import app.holder.QuickActionCommonPhrasesBinding;
import app.net.AppUtils;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import org.slf4j.helpers.g_2;
import app.data2.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class QuickActionCalendarRoleActivity extends AppCompatActivity {
    public boolean isActive = true;
    public QuickActionCommonPhrasesBinding binding;
    public QuickActionBean quickAction;
    /**
     * Icon path of the edited action; it must not be null in edit mode, because startsWith is
     * called on it.
     */
    public String iconName = "";
    /**
     * Tag for the close icon's listener; the other five views use the literal tags 1 to 5.
     */
    public static final int NONE = 0;
    /**
     * Created in onCreate for binding.recyclerView; edit mode fills it with the day grid through
     * setList.
     */
    public MultiTypeAdapter5 adapter;
    /**
     * Created from LocalDataUtils.createRemoteClient with the flag false, once per onCreate.
     */
    public WeekStore dataSource;
    /**
     * Created before the intent is read, because edit mode calls getRole on it in the same
     * onCreate.
     */
    public RoleStore repository;
    /**
     * Stays 0 unless edit mode parses the action's schedule type; 1 gives the seven-label grid and
     * 2 the 1–31 grid.
     */
    public int scheduleType = 0;
    public boolean isLoaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar content is used exactly when the app is not in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated unattached, with no parent, so that setContentView can take the root
        // afterwards.
        View view = getLayoutInflater().inflate(R.layout.activity_quick_action_calendar_role, null, false);
        // Look up every required view; the first missing one aborts with its resource name.
        int missingId = R.id.et_name;
        EditText nameEdit = (EditText) g_2.findDescendantById(view, R.id.et_name);
        if (nameEdit != null) {
            missingId = R.id.et_task;
            EditText taskEdit = (EditText) g_2.findDescendantById(view, R.id.et_task);
            if (taskEdit != null) {
                missingId = R.id.fl_delete;
                FrameLayout deleteFrame = (FrameLayout) g_2.findDescendantById(view, R.id.fl_delete);
                if (deleteFrame != null) {
                    missingId = R.id.iv_close;
                    ImageView closeImage = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
                    if (closeImage != null) {
                        missingId = R.id.iv_copy;
                        // iv_copy and iv_import are only checked for presence here, and neither is
                        // passed to the binding; iv_import is checked at the next such step.
                        if ((ImageView) g_2.findDescendantById(view, R.id.iv_copy) != null) {
                            missingId = R.id.iv_cover;
                            ImageView coverImage = (ImageView) g_2.findDescendantById(view, R.id.iv_cover);
                            if (coverImage != null) {
                                missingId = R.id.iv_import;
                                if ((ImageView) g_2.findDescendantById(view, R.id.iv_import) != null) {
                                    missingId = R.id.iv_save;
                                    ImageView saveImage = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                                    if (saveImage != null) {
                                        missingId = R.id.ll_temp_type;
                                        LinearLayout tempTypeRow = (LinearLayout) g_2.findDescendantById(view, R.id.ll_temp_type);
                                        if (tempTypeRow != null) {
                                            missingId = R.id.recycler_view;
                                            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                                            if (recyclerView != null) {
                                                missingId = R.id.tv_activity_title;
                                                TextView activityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
                                                if (activityTitle != null) {
                                                    missingId = R.id.tv_delete;
                                                    TextView deleteText = (TextView) g_2.findDescendantById(view, R.id.tv_delete);
                                                    if (deleteText != null) {
                                                        missingId = R.id.tv_role;
                                                        TextView roleText = (TextView) g_2.findDescendantById(view, R.id.tv_role);
                                                        if (roleText != null) {
                                                            missingId = R.id.tv_temp_type;
                                                            TextView tempTypeText = (TextView) g_2.findDescendantById(view, R.id.tv_temp_type);
                                                            if (tempTypeText != null) {
                                                                missingId = R.id.view_temp_divider;
                                                                View tempDivider = g_2.findDescendantById(view, R.id.view_temp_divider);
                                                                if (tempDivider != null) {
                                                                    // The root must be a LinearLayout, or this cast
                                                                    // throws ClassCastException.
                                                                    LinearLayout root = (LinearLayout) view;
                                                                    // Takes the root, the thirteen stored lookups and a
                                                                    // trailing 0; every view passed in is non-null by
                                                                    // now.
                                                                    binding = new QuickActionCommonPhrasesBinding(root, nameEdit, taskEdit, deleteFrame,
                                                                            closeImage, coverImage, saveImage, tempTypeRow, recyclerView,
                                                                            activityTitle, deleteText, roleText, tempTypeText, tempDivider, 0);
                                                                    setContentView(root);
                                                                    // 初始化数据
                                                                    repository = AppDataUtils.createBackupStore(getApplicationContext());
                                                                    dataSource = LocalDataUtils.createRemoteClient(getApplicationContext(), false);
                                                                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                                                                    UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
                                                                    adapter = UiHelper.setFlexLayoutAndCreate(binding.recyclerView, flexboxLayoutManager, 3);
                                                                    // Grid item clicks go to a ReadyCallback with this
                                                                    // activity and tag 1.
                                                                    adapter.setOnItemClickListener(new ReadyCallback(this, 1));
                                                                    binding.recyclerView.setAdapter(adapter);
                                                                    // Without the extra nothing is prefilled,
                                                                    // scheduleType stays 0, no role is requested, and
                                                                    // the delete area and title keep their layout
                                                                    // defaults.
                                                                    if (getIntent().hasExtra("quickBean")) {
                                                                        quickAction = (QuickActionBean) getIntent().getSerializableExtra("quickBean");
                                                                        // contentEdit takes the action name, while nameEdit
                                                                        // takes the task parameter further down.
                                                                        binding.contentEdit.setText(quickAction.getName());
                                                                        UiHelper.moveCursorToEnd(binding.contentEdit);
                                                                        iconName = quickAction.getIconName();
                                                                        if (iconName.startsWith("android://")) {
                                                                            RequestOptions options = new RequestOptions()
                                                                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0F)));
                                                                            RequestManager m = Glide.with(getApplicationContext());
                                                                            UiHelper.buildGlideRequest(iconName, 10, getApplicationContext(), m, options).into(binding.coverIcon);
                                                                        }
                                                                        String actionLink = quickAction.getActionLink();
                                                                        // Every query parameter is copied into params, and
                                                                        // for a repeated key only its first value is kept.
                                                                        // Example: ?role=writer&task=draft gives role
                                                                        // "writer" and prefills the task "draft".
                                                                        Uri uri = Uri.parse(actionLink);
                                                                        HashMap<String, String> params = new HashMap<>();
                                                                        Set<String> queryParams = uri.getQueryParameterNames();
                                                                        for (String key : queryParams) {
                                                                            params.put(key, uri.getQueryParameter(key));
                                                                        }
                                                                        // Any exception while reading the role or task, or
                                                                        // while starting getRole, shows a long error toast
                                                                        // and calls finish(). finish does not end onCreate,
                                                                        // so the schedule and edit-mode setup below still
                                                                        // run.
                                                                        try {
                                                                            // A link without a role parameter yields null here,
                                                                            // and that null is both shown and passed to getRole.
                                                                            String role = params.get("role");
                                                                            binding.tempView.setText(role);
                                                                            // The task field is filled only when the key exists;
                                                                            // otherwise it keeps its layout default.
                                                                            if (params.containsKey("task")) {
                                                                                binding.nameEdit.setText(params.get("task"));
                                                                                // The caret goes to the end of the task text,
                                                                                // measured after setText so that it uses the new
                                                                                // length.
                                                                                binding.nameEdit.setSelection(binding.nameEdit.getText().toString().length());
                                                                            }
                                                                            // The role lookup is handed to the repository with a
                                                                            // ReadyCallback given this activity and tag 11.
                                                                            repository.getRole(new ReadyCallback(this, 11), role);
                                                                        } catch (Exception e) {
                                                                            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "获取数据错误");
                                                                            finish();
                                                                        }
                                                                        // A null or empty schedule type skips the grid; a
                                                                        // non-empty one must parse as a decimal integer, or
                                                                        // Integer.parseInt throws NumberFormatException.
                                                                        String schedule_type = quickAction.getScheduleType();
                                                                        if (!TextUtils.isEmpty(schedule_type)) {
                                                                            scheduleType = Integer.parseInt(schedule_type);
                                                                            String schedule_value = quickAction.getScheduleValue();
                                                                            // Type 1 uses the seven stringDay labels, type 2
                                                                            // uses 1 to 31, and other numbers change only
                                                                            // scheduleType.
                                                                            if (scheduleType == 1) {
                                                                                binding.tempTypeView.setText("周");
                                                                                binding.tempDivider.setVisibility(View.VISIBLE);
                                                                                String[] stringDay = {"一", "二", "三", "四", "五", "六", "日"};
                                                                                // The helper takes the grid RecyclerView and 0, and
                                                                                // returns the list that the following loop appends
                                                                                // to.
                                                                                ArrayList<SelectionState> dayList = CommonHelper.setVisibilityAndNewList(binding.recyclerView, 0);
                                                                                List<String> days = Arrays.asList(stringDay);
                                                                                // Splitting is skipped for a null or empty value,
                                                                                // which would otherwise produce a single empty
                                                                                // string. For example, "二,五" selects the second and
                                                                                // fifth labels.
                                                                                List<String> todayDays = TextUtils.isEmpty(schedule_value) ? new ArrayList<>() : Arrays.asList(schedule_value.split(","));
                                                                                for (String day : days) {
                                                                                    // Selection needs an exact string match, so any
                                                                                    // spaces around the commas stop a label from
                                                                                    // matching.
                                                                                    boolean isTodaySelected = todayDays.contains(day);
                                                                                    dayList.add(new SelectionState(day, isTodaySelected));
                                                                                }
                                                                                adapter.setList(dayList);
                                                                            } else if (scheduleType == 2) {
                                                                                binding.tempTypeView.setText("月");
                                                                                binding.tempDivider.setVisibility(View.VISIBLE);
                                                                                ArrayList<SelectionState> dayList = CommonHelper.setVisibilityAndNewList(binding.recyclerView, 0);
                                                                                List<String> todayDays = TextUtils.isEmpty(schedule_value) ? new ArrayList<>() : Arrays.asList(schedule_value.split(","));
                                                                                // The exclusive bound 32 gives the labels "1" to
                                                                                // "31". The stored value "3,31" selects those two
                                                                                // days, while "03" selects none.
                                                                                for (int i = 1; i < 32; i++) {
                                                                                    String day = (i + "");
                                                                                    boolean isTodaySelected = todayDays.contains(day);
                                                                                    dayList.add(new SelectionState(day, isTodaySelected));
                                                                                }
                                                                                adapter.setList(dayList);
                                                                            }
                                                                        }
                                                                        // The delete area is revealed only in edit mode, and
                                                                        // it is the click target with tag 3.
                                                                        binding.deleteLayout.setVisibility(View.VISIBLE);
                                                                        // The underline flag is added to the paint's existing flags.
                                                                        binding.deleteView.getPaint().setFlags(binding.deleteView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                                                        // The title text is replaced only in edit mode.
                                                                        binding.titleView.setText("编辑日程角色快捷操作");
                                                                    }
                                                                    // These subscriptions run in both modes.
                                                                    // throttleFirst lets the first tap through and
                                                                    // ignores any more for 300 ms. Each listener gets
                                                                    // this activity and a tag from NONE (0) to 5 that
                                                                    // identifies the view.
                                                                    HabitUtils.clicks(binding.closeIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionCalendarRoleListener(this, NONE));
                                                                    HabitUtils.clicks(binding.saveIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionCalendarRoleListener(this, 1));
                                                                    // The role text view is itself clickable, with tag
                                                                    // 2.
                                                                    HabitUtils.clicks((binding.tempView)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionCalendarRoleListener(this, 2));
                                                                    HabitUtils.clicks((binding.deleteLayout)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionCalendarRoleListener(this, 3));
                                                                    HabitUtils.clicks((binding.tempTypeLayout)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionCalendarRoleListener(this, 4));
                                                                    HabitUtils.clicks((binding.coverIcon)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionCalendarRoleListener(this, 5));
                                                                    // Returning here keeps the throw below from running
                                                                    // once every view has been bound.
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
                }
            }
        }
        // missingId is updated before each lookup, so this message carries the package:type/entry
        // name of the view whose lookup failed, for example et_task when only the second lookup
        // fails.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
