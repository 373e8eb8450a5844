/*
 * Shows one day's schedule as side-by-side time columns, one per user, with coloured blocks placed
 * by hour. onViewCreated binds the views and works out the selected day's Monday-based index and
 * the Monday that starts its week. It then calls checkLoginAndLoad, which also runs on each
 * subscribed EventBus event and starts asynchronous loads through the stores and the two
 * CloudRepository instances. renderSchedule rebuilds everything from rawSchedules and savedRoles:
 * it may append fixed blocks for the selected tab, groups blocks by user id, lays out the columns
 * and calls drawUserSchedule for each user. UI work is posted to mainHandler, whose queue is
 * cleared in onDestroy.
 */
package app.family;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.media3.session.u1_2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.FamilyActivity;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.FamilyScheduleUserBean;
import com.quasavik.mylibrary.bean.PlaceholderBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.contact.CallbackDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.data2.RoleLoadTask;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.sync.CloudRepository;
import app.task.StateRunnable;
import app.task.SwitchTask;
import blogger.EventDispatcher;
import model.FlagState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;

public  class FamilyScheduleFragment extends Fragment {
    public static final int ZERO_VALUE =0;
    /**
     * Builds a schedule bean with a single position on day week. type becomes the text shown on
     * the block, and remark becomes the role whose name drawUserSchedule matches to pick a colour.
     * userId lets renderSchedule group the bean into that user's column.
     */
    public static CalendarWeekBean createScheduleBlock( double hour, double hourPosition, int week,  String userId, String type, String remark) {
        CalendarWeekBean schedule = new CalendarWeekBean();
        schedule.setName(type);
        schedule.setRole(remark);
        schedule.setUserId(userId);
        List<CalendarWeekBean.PositionBean> positions = new ArrayList<>();
        positions.add(new CalendarWeekBean.PositionBean(week,hour, hourPosition));
        schedule.setPositions(positions);
        return schedule;
    }
    public SmartRefreshLayout refreshLayout;
    public LinearLayout emptyLayout;
    public TextView emptyTitle;
    public TextView emptySubtitle;
    public  String date;
    public LinearLayout testDataSwitch;
    public TextView testNoneButton;
    public TextView testTwoButton;
    public TextView testFourButton;
    /**
     * Tab chosen by the three switch buttons. renderSchedule recognises 0 (no extra blocks), 2 and
     * 4 (append fixed blocks for the current user plus one or three fixed ids), and uses the same
     * values to highlight the buttons.
     */
    public int selectedTab = 0;
    /**
     * Day within the week, Monday = 0 through Sunday = 6, set in onViewCreated. drawUserSchedule
     * draws only positions whose week equals it, and the tab blocks are created on this day.
     */
    public int weekIndex;
    /**
     * Base data for renderSchedule, which copies it into weekSchedules and roles on each call, so
     * tab blocks and added roles never build up here across renders.
     */
    public List<CalendarWeekBean> rawSchedules = new ArrayList<>();
    public List<CalendarRoleBean> savedRoles=new ArrayList<>();
    /**
     * Main-looper handler for UI work posted from load callbacks and renderSchedule; onDestroy
     * drops everything still queued.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-render lists rebuilt by renderSchedule. userSchedules holds the current user first, then
     * the others in the order their ids first appear.
     */
    public ArrayList<CalendarRoleBean> roles = new ArrayList<>();
    public ArrayList<CalendarWeekBean> weekSchedules = new ArrayList<>();
    public  ArrayList<FamilyScheduleUserBean> userSchedules = new ArrayList<>();
    /**
     * Group whose id equals currentUserId. It is null when no user is logged in or no block
     * belongs to that user, and that hides meColumn.
     */
    public FamilyScheduleUserBean meUser;
    // UI组件
    public LinearLayout rootLayout;
    public LinearLayout meColumn;
    public FrameLayout meContent;
    public LinearLayout timeColumn;
    public LinearLayout hourColumn;
    public HorizontalScrollView usersScroll;
    public LinearLayout usersLayout;
    public LinearLayout rightDirectLayout;
    // 配置参数
    public int cornerRadius;
    /**
     * Block corner radius in pixels, converted from 8dp in onViewCreated.
     */
    public    WeekStore scheduleRepository;
    public  RoleStore calendarRepository;

