/*
 * Binds the settings screen. inflate loads activity_setting, looks up 42 views by id, casts each
 * one to its widget class and passes them to the constructor, which stores each in its final
 * field. The constructor's parameter order differs from the order the fields are declared in: root
 * comes first, then the FrameLayouts, the ImageView, the LinearLayouts, the SwitchButtons and the
 * TextViews, each group alphabetical. inflate must follow that parameter order. getRoot returns
 * the outer LinearLayout.
 */
package app.holder;

import android.view.View;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;
import androidx.viewbinding.ViewBinding;

/** View binding of SettingActivity's layout, activity_setting. */
public final class ActivitySettingBinding implements ViewBinding {
    /**
     * The outer view. inflate casts the inflated root to LinearLayout, so the layout's top element
     * must be one.
     */
    public final LinearLayout root;
    public final TextView tvWeb;
    public final TextView tvXhs;
    public final TextView tvUpdate;
    /**
     * There are six accessibility-service texts, passed to the constructor in alphabetical order:
     * service, close, delay time, notice, open, test. The delay-time one is declared apart from
     * the other five.
     */
    public final TextView tvAccessibilityService;
    public final TextView tvAccessibilityServiceOpen;
    public final TextView tvAccessibilityServiceClose;
    public final TextView tvAccessibilityServiceNotice;
    public final TextView tvAccessibilityServiceTest;
    public final TextView tvVersion;
    public final TextView tvWidgetOpacity;
    /**
     * Ten SwitchButtons from the kyleduo library. This class only holds them and sets no checked
     * state or listeners.
     */
    public final SwitchButton switchOldPeople;
    public final SwitchButton switchAutoSave;
    public final SwitchButton switchHorizontalScroll;
    public final SwitchButton switchSuspendedSubmission;
    public final SwitchButton switchProhibitUpdates;
    public final SwitchButton switchCalendarHome24Hour;
    public final SwitchButton switchGoodsShowPrice;
    public final SwitchButton switchBillRemarkAddShopName;
    public final SwitchButton switchHomeOpenScreenCloseMain;
    public final SwitchButton switchAppRecommendShowName;
    /**
     * tvHomeType and flHomeType are separate views, looked up by the ids tv_home_type and
     * fl_home_type.
     */
    public final TextView tvHomeType;
    public final FrameLayout flHomeType;
    public final TextView tvAccessibilityServiceDelayTime;
    /**
     * tvLight, tvDark and tvSystem come from tv_light, tv_dark and tv_system. The widget trio
     * below uses the tv_widget_ ids.
     */
    public final TextView tvLight;
    public final TextView tvDark;
    public final TextView tvSystem;
    public final TextView tvWidgetLight;
    public final TextView tvWidgetDark;
    public final TextView tvWidgetSystem;
    public final ImageView ivClose;
    public final TextView tvShortcuts;
    public final TextView tvAppLock;
    /**
     * llEmail and llWidgetOpacity are LinearLayouts like root, so swapping arguments among these
     * three would still compile.
     */
    public final LinearLayout llEmail;
    public final FrameLayout flAccountScreenRecognition;
    /**
     * The binding attaches no listeners to any of its views; behaviour is wired by whoever holds
     * it.
     */
    public final TextView tvRefreshWidget;
    public final FrameLayout flOpenSource;
    /**
     * There are three today-overview texts, from tv_today_overview_none, _home and _landscape. The
     * constructor receives them in the order home, landscape, none.
     */
    public final TextView tvTodayOverviewNone;
    public final TextView tvTodayOverviewHome;
    public final TextView tvTodayOverviewLandscape;
    /**
     * llWidgetOpacity and tvWidgetOpacity are two distinct views, with the ids ll_widget_opacity
     * and tv_widget_opacity.
     */
    public final LinearLayout llWidgetOpacity;
    /**
     * These two come from tv_bill_remark_match_separator_type and fl_bill_remark_match_list.
     */
    public final TextView tvBillRemarkMatchSeparatorType;
    public final FrameLayout flBillRemarkMatchList;

