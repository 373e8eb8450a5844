/*
 * Shows the paid-plan screen, where the user picks one of three plan tiles, and switches between a
 * purchase view and a membership-expiry view according to stored member status. onCreate looks up
 * each required view and wraps them in a binding. It then highlights the default plan, runs
 * refreshVipState and attaches throttled click handlers. refreshVipState reads the member flag and
 * the stored expiration string, and runs again on every resume and on each BlankBean event from
 * EventBus. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BlankBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.disposal.HabitUtils;
import app.zoom.ActivityWorkoutAiBinding;
import org.slf4j.helpers.g_2;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 高级计划购买页面。
 *
 * <p>负责展示高级计划权益，并同步会员状态。
 * 支持三种付费计划：季度、年度、永久。
 */
public class ProActivity extends AppCompatActivity {

    /**
     * Index handed to highlightPlan when the screen is created; 0 selects the yearly tile.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Stays null until onCreate has found every required view, and highlightPlan and
     * refreshVipState dereference it, so calling either one earlier throws NullPointerException.
     */
    public ActivityWorkoutAiBinding binding;

    /**
     * 高亮选中的计划。
     *
     * @param index 选中的计划索引（0 年度、1 季度、2 永久）。
     */
    public final void highlightPlan(int index) {
        // Exactly one tile gets the selected color and the other two get the unselected one, so
        // the three backgrounds always show a single choice.
        int colorSelected = getColor(R.color.color_blue);
        int colorUnselected = getColor(R.color.color_edit);

        // Only 0 and 1 are matched explicitly, so 2 and any other value, such as -1 or 5, fall to
        // the last branch and highlight the lifetime tile.
        if (index == 0) {
            ((RoundedCornerFrameLayout) binding.layoutYearly).setBackgroundColor(colorSelected);
            ((RoundedCornerFrameLayout) binding.layoutQuarterly).setBackgroundColor(colorUnselected);
            ((RoundedCornerFrameLayout) binding.layoutLifetime).setBackgroundColor(colorUnselected);
        } else if (index == 1) {
            ((RoundedCornerFrameLayout) binding.layoutYearly).setBackgroundColor(colorUnselected);
            ((RoundedCornerFrameLayout) binding.layoutQuarterly).setBackgroundColor(colorSelected);
            ((RoundedCornerFrameLayout) binding.layoutLifetime).setBackgroundColor(colorUnselected);
        } else {
            ((RoundedCornerFrameLayout) binding.layoutYearly).setBackgroundColor(colorUnselected);
            ((RoundedCornerFrameLayout) binding.layoutQuarterly).setBackgroundColor(colorUnselected);
            ((RoundedCornerFrameLayout) binding.layoutLifetime).setBackgroundColor(colorSelected);
        }
    }

    /**
     * 会员到期时间为空或解析异常时显示的占位文本。
     */
    private static final String EXPIRY_TIME_PLACEHOLDER = "--";