    public String currentUserId;
    /**
     * Read from AppPreferences.isCalendarFeatureEnabled on each checkLoginAndLoad; true selects
     * the single-callback paths in checkLoginAndLoad and loadData.
     */
    public boolean isLocalMode;
    /**
     * Monday of the selected date's week as yyyy-MM-dd, passed to the remote fetch and the week
     * query.
     */
    public String weekStartDate;
    public  CloudRepository primaryApi;
    public CloudRepository secondaryApi;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_schedule, container, false);
    }
    @Override
    public final void onDestroy() {
        // Removing every pending callback and message keeps queued runnables that hold this
        // fragment from running after it is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public final void onDestroyView() {
        // Registration happens in onViewCreated, so unregistering here pairs it with the view
        // lifecycle; the check skips a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Tells the host activity that the schedule is hidden. The instanceof check also covers a
        // detached fragment, where getActivity returns null.
        if(getActivity() instanceof FamilyActivity){
            FamilyActivity activity = (FamilyActivity) getActivity();
            activity.scheduleVisible=false;
            activity.onScheduleVisibilityChanged();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Mirror of onPause: marks the schedule visible on the host activity and notifies it.
        if(getActivity() instanceof FamilyActivity){
            FamilyActivity activity = (FamilyActivity) getActivity();
            activity.scheduleVisible=true;
            activity.onScheduleVisibilityChanged();
        }
    }

    /**
     * Each of the three subscribed event types triggers a full reload on the main thread through
     * checkLoginAndLoad, which checks login state again first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncRequest event) {
        checkLoginAndLoad();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderBean event) {
        checkLoginAndLoad();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagState event) {
        checkLoginAndLoad();
    }



    public final void renderSchedule() {
        // Copies, not aliases: blocks and roles added below go into the copies, so rawSchedules
        // and savedRoles stay unchanged for the next render.
        weekSchedules = new ArrayList<>(rawSchedules);
        roles = new ArrayList<>(savedRoles);
        if(selectedTab > 0){
            // temp aliases weekSchedules, so the addAll below extends the same list that is
            // grouped later.
            ArrayList<CalendarWeekBean> temp = weekSchedules;
            List<CalendarWeekBean> schedules = new ArrayList<>();
            switch (selectedTab) {
                // Tab 2 adds six blocks for the current user and six for id "partner". Nothing is
                // added when no user is logged in.
                case 2:
                    if (!TextUtils.isEmpty(currentUserId)) {
                       int dayIndex = weekIndex;
                        String userId = currentUserId;

                        // 我的详细日程
                        schedules.add(createScheduleBlock(7.5, 0.5,  dayIndex, userId,"早餐", "聚餐"));
                        schedules.add(createScheduleBlock(9.0, 1.0, dayIndex, userId, "晨会", "工作"));
                        schedules.add(createScheduleBlock(12.0, 1.0,  dayIndex, userId, "午餐", "聚餐"));
                        schedules.add(createScheduleBlock(14.0, 1.5, dayIndex, userId,"健身", "运动"));
                        schedules.add(createScheduleBlock(19.0, 2.0, dayIndex,userId, "约会", "约会"));
                        schedules.add(createScheduleBlock(22.0, 1.0, dayIndex, userId, "睡前阅读", "阅读"));

                        // 其他人简单日程
                        String partnerId = "partner"; // 用其他固定id
                        schedules.add(createScheduleBlock(8.0, 1.0,dayIndex,partnerId, "瑜伽", "运动"));
                        schedules.add(createScheduleBlock(10.0, 2.0,dayIndex, partnerId, "工作", "工作"));
                        schedules.add(createScheduleBlock(13.0, 1.0,dayIndex, partnerId, "午餐", "聚餐"));
                        schedules.add(createScheduleBlock(15.0, 1.5, dayIndex,partnerId, "工作", "工作"));
                        schedules.add(createScheduleBlock(19.0, 2.0, dayIndex,partnerId,"约会", "约会"));
                        schedules.add(createScheduleBlock(21.5, 1.0, dayIndex,partnerId, "追剧", "游戏"));
                    }
                    break;
                // Tab 4 adds seven blocks each for the current user and for ids friendA, friendB
                // and friendC, 28 in all, again only when logged in.
                case 4:
                    if (!TextUtils.isEmpty(currentUserId)) {
                        int dayIndex = weekIndex;
                        String userId = currentUserId;

                        // 我的详细日程
                        schedules.add(createScheduleBlock(7.5, 0.5, dayIndex, userId,"早餐", "聚餐"));
                        schedules.add(createScheduleBlock(9.0, 1.0, dayIndex, userId,"晨会", "工作"));
                        schedules.add(createScheduleBlock(12.0, 1.0, dayIndex, userId,"午餐", "聚餐"));
                        schedules.add(createScheduleBlock(14.0, 1.5, dayIndex, userId,"健身", "运动"));
                        schedules.add(createScheduleBlock(17.0, 1.0, dayIndex, userId, "开会", "工作"));
                        schedules.add(createScheduleBlock(19.0, 2.0, dayIndex, userId,"聚餐", "聚餐"));
                        schedules.add(createScheduleBlock(22.0, 1.0, dayIndex, userId, "睡前阅读", "阅读"));

                        // 好友A的日程（其他固定id）
                        String friendAId = "friendA";
                        schedules.add(createScheduleBlock(8.0, 2.0, dayIndex, friendAId,"学习", "学习"));
                        schedules.add(createScheduleBlock(10.5, 0.5, dayIndex, friendAId, "休息", "游戏"));
                        schedules.add(createScheduleBlock(12.0, 1.0, dayIndex, friendAId,"午餐", "聚餐"));
                        schedules.add(createScheduleBlock(15.0, 2.0, dayIndex, friendAId, "游戏", "游戏"));
                        schedules.add(createScheduleBlock(18.0, 1.0, dayIndex, friendAId, "散步", "运动"));
                        schedules.add(createScheduleBlock(19.0, 2.0, dayIndex, friendAId,"聚餐", "聚餐"));
                        schedules.add(createScheduleBlock(21.5, 1.0, dayIndex, friendAId,"追剧", "游戏"));

                        // 好友B的日程
                        String friendBId = "friendB";
                        schedules.add(createScheduleBlock(9.0, 2.0,dayIndex, friendBId,"工作", "工作"));
                        schedules.add(createScheduleBlock(11.0, 1.0,dayIndex, friendBId, "会议", "工作"));
                        schedules.add(createScheduleBlock(13.0, 1.5, dayIndex, friendBId,"阅读", "阅读"));
                        schedules.add(createScheduleBlock(16.0, 1.0, dayIndex, friendBId,"工作", "工作"));
                        schedules.add(createScheduleBlock(18.0, 1.0,dayIndex, friendBId, "运动", "运动"));
                        schedules.add(createScheduleBlock(19.0, 2.0,dayIndex, friendBId, "聚餐", "聚餐"));
                        schedules.add(createScheduleBlock(21.5, 1.0,dayIndex, friendBId, "游戏", "游戏"));

                        // 好友C的日程
                        String friendCId = "friendC";
                        schedules.add(createScheduleBlock(7.0, 1.0, dayIndex, friendCId,"跑步", "运动"));
                        schedules.add(createScheduleBlock(9.0, 1.5, dayIndex, friendCId,"旅行计划", "旅行"));
                        schedules.add(createScheduleBlock(11.0, 1.0, dayIndex, friendCId, "工作", "工作"));
                        schedules.add(createScheduleBlock(13.0, 1.0,dayIndex, friendCId, "午餐", "聚餐"));
                        schedules.add(createScheduleBlock(15.0, 2.0,dayIndex, friendCId, "学习", "学习"));
                        schedules.add(createScheduleBlock(18.0, 1.0, dayIndex,friendCId,"运动", "运动"));
                        schedules.add(createScheduleBlock(19.0, 2.0,dayIndex, friendCId,"聚餐", "聚餐"));
                        schedules.add(createScheduleBlock(21.5, 1.5, dayIndex, friendCId,"电影", "游戏"));
                    }
                    break;
            }
            temp.addAll(schedules);
            // Role names paired with hex colours written without '#'. drawUserSchedule adds the
            // '#' before Color.parseColor, so "4285F4" becomes "#4285F4".
            String[][] roleList = {
                    {"工作", "4285F4"}, {"学习", "34A853"}, {"运动", "FBBC05"}, {"阅读", "EA4335"},
                    {"约会", "FF69B4"}, {"聚餐", "9AA0A6"}, {"游戏", "8AB4F8"}, {"旅行", "F28B82"}
            };
            // 遍历角色列表，检查是否已存在
            for (String[] roleInfo : roleList) {
                String roleName = roleInfo[0];
                String roleColor = roleInfo[1];

                // Linear scan by name. A saved role with the same name keeps its own colour
                // because the fixed entry is skipped, so no added name is duplicated.
                boolean exists = false;
                for (CalendarRoleBean role : roles) {
                    if (roleName.equals(role.getName())) {
                        exists = true;
                        break;
                    }
                }
                // 若角色不存在，则添加到集合
                if (!exists) {
                    roles.add(new CalendarRoleBean(roleName, roleColor,false));
                }
            }
        }

        // LinkedHashMap keeps user ids in order of first appearance, and that order becomes the
        // column order. Blocks with an empty or null id share one "unknown" column.
        Map<String, List<CalendarWeekBean>> scheduleByUser = new LinkedHashMap<>();
        for (CalendarWeekBean schedule : weekSchedules) {
            String userId = schedule.getUserId();
            if (TextUtils.isEmpty(userId)) userId = "unknown";
            scheduleByUser.computeIfAbsent(userId, k -> new ArrayList<>()).add(schedule);
        }

        // 生成用户数据
        ArrayList<FamilyScheduleUserBean> otherUsers = new ArrayList<>();
        meUser = null;
        for (Map.Entry<String, List<CalendarWeekBean>> entry : scheduleByUser.entrySet()) {
            String userId = entry.getKey();
            // Equality with currentUserId decides the "me" column. With no login, every group is
            // treated as another user.
            boolean isMe = !TextUtils.isEmpty(currentUserId) && currentUserId.equals(userId);
            String userName;
            if (isMe) userName = "我";
            else {
                switch (userId) {
                    case "partner": userName = "对象"; break;
                    case "friendA": userName = "好友A"; break;
                    case "friendB": userName = "好友B"; break;
                    case "friendC": userName = "好友C"; break;
                    // Unrecognised ids show at most their first six characters: "abcdef123" gives
                    // "用户 abcdef" and "unknown" gives "用户 unknow".
                    default: userName = "用户 " + userId.substring(0, Math.min(6, userId.length())); break;
                }
            }
            FamilyScheduleUserBean userBean = new FamilyScheduleUserBean(userId, userName, isMe, entry.getValue());
            if (isMe) meUser = userBean;
            else otherUsers.add(userBean);
        }

        // 重新构建群组
        userSchedules = new ArrayList<>();
        // The current user goes first, so column order always starts with "me" when that group
        // exists.
        if (meUser != null) userSchedules.add(meUser);
        userSchedules.addAll(otherUsers);

        // === 渲染到UI ===
        meContent.removeAllViews();
        hourColumn.removeAllViews();
        usersLayout.removeAllViews();
        rightDirectLayout.removeAllViews();
        Calendar now = Calendar.getInstance();
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        // 左侧时间列
        for (int h = 0; h < 24; h++) {
            TextView tv = new TextView(requireContext());
            if(currentHour == h){
                tv.setTextColor(requireContext().getColor(R.color.color_blue));
            }else {
                tv.setTextColor(requireContext().getColor(R.color.color_title_2));
            }
            tv.setTextSize(18);
            tv.setText(String.format("%02d", h) + ":00");
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(requireContext(), 150));
            hourColumn.addView(tv, lp);
        }

        // UI配置，两人无缝、多人滚动
        boolean hasMe = (meUser != null);
        // Exactly two groups switch to a split layout. Any other count, including one or three,
        // uses fixed-width columns in the horizontal scroll.
        boolean onlyTwoUsers = (userSchedules.size() == 2);
        int userColWidth = AppUtils.dpToPx(requireContext(), 120);

        meColumn.setVisibility(hasMe ? View.VISIBLE : View.GONE);

        // Two users: the me column and rightDirectLayout each take weight 1 out of 2, so they
        // share the width evenly, and the scroll view is hidden.
        if (onlyTwoUsers) {
            rootLayout.setWeightSum(2f);
            LinearLayout.LayoutParams meLp = (LinearLayout.LayoutParams) meColumn.getLayoutParams();
            meLp.width = 0;
            meLp.weight = 1;
            meColumn.setLayoutParams(meLp);

            // 时间列加外边距
            LinearLayout.LayoutParams timeLp = (LinearLayout.LayoutParams) timeColumn.getLayoutParams();
            timeLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            timeLp.weight = 0;
            timeLp.topMargin = AppUtils.dpToPx(requireContext(), 48);
            timeLp.leftMargin = AppUtils.dpToPx(requireContext(), 16);
            timeLp.rightMargin = AppUtils.dpToPx(requireContext(), 16);
            timeColumn.setLayoutParams(timeLp);

            usersScroll.setVisibility(View.GONE);
            LinearLayout.LayoutParams directLp = (LinearLayout.LayoutParams) rightDirectLayout.getLayoutParams();
            directLp.width = 0;
            directLp.weight = 1;
            rightDirectLayout.setLayoutParams(directLp);
            rightDirectLayout.setVisibility(View.VISIBLE);
        } else {

            // A negative weight sum makes LinearLayout add up the children's weights itself,
            // undoing the 2 set in the two-user branch. The me column is fixed at 120dp and the
            // scroll view takes the remaining width.
            rootLayout.setWeightSum(-1f);
            LinearLayout.LayoutParams meLp = (LinearLayout.LayoutParams) meColumn.getLayoutParams();
            meLp.width = userColWidth;
            meLp.weight = 0;
            meColumn.setLayoutParams(meLp);
            // 时间列加外边距
            LinearLayout.LayoutParams timeLp = (LinearLayout.LayoutParams) timeColumn.getLayoutParams();
            timeLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            timeLp.weight = 0;
            timeLp.topMargin = AppUtils.dpToPx(requireContext(), 48);
            timeLp.leftMargin = AppUtils.dpToPx(requireContext(), 16);
            timeLp.rightMargin = AppUtils.dpToPx(requireContext(), 16);
            timeColumn.setLayoutParams(timeLp);
            rightDirectLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams usersLp = (LinearLayout.LayoutParams) usersScroll.getLayoutParams();
            usersLp.width = 0;
            usersLp.weight = 1;
            usersScroll.setLayoutParams(usersLp);
            usersScroll.setVisibility(View.VISIBLE);
            // usersLayout sits inside the HorizontalScrollView, hence FrameLayout params.
            // Wrap-content width lets it grow past the screen so the columns scroll.
            usersLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // 设置时间列和用户内容区高度、布局
        LinearLayout.LayoutParams hourLp = (LinearLayout.LayoutParams) hourColumn.getLayoutParams();
        if (hourLp == null) {
            hourLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        hourLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        hourColumn.setLayoutParams(hourLp);

        // 24 hours × 150dp = 3600dp, so each content frame is exactly as tall as the hour column.
        final int totalHeight = AppUtils.dpToPx(requireContext(), 3600);
        ViewGroup.LayoutParams meLayoutParams = meContent.getLayoutParams();
        if (meLayoutParams == null) {
            meLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            meLayoutParams.height = totalHeight;
        }
        meContent.setLayoutParams(meLayoutParams);

        // 其他用户横排
        boolean onlyTwo = userSchedules.size() == 2;
        // In two-user mode the other user's column goes into rightDirectLayout; otherwise each
        // column goes into the scrolling usersLayout.
        LinearLayout parentLayout = onlyTwo ? rightDirectLayout : usersLayout;

        // The me group draws into meContent. Every other group gets a new column with a 48dp name
        // header and a content frame of totalHeight, added to the parent before its blocks are
        // drawn.
        for (FamilyScheduleUserBean user : userSchedules) {
            if (user.isMe()) {
                drawUserSchedule(user, meContent);
            } else {
                FrameLayout content;
                LinearLayout userColumn = new LinearLayout(requireContext());
                userColumn.setOrientation(LinearLayout.VERTICAL);
                boolean isTwo = userSchedules.size() == 2;
                // A freshly created view has no layout params yet, so this is null here and new
                // params are built.
                LinearLayout.LayoutParams colLp = (LinearLayout.LayoutParams) userColumn.getLayoutParams();
                if (colLp == null) {
                    colLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (isTwo) {
                    colLp.width = 0;
                    colLp.weight = 1f;
                } else {
                    colLp.width = AppUtils.dpToPx(requireContext(), 120);
                    colLp.weight = 0;
                }
                userColumn.setLayoutParams(colLp);
                // 用户名
                TextView nameView = new TextView(requireContext());
                nameView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(requireContext(), 48)
                ));
                nameView.setGravity(Gravity.CENTER);
                nameView.setText(user.getUserName());
                nameView.setTextColor(requireContext().getColor(R.color.color_title_2));
                nameView.setTextSize(16);
                nameView.setTypeface(null, Typeface.BOLD);
                userColumn.addView(nameView);

                // 内容
                content = new FrameLayout(requireContext());
                content.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, totalHeight
                ));
                userColumn.addView(content);
                parentLayout.addView(userColumn);
                drawUserSchedule(user, content);
            }
        }

        // 多人模式下没有其他用户时，放一个占位列
        if (!onlyTwo && usersLayout.getChildCount() == 0) {
            View dummy = new View(requireContext());
            dummy.setLayoutParams(new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(requireContext(), 120), totalHeight));
            usersLayout.addView(dummy);
        }
        // 数据为空时显示空状态
        boolean isEmptyToShow = rawSchedules.isEmpty() && !TextUtils.isEmpty(currentUserId);
        mainHandler.post(new StateRunnable(3,this,  isEmptyToShow));
        // 设置按钮背景
        testNoneButton.setBackground(selectedTab == 0 ? requireContext().getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
        testNoneButton.setTextColor(selectedTab == 0 ? requireContext().getColor(R.color.white) : requireContext().getColor(R.color.color_title_3));

        testTwoButton.setBackground(selectedTab == 2 ? requireContext().getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
        testTwoButton.setTextColor(selectedTab == 2 ? requireContext().getColor(R.color.white) : requireContext().getColor(R.color.color_title_3));

        testFourButton.setBackground(selectedTab == 4 ? requireContext().getDrawable(R.drawable.bg_bg1_color_corner_3) : null);
        testFourButton.setTextColor(selectedTab == 4 ? requireContext().getColor(R.color.white) : requireContext().getColor(R.color.color_title_3));
    }

    /**
     * Posts a TaskRunnable to the main handler, so the work runs after the current call returns
     * and is dropped if onDestroy clears the queue first.
     */
    public final void postRefresh() {
        mainHandler.post(new TaskRunnable(this,3));
    }

    public final void loadData() {

        // In local mode only roles are requested, through calendarRepository with a single
        // dispatcher.
        if (isLocalMode) {
            calendarRepository.getAllRoles(new CallbackDispatcher2( this ,1));
        } else {
            ArrayList<CalendarRoleBean> arrayList = new ArrayList<>();
            ArrayList<CalendarWeekBean> calendarWeekBeans = new  ArrayList<>();
            AtomicInteger countdownLatch = new AtomicInteger(0);
            // Roles come from calendarRepository and week blocks from secondaryApi. Each
            // LogAppendCallback appends into its own list, and both share filterMonth, which also
            // holds the zero-start counter and both lists, so the results meet there rather than
            // in either callback.
            TravelTaskRunnable filterMonth = new TravelTaskRunnable(this ,countdownLatch, calendarWeekBeans,  arrayList,2);
            LogAppendCallback callback = new LogAppendCallback(  arrayList, filterMonth,0);
            calendarRepository.getAllRoles(callback);
            LogAppendCallback listener = new LogAppendCallback(  calendarWeekBeans, filterMonth ,1);
            RoleLoadTask loadTask = new RoleLoadTask(secondaryApi, listener, 1);
            // The load task is handed to ensureCloudSessionForRecord along with the listener, so
            // the week query runs through the cloud session step rather than being started
            // directly.
            secondaryApi.ensureCloudSessionForRecord(listener,loadTask);

        }
    }
    public final void checkLoginAndLoad() {
        UserSession cloudSupabaseConfig = AppPreferences.getCloudSupabaseConfig(requireContext());
        // With no access token, posts the login-message state and the state runnable with false,
        // requests a refresh and stops; currentUserId keeps its previous value.
        if (TextUtils.isEmpty(cloudSupabaseConfig.accessToken)) {
            mainHandler.post(new u1_2(this, true,"请先登录云端账号", "家庭日程需要云端登录后才能查看", 7));
            mainHandler.post(new StateRunnable(3,this, false));
            postRefresh();
            return;
        }

        // Logged in: posts the same runnable with false and no text, then records the user id that
        // renderSchedule uses to pick the "me" column.
        mainHandler.post(new u1_2(this, false, null, null, 7));
        currentUserId = cloudSupabaseConfig.userId;

        isLocalMode = AppPreferences.isCalendarFeatureEnabled(requireContext());
        if (isLocalMode) {
            // A single fetch for weekStartDate, handled by one dispatcher.
            primaryApi.queueRemoteFetch(new CallbackDispatcher(  this,8),  weekStartDate);
        } else {
            ArrayList<CalendarRoleBean> arrayList = new ArrayList<>();
            ArrayList<CalendarWeekBean> calendarWeekBeans = new  ArrayList<>();
            AtomicInteger countdownLatch = new AtomicInteger(0);
            // 两个加载回调共用的结果槽
            String[] resultHolder = new String[1];
            SwitchTask filterMonth = new SwitchTask(  this ,countdownLatch, resultHolder,  arrayList, calendarWeekBeans,  15);
            DualModeCallback callback = new DualModeCallback(arrayList, filterMonth,  resultHolder,0);
            // The roles list comes through primaryApi and the week list through
            // scheduleRepository, both for weekStartDate. The two requests run independently and
            // meet in filterMonth through the shared counter, holder and lists.
            primaryApi.queueRemoteFetch(callback, weekStartDate);

            DualModeCallback listener = new DualModeCallback( calendarWeekBeans, filterMonth,  resultHolder,1);
            scheduleRepository.getUpcomingWeeks(listener, weekStartDate);
        }
    }



    /**
     * Replaces the container's children with one TextView per position of this user on weekIndex.
     * The colour comes from the first role whose name equals the block's role, and falls back to
     * black when there is no match or the colour fails to parse.
     */
    public final void drawUserSchedule(FamilyScheduleUserBean user, FrameLayout container) {
        container.removeAllViews();
        for (CalendarWeekBean schedule : user.getScheduleList()) {
            String roleName = schedule.getRole();
            String color = "";
            for (CalendarRoleBean role : roles) {
                if (roleName.equals(role.getName())) {
                    color = role.getColor();
                    break;
                }
            }
            for (CalendarWeekBean.PositionBean position : schedule.getPositions()) {
                // Positions on other days are skipped, so a bean spanning several days draws only
                // on the selected one.
                if(position.getWeek() != weekIndex){
                    continue;
                }
                TextView block = new TextView(requireContext());
                block.setTag(position);
                // Blocks longer than a quarter hour (getHour above 0.25, i.e. over 37.5dp) get the
                // larger text.
                if(position.getHour()>0.25){
                    block.setTextSize(18);
                }else {
                    block.setTextSize(16);
                }
                block.setText(schedule.getName());

                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(cornerRadius);
                // The stored hex is expected without '#'; any parse failure falls back to black
                // instead of throwing.
                if (!TextUtils.isEmpty(color)) {
                    try {
                        int colorValue = Color.parseColor("#" + color);
                        drawable.setColor(colorValue);
                    } catch (Exception e) {
                        drawable.setColor(requireContext().getColor(R.color.black));
                    }
                } else {
                    drawable.setColor(requireContext().getColor(R.color.black));
                }
                block.setBackground(drawable);
                block.setTextColor(Color.WHITE);
                block.setGravity(Gravity.CENTER);
                int blockMargin = AppUtils.dpToPx(requireContext(), 4);
                int blockWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                // Height is getHour × 150dp minus 4dp margin at top and bottom, floored at 0. At
                // density 1, getHour 1.5 gives 225 − 8 = 217px.
                int blockHeight = AppUtils.dpToPx(requireContext(), (float) (position.getHour() * 150));
                blockHeight = Math.max(0, blockHeight - blockMargin * 2);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(blockWidth, blockHeight);
                // The offset from the top is getHourPosition × 150dp plus the 4dp margin. At
                // density 1, a position of 14.0 starts 2100 + 4 = 2104px down.
                int topMargin =AppUtils.dpToPx(requireContext(), (float) (position.getHourPosition() * 150)) + blockMargin;
                params.topMargin = topMargin;
                params.leftMargin = blockMargin;
                params.rightMargin = blockMargin;
                params.bottomMargin = blockMargin;
                container.addView(block, params);
            }
        }
    }


    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        // The stores and both CloudRepository clients must exist before checkLoginAndLoad at the
        // end, which uses primaryApi and scheduleRepository.
        scheduleRepository = LocalDataUtils.createRemoteClient(requireContext(),false);
        calendarRepository = AppDataUtils.createBackupStore(requireContext());
        primaryApi = new CloudRepository(requireContext(), 6);
        secondaryApi = new CloudRepository(requireContext(), 5);
        refreshLayout = v.findViewById(R.id.refresh_layout);
        NestedScrollView parentScrollView = v.findViewById(R.id.sv_parent);

        rootLayout = v.findViewById(R.id.ll_root);
        meColumn = v.findViewById(R.id.ll_me_column);
        meContent = v.findViewById(R.id.fl_me_content);
        timeColumn = v.findViewById(R.id.ll_time_column);
        hourColumn = v.findViewById(R.id.ll_hour);
        usersScroll = v.findViewById(R.id.hsv_users);
        usersLayout = v.findViewById(R.id.ll_users);
        rightDirectLayout = v.findViewById(R.id.ll_right_direct);
        emptyLayout = v.findViewById(R.id.ll_empty);
        emptyTitle = v.findViewById(R.id.tv_empty);
        emptySubtitle = v.findViewById(R.id.tv_empty_sub);
        // 初始化切换控件
        testDataSwitch = v.findViewById(R.id.ll_test_data_switch);
        testNoneButton = v.findViewById(R.id.tv_test_data_none);
        testTwoButton = v.findViewById(R.id.tv_test_data_two);
        testFourButton = v.findViewById(R.id.tv_test_data_four);

        // 设置点击事件
        testNoneButton.setOnClickListener(new FilterClickListener(this,0));
        testTwoButton.setOnClickListener(new FilterClickListener(this,1));
        testFourButton.setOnClickListener(new FilterClickListener(this,2));

        cornerRadius = AppUtils.dpToPx(requireContext(), 8);
        String str = null;
        // The date comes from the "date" argument, and falls back to today's date when missing or
        // empty.
        if(getArguments() != null) {
            str = getArguments().getString("date");
        }
        if (TextUtils.isEmpty(str)) {
            str = com.quasavik.mylibrary.utils.AppUtils.todayDate();
        }
        this.date =str;
        // 计算所选日期在一周中的位置（周一为0）
        Calendar calendar = Calendar.getInstance();
        // A string that does not parse leaves the calendar at the current time, so the week then
        // follows today.
        try {
            Date datetime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(str);
            if (datetime != null) {
                calendar.setTime(datetime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        int calendarWeek =  calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Sunday maps to 6 and the others
        // subtract 2, giving Monday = 0 and Saturday = 5; setFirstDayOfWeek does not change
        // DAY_OF_WEEK, hence the manual mapping.
        int selectedIndex  = calendarWeek == Calendar.SUNDAY ? 6 : calendarWeek - 2;
        this.weekIndex = selectedIndex;

        Calendar calendar2 = Calendar.getInstance();
        try {
            Date datetime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(str);
            if (datetime != null) {
                calendar2.setTime(datetime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar2.setFirstDayOfWeek(Calendar.MONDAY);
        // 中国周一为一周开始
        // 计算偏移到周一
        int day = calendar2.get(Calendar.DAY_OF_WEEK);
        int offsetToMonday = day ==  Calendar.SUNDAY ? 6 : day -2; // 周日偏移6天，其他偏移(dayOfWeek-2)
        // Moving back by the same offset lands on Monday: a Wednesday (4) moves back 2 days, a
        // Sunday back 6.
        calendar2.add(Calendar.DAY_OF_MONTH, -offsetToMonday);
        weekStartDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar2.getTime());


        // 下拉刷新设置
        refreshLayout.setOnRefreshListener(new EventDispatcher(this,22  ));
        // Runs last because it reads weekStartDate and the repositories set up above.
        checkLoginAndLoad();
    }
}
