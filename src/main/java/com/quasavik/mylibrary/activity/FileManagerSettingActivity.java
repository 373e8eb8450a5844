/*
 * Builds the file-manager settings screen: it inflates the layout, checks that each required child
 * view exists, wraps them in a RowBinder, then seeds every control from the stored file settings
 * and attaches listeners. The sort-type and display-mode choices appear as groups of labels where
 * one label is highlighted; updateSortTypeButtons and updateDisplayMode restyle them. Both methods
 * read the binding field, so they need it set, which onCreate does. Each click stream passes only
 * the first click in any 300 ms window to FileManagerSettingListener or u_2 with an integer index.
 * Switch changes go to FileManagerSwitchListener with indexes 0 to 5.
 */
package com.quasavik.mylibrary.activity;
import com.gyf.immersionbar.ImmersionBar;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.u_2;

import app.disposal.HabitUtils;
import app.holder.RowBinder;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileManagerSettingActivity extends AppCompatActivity {

    /**
     * Labels for the leave-app setting. The stored videoLeaveAppAction integer is used directly as
     * the list index, so 0 picks the first label and only 0, 1 and 2 are in range; any other
     * stored value makes get throw IndexOutOfBoundsException.
     */
    public static final List videoLeaveAppActions = Arrays.asList("无","暂停视频", "退出播放");

    /**
     * Holds the views that onCreate found and checked. It stays null until onCreate reaches its
     * success path, so neither update method below may run before then.
     */
    public RowBinder binding;

    /**
     * Mode 0 highlights subtitle and clears actionViewF, and any other value does the reverse. A
     * highlighted label gets the rounded bg1 drawable with white text, and an unhighlighted one
     * gets the color_translate background with color_title_3 text. For example, mode 1 highlights
     * actionViewF only.
     */
    public final void updateDisplayMode(int mode) {
        boolean isDefaultMode = mode == 0;

        binding.subtitle.setBackgroundResource(isDefaultMode ? R.drawable.bg_bg1_color_corner_3 : R.color.color_translate);
        binding.subtitle.setTextColor(getColor(isDefaultMode ? R.color.white : R.color.color_title_3));

        ((TextView) binding.actionViewF).setBackgroundResource(isDefaultMode ? R.color.color_translate : R.drawable.bg_bg1_color_corner_3);
        ((TextView) binding.actionViewF).setTextColor(getColor(isDefaultMode ? R.color.color_title_3 : R.color.white));
    }

    /**
     * selectedType is 1-based. Button i counts as selected when i + 1 equals it, so 1 selects
     * actionViewG and 4 selects rowViewP, while 0 or anything above 4 leaves all four unselected.
     * The array order must match the click-binding loop in onCreate.
     */
    public final void updateSortTypeButtons(int selectedType) {
        TextView[] buttons = {
                (TextView) binding.actionViewG,
                (TextView) binding.actionViewH,
                (TextView) binding.rowViewO,
                (TextView) binding.rowViewP
        };

        for (int i = 0; i < buttons.length; i++) {
            // For selectedType 3, i = 2 is the only match, so rowViewO is highlighted and the
            // other three are cleared.
            boolean isSelected = (i + 1) == selectedType;
            buttons[i].setBackgroundResource(isSelected ? R.drawable.bg_bg1_color_corner_3 : R.color.color_translate);
            buttons[i].setTextColor(getColor(isSelected ? R.color.white : R.color.color_title_3));
        }
    }

    /**
     * Runs in a fixed order: status bar setup, view lookup and binding, content view, seeding of
     * stored values, and then listener wiring.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Asks for dark status-bar text outside night mode and light text in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // The layout is inflated without a parent. Its root is later cast and passed to
        // setContentView, so nothing here attaches it.
        View view = getLayoutInflater().inflate(R.layout.activity_file_manager_setting, null, false);
        // 逐个查找必需的子视图，缺失时记录其 ID
        int missingId = R.id.fl_video_leave_app;
        FrameLayout videoLeaveAppLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_video_leave_app);
        if (videoLeaveAppLayout != null) {
            missingId = R.id.iv_back;
            ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
            if (backView != null) {
                missingId = R.id.switch_keep_recently_deleted;
                SwitchButton keepRecentlyDeletedSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                        R.id.switch_keep_recently_deleted);
                if (keepRecentlyDeletedSwitch != null) {
                    missingId = R.id.switch_video_black_screen_on_pause;
                    SwitchButton blackScreenOnPauseSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                            R.id.switch_video_black_screen_on_pause);
                    if (blackScreenOnPauseSwitch != null) {
                        missingId = R.id.switch_video_default_mute;
                        SwitchButton defaultMuteSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                                R.id.switch_video_default_mute);
                        if (defaultMuteSwitch != null) {
                            missingId = R.id.switch_video_episode_keep_visible;
                            SwitchButton episodeKeepVisibleSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                                    R.id.switch_video_episode_keep_visible);
                            if (episodeKeepVisibleSwitch != null) {
                                missingId = R.id.switch_video_pause_on_open;
                                SwitchButton pauseOnOpenSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                                        R.id.switch_video_pause_on_open);
                                if (pauseOnOpenSwitch != null) {
                                    missingId = R.id.switch_video_privacy;
                                    SwitchButton privacySwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                                            R.id.switch_video_privacy);
                                    if (privacySwitch != null) {
                                        missingId = R.id.tv_display_grid;
                                        TextView displayGridView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.tv_display_grid);
                                        if (displayGridView != null) {
                                            missingId = R.id.tv_display_list;
                                            TextView displayListView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.tv_display_list);
                                            if (displayListView != null) {
                                                missingId = R.id.tv_type_1;
                                                TextView type1View = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.tv_type_1);
                                                if (type1View != null) {
                                                    missingId = R.id.tv_type_2;
                                                    TextView type2View = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.tv_type_2);
                                                    if (type2View != null) {
                                                        missingId = R.id.tv_type_3;
                                                        TextView type3View = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                R.id.tv_type_3);
                                                        if (type3View != null) {
                                                            missingId = R.id.tv_type_4;
                                                            TextView type4View = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                    R.id.tv_type_4);
                                                            if (type4View != null) {
                                                                missingId = R.id.tv_video_leave_app;
                                                                TextView videoLeaveAppView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                        R.id.tv_video_leave_app);
                                                                if (videoLeaveAppView != null) {
                                                                    // The layout root must be a LinearLayout, or this
                                                                    // cast throws ClassCastException.
                                                                    LinearLayout root = (LinearLayout) view;
                                                                    // The argument order decides which RowBinder field
                                                                    // holds which view. Every later use of
                                                                    // binding.title, rowViewK, actionViewG and the rest
                                                                    // depends on that order.
                                                                    binding = new RowBinder(root, videoLeaveAppLayout, backView,
                                                                            keepRecentlyDeletedSwitch, blackScreenOnPauseSwitch,
                                                                            defaultMuteSwitch, episodeKeepVisibleSwitch,
                                                                            pauseOnOpenSwitch, privacySwitch, displayGridView,
                                                                            displayListView, type1View, type2View, type3View,
                                                                            type4View, videoLeaveAppView);
                                                                    // The content view is set before any state is
                                                                    // seeded, so the restyling below acts on views that
                                                                    // are already attached.
                                                                    setContentView(root);
                                                                    // 初始化排序类型按钮
                                                                    int sortType = AppPreferences.getAndroidFileSetting(getApplicationContext()).optInt("sortType", 1);
                                                                    updateSortTypeButtons(sortType);

                                                                    // 初始化显示模式
                                                                    int displayMode = AppPreferences.getAndroidFileSetting(getApplicationContext()).optInt("displayMode", 0);
                                                                    // A missing displayMode defaults to 0, which
                                                                    // highlights subtitle.
                                                                    updateDisplayMode(displayMode);

                                                                    // 初始化开关状态
                                                                    ((SwitchButton) binding.title).setChecked(
                                                                            AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("keepRecentlyDeleted", false));
                                                                    ((SwitchButton) binding.rowViewK).setChecked(
                                                                            AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("videoDefaultMuted", false));
                                                                    ((SwitchButton) binding.rowViewN).setChecked(
                                                                            AppPreferences.isVideoPrivacy(getApplicationContext()));
                                                                    ((SwitchButton) binding.rowViewM).setChecked(
                                                                            AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("videoPauseOnOpen", false));
                                                                    ((SwitchButton) binding.rowViewJ).setChecked(
                                                                            AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("videoBlackScreenOnPause", false));
                                                                    ((SwitchButton) binding.rowViewL).setChecked(
                                                                            AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("videoEpisodeKeepVisible", false));
                                                                    // The privacy switch above reads isVideoPrivacy,
                                                                    // while the other five read the file-setting object.
                                                                    // The leave-app value defaults to 0, the first
                                                                    // label.
                                                                    int videoLeaveAppAction = AppPreferences.getAndroidFileSetting(getApplicationContext()).optInt("videoLeaveAppAction",0);
                                                                    ((TextView) binding.rowViewQ).setText((CharSequence) videoLeaveAppActions.get(videoLeaveAppAction));

                                                                    // 事件绑定
                                                                    HabitUtils.clicksOf(binding.icon)
                                                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                            .subscribe(new FileManagerSettingListener(this, 0));

                                                                    // Same four views, in the same order, as in
                                                                    // updateSortTypeButtons. This makes the index handed
                                                                    // to each u_2 equal the selectedType that highlights
                                                                    // that view.
                                                                    TextView[] actionViews = {
                                                                            (TextView) binding.actionViewG,
                                                                            (TextView) binding.actionViewH,
                                                                            (TextView) binding.rowViewO,
                                                                            (TextView) binding.rowViewP
                                                                    };

                                                                    for (int i = 0; i < actionViews.length; i++) {
                                                                        // The index is 1-based, so i = 2 gives 3 for
                                                                        // rowViewO. A new local is made on each pass so
                                                                        // every subscriber keeps its own value.
                                                                        int index = i + 1;
                                                                        // Each sort button gets its own u_2 built with this
                                                                        // activity, its index and 10.
                                                                        HabitUtils.clicksOf(actionViews[i])
                                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                                .subscribe(new u_2(this, index, 10));
                                                                    }

                                                                    // subtitle and actionViewF, the two labels that
                                                                    // updateDisplayMode restyles, go to listener indexes
                                                                    // 2 and 3.
                                                                    HabitUtils.clicksOf(binding.subtitle)
                                                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                            .subscribe(new FileManagerSettingListener(this, 2));

                                                                    // The six switch listeners that follow are attached
                                                                    // only after the setChecked seeding above. As a
                                                                    // result, loading the stored values does not reach
                                                                    // FileManagerSwitchListener.
                                                                    HabitUtils.clicksOf((TextView) binding.actionViewF)
                                                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                            .subscribe(new FileManagerSettingListener(this, 3));

                                                                    ((SwitchButton) binding.title).setOnCheckedChangeListener(new FileManagerSwitchListener(this, 0));
                                                                    ((SwitchButton) binding.rowViewK).setOnCheckedChangeListener(new FileManagerSwitchListener(this, 1));
                                                                    ((SwitchButton) binding.rowViewN).setOnCheckedChangeListener(new FileManagerSwitchListener(this, 2));
                                                                    ((SwitchButton)binding.rowViewM).setOnCheckedChangeListener(new FileManagerSwitchListener(this, 3));
                                                                    ((SwitchButton)binding.rowViewJ).setOnCheckedChangeListener(new FileManagerSwitchListener(this, 4));
                                                                    ((SwitchButton)binding.rowViewL).setOnCheckedChangeListener(new FileManagerSwitchListener(this, 5));

                                                                    // binding.frame uses listener index 1, and
                                                                    // binding.icon, bound earlier, uses index 0.
                                                                    HabitUtils.clicksOf(binding.frame)
                                                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                            .subscribe(new FileManagerSettingListener(this, 1));
                                                                    // This is the only way out without an exception, and
                                                                    // it is reached only when all sixteen lookups found
                                                                    // their views.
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
        // Reached when any lookup returned null. getResourceName turns the recorded ID into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
