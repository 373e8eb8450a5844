/*
 * Builds the travel plan settings screen by inflating its layout, checking that every required
 * child view exists, and wrapping those views in a RowBinder. It then fills each control from
 * AppPreferences, always using the application context. Only after that does it attach listeners,
 * so the initial values do not trigger them. The two display-mode options act as a pair whose look
 * is set by applySelectedStyle. Switch changes go to TravelPlanSwitchListener and throttled clicks
 * go to TravelPlanDetailClickListener, each instance told apart by an integer kind.
 * sendRefreshEvent posts a TokenHolder carrying "refreshEvent" on the default EventBus.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import app.holder.RowBinder;
import org.slf4j.helpers.g_2;
import app.trackselection.ClickDispatcher;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 旅行计划设置Activity
 * 用于展示和管理旅行计划的各项设置，包括颜色、默认地图、显示配置等
 */
public class TravelPlanDetailSettingActivity extends AppCompatActivity {

    /**
     * 地图类型key常量列表
     * 用于标识不同的地图应用
     */
    public static final List mapKeys = Arrays.asList("all", "gaode", "baidu", "tencent");
    /**
     * 地图类型名称常量列表，与mapKeys一一对应
     */
    public static final List mapNames = Arrays.asList("全部", "高德地图", "百度地图", "腾讯地图");

    /**
     * Assigned once in onCreate after every view lookup succeeds; any code reading it before then
     * sees null.
     */
    public RowBinder binding;

