/*
 * Builds the screen for creating or editing a blogger quick action. It inflates the layout, checks
 * that each required view exists, wraps them in an ItemCardBinding and shows it. When the
 * launching intent carries a QuickActionBean under "quickBean", onCreate switches to edit mode: it
 * fills in the name and icon, reads the blogger id from the action link's query, and for schedule
 * types 1 and 2 fills a selectable day grid through the shared adapter. The fields bloggerId,
 * iconName, scheduleType and adapter hold the state that ReadyCallback and the six tagged,
 * throttled click listeners reach through the activity reference they are given.
 */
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
import app.holder.ItemCardBinding;
import app.net.AppUtils;
import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class QuickActionBloggerActivity extends AppCompatActivity {
    public boolean isActive = true;
    /**
     * Stays the empty string in create mode, and in edit mode when the action link has no id query
     * parameter.
     */
    public String bloggerId = "";
    /**
     * Icon path taken from the edited action; it stays empty in create mode, and loadIcon runs
     * only when it is non-empty.
     */
    public String iconName = "";
    public ItemCardBinding binding;
    public QuickActionBean quickAction;
    /**
     * Created once in onCreate for the grid RecyclerView; edit mode fills it through setList with
     * the day grid.
     */
    public MultiTypeAdapter5 adapter;
    /**
     * Tag passed to the listener for the first subscribed view; the other five views use the
     * literal tags 1 to 5.
     */
    public static final int NONE = 0;
    /**
     * Stays 0 unless edit mode parses a schedule type; 1 selects the seven-label grid, 2 the 1–31
     * grid, and other values only change this field.
     */
    public int scheduleType = 0;

    /**
     * Loads imagePath into the ImageView held as binding.rightView, center-cropped, with a 5 dp
     * corner radius converted to pixels for the current density. imagePath must not be null,
     * because startsWith is called on it directly.
     */
    public final void loadIcon(String imagePath) {
        // The default avatar is both the placeholder and the error image, so a slow or failed load
        // still shows it.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0F)))
                .placeholder(R.mipmap.bg_default_avatar)
                .error(R.mipmap.bg_default_avatar);

        if (imagePath.startsWith("android://")) {
            // Glide is tied to the application context, so the request follows the app's lifetime
            // rather than this activity's.
            RequestManager m = Glide.with(getApplicationContext());
            UiHelper.buildGlideRequest(imagePath, 10, getApplicationContext(), m, options).into(((ImageView) binding.rightView));
        } else {
            Glide.with(getApplicationContext())
                    .load(imagePath)
                    .apply(options)
                    .into(((ImageView) binding.rightView));
        }
    }

    /**
     * Sets up the status bar, checks and binds the layout, then sets up the grid, the edit-mode
     * data and the click handlers. It either returns with every view bound or throws
     * NullPointerException naming the first view that is missing.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status bar text and icons are dark exactly when the app is not in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated with no parent and attachToRoot false, so the root comes back unattached and
        // setContentView adds it later.
        View view = getLayoutInflater().inflate(R.layout.activity_quick_action_blogger, null, false);
        // Look up every required view; the first missing one aborts with its resource name.
        int missingId = R.id.et_name;
        EditText nameEdit = (EditText) g_2.findDescendantById(view, R.id.et_name);
        if (nameEdit != null) {
            missingId = R.id.fl_delete;
            FrameLayout deleteFrame = (FrameLayout) g_2.findDescendantById(view, R.id.fl_delete);
            if (deleteFrame != null) {
                missingId = R.id.iv_blogger_avatar;
                ImageView avatarImage = (ImageView) g_2.findDescendantById(view, R.id.iv_blogger_avatar);
                if (avatarImage != null) {
                    missingId = R.id.iv_close;
                    ImageView closeImage = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
                    if (closeImage != null) {
                        missingId = R.id.iv_cover;
                        ImageView coverImage = (ImageView) g_2.findDescendantById(view, R.id.iv_cover);
                        if (coverImage != null) {
                            missingId = R.id.iv_save;
                            ImageView saveImage = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                            if (saveImage != null) {
                                missingId = R.id.ll_blogger;
                                LinearLayout bloggerRow = (LinearLayout) g_2.findDescendantById(view, R.id.ll_blogger);
                                if (bloggerRow != null) {
                                    missingId = R.id.ll_temp_type;
                                    LinearLayout tempTypeRow = (LinearLayout) g_2.findDescendantById(view, R.id.ll_temp_type);
                                    if (tempTypeRow != null) {
                                        missingId = R.id.recycler_view;
                                        RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                                        if (recyclerView != null) {
                                            missingId = R.id.tv_activity_title;
                                            TextView activityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
                                            if (activityTitle != null) {
                                                missingId = R.id.tv_blogger_name;
                                                TextView bloggerName = (TextView) g_2.findDescendantById(view, R.id.tv_blogger_name);
                                                if (bloggerName != null) {
                                                    missingId = R.id.tv_delete;
                                                    TextView deleteText = (TextView) g_2.findDescendantById(view, R.id.tv_delete);
                                                    if (deleteText != null) {
                                                        missingId = R.id.tv_temp_type;
                                                        TextView tempTypeText = (TextView) g_2.findDescendantById(view, R.id.tv_temp_type);
                                                        if (tempTypeText != null) {
                                                            missingId = R.id.view_temp_divider;
                                                            View tempDivider = g_2.findDescendantById(view, R.id.view_temp_divider);
                                                            if (tempDivider != null) {
                                                                // The layout root must be a LinearLayout; any other
                                                                // root type makes this cast throw
                                                                // ClassCastException.
                                                                LinearLayout root = (LinearLayout) view;
                                                                // Built only after all fourteen child lookups
                                                                // succeed, so every view passed in is non-null.
                                                                binding = new ItemCardBinding(root, nameEdit, deleteFrame, avatarImage,
                                                                        closeImage, coverImage, saveImage, bloggerRow, tempTypeRow,
                                                                        recyclerView, activityTitle, bloggerName, deleteText,
                                                                        tempTypeText, tempDivider);
                                                                setContentView(root);
                                                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                                                UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);
                                                                // binding.valueView is used as the grid
                                                                // RecyclerView; the adapter returned here is the one
                                                                // that setList later fills.
                                                                adapter = UiHelper.setFlexLayoutAndCreate((RecyclerView) binding.valueView, layoutManager, 3);
                                                                // Item clicks go to a ReadyCallback given this
                                                                // activity and tag 10.
                                                                adapter.setOnItemClickListener(new ReadyCallback(this, 10));
                                                                ((RecyclerView) binding.valueView).setAdapter(adapter);
                                                                // Without the extra the screen stays in create mode:
                                                                // nothing is prefilled, scheduleType stays 0,
                                                                // bloggerId and iconName stay empty, and the delete
                                                                // area and title keep their layout defaults.
                                                                if (getIntent().hasExtra("quickBean")) {
                                                                    // The extra must be a QuickActionBean; any other
                                                                    // Serializable makes this cast fail.
                                                                    quickAction = (QuickActionBean) getIntent().getSerializableExtra("quickBean");
                                                                    ((EditText) binding.frameLayout).setText(quickAction.getName());
                                                                    // Puts the caret after the prefilled name, so typing
                                                                    // appends to it.
                                                                    UiHelper.moveCursorToEnd(((EditText) binding.frameLayout));
                                                                    iconName = quickAction.getIconName();
                                                                    if (!TextUtils.isEmpty(iconName)) {
                                                                        loadIcon(iconName);
                                                                    }
                                                                    String actionLink = quickAction.getActionLink();
                                                                    // Every query parameter of the action link is copied
                                                                    // into params, and for a repeated key
                                                                    // getQueryParameter gives only its first value.
                                                                    // Example: a link ending in ?id=42&x=1 gives params
                                                                    // {id=42, x=1} and bloggerId "42".
                                                                    Uri uri = Uri.parse(actionLink);
                                                                    HashMap<String, String> params = new HashMap<>();
                                                                    Set<String> queryParams = uri.getQueryParameterNames();
                                                                    for (String key : queryParams) {
                                                                        params.put(key, uri.getQueryParameter(key));
                                                                    }
                                                                    // getOrDefault turns a missing id into the empty
                                                                    // string rather than null.
                                                                    bloggerId = params.getOrDefault("id", "");
                                                                    ((FrameLayout) binding.headerLayout).setVisibility(View.VISIBLE);
                                                                    // A null or empty schedule type skips the grid
                                                                    // entirely. A non-empty one must be a decimal
                                                                    // integer, because Integer.parseInt throws
                                                                    // NumberFormatException otherwise.
                                                                    String schedule_type = quickAction.getScheduleType();
                                                                    if (!TextUtils.isEmpty(schedule_type)) {
                                                                        scheduleType = Integer.parseInt(schedule_type);
                                                                        String schedule_value = quickAction.getScheduleValue();
                                                                        // Type 1 lists the seven labels of stringDay, type 2
                                                                        // lists days 1 to 31, and any other number only
                                                                        // updates scheduleType.
                                                                        if (scheduleType == 1) {
                                                                            ((TextView) binding.switchView).setText("周");
                                                                            binding.extraView.setVisibility(View.VISIBLE);
                                                                            String[] stringDay = {"一", "二", "三", "四", "五", "六", "日"};
                                                                            // The helper gets the grid RecyclerView and 0, and
                                                                            // returns the list that the loop below fills with
                                                                            // one label-and-flag entry per label.
                                                                            ArrayList<SelectionState> dayList = CommonHelper.setVisibilityAndNewList((RecyclerView) binding.valueView, 0);
                                                                            List<String> days = Arrays.asList(stringDay);
                                                                            // The guard keeps an empty value from being split,
                                                                            // which would give one empty string. A null or empty
                                                                            // value means nothing is selected, and a value of
                                                                            // "一,三" marks the first and third labels.
                                                                            List<String> todayDays = TextUtils.isEmpty(schedule_value) ? new ArrayList<>() : Arrays.asList(schedule_value.split(","));
                                                                            for (String day : days) {
                                                                                // Matching is exact string equality, so a stored "一,
                                                                                // 三" leaves the second label unselected because of
                                                                                // its leading space.
                                                                                boolean isTodaySelected = todayDays.contains(day);
                                                                                dayList.add(new SelectionState(day, isTodaySelected));
                                                                            }
                                                                            // The whole grid, selected and unselected entries
                                                                            // alike, is handed to the adapter at once.
                                                                            adapter.setList(dayList);
                                                                        } else if (scheduleType == 2) {
                                                                            ((TextView) binding.switchView).setText("月");
                                                                            binding.extraView.setVisibility(View.VISIBLE);
                                                                            ArrayList<SelectionState> dayList = CommonHelper.setVisibilityAndNewList((RecyclerView) binding.valueView, 0);
                                                                            List<String> todayDays = TextUtils.isEmpty(schedule_value) ? new ArrayList<>() : Arrays.asList(schedule_value.split(","));
                                                                            // The bound 32 is exclusive, which gives the 31
                                                                            // labels "1" to "31". A stored "1,15" selects days 1
                                                                            // and 15, while a zero-padded "01" matches nothing.
                                                                            for (int i = 1; i < 32; i++) {
                                                                                String day = (i + "");
                                                                                boolean isTodaySelected = todayDays.contains(day);
                                                                                dayList.add(new SelectionState(day, isTodaySelected));
                                                                            }
                                                                            adapter.setList(dayList);
                                                                        }
                                                                    }
                                                                    ((TextView) binding.footerView).getPaint().setFlags(((TextView) binding.footerView).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                                                    // The title text changes only in edit mode.
                                                                    binding.actionView.setText("编辑博主快捷操作");
                                                                }
                                                                // Click streams are set up in both modes.
                                                                // throttleFirst passes the first tap and drops any
                                                                // more taps for 300 ms, so a double tap fires the
                                                                // listener once. Each listener gets this activity
                                                                // and a tag from NONE (0) to 5 that names the view.
                                                                HabitUtils.clicks(((ImageView) binding.leftView)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionBloggerListener(this, NONE));
                                                                HabitUtils.clicks(((ImageView) binding.titleView)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionBloggerListener(this, 1));
                                                                HabitUtils.clicks((LinearLayout) binding.cardView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionBloggerListener(this, 2));
                                                                HabitUtils.clicks(((ImageView) binding.rightView)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionBloggerListener(this, 3));
                                                                HabitUtils.clicks(((FrameLayout) binding.headerLayout)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionBloggerListener(this, 4));
                                                                HabitUtils.clicks((LinearLayout) binding.subtitleView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionBloggerListener(this, 5));
                                                                // Returning here skips the throw below, which is
                                                                // reached only when a lookup has failed.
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
        // missingId holds the ID of the failed lookup, so getResourceName gives that view's full
        // package:type/entry name; for example, the et_name entry when the first lookup fails.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
