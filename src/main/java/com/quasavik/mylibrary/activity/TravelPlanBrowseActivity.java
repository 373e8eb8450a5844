/*
 * Shows one travel plan as a day-by-day timeline of event cards and opens a detail popup for a
 * chosen event. onCreate checks that every required view exists and builds the binding. It then
 * reads the plan from the "bean" extra, works out the plan's start date and which plan day today
 * is, wires the buttons, requests the plan data and registers on the EventBus. renderPlan joins
 * each event to its linked info through infoId, sorts the events, and rebuilds the node path with
 * a header for each day and a card for each event. It scrolls to today's header only once. A
 * refresh token on the EventBus calls loadPlan again, and findInfoBean gives every method the same
 * join from event to info.
 */
package com.quasavik.mylibrary.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TravelEventDetailPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.view.TravelDotGridLayout;
import com.quasavik.mylibrary.view.TravelNodePathLayout;
import com.quasavik.mylibrary.widget.TopCornersRoundedTransform;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.listeners.TouchHandler;
import app.media.SortingComparator;
import app.net.AppUtils;
import app.travel.async.TravelRepository;
import model.TokenHolder;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelPlanBrowseActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreate only after every required view has been found, so it is null before then.
     */
    public com.bumptech.glide.NineViewBinding binding;
    public TravelPlanBean plan;
    public TravelRepository presenter;
    /**
     * Parsed from the plan start date as yyyy-MM-dd, and null when parsing fails. renderPlan then
     * hides the date text on every day header.
     */
    public Date startDate;
    /**
     * One-based index of today within the plan's inclusive date range, or -1 when today is outside
     * the range or the dates can't be read. If today is two days after the start, between gives 2,
     * so this becomes 3.
     */
    public int currentDay = -1;
    /**
     * Lets the scroll to today's header happen at most once per activity instance, even though
     * renderPlan runs again after each refresh.
     */
    public boolean scrolled = false;
    /**
     * Linked to eventList by comparing each event's infoId with an info's id. renderPlan,
     * findInfoBean and showEventDetail all read both lists.
     */
    public List<TravelPlanInfoBean> infoList = new ArrayList<>();
    public List<TravelEventBean> eventList = new ArrayList<>();

    public final HashMap cacheMap = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        // Dark status bar text in day mode and light text in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_travel_plan_browse, null, false);
        // 逐个查找布局中的视图，缺失时抛出异常
        int missingId = R.id.btn_app_search;
        LinearLayout btnAppSearch = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.btn_app_search);
        if (btnAppSearch != null) {
            missingId = R.id.btn_back;
            LinearLayout btnBack = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.btn_back);
            if (btnBack != null) {
                missingId = R.id.btn_exit;
                LinearLayout btnExit = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.btn_exit);
                if (btnExit != null) {
                    missingId = R.id.btn_search;
                    LinearLayout btnSearch = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.btn_search);
                    if (btnSearch != null) {
                        missingId = R.id.ll_rail;
                        LinearLayout llRail = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_rail);
                        if (llRail != null) {
                            missingId = R.id.node_path;
                            TravelNodePathLayout nodePath = (TravelNodePathLayout) org.slf4j.helpers.g_2.findDescendantById(root,
                                    R.id.node_path);
                            if (nodePath != null) {
                                missingId = R.id.scroll_view;
                                NestedScrollView scrollView = (NestedScrollView) org.slf4j.helpers.g_2.findDescendantById(root,
                                        R.id.scroll_view);
                                if (scrollView != null) {
                                    missingId = R.id.tv_empty;
                                    TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_empty);
                                    if (tvEmpty != null) {
                                        missingId = R.id.view_status_bar;
                                        View viewStatusBar = org.slf4j.helpers.g_2.findDescendantById(root, R.id.view_status_bar);
                                        if (viewStatusBar != null) {
                                            TravelDotGridLayout rootLayout = (TravelDotGridLayout) root;
                                            binding = new com.bumptech.glide.NineViewBinding(rootLayout, btnAppSearch, btnBack,
                                                    btnExit, btnSearch, llRail, nodePath, scrollView, tvEmpty,
                                                    viewStatusBar, 20);
                                            setContentView(rootLayout);
                                            // With no plan in the intent, the activity finishes
                                            // before it registers on the EventBus. onDestroy
                                            // therefore checks registration before it unregisters.
                                            plan = (TravelPlanBean) getIntent().getSerializableExtra("bean");
                                            if (plan == null) {
                                                finish();
                                                return;
                                            }
                                            // An identifier of 0 means the system dimension was
                                            // not found. In that case the view in binding.k keeps
                                            // its layout height; otherwise its height is set to
                                            // the status bar height in pixels.
                                            int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                                            if (statusBarHeightId > 0) {
                                                ViewGroup.LayoutParams lp = ((View) binding.k).getLayoutParams();
                                                lp.height = getResources().getDimensionPixelSize(statusBarHeightId);
                                                ((View) binding.k).setLayoutParams(lp);
                                            }
                                            // throttleFirst lets the first click of each 300 ms
                                            // window through and drops the rest, so a quick double
                                            // tap fires once. The integer picks which action the
                                            // listener runs.
                                            HabitUtils.clicksOf((LinearLayout) binding.d).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanBrowseListener(this, 0));
                                            HabitUtils.clicksOf((LinearLayout) binding.e).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanBrowseListener(this, 1));

                                            presenter = HabitUtils.createTravelPlanService(getApplicationContext());
                                            try {
                                                // A ParseException leaves startDate null instead of
                                                // stopping onCreate.
                                                startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(plan.getStartDate());
                                            } catch (ParseException e) {
                                                startDate = null;
                                            }
                                            // currentDay is only computed when both dates are
                                            // present. LocalDate.parse expects ISO dates, and any
                                            // failure is swallowed so currentDay stays -1. The
                                            // check is inclusive: today equal to the start gives
                                            // day 1, and today equal to the end gives the last
                                            // day.
                                            if (!TextUtils.isEmpty(plan.getStartDate()) && !TextUtils.isEmpty(plan.getEndDate())) {
                                                try {
                                                    LocalDate start = LocalDate.parse(plan.getStartDate());
                                                    LocalDate end = LocalDate.parse(plan.getEndDate());
                                                    LocalDate today = LocalDate.now();
                                                    if (!today.isBefore(start) && !today.isAfter(end)) {
                                                        currentDay = (int) ChronoUnit.DAYS.between(start, today) + 1;
                                                    }
                                                } catch (Exception ignored) {}
                                            }
                                            HabitUtils.clicksOf((LinearLayout) binding.f).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanBrowseListener(this, 2));
                                            HabitUtils.clicksOf((LinearLayout) binding.c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanBrowseListener(this, 3));
                                            loadPlan();
                                            ((LinearLayout) binding.g).setOnTouchListener(new TouchHandler(this, 4));
                                            // Registered last, once setup is done. Refresh tokens
                                            // handled by onMessageEvent then trigger loadPlan
                                            // again.
                                            EventBus.getDefault().register(this);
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
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The early finish path in onCreate never registers, so unregistering without this check
        // would target a subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because a reload ends up rebuilding views. Only the three refresh
     * tokens reload, and any other token is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder event) {
        if (plan == null) {
            return;
        }
        String s = event.token;
        if ("refreshEvent".equals(s) || "refreshInfo".equals(s) || "refreshAll".equals(s)) {
            loadPlan();
        }
    }

    public final void loadPlan() {
        // Passes the plan id together with a callback, and this method does nothing with the
        // result itself.
        presenter.deleteDayPlaces(new CallbackDispatcher6(this, 19), plan.getId());

    }

    public static void renderPlan(TravelPlanBrowseActivity activity) {
        // 为每个 event 回填类型
        for (TravelEventBean event : activity.eventList) {
            for (TravelPlanInfoBean info : activity.infoList) {
                if (event.getInfoId().equals(info.getId())) {
                    // 名称为空时从景点回填
                    if (TextUtils.isEmpty(event.getName())) {
                        event.setName(info.getName());
                    }
                    event.setType(info.getType());
                    break;
                }
            }
        }

        // Each day header below is added whenever an event's day differs from the one before it.
        // If the sort leaves the events of one day apart, that day gets more than one header.
        activity.eventList.sort(new SortingComparator(activity, 2));
        // 重置景点使用标记
        for (TravelPlanInfoBean info : activity.infoList) {
            // Cleared first, so an info that no longer has a linked event after a refresh loses
            // its used flag.
            info.setUsed(false);
        }
        // 标记已使用的景点（通过 infoId 匹配）
        for (TravelEventBean event : activity.eventList) {
            if (TextUtils.isEmpty(event.getInfoId())) {
                continue;
            }
            for (TravelPlanInfoBean info : activity.infoList) {
                if (event.getInfoId().equals(info.getId())) {
                    info.setUsed(true);
                    break;
                }
            }
        }
        ((TravelNodePathLayout) activity.binding.h).removeAllViews();

        ((TextView) activity.binding.j).setVisibility(activity.eventList.isEmpty() ? View.VISIBLE : View.GONE);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Starts at -1, so the first event always gets a header, as long as no event has day -1.
        int lastDay = -1;
        View todayHeader = null;

        for (TravelEventBean event : activity.eventList) {
            if (event.getDay() != lastDay) {
                lastDay = event.getDay();
                View daySep = inflater.inflate(R.layout.item_travel_browse_day_header, (TravelNodePathLayout) activity.binding.h, false);
                daySep.setTag("day_header");
                ((TextView) daySep.findViewById(R.id.tv_day)).setText("第" + lastDay + "天");

                // 计算该天日期
                TextView tvDate = daySep.findViewById(R.id.tv_date);
                String dateStr = "";
                // The date is the start date plus (day - 1) days, so day 3 adds 2 days. One is
                // added to the month because Calendar months count from zero. A day of 0 or less
                // leaves the string empty, which hides the date view.
                if (activity.startDate != null && lastDay > 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(activity.startDate);
                    cal.add(Calendar.DAY_OF_MONTH, lastDay - 1);
                    dateStr = (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
                }
                if (TextUtils.isEmpty(dateStr)) {
                    tvDate.setVisibility(View.GONE);
                } else {
                    tvDate.setVisibility(View.VISIBLE);
                    tvDate.setText(dateStr);
                }

                ((TravelNodePathLayout) activity.binding.h).addView(daySep);
                // Remembers today's header so the view can scroll to it after every card has been
                // added.
                if (lastDay == activity.currentDay) {
                    todayHeader = daySep;
                }
            }

            // 构建节点
            View card = inflater.inflate(R.layout.item_travel_browse_node, (TravelNodePathLayout) activity.binding.h, false);
            ImageView imageView = card.findViewById(R.id.iv_image);
            String coverUrl = "";
            // The event's first non-empty image becomes the cover, and later images are ignored.
            for (String image : event.getImages()) {
                if (!TextUtils.isEmpty(image)) {
                    coverUrl = AppDataUtils.resolveImagePath(activity, image);
                    break;
                }
            }
            // 事件无图时，按偏好回退关联景点（info）图片（仅取第一张封面图）
            if (TextUtils.isEmpty(coverUrl) && AppPreferences.isTravelEventShowInfoImage(activity)) {
                TravelPlanInfoBean info = activity.findInfoBean(event);
                if (info != null) {
                    for (String image : info.getImages()) {
                        if (!TextUtils.isEmpty(image)) {
                            coverUrl = AppDataUtils.resolveImagePath(activity, image);
                            break;
                        }
                    }
                }
            }
            // With no cover the image view is hidden. Otherwise Glide center-crops the image and
            // then rounds only its top corners with a 20 dp radius.
            if (TextUtils.isEmpty(coverUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(activity).load(coverUrl)
                        .apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new TopCornersRoundedTransform(AppUtils.dpToPx(activity, 20.0F))))
                        .into(imageView);
            }
            ImageView ivType = card.findViewById(R.id.iv_type);
            // The type icon shows only in place of a missing cover. Type 0, 1 and 2 each have
            // their own icon, and any other value, negative ones included, gets the transport
            // icon.
            if (TextUtils.isEmpty(coverUrl)) {
                ivType.setVisibility(View.VISIBLE);
                int type = event.getType();
                ivType.setImageResource(type == 0 ? R.drawable.icon_restaurant : type == 1 ? R.drawable.icon_scenic_spot : type == 2 ? R.drawable.icon_hotel : R.drawable.icon_transport);
            } else {
                ivType.setVisibility(View.GONE);
            }
            ((TextView) card.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(event.getName()) ? "待定" : event.getName());

            TextView tvSubtitle = card.findViewById(R.id.tv_subtitle);
            if (TextUtils.isEmpty(event.getHour())) {
                tvSubtitle.setVisibility(View.GONE);
            } else {
                tvSubtitle.setVisibility(View.VISIBLE);
                tvSubtitle.setText(event.getHour());
                // The listener is attached only when a time is shown, and it is handed the event
                // together with mode 4.
                tvSubtitle.setOnClickListener(new DispatchingClickListener(activity, event, 4));
            }

            TextView tvRemark = card.findViewById(R.id.tv_remark);
            // A null remark becomes an empty string, so the fallback and visibility checks below
            // see one empty case.
            String remark = event.getRemark() == null ? "" : event.getRemark();
            // 活动无备注时，按偏好回退关联景点备注
            if (TextUtils.isEmpty(remark) && AppPreferences.isTravelEventShowInfoRemark(activity)) {
                TravelPlanInfoBean info = activity.findInfoBean(event);
                if (info != null && info.getRemark() != null) {
                    remark = info.getRemark();
                }
            }
            if (TextUtils.isEmpty(remark)) {
                tvRemark.setVisibility(View.GONE);
            } else {
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(remark);
            }

            TextView tvReservation = card.findViewById(R.id.tv_reservation);
            String reservationStr = "";
            // The reservation line is built when the event has no linked info or the linked info
            // needs a reservation. Statuses 0, 1 and 2 have labels, and any other status leaves
            // the line empty and hidden. A trimmed reservation date is added only to a non-empty
            // label: status 1 with date " x " gives "已预约 x".
            TravelPlanInfoBean infoBean = activity.findInfoBean(event);
            if (infoBean == null || infoBean.isReservation()) {
                if (event.getReservationStatus() == 0) {
                    reservationStr = "未预约";
                } else if (event.getReservationStatus() == 1) {
                    reservationStr = "已预约";
                } else if (event.getReservationStatus() == 2) {
                    reservationStr = "已候补";
                }
                if (!TextUtils.isEmpty(reservationStr) && !TextUtils.isEmpty(event.getReservationDate()) && !TextUtils.isEmpty(event.getReservationDate().trim())) {
                    reservationStr = reservationStr + " " + event.getReservationDate().trim();
                }
            }
            if (TextUtils.isEmpty(reservationStr)) {
                tvReservation.setVisibility(View.GONE);
            } else {
                tvReservation.setVisibility(View.VISIBLE);
                tvReservation.setText(reservationStr);
            }
            // flex_tags 仅承载"时间"+"预约状态"两行，收纳同处一个可见性条件。
            boolean hasTags = !TextUtils.isEmpty(event.getHour()) || !TextUtils.isEmpty(reservationStr);
            card.findViewById(R.id.flex_tags).setVisibility(hasTags ? View.VISIBLE : View.GONE);

            // Card taps are throttled to one per 300 ms and handed to a listener that holds this
            // event.
            HabitUtils.clicksOf(card)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new TravelPlanBrowseListener2(activity, event));
            // The card's tag holds the colour the preferences give for this event's type.
            card.setTag(AppPreferences.getTypeColor(activity, event.getType()));
            ((TravelNodePathLayout) activity.binding.h).addView(card);
        }

        // 滚动到当前天
        if (todayHeader != null && !activity.scrolled) {
            // Set before posting, so a render that follows before the posted task runs does not
            // queue a second scroll. Posting to the scroll view delays the task until after the
            // pending layout pass.
            activity.scrolled = true;
            ((NestedScrollView) activity.binding.i).post(new DeferredTaskRunnable(activity, todayHeader, 24));
        }
    }

    /**
     * 将"HH:mm"解析为从午夜起的分钟数；格式非法/空返回 -1。
     */
    public static int parseTimeToMinutes(String hhmm) {
        // For example "09:30" gives 9 * 60 + 30 = 570. Text without a colon or with non-digits
        // hits the catch and returns -1. The range is not checked, so "25:99" gives 1599.
        if (TextUtils.isEmpty(hhmm)) return -1;
        try {
            String[] parts = hhmm.split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 按 infoId 关联查找事件对应的景点（包含查询不到/无 infoId 时返回 null）。
     */
    public final TravelPlanInfoBean findInfoBean(TravelEventBean event) {
        // A linear scan that returns the first info whose id matches. renderPlan calls it up to
        // three times per card and showEventDetail calls it three times, each time with the same
        // result.
        if (event == null || TextUtils.isEmpty(event.getInfoId())) {
            return null;
        }
        for (TravelPlanInfoBean info : infoList) {
            if (event.getInfoId().equals(info.getId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 显示事件详情 PopupWindow，支持"已完成"和"转高光"操作
     */
    public final void showEventDetail(TravelEventBean event) {
        // 跳转应用信息取自关联景点
        TravelPlanInfoBean info = findInfoBean(event);
        // The app target comes only from the linked info. With no linked info it is empty, and the
        // popup gets no app action.
        String appPackageName = info == null ? "" : info.getAppPackageName();
        boolean hasApp = !TextUtils.isEmpty(appPackageName);
        // 预先解析 appName 和 appIcon
        CallbackDispatcher3 appInfo = new CallbackDispatcher3(0);
        if (TextUtils.isEmpty(appPackageName)) {
            appInfo.data = "";
            appInfo.target = null;
        } else if (appPackageName.startsWith("#")) {
            // "#" 开头表示应用场景分类 id
            String categoryName = appPackageName.substring(1);
            // If no category has this id, the raw id after "#" stays as the label. For example
            // "#abc" with no match is shown as "abc".
            for (AppSceneCategoryBean category : LocalDataUtils.getAppSceneCategoryList(this)) {
                if (category.getId().equals(categoryName)) {
                    categoryName = category.getName();
                    break;
                }
            }
            appInfo.data = categoryName;
            appInfo.target = ContextCompat.getDrawable(this, R.drawable.icon_app);
        } else {
            // Treated as a comma-separated list that is trimmed and stripped of blanks, so " a,
            // ,b" becomes [a, b]. Only the first package is looked up. With two packages
            // installed, the label reads "<first app name>等2个应用".
            String[] parts = appPackageName.split(",");
            List<String> packages = new ArrayList<>();
            for (String part : parts) {
                String packageName = part.trim();
                if (!TextUtils.isEmpty(packageName)) {
                    packages.add(packageName);
                }
            }
            if (packages.isEmpty()) {
                appInfo.data = "";
                appInfo.target = null;
            } else {
                String firstPackage = packages.get(0);
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(firstPackage, 0);
                    if (packages.size() == 1) {
                        appInfo.data = getPackageManager().getApplicationLabel(applicationInfo).toString();
                    } else {
                        appInfo.data = getPackageManager().getApplicationLabel(applicationInfo).toString() + "等"
                                + packages.size() + "个应用";
                    }
                    appInfo.target = getPackageManager().getApplicationIcon(applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    // When the first package is not installed, a single package shows its name
                    // with "(未安装)", a list shows only its count, and both cases get the generic
                    // app icon.
                    if (packages.size() == 1) {
                        appInfo.data = firstPackage + "(未安装)";
                    } else {
                        appInfo.data = packages.size() + "个应用";
                    }
                    appInfo.target = ContextCompat.getDrawable(this, R.drawable.icon_app);
                }
            }
        }
        // 跳转链接取自关联景点
        TravelPlanInfoBean linkInfo = findInfoBean(event);
        // The link also comes from the linked info. Without one, hasUrl is false.
        String navUrl = linkInfo == null ? "" : linkInfo.getLink();
        boolean hasUrl = !TextUtils.isEmpty(navUrl);// 已完成功能开关
        boolean travelEventCompletedEnabled = AppPreferences.isTravelEventCompletedEnabled(this);// 转高光窗口
        String durationDate = plan.getStartDate();
        Long clickMillis = com.bumptech.glide.c_2.D(event.getDay(), durationDate, event.getHour());
        // canLum is true only when the value computed from the event's day, the plan start date
        // and the event hour is not null and it also passes the second check.
        boolean canLum = clickMillis != null && com.bumptech.glide.c_2.P(clickMillis);
        TravelEventDetailPop pv = new TravelEventDetailPop(this, event, hasApp, hasUrl, travelEventCompletedEnabled, canLum);
        // 预约开关：无关联景点或景点需预约时开启
        TravelPlanInfoBean reservationInfo = findInfoBean(event);
        // The same rule as the reservation line in renderPlan: the switch is on when there is no
        // linked info or the info needs a reservation.
        boolean reservationOn = reservationInfo == null || reservationInfo.isReservation();
        pv.setReservationRequired(reservationOn);
        // 图片回退：传入景点图片列表
        if (AppPreferences.isTravelEventShowInfoImage(this) && reservationInfo != null) {
            pv.setFallbackImages(reservationInfo.getImages());
        }
        // The label and icon are assigned only when there is an app target. Without one, the
        // popup's action fields keep whatever values they already had.
        if (hasApp) {
            String appName = (String) appInfo.data;
            Drawable appIcon = (Drawable) appInfo.target;
            pv.actionLabel = appName;
            pv.actionIcon = appIcon;
        }
        // The click handler gets the event, the link and the raw package string, which may still
        // be a "#" category id or a comma-separated list.
        pv.setOnClick(new ActionDispatcher((AppCompatActivity) this, (Object) event, navUrl, (Serializable) appPackageName, 12));
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
        Boolean enabled = Boolean.TRUE;
        // The builder's popupInfo is configured and then assigned straight to the popup, so it
        // dims the background, is destroyed when dismissed and closes on the back key.
        com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
        popupInfo.hasShadowBg = enabled;
        popupInfo.isDestroyOnDismiss = true;
        popupInfo.isDismissOnBackPressed = enabled;
        pv.popupInfo = popupInfo;
        pv.show();
    }

}