    /**
     * Activity生命周期方法：页面创建时调用
     * 初始化界面组件、设置默认值、绑定事件等
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run before any view or window work, as the framework requires for an
        // AppCompatActivity.
        super.onCreate(savedInstanceState);

        // Dark status-bar text is requested only when the app is not in night mode, so the status
        // bar follows the day or night theme.
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated with no parent and without attaching, so the tree stands alone until
        // setContentView hands it to the window.
        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_detail_setting, null, false);
        // 依次查找必需的子视图，缺失时抛出带有视图ID的异常
        int missingId = R.id.fl_bill_setting;
        // Each step sets missingId before its lookup, so if a lookup returns null the nested ifs
        // fall through to the final throw with the id of the first view not found; later ids are
        // never checked.
        FrameLayout billSettingLayout = (FrameLayout) g_2.findDescendantById(view, R.id.fl_bill_setting);
        if (billSettingLayout != null) {
            missingId = R.id.fl_color_setting;
            FrameLayout colorSettingLayout = (FrameLayout) g_2.findDescendantById(view, R.id.fl_color_setting);
            if (colorSettingLayout != null) {
                missingId = R.id.fl_default_map;
                FrameLayout defaultMapLayout = (FrameLayout) g_2.findDescendantById(view, R.id.fl_default_map);
                if (defaultMapLayout != null) {
                    missingId = R.id.iv_close;
                    ImageView closeView = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
                    if (closeView != null) {
                        missingId = R.id.switch_completed;
                        SwitchButton completedSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_completed);
                        if (completedSwitch != null) {
                            missingId = R.id.switch_cross;
                            SwitchButton crossSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_cross);
                            if (crossSwitch != null) {
                                missingId = R.id.switch_info_image;
                                SwitchButton infoImageSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_info_image);
                                if (infoImageSwitch != null) {
                                    missingId = R.id.switch_info_remark;
                                    SwitchButton infoRemarkSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_info_remark);
                                    if (infoRemarkSwitch != null) {
                                        missingId = R.id.switch_keep_position;
                                        SwitchButton keepPositionSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_keep_position);
                                        if (keepPositionSwitch != null) {
                                            missingId = R.id.switch_preview;
                                            SwitchButton previewSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_preview);
                                            if (previewSwitch != null) {
                                                missingId = R.id.switch_search_only;
                                                SwitchButton searchOnlySwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_search_only);
                                                if (searchOnlySwitch != null) {
                                                    missingId = R.id.tv_default_map;
                                                    TextView defaultMapView = (TextView) g_2.findDescendantById(view, R.id.tv_default_map);
                                                    if (defaultMapView != null) {
                                                        missingId = R.id.tv_show_date;
                                                        TextView showDateView = (TextView) g_2.findDescendantById(view, R.id.tv_show_date);
                                                        if (showDateView != null) {
                                                            missingId = R.id.tv_show_day;
                                                            TextView showDayView = (TextView) g_2.findDescendantById(view, R.id.tv_show_day);
                                                            if (showDayView != null) {
                                                                missingId = R.id.tv_title;
                                                                TextView titleView = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                                                                if (titleView != null) {
                                                                    // The layout's root must be a LinearLayout,
                                                                    // otherwise this cast throws ClassCastException.
                                                                    LinearLayout root = (LinearLayout) view;
                                                                    // The argument order must match the RowBinder
                                                                    // constructor exactly, because each view is passed
                                                                    // by position rather than by name.
                                                                    binding = new RowBinder(root, billSettingLayout,
                                                                            colorSettingLayout, defaultMapLayout, closeView,
                                                                            completedSwitch, crossSwitch, infoImageSwitch,
                                                                            infoRemarkSwitch, keepPositionSwitch, previewSwitch,
                                                                            searchOnlySwitch, defaultMapView, showDateView,
                                                                            showDayView, titleView);
                                                                    // Sets the already-inflated root as content instead
                                                                    // of inflating the layout a second time.
                                                                    setContentView(root);

                                                                    // The icon view gets a plain click listener with
                                                                    // kind 16 and, unlike the other controls, no 300 ms
                                                                    // throttle.
                                                                    binding.icon.setOnClickListener(new ClickDispatcher(this, 16));

                                                                    // When true, actionViewG is highlighted and
                                                                    // actionViewF is plain; when false it is the
                                                                    // reverse, so exactly one of the two options always
                                                                    // looks selected.
                                                                    boolean isDayMode = AppPreferences.isTravelShowDayMode(getApplicationContext());
                                                                    // Only the visual state is set here; the stored
                                                                    // preference itself is not written.
                                                                    applySelectedStyle((TextView) binding.actionViewG, isDayMode);
                                                                    applySelectedStyle((TextView) binding.actionViewF, !isDayMode);

                                                                    ((SwitchButton) binding.rowViewN).setChecked(AppPreferences.getTravelPlanConfig(getApplicationContext()).isPreviewMode());
                                                                    ((SwitchButton) binding.title).setChecked(AppPreferences.isTravelEventCompletedEnabled(getApplicationContext()));
                                                                    ((SwitchButton) binding.rowViewK).setChecked(AppPreferences.isTravelEventShowInfoImage(getApplicationContext()));
                                                                    ((SwitchButton) binding.rowViewL).setChecked(AppPreferences.isTravelEventShowInfoRemark(getApplicationContext()));
                                                                    ((SwitchButton) binding.rowViewJ).setChecked(AppPreferences.getTravelPlanConfig(getApplicationContext()).isCrossProject());
                                                                    ((SwitchButton) binding.rowViewM).setChecked(AppPreferences.getTravelPlanConfig(getApplicationContext()).isKeepPagePosition());

                                                                    // A null or empty stored value falls back to "all"
                                                                    // on the next line, which then displays as "全部".
                                                                    String defaultMap = AppPreferences.getTravelPlanConfig(getApplicationContext()).getDefaultMap();
                                                                    // TextUtils.isEmpty treats both null and "" as
                                                                    // empty, so an unset config never reaches the
                                                                    // provider search below.
                                                                    defaultMap = TextUtils.isEmpty(defaultMap) ? "all" : defaultMap;
                                                                    String mapName;
                                                                    if ("all".equals(defaultMap)) {
                                                                        mapName = "全部";
                                                                    } else {
                                                                        // 未匹配到时使用第一个地图应用
                                                                        String[] provider = AppUtils.mapAppProviders[0];
                                                                        // Only the first three provider rows are searched,
                                                                        // and the key at index 0 of each row is compared
                                                                        // with equals. If nothing matches, for example a
                                                                        // stored key of "xyz", provider stays at row 0, so
                                                                        // that row's name is shown rather than the raw key.
                                                                        for (int index = 0; index < 3; index++) {
                                                                            if (AppUtils.mapAppProviders[index][0].equals(defaultMap)) {
                                                                                provider = AppUtils.mapAppProviders[index];
                                                                                break;
                                                                            }
                                                                        }
                                                                        // Index 1 of a provider row is the text shown to the
                                                                        // user, matching how index 0 is used as the key
                                                                        // above.
                                                                        mapName = provider[1];
                                                                    }
                                                                    // Only the label changes here; the stored default
                                                                    // map is left as read.
                                                                    binding.subtitle.setText(mapName);

                                                                    ((SwitchButton) binding.rowViewQ).setChecked(AppPreferences.getTravelPlanConfig(getApplicationContext()).isSearchOnlySearch());

                                                                    // Listeners are attached only after every control
                                                                    // has been set from stored preferences, so the
                                                                    // initial setChecked calls do not run them. The 300
                                                                    // ms throttle delivers the first click and drops
                                                                    // the others within 300 ms, so a quick double tap
                                                                    // yields a single event.
                                                                    HabitUtils.clicksOf((TextView) binding.actionViewG)
                                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                            .subscribe(new TravelPlanDetailClickListener(this, 0));

                                                                    // Same throttled click stream as the other option
                                                                    // but with kind 3, so the listener can tell the two
                                                                    // display-mode options apart.
                                                                    HabitUtils.clicksOf((TextView) binding.actionViewF)
                                                                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                            .subscribe(new TravelPlanDetailClickListener(this, 3));

                                                                    ((SwitchButton) binding.rowViewN).setOnCheckedChangeListener(new TravelPlanSwitchListener(this, 0));
                                                                    ((SwitchButton) binding.title).setOnCheckedChangeListener(new TravelPlanSwitchListener(this, 1));
                                                                    ((SwitchButton) binding.rowViewK).setOnCheckedChangeListener(new TravelPlanSwitchListener(this, 2));
                                                                    ((SwitchButton) binding.rowViewL).setOnCheckedChangeListener(new TravelPlanSwitchListener(this, 3));
                                                                    ((SwitchButton) binding.rowViewJ).setOnCheckedChangeListener(new TravelPlanSwitchListener(this, 4));
                                                                    ((SwitchButton) binding.rowViewM).setOnCheckedChangeListener(new TravelPlanSwitchListener(this, 5));

                                                                    // Every click source here uses the same 300 ms
                                                                    // throttle, so rapid taps on one control produce one
                                                                    // action.
                                                                    HabitUtils.clicksOf((FrameLayout) binding.rowViewP).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                            .subscribe(new TravelPlanDetailClickListener(this, 4));

                                                                    ((SwitchButton) binding.rowViewQ).setOnCheckedChangeListener(new TravelPlanSwitchListener(this, 6));

                                                                    // Kind 1 marks clicks on the binding's frame view;
                                                                    // the listener decides what happens by this kind
                                                                    // value.
                                                                    HabitUtils.clicksOf(binding.frame).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                            .subscribe(new TravelPlanDetailClickListener(this, 1));

                                                                    // Kind 2 marks clicks on rowViewO, the last listener
                                                                    // attached before setup finishes.
                                                                    HabitUtils.clicksOf((FrameLayout) binding.rowViewO).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                            .subscribe(new TravelPlanDetailClickListener(this, 2));
                                                                    // Success exits here, so the throw below runs only
                                                                    // when some lookup returned null.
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
        // getResourceName turns the numeric id into its full resource name, so the crash message
        // names the missing view rather than an integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * 切换选项的选中样式
     */
    public final void applySelectedStyle(TextView textView, boolean selected) {
        // The selected style uses the rounded background and white text; the unselected style
        // removes the background entirely and uses color_title_3 text. Calling it with true for
        // one option and false for the other keeps the pair consistent.
        if (selected) {
            textView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            // Setting the background to null clears any earlier selected drawable, so the style
            // can be toggled back and forth on the same view.
            textView.setBackground(null);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_title_3));
        }
    }

    /**
     * 发送刷新事件
     */
    public static void sendRefreshEvent() {
        // Any subscriber registered on the default bus for TokenHolder receives this; nothing is
        // delivered if none is registered at the time of posting.
        EventBus.getDefault().post(new model.TokenHolder("refreshEvent"));
    }
}
