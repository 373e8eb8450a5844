/*
 * Shows a per-user breakdown of the day's schedule as horizontal bars, one section per user and
 * one bar per top item. onViewCreated resolves date and dimension from the arguments, wires the
 * views and listeners, registers with EventBus and calls loadSchedule. Pull-to-refresh and the
 * three subscribed events also lead into loadSchedule, which either posts the not-logged-in state
 * and stops, or asks ScheduleUtils.fetchWeekSchedule for data through a CardNoteCallbackHub bound
 * to this fragment. renderSchedule draws from the shared items, users, date and dimension fields,
 * and UI work is queued on mainHandler.
 */
package app.family;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.media3.session.u1_2;

import model.FlagState;
import app.net.AppUtils;
import app.reflection.BillSummary;
import app.store.StringUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.PlaceholderBean;
import com.quasavik.mylibrary.bean.ScheduleTopItemBean;
import com.quasavik.mylibrary.bean.ScheduleUserSectionBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.utils.ScheduleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyScheduleTodayFragment extends Fragment {

    public String date;
    /**
     * 0 selects the role tab styling in renderSchedule; any other value styles the task tab. The
     * value is also passed to buildTopSections.
     */
    public int dimension = DEFAULT_DIMENSION;
    /**
     * Passed unchanged to fetchWeekSchedule on every load.
     */
    public int scheduleType = 0;
    private static final int DEFAULT_DIMENSION = 0;

    /**
     * items and users are handed as raw lists to ScheduleUtils.buildTopSections by renderSchedule;
     * they start empty, so a render before any load draws no sections.
     */
    public List items = new ArrayList<>();
    public List users = new ArrayList<>();
    public boolean loaded = false;

    public SmartRefreshLayout refreshLayout;
    public LinearLayout todayContainer;
    public TextView roleTab;
    public TextView taskTab;
    public ImageView backButton;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView emptySubText;
    public LinearLayout testDataSwitch;
    public TextView testDataNone;
    public TextView testDataTwo;
    public TextView testDataFour;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread in the order posted,
     * after the current message finishes.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_schedule_today, container, false);
    }

    @Override
    public void onDestroyView() {
        // The fragment registers in onViewCreated, and unregistering here keeps one registration
        // per view lifetime; EventBus throws when the same subscriber registers twice, which a
        // recreated view would otherwise cause.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Passing null drops every pending runnable and message, so UI updates queued by
        // loadSchedule or postRefresh do not run after the fragment is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each of the three subscribed event types triggers a full reload on the main thread; the
     * event contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncRequest request) {
        loadSchedule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderBean event) {
        loadSchedule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagState event) {
        loadSchedule();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Defaults to today; a non-empty "date" argument overrides it, while a missing key or
        // empty string keeps today.
        date = com.quasavik.mylibrary.utils.AppUtils.todayDate();

        // 获取传递的参数
        if (getArguments() != null) {
            String argumentDate = getArguments().getString("date");
            if (!TextUtils.isEmpty(argumentDate)) {
                date = argumentDate;
            }
            // A missing key falls back to DEFAULT_DIMENSION, which is the role tab.
            dimension = getArguments().getInt("dimension", DEFAULT_DIMENSION);
        }

        // 初始化视图
        refreshLayout = view.findViewById(R.id.refresh_layout);
        NestedScrollView scrollView = view.findViewById(R.id.sv_parent);
        LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        todayContainer = view.findViewById(R.id.ll_today_container);
        roleTab = view.findViewById(R.id.tv_dimension_role);
        taskTab = view.findViewById(R.id.tv_dimension_task);
        backButton = view.findViewById(R.id.iv_back);
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        emptySubText = view.findViewById(R.id.tv_empty_sub);
        testDataSwitch = view.findViewById(R.id.ll_test_data_switch);
        testDataNone = view.findViewById(R.id.tv_test_data_none);
        testDataTwo = view.findViewById(R.id.tv_test_data_two);
        testDataFour = view.findViewById(R.id.tv_test_data_four);

        // 设置刷新监听器
        refreshLayout.setOnRefreshListener(refreshLayout -> loadSchedule());

        // 设置空状态点击事件
        emptyLayout.setOnClickListener(new ScheduleClickListener(this, 0));

        // 设置返回按钮点击事件
        backButton.setOnClickListener(new ScheduleClickListener(this, 1));

        // 角色Tab点击事件
        roleTab.setOnClickListener(new ScheduleClickListener(this, 2));

        // 任务Tab点击事件
        taskTab.setOnClickListener(new ScheduleClickListener(this, 3));

        // 测试数据切换按钮事件
        testDataNone.setOnClickListener(new ScheduleClickListener(this, 4));

        // Every clickable view gets its own ScheduleClickListener with this fragment, told apart
        // only by the integer: 0 for the empty layout, 1 for back, 2 and 3 for the tabs, 4 to 6
        // for the test-data switches.
        testDataTwo.setOnClickListener(new ScheduleClickListener(this, 5));

        testDataFour.setOnClickListener(new ScheduleClickListener(this, 6));

        // 初始加载
        loadSchedule();
    }

    /**
     * Posting instead of running inline places this step after any runnables that loadSchedule has
     * already queued.
     */
    public final void postRefresh() {
        mainHandler.post(new TaskRunnable(this, 5));
    }

    /**
     * Checks login first, so no fetch is started without a cloud login.
     */
    public final void loadSchedule() {
        if (!ScheduleUtils.isLoggedIn(requireContext())) {
            // The not-logged-in path queues three main-thread steps in this order and returns
            // without fetching; the logged-in path posts the same runnable type with false and
            // null prompts instead.
            mainHandler.post(new u1_2(this, true, "请先登录云端账号", "家庭日程需要云端登录后才能查看", 9));
            mainHandler.post(new app.task.StateRunnable(5, this, false));
            postRefresh();
            return;
        }

        mainHandler.post(new u1_2(this, false, null, null, 9));

        // The hub receives this fragment so the fetched result comes back to it; the fetch uses
        // the current date and scheduleType.
        CardNoteCallbackHub callback = new CardNoteCallbackHub(this, 29);
        ScheduleUtils.fetchWeekSchedule(requireContext(), date, scheduleType, callback);
    }

    /**
     * Rebuilds the whole tree from the fields, so it can run repeatedly; the container is emptied
     * first, otherwise sections from the previous render would stay above the new ones.
     */
    public final void renderSchedule() {
        // 更新Tab样式
        if (isAdded()) {
            Context context = getContext();
            if (context != null) {
                // Dimension 0 gives the role tab the rounded background and white text and leaves
                // the task tab with a null background and the title color; any other value
                // reverses this.
                boolean isRoleTab = dimension == 0;

                roleTab.setBackground(isRoleTab ? context.getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
                roleTab.setTextColor(isRoleTab ? context.getColor(R.color.white) : context.getColor(R.color.color_title_3));

                taskTab.setBackground(!isRoleTab ? context.getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
                taskTab.setTextColor(!isRoleTab ? context.getColor(R.color.white) : context.getColor(R.color.color_title_3));
            }
        }

        // 清空容器
        todayContainer.removeAllViews();

        // 构建顶部区块数据
        BillSummary summary = ScheduleUtils.buildTopSections(items, dimension, users, date);

        // 为每个用户创建区块
        for (ScheduleUserSectionBean section : (List<ScheduleUserSectionBean>) summary.items) {
            // 从item_schedule_user_section.xml资源加载用户区块视图
            View sectionView = null;
            // The context is checked for each section; when the fragment is detached, sectionView
            // stays null and the section is skipped instead of inflated.
            Context context = getContext();
            if (context != null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                sectionView = layoutInflater.inflate(R.layout.item_schedule_user_section, todayContainer, false);
                TextView nameTextView = sectionView.findViewById(R.id.tv_user_name);
                nameTextView.setText(section.getUserName());
                // The current user's name is blue, and every other name uses the title color.
                if (section.isMe()) {
                    nameTextView.setTextColor(context.getColor(R.color.color_blue));
                } else {
                    nameTextView.setTextColor(context.getColor(R.color.color_title_2));
                }

                LinearLayout itemsLayout = sectionView.findViewById(R.id.ll_items);

                // 为每个TopItem创建条形图
                for (ScheduleTopItemBean topItem : section.getTopItems()) {
                    // Inflated against itemsLayout with attachToRoot false so layout params come
                    // from that parent, then added explicitly at the end of the loop body.
                    View itemView = layoutInflater.inflate(R.layout.item_schedule_top_item, itemsLayout, false);
                    TextView name = itemView.findViewById(R.id.tv_name);
                    View progress = itemView.findViewById(R.id.v_progress);
                    View emptyProgress = itemView.findViewById(R.id.v_progress_empty);
                    TextView hour = itemView.findViewById(R.id.tv_hour);

                    // 设置名称
                    name.setText(topItem.getName());

                    // 设置小时数
                    double hours = topItem.getTotalHour();
                    // Whole hours print without decimals and fractions with one: 3.0 gives 3h and
                    // 1.75 gives 1.8h.
                    hour.setText(hours == (int) hours ? String.format(Locale.getDefault(), "%dh", (int) hours) : String.format(Locale.getDefault(), "%.1fh", hours));

                    // 计算进度比例
                    double ratio = summary.total > 0 ? topItem.getTotalHour() / summary.total : 0;

                    // ensure ratio is between 0 and 1
                    ratio = Math.max(0, Math.min(1, ratio));

                    // The bar share is the item's hours over summary.total, clamped to 0..1, and 0
                    // when the total is not positive. With a total of 8 and an item of 2 hours,
                    // ratio 0.25 gives the filled view weight 0.25 and the empty view 0.75, a
                    // one-to-three split.
                    LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) progress.getLayoutParams();
                    // Falls back to zero-width params when the view has none; width 0 lets the
                    // weight alone decide its share.
                    progressParams = (progressParams != null) ? progressParams : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    progressParams.weight = (float) ratio;
                    progress.setLayoutParams(progressParams);

                    LinearLayout.LayoutParams emptyParams = (LinearLayout.LayoutParams) emptyProgress.getLayoutParams();
                    emptyParams = (emptyParams != null) ? emptyParams : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    emptyParams.weight = (float) (1 - ratio);
                    emptyProgress.setLayoutParams(emptyParams);

                    // 设置颜色
                    String colorHex = topItem.getColor();
                    // Attachment is checked again because itemContext supplies the corner radius
                    // and the fallback color; when detached, the bar keeps its layout background.
                    if (isAdded()) {
                        Context itemContext = getContext();
                        if (itemContext != null) {
                            GradientDrawable drawable = StringUtils.createDrawable(0);
                            drawable.setCornerRadius(AppUtils.dpToPx(itemContext, 6));
                            if (!TextUtils.isEmpty(colorHex)) {
                                try {
                                    // colorHex is stored without the leading #. Color.parseColor
                                    // throws IllegalArgumentException on malformed input, which
                                    // falls into the blue default, as does an empty or null value.
                                    drawable.setColor(Color.parseColor("#" + colorHex));
                                } catch (Exception e) {
                                    // 使用默认颜色
                                    drawable.setColor(itemContext.getColor(R.color.color_blue));
                                }
                            } else {
                                // 使用默认颜色
                                drawable.setColor(itemContext.getColor(R.color.color_blue));
                            }
                            progress.setBackground(drawable);
                        }
                    }

                    itemsLayout.addView(itemView);
                }
            }

            // Only inflated sections are added, matching the context check above.
            if (sectionView != null) {
                todayContainer.addView(sectionView);
            }
        }
    }

}