    /**
     * There are 43 parameters, of which twenty-five are TextViews and ten are SwitchButtons. The
     * compiler cannot catch two same-typed arguments in swapped positions, so any added view must
     * go into this list and into inflate at the same index.
     */
    public ActivitySettingBinding(LinearLayout root, FrameLayout flAccountScreenRecognition, FrameLayout flBillRemarkMatchList, FrameLayout flHomeType, FrameLayout flOpenSource, ImageView ivClose, LinearLayout llEmail, LinearLayout llWidgetOpacity, SwitchButton switchAppRecommendShowName, SwitchButton switchAutoSave, SwitchButton switchBillRemarkAddShopName, SwitchButton switchCalendarHome24Hour, SwitchButton switchGoodsShowPrice, SwitchButton switchHomeOpenScreenCloseMain, SwitchButton switchHorizontalScroll, SwitchButton switchOldPeople, SwitchButton switchProhibitUpdates, SwitchButton switchSuspendedSubmission, TextView tvAccessibilityService, TextView tvAccessibilityServiceClose, TextView tvAccessibilityServiceDelayTime, TextView tvAccessibilityServiceNotice, TextView tvAccessibilityServiceOpen, TextView tvAccessibilityServiceTest, TextView tvAppLock, TextView tvBillRemarkMatchSeparatorType, TextView tvDark, TextView tvHomeType, TextView tvLight, TextView tvRefreshWidget, TextView tvShortcuts, TextView tvSystem, TextView tvTodayOverviewHome, TextView tvTodayOverviewLandscape, TextView tvTodayOverviewNone, TextView tvUpdate, TextView tvVersion, TextView tvWeb, TextView tvWidgetDark, TextView tvWidgetLight, TextView tvWidgetOpacity, TextView tvWidgetSystem, TextView tvXhs) {
        // The assignments follow field declaration order, not parameter order; each parameter is
        // assigned once.
        this.root = root;
        this.tvWeb = tvWeb;
        this.tvXhs = tvXhs;
        this.tvUpdate = tvUpdate;
        this.tvAccessibilityService = tvAccessibilityService;
        this.tvAccessibilityServiceOpen = tvAccessibilityServiceOpen;
        this.tvAccessibilityServiceClose = tvAccessibilityServiceClose;
        this.tvAccessibilityServiceNotice = tvAccessibilityServiceNotice;
        this.tvAccessibilityServiceTest = tvAccessibilityServiceTest;
        this.tvVersion = tvVersion;
        this.tvWidgetOpacity = tvWidgetOpacity;
        this.switchOldPeople = switchOldPeople;
        this.switchAutoSave = switchAutoSave;
        this.switchHorizontalScroll = switchHorizontalScroll;
        this.switchSuspendedSubmission = switchSuspendedSubmission;
        this.switchProhibitUpdates = switchProhibitUpdates;
        this.switchCalendarHome24Hour = switchCalendarHome24Hour;
        this.switchGoodsShowPrice = switchGoodsShowPrice;
        this.switchBillRemarkAddShopName = switchBillRemarkAddShopName;
        this.switchHomeOpenScreenCloseMain = switchHomeOpenScreenCloseMain;
        this.switchAppRecommendShowName = switchAppRecommendShowName;
        this.tvHomeType = tvHomeType;
        this.flHomeType = flHomeType;
        this.tvAccessibilityServiceDelayTime = tvAccessibilityServiceDelayTime;
        this.tvLight = tvLight;
        this.tvDark = tvDark;
        this.tvSystem = tvSystem;
        this.tvWidgetLight = tvWidgetLight;
        this.tvWidgetDark = tvWidgetDark;
        this.tvWidgetSystem = tvWidgetSystem;
        this.ivClose = ivClose;
        this.tvShortcuts = tvShortcuts;
        this.tvAppLock = tvAppLock;
        this.llEmail = llEmail;
        this.flAccountScreenRecognition = flAccountScreenRecognition;
        this.tvRefreshWidget = tvRefreshWidget;
        this.flOpenSource = flOpenSource;
        this.tvTodayOverviewNone = tvTodayOverviewNone;
        this.tvTodayOverviewHome = tvTodayOverviewHome;
        this.tvTodayOverviewLandscape = tvTodayOverviewLandscape;
        this.llWidgetOpacity = llWidgetOpacity;
        this.tvBillRemarkMatchSeparatorType = tvBillRemarkMatchSeparatorType;
        // Each of the 42 view fields and root is assigned exactly once above, as final fields
        // require; leaving one out is a compile error.
        this.flBillRemarkMatchList = flBillRemarkMatchList;
    }