    /**
     * 根据登录态刷新购买区、登录状态与到期文案。
     */
    public final void refreshVipState() {
        // Member status decides which part of the screen is visible: members see the expiry line
        // and the logout label, and non-members see the plan tiles, the buy button and the other
        // label.
        boolean isVip = AppPreferences.isMember(getApplicationContext());
        ((LinearLayout) binding.layoutPlanContainer).setVisibility(isVip ? View.GONE : View.VISIBLE);
        ((TextView) binding.tvBuy).setVisibility(isVip ? View.GONE : View.VISIBLE);
        ((TextView) binding.tvRemainingTime).setVisibility(isVip ? View.VISIBLE : View.GONE);
        ((TextView) binding.tvLogin).setText(isVip ? "退出登录" : "已经购买");

        if (isVip) {
            // A missing key yields the empty default, which the check below turns into the
            // placeholder.
            String expirationTime = PrefsStore.getInstance(getApplicationContext()).prefs.getString("expirationTime", "");
            String formattedTime = EXPIRY_TIME_PLACEHOLDER;
            // A null or empty string skips parsing and keeps "--".
            if (expirationTime != null && !expirationTime.isEmpty()) {
                // Any exception thrown while parsing or formatting is swallowed here, so an
                // unreadable stored value shows "到期时间：--" instead of stopping the refresh.
                try {
                    // Reformats the parsed date with a fixed year-month-day, 24-hour pattern in
                    // the device's default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    formattedTime = sdf.format(LoginActivity.parseDate(expirationTime));
                } catch (Exception ignored) {
                    // 保留占位符显示
                }
            }
            ((TextView) binding.tvRemainingTime).setText("到期时间：" + formattedTime);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the layout is built, and onDestroy checks isRegistered
        // before it unregisters.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Requests dark status-bar text only when the app is not in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated without a parent, and root is later cast to LinearLayout for the binding, so
        // the layout's root view must be a LinearLayout.
        View root = getLayoutInflater().inflate(R.layout.activity_pro, null, false);
        // 记录当前查找的控件 ID，缺失时用于报错
        int missingId = R.id.iv_close;
        // Each lookup sits inside the previous null check, so the first absent view ends the chain
        // with missingId still pointing at it; if tv_buy is the first one missing, missingId is
        // R.id.tv_buy when the throw below runs.
        ImageView ivClose = (ImageView) g_2.findDescendantById(root, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.layout_data_limit;
            LinearLayout layoutDataLimit = (LinearLayout) g_2.findDescendantById(root, R.id.layout_data_limit);
            if (layoutDataLimit != null) {
                missingId = R.id.layout_feature;
                LinearLayout layoutFeature = (LinearLayout) g_2.findDescendantById(root, R.id.layout_feature);
                if (layoutFeature != null) {
                    missingId = R.id.layout_lifetime;
                    RoundedCornerFrameLayout layoutLifetime = (RoundedCornerFrameLayout) g_2.findDescendantById(root,
                            R.id.layout_lifetime);
                    if (layoutLifetime != null) {
                        missingId = R.id.layout_plan_container;
                        LinearLayout layoutPlanContainer = (LinearLayout) g_2.findDescendantById(root,
                                R.id.layout_plan_container);
                        if (layoutPlanContainer != null) {
                            missingId = R.id.layout_quarterly;
                            RoundedCornerFrameLayout layoutQuarterly = (RoundedCornerFrameLayout) g_2.findDescendantById(root,
                                    R.id.layout_quarterly);
                            if (layoutQuarterly != null) {
                                missingId = R.id.layout_yearly;
                                RoundedCornerFrameLayout layoutYearly = (RoundedCornerFrameLayout) g_2.findDescendantById(root,
                                        R.id.layout_yearly);
                                if (layoutYearly != null) {
                                    missingId = R.id.tv_buy;
                                    TextView tvBuy = (TextView) g_2.findDescendantById(root, R.id.tv_buy);
                                    if (tvBuy != null) {
                                        missingId = R.id.tv_login;
                                        TextView tvLogin = (TextView) g_2.findDescendantById(root, R.id.tv_login);
                                        if (tvLogin != null) {
                                            missingId = R.id.tv_remaining_time;
                                            TextView tvRemainingTime = (TextView) g_2.findDescendantById(root,
                                                    R.id.tv_remaining_time);
                                            if (tvRemainingTime != null) {
                                                // Reached only after all ten looked-up views were
                                                // found, so every view handed to the binding is
                                                // non-null.
                                                binding = new ActivityWorkoutAiBinding((LinearLayout) root, ivClose,
                                                        layoutDataLimit, layoutFeature, layoutLifetime,
                                                        layoutPlanContainer, layoutQuarterly, layoutYearly, tvBuy,
                                                        tvLogin, tvRemainingTime, 13);
                                                // After the content is set, the login label's paint
                                                // flags are OR-ed with the underline flag, which
                                                // keeps whatever flags were already set.
                                                setContentView(binding.getRoot());

                                                ((TextView) binding.tvLogin).getPaint().setFlags(((TextView) binding.tvLogin).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                                // Both calls must come after binding is assigned
                                                // because they read its views; the first highlight
                                                // picks the yearly tile.
                                                highlightPlan(DEFAULT_INDEX);
                                                refreshVipState();

                                                // Each of the eight clickable views gets its own
                                                // ProClickConsumer built from this activity and a
                                                // distinct code from 0 to 7; throttleFirst passes
                                                // the first click and drops further clicks for the
                                                // next 300 ms, so a quick double tap reaches the
                                                // handler once.
                                                HabitUtils.clicks((ImageView) binding.ivClose)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ProClickConsumer(this, 0));

                                                HabitUtils.clicks((TextView) binding.tvBuy)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ProClickConsumer(this, 1));

                                                HabitUtils.clicks((TextView) binding.tvLogin)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ProClickConsumer(this, 2));

                                                HabitUtils.clicks((LinearLayout) binding.layoutDataLimit)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ProClickConsumer(this, 3));

                                                HabitUtils.clicks((LinearLayout) binding.layoutFeature)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ProClickConsumer(this, 4));

                                                // Codes 5, 6 and 7 go to the yearly, quarterly and
                                                // lifetime tiles, in the same order as
                                                // highlightPlan's indexes 0, 1 and 2.
                                                HabitUtils.clicks((RoundedCornerFrameLayout) binding.layoutYearly)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ProClickConsumer(this, 5));

                                                HabitUtils.clicks((RoundedCornerFrameLayout) binding.layoutQuarterly)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ProClickConsumer(this, 6));

                                                HabitUtils.clicks((RoundedCornerFrameLayout) binding.layoutLifetime)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ProClickConsumer(this, 7));
                                                // This return is the only way out of onCreate
                                                // without an exception; reaching the lines below
                                                // means some lookup returned null.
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
        // getResourceName turns the numeric ID into its full resource name, so the message names
        // the missing view.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * 处理 EventBus 事件，刷新 UI 状态。
     *
     * @param event 事件对象（不使用，仅作为触发器）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlankBean event) {
        // Any BlankBean posted to the default bus triggers a refresh, and MAIN mode delivers it on
        // the UI thread, where the view changes in refreshVipState have to run.
        refreshVipState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reading membership again on every resume picks up changes made while another screen was
        // in front.
        refreshVipState();
    }

    @Override
    public final void onDestroy() {
        // Removes this activity from the default bus, so BlankBean posts after destruction no
        // longer call refreshVipState on it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