    /** Inflates activity_setting.xml and binds its views. */
    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root comes back unattached and its own layout_ attributes
        // give no LayoutParams; whoever shows it supplies them.
        View root = inflater.inflate(R.layout.activity_setting, null, false);
        // findViewById returns null for an id missing from the layout, and casting null succeeds,
        // so that field is silently null. A view of the wrong class instead throws
        // ClassCastException here, at inflate time. Each id matches its parameter by snake-case
        // name, except that switch_calendar_home_2_4_hour feeds switchCalendarHome24Hour.
        return new ActivitySettingBinding((LinearLayout) root,
                (FrameLayout) root.findViewById(R.id.fl_account_screen_recognition),
                (FrameLayout) root.findViewById(R.id.fl_bill_remark_match_list),
                (FrameLayout) root.findViewById(R.id.fl_home_type),
                (FrameLayout) root.findViewById(R.id.fl_open_source),
                (ImageView) root.findViewById(R.id.iv_close),
                (LinearLayout) root.findViewById(R.id.ll_email),
                (LinearLayout) root.findViewById(R.id.ll_widget_opacity),
                (SwitchButton) root.findViewById(R.id.switch_app_recommend_show_name),
                (SwitchButton) root.findViewById(R.id.switch_auto_save),
                (SwitchButton) root.findViewById(R.id.switch_bill_remark_add_shop_name),
                (SwitchButton) root.findViewById(R.id.switch_calendar_home_2_4_hour),
                (SwitchButton) root.findViewById(R.id.switch_goods_show_price),
                (SwitchButton) root.findViewById(R.id.switch_home_open_screen_close_main),
                (SwitchButton) root.findViewById(R.id.switch_horizontal_scroll),
                (SwitchButton) root.findViewById(R.id.switch_old_people),
                (SwitchButton) root.findViewById(R.id.switch_prohibit_updates),
                (SwitchButton) root.findViewById(R.id.switch_suspended_submission),
                (TextView) root.findViewById(R.id.tv_accessibility_service),
                (TextView) root.findViewById(R.id.tv_accessibility_service_close),
                (TextView) root.findViewById(R.id.tv_accessibility_service_delay_time),
                (TextView) root.findViewById(R.id.tv_accessibility_service_notice),
                (TextView) root.findViewById(R.id.tv_accessibility_service_open),
                (TextView) root.findViewById(R.id.tv_accessibility_service_test),
                (TextView) root.findViewById(R.id.tv_app_lock),
                (TextView) root.findViewById(R.id.tv_bill_remark_match_separator_type),
                (TextView) root.findViewById(R.id.tv_dark),
                (TextView) root.findViewById(R.id.tv_home_type),
                (TextView) root.findViewById(R.id.tv_light),
                (TextView) root.findViewById(R.id.tv_refresh_widget),
                (TextView) root.findViewById(R.id.tv_shortcuts),
                (TextView) root.findViewById(R.id.tv_system),
                (TextView) root.findViewById(R.id.tv_today_overview_home),
                (TextView) root.findViewById(R.id.tv_today_overview_landscape),
                (TextView) root.findViewById(R.id.tv_today_overview_none),
                (TextView) root.findViewById(R.id.tv_update),
                (TextView) root.findViewById(R.id.tv_version),
                (TextView) root.findViewById(R.id.tv_web),
                (TextView) root.findViewById(R.id.tv_widget_dark),
                (TextView) root.findViewById(R.id.tv_widget_light),
                (TextView) root.findViewById(R.id.tv_widget_opacity),
                (TextView) root.findViewById(R.id.tv_widget_system),
                (TextView) root.findViewById(R.id.tv_xhs));
    }

    @Override
    public View getRoot() {
        // Returns the root cast in inflate.
        return root;
    }
}
